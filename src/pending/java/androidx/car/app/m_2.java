/*
 * Mutable holder for the car, app and navigation host interfaces.
 */
package androidx.car.app;

import androidx.car.app.navigation.INavigationHost;

public final class m_2 {
    public ICarHost a;
    public IAppHost b;
    public INavigationHost c;
}

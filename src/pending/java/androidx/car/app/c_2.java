/*
 * Holds one captured object used two ways: call() reads the car host from an m_2, throws if it is
 * unset, and wraps its "navigation" binder as INavigationHost; d() passes the object as an l_2 to
 * AppManager$1.P1.
 */
package androidx.car.app;

import androidx.car.app.navigation.INavigationHost;
import androidx.car.app.utils.RemoteUtils;

import java.util.Objects;

public final class c_2 implements RemoteUtils.a_2, RemoteUtils.b_2 {
    public final Object a;

    public c_2(Object host) {
        a = host;
    }

    @Override
    public final Object call() {
        ICarHost carHost = ((m_2) this.a).a;
        Objects.requireNonNull(carHost);
        return INavigationHost.Stub.asInterface(carHost.getHost("navigation"));
    }

    @Override
    public final Object d() {
        return AppManager$1.P1((l_2) a);
    }
}

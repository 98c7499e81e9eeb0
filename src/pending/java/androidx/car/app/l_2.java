/*
 * ContextWrapper subclass built with a null base context, declaring a host-service lookup by class
 * and a configuration update.
 */
package androidx.car.app;

import android.content.ContextWrapper;
import android.content.res.Configuration;

public final class l_2 extends ContextWrapper {
    public final services.HostService a(Class serviceClass) {
        throw null;
    }

    public final void b(Configuration configuration) {
        throw null;
    }

    protected l_2() {
        super(null);
    }
}

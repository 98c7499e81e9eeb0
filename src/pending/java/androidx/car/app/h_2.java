/*
 * Holds one captured object used two ways: call() resolves the "app" host binder from an m_2 as
 * IAppHost, and d() passes the object as a CarAppService to CarAppBinder.i.
 */
package androidx.car.app;

import androidx.car.app.utils.RemoteUtils;

import java.util.Objects;

public final class h_2 implements RemoteUtils.a_2, RemoteUtils.b_2 {
    public final Object a;

    public h_2(Object host) {
        a = host;
    }

    @Override
    public final Object call() {
        ICarHost carHost = ((m_2) this.a).a;
        Objects.requireNonNull(carHost);
        return IAppHost.Stub.asInterface(carHost.getHost("app"));
    }

    @Override
    public final Object d() {
        return CarAppService.CarAppBinder.i((CarAppService) a);
    }
}

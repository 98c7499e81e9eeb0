/*
 * Runnable capturing a kind and three values. Kind 0 runs CarAppBinder.V1 with a binder, a string
 * and a done-callback. Any other kind first checks c through k_2.p, then passes both lists to
 * CarContext$1.i.
 */
package androidx.car.app;

import java.util.List;

public final class j_2 implements Runnable {
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;

    public j_2(int kind, Object first, Object second, Object third) {
        a = kind;
        c = first;
        d = second;
        e = third;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                CarAppService.CarAppBinder.V1((CarAppService.CarAppBinder) this.c, (String) this.d,
                        (IOnDoneCallback) this.e);
                return;
            default:
                k_2.p(this.c);
                CarContext$1.i((List) this.d, (List) this.e);
                return;
        }
    }
}

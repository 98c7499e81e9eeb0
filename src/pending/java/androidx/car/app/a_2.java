/*
 * Remote callback whose d() calls AppManager$1.Q1 with null when kind is 0, and AppManager$1.i
 * with null for any other kind.
 */
package androidx.car.app;

import androidx.car.app.utils.RemoteUtils;

public final class a_2 implements RemoteUtils.a_2 {
    public final int a;

    public a_2(l_2 context, int kind) {
        a = kind;
    }

    @Override
    public final Object d() {
        switch (a) {
            case 0:
                return AppManager$1.Q1(null);
            default:
                return AppManager$1.i(null);
        }
    }
}

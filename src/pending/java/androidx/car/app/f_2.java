/*
 * Remote callback holding a binder and a parcelable. Its d() casts the parcelable by kind: as a
 * Configuration for R1 when kind is 0, otherwise as an Intent for S1, both with a null second
 * argument. A mismatched kind and parcelable fails with ClassCastException.
 */
package androidx.car.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Parcelable;

import androidx.car.app.utils.RemoteUtils;

public final class f_2 implements RemoteUtils.a_2 {
    public final int a;
    public final CarAppService.CarAppBinder c;
    public final Parcelable d;

    public f_2(CarAppService.CarAppBinder binder, CarAppService carAppService, Parcelable parcelable,
            int kind) {
        a = kind;
        c = binder;
        d = parcelable;
    }

    @Override
    public final Object d() {
        int kind = this.a;
        CarAppService.CarAppBinder binder = this.c;
        Parcelable parcelable = this.d;
        switch (kind) {
            case 0:
                return CarAppService.CarAppBinder.R1(binder, null, (Configuration) parcelable);
            default:
                return CarAppService.CarAppBinder.S1(binder, null, (Intent) parcelable);
        }
    }
}

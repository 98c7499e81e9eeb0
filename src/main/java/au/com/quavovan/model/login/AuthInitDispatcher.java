package au.com.quavovan.model.login;

import app.auth.AuthError;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class AuthInitDispatcher implements AuthError {
    public final int type;
    public final Object target;

    public AuthInitDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onResult(Object obj) {
        // 0 passes a Boolean to LoginRepo.onInitAuthResult with the target as an AuthInitListener;
        // any other type forwards the result to the target AuthError, which must not be null.
        int i = this.type;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                LoginRepo.initAuthConfig((AuthInitListener) obj2, (Boolean) obj);
                return;
            default: {
                AuthError callback = (AuthError) obj2;
                Pair result = (Pair) obj;
                Intrinsics.checkNotNullParameter(callback, "$callback");
                callback.onResult(result);
                return;
            }
        }
    }
}

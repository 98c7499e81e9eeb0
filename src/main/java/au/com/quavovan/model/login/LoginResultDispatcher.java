package au.com.quavovan.model.login;

import app.auth.AuthError;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class LoginResultDispatcher implements AuthError {
    public final int type;
    public final Object target;

    public LoginResultDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onResult(Object obj) {
        // 0 and 1 route to LoginRepo verify handlers with the target as a LoginSignupCallback; any
        // other type passes the result unchanged to the target AuthError.
        int i = this.type;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                LoginRepo.checkEmailExistResult((LoginSignupCallback) obj2, (Pair) obj);
                return;
            case 1:
                LoginRepo.linkEmailCredentialsResult((LoginSignupCallback) obj2, (Pair) obj);
                return;
            default: {
                AuthError callback = (AuthError) obj2;
                Pair result = (Pair) obj;
                // Throws if the target is null.
                Intrinsics.checkNotNullParameter(callback, "$callback");
                callback.onResult(result);
                return;
            }
        }
    }
}

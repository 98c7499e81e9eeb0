/*
 * Adapts AuthError results to LoginRepo handlers chosen by the construction type. Types 0 and 1
 * pass the Pair result with the target LoginSignupCallback to the email-exists and
 * link-credentials handlers. Any other type forwards the Pair unchanged to a wrapped AuthError.
 */
package au.com.quavovan.model.login;

import app.auth.AuthError;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class LoginResultDispatcher implements AuthError {
    public final int type;
    public final Object target;

    public LoginResultDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.type) {
            case 0:
                // Both LoginRepo branches need a LoginSignupCallback target and a Pair result.
                LoginRepo.checkEmailExistResult((LoginSignupCallback) this.target, (Pair) obj);
                return;
            case 1:
                LoginRepo.linkEmailCredentialsResult((LoginSignupCallback) this.target, (Pair) obj);
                return;
            default: {
                AuthError callback = (AuthError) this.target;
                Pair result = (Pair) obj;
                // Throws if the wrapped callback is null; otherwise the same Pair is passed on.
                Intrinsics.checkNotNullParameter(callback, "$callback");
                callback.onResult(result);
                return;
            }
        }
    }
}

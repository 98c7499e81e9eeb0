/*
 * Adapts AuthError results to two handlers chosen by the construction type: type 0 passes a
 * Boolean result and the target listener to LoginRepo.initAuthConfig, and any other type forwards
 * a Pair result unchanged to a wrapped AuthError.
 */
package au.com.quavovan.model.login;

import app.auth.AuthError;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class AuthInitDispatcher implements AuthError {
    public final int type;
    public final Object target;

    public AuthInitDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.type) {
            case 0:
                // The result must be a Boolean and the target an AuthInitListener, or the casts
                // throw.
                LoginRepo.initAuthConfig((AuthInitListener) this.target, (Boolean) obj);
                return;
            default: {
                AuthError callback = (AuthError) this.target;
                Pair result = (Pair) obj;
                // Throws if the wrapped callback is null, before forwarding.
                Intrinsics.checkNotNullParameter(callback, "$callback");
                callback.onResult(result);
                return;
            }
        }
    }
}

/*
 * Turns login and signup outcomes into state on the media browser service. A completed social
 * login, a started conversion process and a pending email verification all set appState to 0. Any
 * other completed login calls onNotLoggedIn instead.
 */
package au.com.quavovan

import au.com.quavovan.model.login.LoginRepo
import au.com.quavovan.model.login.LoginSignupCallback
import app.kotlin.Logger2

class RadioAppLoginCallback(private val service: RadioAppMediaBrowserService) : LoginSignupCallback {

    override fun onLoginComplete() {
        Logger2.debug(this, "onLoginComplete")

        if (LoginRepo.isSocialLoggedIn()) service.appState = 0
        else service.onNotLoggedIn()
    }

    override fun onStartConversionProcess(
        msg: String?,
        buttonLabel: String?
    ) {
        Logger2.debug(this, "onStartConversionProcess")
        service.appState = 0
    }

    override fun onEmailVerificationPending() {
        Logger2.debug(this, "onEmailVerificationPending")
        service.appState = 0
    }
}

/*
 * Callbacks for the outcome of auth start-up; each has an empty default body.
 */
package au.com.quavovan.model.login

interface AuthInitListener {
    fun onAuthInitWithSignedOutUser() {

    }

    fun onUserSignedIn() {

    }

    fun onUnverifiedUserSignedIn() {

    }
}

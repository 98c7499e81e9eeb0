/*
 * Account record contract holding identity and profile fields, flags for sign-up, marketing and
 * email verification, and observer management. It is itself a ValueListener, so it can receive
 * change callbacks as well as hold other listeners.
 */
package app.database

import android.net.Uri

interface User: ValueListener {

    var uid: String?
    var name: String?
    var email: String?
    val photoUrl: String?
    val dob: String?
    val gender: String?
    val password: String?
    val postcode: String?
    var provider: String?
    var createDate: Long
    fun isSignUpComplete(): Boolean

    fun setSignUpComplete(complete: Boolean)

    fun isMarketing(): Boolean

    fun isEmailVerificationSent(): Boolean

    fun setEmailVerificationRequestSent(requestSent: Boolean)

    fun setPhotoUrlFromUri(uri: Uri?)

    fun initFromUser(user: User)

    fun addObserver(valueListener: ValueListener)

    fun deleteObservers()

    fun removeObserver(valueListener: ValueListener)

}

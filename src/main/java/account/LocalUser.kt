/*
 * Keeps a serializable local copy of a user's profile fields and passes database updates on to
 * registered listeners. onDataChange copies an incoming User into this object through
 * initFromUser, then notifies each observer with this same instance. Observers therefore see the
 * merged local object rather than the raw update.
 */
package account

import android.net.Uri
import app.database.User
import app.database.ValueListener
import app.firebase.PlayerConfig
import app.kotlin.Logger2
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

class LocalUser: MutableUser, Serializable {

    /**
     * Transient so Java serialization skips the listener list; CopyOnWriteArrayList lets observers
     * be added or removed while onDataChange is iterating over them.
     */
    @Transient
    private val observers = CopyOnWriteArrayList<ValueListener>()
    override var createDate: Long = 0
    override var provider: String? = null
    override var name: String? = null
    override var email: String? = null
    override var photoUrl: String? = null
    override var dob: String? = null
    override var gender: String? = null
    override var postcode: String? = null
    override var uid: String? = null
    private var marketing: Boolean = false
    private var emailVerificationSent: Boolean = false
    private var signUpComplete: Boolean = false
    /**
     * The getter always returns null, so a password assigned here is never read back, and
     * initFromUser does not copy one.
     */
    override var password: String? = null
        get() {
            return null
        }

    override fun addObserver(observer: ValueListener) {
        // Duplicates are ignored, so one listener is notified at most once per update.
        if (this.observers.contains(observer)) return
        this.observers.add(observer)
    }

    override fun deleteObservers() {
        this.observers.clear()
    }

    override fun initFromFBUser(fbUser: PlayerConfig, provider: String) {
        return MutableUser.UserFieldsInitializer.populateFromFbUser(this, fbUser, provider)
    }

    /**
     * Copies every profile field except password from the source; observers are not notified here,
     * only from onDataChange.
     */
    override fun initFromUser(user: User) {
        this.createDate = user.createDate
        this.provider = user.provider
        this.name = user.name
        this.email = user.email
        this.photoUrl = user.photoUrl
        this.gender = user.gender
        this.dob = user.dob
        this.marketing = user.isMarketing()
        this.uid = user.uid
        this.postcode = user.postcode
        this.signUpComplete = user.isSignUpComplete()
        this.emailVerificationSent = user.isEmailVerificationSent()
    }

    override fun isEmailVerificationSent(): Boolean {
        return this.emailVerificationSent
    }

    override fun isMarketing(): Boolean {
        return this.marketing
    }

    override fun isSignUpComplete(): Boolean {
        return this.signUpComplete
    }

    override fun onCancelled() {
    }

    override fun onDataChange(user: User?) {
        // A null update is ignored: fields stay unchanged and no observer is called.
        if (user == null) return
        Logger2.d(this, "New user details: $user")
        this.initFromUser(user)
        for (it in this.observers) {
            it.onDataChange(this)
        }
    }

    override fun removeObserver(observer: ValueListener) {
        this.observers.remove(observer)
    }

    override fun setEmailVerificationRequestSent(sent: Boolean) {
        this.emailVerificationSent = true
    }

    override fun setPhotoUrlFromUri(uri: Uri?) {
        // A null uri leaves the existing photoUrl as it is rather than clearing it.
        val itUri = uri ?: return
        this.photoUrl = itUri.toString()
    }

    override fun setSignUpComplete(signUpComplete: Boolean) {
        this.signUpComplete = true
    }

}

/*
 * Holds a listener's profile, persisting the fields marked @StoredField and keeping @Exclude
 * members out of storage. Data arrives through initFromUser, initFromFBUser or onDataChange.
 * onDataChange copies a snapshot in through initFromUser and then passes this same instance to
 * every registered ValueListener. Several interface properties are views over stored fields rather
 * than separate state: dob maps to yearOfBirth, provider to loginMethod, marketing to newsletter,
 * and name is built from firstName and lastName.
 */
package au.com.quavovan.model.login

import app.kotlin.logDebug
import android.net.Uri
import account.MutableUser
import app.database.User
import app.database.ValueListener
import app.firebase.PlayerConfig
import auth.ProviderType
import serialization.Entity
import serialization.Exclude
import storage.StoredField
import startup.CrashlyticsLogger
import java.io.Serializable
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArraySet

@Entity
data class RadioAppUser(
    @StoredField override var uid: String? = null,
    @StoredField var fbId: String? = null,
    @StoredField var firstName: String? = null,
    @StoredField var lastName: String? = null,
    @StoredField override var email: String? = null,
    @StoredField var newsletter: Boolean? = null,
    @StoredField override var postcode: String? = null,
    @StoredField override var gender: String? = null,
    @StoredField var loginMethod: String? = null,
    @StoredField var market: String? = null,
    @StoredField var favouriteStations: ArrayList<String?>? = null,
    @StoredField var favouriteStationIds: ArrayList<String?>? = null,
    @StoredField var favouriteStationsCount: Int? = null,
    @StoredField var lastPlayedStation: String? = null,
    @StoredField var mostListenedToStation: String? = null,
    @StoredField var playedStations: Int? = null,
    @StoredField var alarmTime: String? = null,
    @StoredField var sleepTime: String? = null,
    @StoredField var sleepDuration: Int? = null,
    @StoredField var title: String? = null,
    @StoredField var yearOfBirth: String? = null,
    @StoredField var listenedStationIds: ArrayList<String>? = null,
    @StoredField var listenedStations: ArrayList<String>? = null,
    @StoredField var locationEnabled: Boolean? = null,
    @StoredField var apiLocation: String? = null
) : MutableUser, Serializable {

    /**
     * Backing value for createDate, read as 0 while it is null.
     */
    @Exclude
    private var createDateSeconds: Long? = null
    @Exclude
    override var password: String? = null
        @Exclude
        get
    @Exclude
    override var photoUrl: String? = null
        @Exclude
        get

    @Exclude
    var signUpComplete: Boolean? = null
    @Exclude
    private var emailVerificationSent: Boolean? = null

    override fun setPhotoUrlFromUri(uri: Uri?) {
        photoUrl = uri?.toString()
    }

    /**
     * Fields shared by every User are assigned after the type-specific branch, so they are always
     * taken from the source, even when the source is null in them.
     */
    override fun initFromUser(user: User) {
        CrashlyticsLogger.logDebug("init from user: $user")
        email = user.email
        (user as? RadioAppUser)?.let {
            firstName = it.firstName
            lastName = it.lastName
            title = it.title
            yearOfBirth = it.yearOfBirth
            favouriteStations = it.favouriteStations
            favouriteStationIds = it.favouriteStationIds
            favouriteStationsCount = it.favouriteStationsCount
            lastPlayedStation = it.lastPlayedStation
            mostListenedToStation = it.mostListenedToStation
            playedStations = it.playedStations
            alarmTime = it.alarmTime
            sleepTime = it.sleepTime
            sleepDuration = it.sleepDuration
            listenedStationIds = it.listenedStationIds
            listenedStations = it.listenedStations
            market = it.market
            apiLocation = it.apiLocation
        } ?: run { name = user.name }
        gender = user.gender
        provider = user.provider
        setMarketing(user.isMarketing())
        postcode = user.postcode
        uid = user.uid
        dob = user.dob
    }

    override fun initFromFBUser(fbUser: PlayerConfig, provider: String) {
        MutableUser.UserFieldsInitializer.populateFromFbUser(this, fbUser, provider)
    }

    override fun onCancelled() {
        CrashlyticsLogger.logDebug("onCancelled")
    }

    override var dob : String?
        @Exclude get() = yearOfBirth
        @Exclude set(value) {
            yearOfBirth = value
        }

    val userAge: Int
        /**
         * A missing or non-numeric yearOfBirth falls back to the current year, giving an age of 0.
         * Only years are subtracted, so a birthday later in the year is not taken into account.
         */
        @Exclude get() = Calendar.getInstance().run {
            val thisYear = get(Calendar.YEAR)
            val year = yearOfBirth?.toIntOrNull() ?: thisYear
            thisYear - year
        }

    override var provider: String?
        @Exclude get() = try {
            // The stored value is uppercased and looked up as a ProviderType constant name; a
            // match returns that constant's providerName. A null loginMethod, or a name that
            // matches no constant and throws, returns the raw stored string.
            loginMethod?.uppercase()?.let { ProviderType.valueOf(it) }?.providerName ?: loginMethod
        } catch (e: IllegalArgumentException) {
            loginMethod
        }
        @Exclude set (value) {
           // The value must equal a constant name exactly, since it is not uppercased here. It is
           // stored lowercased, so the getter's uppercase lookup finds the same constant again.
           loginMethod = try {
               value?.let { ProviderType.valueOf(it) }?.toString()?.lowercase()
            } catch (e: IllegalArgumentException) {
                // Not a constant name: match by provider name prefix instead
                ProviderType.values().find { value?.startsWith(it.providerName) == true }?.toString()?.lowercase()
            }
    }

    override var name: String?
        @Exclude get() = "$firstName $lastName"
        /**
         * The full name always comes from firstName and lastName; with both null it reads "null
         * null".
         */
        @Exclude set(value) { }

    @Exclude
    override fun isEmailVerificationSent(): Boolean = emailVerificationSent ?: false

    @Exclude
    override fun isMarketing(): Boolean = newsletter ?: false

    @Exclude
    override fun isSignUpComplete() = signUpComplete ?: false

    @Exclude
    fun setMarketing(isMarketing: Boolean) {
        newsletter = isMarketing
    }

    @Exclude
    override fun setEmailVerificationRequestSent(emailVerificationRequestSent: Boolean) {
        emailVerificationSent = emailVerificationRequestSent
    }

    @Exclude
    override fun setSignUpComplete(complete: Boolean) {
        signUpComplete = complete
    }

    override var createDate: Long
        @Exclude get() = createDateSeconds ?: 0L
        @Exclude set(createDate) {
            this.createDateSeconds = createDate
        }

    override fun addObserver(observer: ValueListener) {
        observers.add(observer)
    }

    override fun removeObserver(observer: ValueListener) {
        observers.remove(observer)
    }

    override fun deleteObservers() {
        observers.clear()
    }

    /**
     * A null snapshot is ignored and notifies no one. Observers are told only after every field
     * has been copied.
     */
    override fun onDataChange(dataSnapshot: User?) {
        dataSnapshot?.let {
            initFromUser(it)
            observers.forEach { observer -> observer.onDataChange(this) }
        }
    }

    companion object {
        const val serialVersionUID = 43L
    }

    /**
     * Copy-on-write iteration works on a snapshot, so a listener can add or remove observers
     * during onDataChange without disturbing the loop.
     */
    @Exclude
    private val observers: CopyOnWriteArraySet<ValueListener> = CopyOnWriteArraySet()

}

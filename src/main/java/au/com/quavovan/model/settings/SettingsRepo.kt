/*
 * Keeps app settings in a SharedPreferences instance passed to init, and stores the signed-in
 * social user there as JSON. saveLoggedInSocialUser writes the user together with a version
 * number, getLoggedInSocialUser reads it back only when that number matches, and
 * clearLoggedInSocialUserData removes both keys. init must run before any other method, because
 * settings is lateinit and reading it earlier throws.
 */
package au.com.quavovan.model.settings

import android.content.SharedPreferences
import androidx.core.content.edit
import au.com.quavovan.model.login.RadioAppUser
import com.google.gson.GsonBuilder
import app.presenter.UiMode
import app.kotlin.Logger2

object SettingsRepo {

    private const val SETTINGS_RADIOAPPUSER_VERSION = "RadioAppUserVersion"
    private const val SETTINGS_SOCIAL_USER = "SocialUser"

    lateinit var settings: SharedPreferences
    /**
     * Held in memory only; nothing in this object reads it from or writes it to settings.
     */
    internal var userPreferredUiMode = UiMode.GRID

    //////////////////////////////////////////////////////////
    // Init
    //////////////////////////////////////////////////////////

    fun init(appSettings: SharedPreferences) {
        Logger2.log(this, "init()")
        settings = appSettings
    }

    //////////////////////////////////////////////////////////
    // Social users
    //////////////////////////////////////////////////////////

    private fun getSavedRadioAppUserVersion(): Long = settings.getLong(SETTINGS_RADIOAPPUSER_VERSION, 0L)

    /**
     * Both keys go in one edit, so a later read finds no version and returns null.
     */
    fun clearLoggedInSocialUserData() {
        Logger2.log(this, "clearLoggedInSocialUserData")
        settings.edit {
            remove(SETTINGS_SOCIAL_USER)
            remove(SETTINGS_RADIOAPPUSER_VERSION)
        }
    }

    fun getLoggedInSocialUser(): RadioAppUser? {
        // Any stored version other than the 43 written on save, including the 0 default when the
        // key is absent, counts as no user; a missing string or JSON that Gson cannot parse also
        // gives null.
        if (getSavedRadioAppUserVersion() == 43L) {
            settings.getString(SETTINGS_SOCIAL_USER, null)?.let {
                try {
                    return GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                        .fromJson(it, RadioAppUser::class.java)
                } catch (_: Exception) {
                }
            }
        }
        return null
    }

    fun saveLoggedInSocialUser(user: RadioAppUser) {
        settings.edit {
            Logger2.log(this@edit, "user: $user")
            // Only fields marked with Gson's Expose annotation are written, matching how
            // getLoggedInSocialUser reads them back.
            val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            putString(SETTINGS_SOCIAL_USER, gson.toJson(user))
            putLong(SETTINGS_RADIOAPPUSER_VERSION, 43L)
        }
    }

}

/*
 * Defines a user whose fields can be filled in from a PlayerConfig, with a shared helper that does
 * the filling. populateFromFbUser always sets provider, email and uid. For any provider other than
 * email, it also takes the name and photo from the first providerData entry that has a non-null
 * providerId.
 */
package account

import android.net.Uri
import auth.ProviderType
import app.database.User
import app.firebase.PlayerConfig

interface MutableUser: User {

    fun initFromFBUser(fbUser: PlayerConfig, provider: String)

    class UserFieldsInitializer {
        companion object {
            fun populateFromFbUser(user: MutableUser, fbUser: PlayerConfig, provider: String) {
                user.provider = provider
                // Email sign-ins skip this block, so their existing name and photo are left as
                // they are.
                if (ProviderType.EMAIL.providerName != provider) {
                    var name = ""
                    for (profile in fbUser.providerData) {
                        val providerId = profile.providerId ?: continue
                        // The name is that entry's display name. If no entry has one, the name
                        // becomes an empty string.
                        name = profile.displayName ?: ""
                        break
                    }
                    user.name = name

                    var photoUri: Uri? = null
                    // Uses the same first qualifying entry as the name loop; if none qualifies,
                    // photoUri stays null, which LocalUser treats as no change.
                    for (data in fbUser.providerData) {
                        data.providerId ?: continue
                        photoUri = data.photoUrl
                        break
                    }
                    user.setPhotoUrlFromUri(photoUri)
                }
                user.email = fbUser.email
                user.uid = fbUser.uid
            }
        }
    }
}

/*
 * Provides one shared RealtimeDatabaseSource for RadioAppUser as the DatabaseProvider, created
 * once with the object and returned on every getDatabase call.
 */
package au.com.quavovan.model.login

import app.database.Database
import app.database.DatabaseProvider
import app.database.User
import app.database2.RealtimeDatabaseSource

object FirebaseRealtimeDatabaseFactory : DatabaseProvider {
    private val firebaseRealtimeDatabaseManager = RealtimeDatabaseSource(RadioAppUser::class.java)

    override fun getDatabase(): Database<RadioAppUser> = firebaseRealtimeDatabaseManager
}

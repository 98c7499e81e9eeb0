package au.com.quavovan.model.login

import app.database.Database
import app.database.DatabaseProvider
import app.database.User
import app.database2.RealtimeDatabaseSource

object FirebaseRealtimeDatabaseFactory : DatabaseProvider {
    private val firebaseRealtimeDatabaseManager = RealtimeDatabaseSource(RadioAppUser::class.java)

    /**
     * Unchecked cast: the single source is built for RadioAppUser, whatever T the caller asks for.
     */
    override fun <T : User> getDatabase(): Database<T> = firebaseRealtimeDatabaseManager as Database<T>
}

/*
 * Returns one Database per model class, built on first request and cached; defaultConfig's
 * provider supplies it when present, otherwise a new RealtimeDatabaseSource.
 */
package app.database2

import app.database.Database
import app.database.DatabaseFactory
import app.database.User

object DatabaseSourceFactory : DatabaseFactory<DatabaseConfig>() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : User> createDatabase(modelClass: Class<T>): Database<T> {
        // A provider result that fails the cast counts as absent, and cached entries ignore later
        // defaultConfig changes.
        return this.instances[modelClass] as? Database<T>
            ?: (this.defaultConfig.factory?.getDatabase() as? Database<T> ?: RealtimeDatabaseSource(modelClass))
                .also { this.instances[modelClass] = it }
    }

    private val instances: HashMap<Class<*>, Database<*>> = HashMap()
    override var defaultConfig = DatabaseConfig.DEFAULT
}

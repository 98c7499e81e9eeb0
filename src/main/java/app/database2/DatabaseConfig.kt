/*
 * Configuration carrying an optional database provider; DEFAULT has none, so DatabaseSourceFactory
 * falls back to its own source.
 */
package app.database2

import app.database.DatabaseProvider
import au.com.quavovan.model.login.FirebaseRealtimeDatabaseFactory
import config.BaseConfig

class DatabaseConfig(
        factory: FirebaseRealtimeDatabaseFactory?
) : BaseConfig() {
    val factory: DatabaseProvider? = factory

    companion object {
        val DEFAULT = DatabaseConfig(null)
    }
}

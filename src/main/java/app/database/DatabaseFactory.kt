package app.database

import config.BaseConfig

abstract class DatabaseFactory<APConfig> {

    /**
     * Builds the database for the given user class; may return null.
     */
    abstract fun <T : User> createDatabase(clazz: Class<T>): Database<T>

    /**
     * The database for records of the given class.
     */
    fun <T : User> forType(clazz: Class<T>): Database<T> = createDatabase(clazz)

    /**
     * The settings a factory builds with; null when it takes none.
     */
    open val defaultConfig: APConfig? get() = null

}

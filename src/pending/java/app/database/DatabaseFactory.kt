package app.database

import config.BaseConfig

abstract class DatabaseFactory<APConfig : BaseConfig?> {

    /**
     * Builds the database for the given user class; may return null.
     */
    abstract fun <T : User?> createDatabase(clazz: Class<T?>?): Database<T?>?

}

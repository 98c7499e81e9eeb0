package app.database

interface DatabaseProvider {

    /**
     * Callers must handle a null database.
     */
    fun <T : User?> getDatabase(): Database<T?>?

}

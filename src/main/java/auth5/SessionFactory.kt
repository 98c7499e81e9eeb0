/*
 * Singleton DatabaseFactory that answers every createDatabase call with a new AccountSession for
 * the requested User class.
 */
package auth5

import app.database.Database
import app.database.DatabaseFactory
import app.database.User

object  SessionFactory: DatabaseFactory<Any>() {

    override fun <T : User> createDatabase(clazz: Class<T>): Database<T> {
        return AccountSession(clazz)
    }
}

/*
 * Supplies a database whose record type is some subtype of User.
 */
package app.database

interface DatabaseProvider {

    fun getDatabase(): Database<out User>

}

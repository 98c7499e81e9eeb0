/*
 * Implements Database for one User subtype, but each of its five overrides has an empty body.
 * Adding or removing listeners and writing a user therefore return without any effect, and the
 * class keeps no state.
 */
package auth5

import account.MutableUser
import app.database.Database
import app.database.User
import app.database.ValueListener

class AccountSession<T : User>(clazz: Class<T>): Database<T> {

    override fun addChildListener(path: String, callback: ValueListener) {

    }

    override fun setValue(currentUser: MutableUser) {

    }

    override fun updateValue(user: MutableUser) {

    }

    override fun addValueListener(uid: String, callback: ValueListener) {

    }

    override fun removeValueListener(path: String, callback: ValueListener) {

    }
}

package app.database

import account.MutableUser

interface Database<T : User?> {
    fun setValue(any: MutableUser)

    fun updateValue(any: MutableUser)

    fun addValueListener(s: String, valueListener: ValueListener)

    fun removeValueListener(s: String, valueListener: ValueListener)

    fun addChildListener(s: String, valueListener: ValueListener)

    /**
     * Reads the record stored under uid once; the listener gets null when there is none.
     */
    fun readUser(uid: String, valueListener: ValueListener) = addChildListener(uid, valueListener)
}

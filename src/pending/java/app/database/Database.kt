package app.database

import account.MutableUser

interface Database<T : User?> {
    fun setValue(any: MutableUser?)

    fun updateValue(any: MutableUser?)

    /**
     * Both the key and the listener may be null.
     */
    fun addValueListener(s: String?, valueListener: ValueListener?)

    fun removeValueListener(s: String?, valueListener: ValueListener?)

    fun addChildListener(s: String?, valueListener: ValueListener?)
}

/*
 * Callback that receives a User, possibly null, or a cancellation.
 */
package app.database

interface ValueListener {

    fun onDataChange(user: User?)

    fun onCancelled()

}

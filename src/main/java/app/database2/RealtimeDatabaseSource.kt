/*
 * Keeps user records under the "users" node of the default Firebase Realtime Database, one child
 * per uid. Subscriptions share one ValueEventListener that converts each snapshot to the model
 * class and forwards it to every registered callback, whatever uid changed; one-shot reads get
 * their own listener.
 */
package app.database2

import app.database.Database
import app.database.User
import app.database.ValueListener
import app.kotlin.logError
import app.kotlin.logWarning
import account.MutableUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class RealtimeDatabaseSource<T : User>(private val modelClass: Class<T>) : Database<T> {
    private val databaseReference: DatabaseReference = FirebaseDatabase.getInstance().reference.child("users")
    private val listeners: ArrayList<ValueListener> = ArrayList()

    /**
     * Removes the record stored under the entity's uid (UserManager.deleteUser). An entity whose
     * uid is null is skipped, and nothing is written.
     */
    override fun setValue(entity: MutableUser) { entity.uid?.let { databaseReference.child(it).setValue(null) } }
    /**
     * Overwrites the whole node at the uid with the entity; a null uid writes nothing.
     */
    override fun updateValue(entity: MutableUser) { entity.uid?.let { databaseReference.child(it).setValue(entity) } }

    override fun addValueListener(uid: String, callback: ValueListener) {
        // The callback list spans all uids, so this callback also hears changes from any other uid
        // the shared listener is attached to.
        if (!listeners.contains(callback)) listeners.add(callback)
        databaseReference.child(uid).addValueEventListener(valueListener)
    }

    override fun addChildListener(uid: String, callback: ValueListener) {
        // Fires once; errors are logged as warnings and reported through onCancelled.
        databaseReference.child(uid).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                logWarning(error.message)
                callback.onCancelled()
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                callback.onDataChange(snapshot.getValue(modelClass))
            }
        })
    }

    override fun removeValueListener(uid: String, callback: ValueListener) {
        listeners.remove(callback)
        // Detaching stops this uid's updates for every callback, not just the one removed above.
        databaseReference.child(uid).removeEventListener(valueListener)
    }

    private val valueListener: ValueEventListener = object : ValueEventListener {
        override fun onCancelled(error: DatabaseError) {
            // Only logged; registered callbacks are not notified of the cancellation.
            logError(error.toException(), "Failed to read value.")
        }

        override fun onDataChange(snapshot: DataSnapshot) {
            val value = snapshot.getValue(modelClass)
            // Looping over a copy lets a callback remove itself mid-delivery; value is null when
            // the node does not exist.
            if (listeners.isNotEmpty()) for (listener in listeners.toList()) listener.onDataChange(value)
        }
    }
}

// Stand-in for com.google.firebase:firebase-database (ValueEventListener, DatabaseError,
// DatabaseException, and the @Exclude / @IgnoreExtraProperties mapping annotations).
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError internal constructor(val code: Int, val message: String, val details: String = "") {
    fun toException(): DatabaseException = DatabaseException(message)

    override fun toString(): String = "DatabaseError: $message"

    companion object {
        const val PERMISSION_DENIED = -3
        const val DISCONNECTED = -4
    }
}

class DatabaseException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

/** Leaves a getter or field out of what is written to and read from the tree. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class Exclude

/** Keys in the tree with no matching property are ignored when reading. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class IgnoreExtraProperties

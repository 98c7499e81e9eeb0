// Stand-in for com.google.firebase:firebase-database (DatabaseReference): a path in the
// stand-in's local JSON tree.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DatabaseReference internal constructor(private val db: FirebaseDatabase, internal val path: List<String>) {

    val key: String? get() = path.lastOrNull()

    val parent: DatabaseReference? get() = if (path.isEmpty()) null else DatabaseReference(db, path.dropLast(1))

    fun child(pathString: String): DatabaseReference = DatabaseReference(db, path + DataTree.split(pathString))

    /** Writes the value (a bean, map, list or plain value) at this path; null removes it. */
    fun setValue(value: Any?): Task<Void> = write { db.write(path, ValueMapper.toTree(value)) }

    fun removeValue(): Task<Void> = setValue(null)

    /** Writes each entry at its relative path below this one. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> = write {
        update.forEach { (k, v) -> db.write(path + DataTree.split(k), ValueMapper.toTree(v)) }
    }

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        db.addListener(path, listener, once = false)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        db.addListener(path, listener, once = true)
    }

    fun removeEventListener(listener: ValueEventListener) {
        db.removeListener(path, listener)
    }

    override fun toString(): String = "local:/" + path.joinToString("/")

    override fun equals(other: Any?): Boolean = other is DatabaseReference && other.path == path
    override fun hashCode(): Int = path.hashCode()

    private fun write(block: () -> Unit): Task<Void> = try {
        block()
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

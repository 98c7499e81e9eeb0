// Stand-in for com.google.firebase:firebase-database (FirebaseDatabase), which is not served
// here: a JSON tree kept on this machine (saved to the file named by the system property
// "firebase.database.store" when set), with value listeners that fire on change.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseDatabase private constructor() {

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, DataTree.split(path))

    /** Kept for the callers; this tree is always kept on the machine. */
    fun setPersistenceEnabled(enabled: Boolean) {
        // Accepted at any time and has no effect here. The SDK throws DatabaseException when this
        // comes after any other use of the instance.
        persistenceEnabled = enabled
    }

    internal var persistenceEnabled = false
    internal val tree = DataTree(System.getProperty("firebase.database.store")?.let { File(it) })
    internal val listeners = CopyOnWriteArrayList<Pair<List<String>, ValueEventListener>>()

    internal fun write(path: List<String>, value: Any?) {
        tree.set(path, value)
        // Fires for every write at, above or below a listened path, even when that path's value is
        // unchanged. Firebase raises a value event only when the data there changes.
        listeners.forEach { (p, l) -> if (related(p, path)) post { l.onDataChange(DataSnapshot(p, tree.get(p))) } }
    }

    internal fun addListener(path: List<String>, listener: ValueEventListener, once: Boolean) {
        if (!once) listeners.add(path to listener)
        post {
            if (once || listeners.any { it.first == path && it.second === listener }) {
                listener.onDataChange(DataSnapshot(path, tree.get(path)))
            }
        }
    }

    internal fun removeListener(path: List<String>, listener: ValueEventListener) {
        listeners.removeAll { it.first == path && it.second === listener }
    }

    private fun related(a: List<String>, b: List<String>): Boolean {
        val n = minOf(a.size, b.size)
        return a.subList(0, n) == b.subList(0, n)
    }

    private fun post(block: () -> Unit) {
        val looper = Looper.getMainLooper()
        if (looper != null) Handler(looper).post(block) else block()
    }

    companion object {
        private val defaultInstance by lazy { FirebaseDatabase() }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = defaultInstance
    }
}

/** The JSON tree: maps, lists, strings, numbers and booleans, addressed by path segments. */
internal class DataTree(private val file: File?) {
    private var root: MutableMap<String, Any?> = LinkedHashMap()

    init {
        if (file != null && file.exists()) {
            @Suppress("UNCHECKED_CAST")
            root = (fromJson(JSONObject(file.readText())) as? MutableMap<String, Any?>) ?: LinkedHashMap()
        }
    }

    @Synchronized
    fun get(path: List<String>): Any? {
        var node: Any? = root
        for (seg in path) node = (node as? Map<*, *>)?.get(seg) ?: return null
        return copy(node)
    }

    @Synchronized
    fun set(path: List<String>, value: Any?) {
        if (path.isEmpty()) {
            @Suppress("UNCHECKED_CAST")
            root = (value as? MutableMap<String, Any?>) ?: LinkedHashMap()
        } else {
            var node: MutableMap<String, Any?> = root
            for (seg in path.dropLast(1)) {
                @Suppress("UNCHECKED_CAST")
                node = (node[seg] as? MutableMap<String, Any?>) ?: LinkedHashMap<String, Any?>().also { node[seg] = it }
            }
            if (value == null) node.remove(path.last()) else node[path.last()] = value
            prune(root)
        }
        save()
    }

    private fun prune(map: MutableMap<String, Any?>) {
        val it = map.entries.iterator()
        while (it.hasNext()) {
            val e = it.next()
            @Suppress("UNCHECKED_CAST")
            (e.value as? MutableMap<String, Any?>)?.let { child -> prune(child); if (child.isEmpty()) it.remove() }
        }
    }

    private fun save() {
        val f = file ?: return
        f.parentFile?.mkdirs()
        f.writeText(JSONObject(root as Map<*, *>).toString(2))
    }

    private fun copy(v: Any?): Any? = when (v) {
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { m -> v.forEach { (k, x) -> m[k.toString()] = copy(x) } }
        is List<*> -> v.map { copy(it) }
        else -> v
    }

    companion object {
        fun split(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

        fun fromJson(v: Any?): Any? = when (v) {
            is JSONObject -> LinkedHashMap<String, Any?>().also { m -> v.keys().forEach { k -> m[k] = fromJson(v.get(k)) } }
            is JSONArray -> (0 until v.length()).map { fromJson(v.get(it)) }
            JSONObject.NULL -> null
            else -> v
        }
    }
}

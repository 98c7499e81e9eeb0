// Stand-in for com.google.firebase:firebase-database (DataSnapshot): a copy of the local tree at
// one path when the event fired.
package com.google.firebase.database

class DataSnapshot internal constructor(private val path: List<String>, private val data: Any?) {

    val key: String? get() = path.lastOrNull()

    val value: Any? get() = data

    fun exists(): Boolean = data != null

    fun <T> getValue(valueType: Class<T>): T? = ValueMapper.fromTree(data, valueType)

    fun child(pathString: String): DataSnapshot {
        var node: Any? = data
        val segs = DataTree.split(pathString)
        for (s in segs) node = (node as? Map<*, *>)?.get(s)
        return DataSnapshot(path + segs, node)
    }

    fun hasChild(pathString: String): Boolean = child(pathString).exists()

    val children: Iterable<DataSnapshot>
        get() = (data as? Map<*, *>)?.map { (k, v) -> DataSnapshot(path + k.toString(), v) } ?: emptyList()

    val childrenCount: Long get() = (data as? Map<*, *>)?.size?.toLong() ?: 0L

    override fun toString(): String = "DataSnapshot { key = $key, value = $data }"
}

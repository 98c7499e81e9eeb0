// Stand-in for com.google.firebase:firebase-database (its bean mapper, CustomClassMapper): turns
// beans into the tree's maps and back. Properties are the public getters (getX/isX) and public
// fields; a getter or field marked @Exclude is left out. Reading uses setters, public fields,
// then a declared field of the same name.
package com.google.firebase.database

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal object ValueMapper {

    fun toTree(value: Any?): Any? = when (value) {
        null -> null
        is String, is Boolean -> value
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Float, is Double -> (value as Number).toDouble()
        is Char -> value.toString()
        is Enum<*> -> value.name
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { m -> value.forEach { (k, v) -> toTree(v)?.let { m[k.toString()] = it } } }
        is Iterable<*> -> value.map { toTree(it) }
        is Array<*> -> value.map { toTree(it) }
        else -> beanToMap(value)
    }

    private fun beanToMap(bean: Any): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        val cls = bean.javaClass
        for (m in cls.methods) {
            if (Modifier.isStatic(m.modifiers) || m.parameterCount != 0 || m.declaringClass == Any::class.java) continue
            val name = propertyName(m) ?: continue
            if (excluded(cls, name, m)) continue
            toTree(m.invoke(bean))?.let { out[name] = it }
        }
        for (f in cls.fields) {
            if (Modifier.isStatic(f.modifiers) || Modifier.isTransient(f.modifiers) || f.isAnnotationPresent(Exclude::class.java)) continue
            if (!out.containsKey(f.name)) toTree(f.get(bean))?.let { out[f.name] = it }
        }
        return out
    }

    private fun propertyName(m: Method): String? {
        val n = m.name
        val raw = when {
            n.startsWith("get") && n.length > 3 && n != "getClass" -> n.substring(3)
            n.startsWith("is") && n.length > 2 && (m.returnType == Boolean::class.javaPrimitiveType || m.returnType == java.lang.Boolean::class.java) -> n.substring(2)
            else -> return null
        }
        return raw.replaceFirstChar { it.lowercaseChar() }
    }

    private fun excluded(cls: Class<*>, name: String, getter: Method): Boolean {
        if (getter.isAnnotationPresent(Exclude::class.java)) return true
        if (getter.returnType.let { it == Void.TYPE }) return true
        return findField(cls, name)?.isAnnotationPresent(Exclude::class.java) == true
    }

    private fun findField(cls: Class<*>, name: String): Field? {
        var c: Class<*>? = cls
        while (c != null && c != Any::class.java) {
            c.declaredFields.firstOrNull { it.name == name && !Modifier.isStatic(it.modifiers) }?.let { return it }
            c = c.superclass
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> fromTree(data: Any?, type: Class<T>): T? = convert(data, type) as T?

    private fun convert(data: Any?, type: Type): Any? {
        if (data == null) return null
        val raw = rawClass(type)
        return when {
            raw == Any::class.java -> data
            raw == String::class.java -> data.toString()
            raw == java.lang.Boolean::class.java || raw == Boolean::class.javaPrimitiveType -> data as? Boolean ?: data.toString().toBoolean()
            raw == java.lang.Integer::class.java || raw == Int::class.javaPrimitiveType -> number(data)?.toInt()
            raw == java.lang.Long::class.java || raw == Long::class.javaPrimitiveType -> number(data)?.toLong()
            raw == java.lang.Double::class.java || raw == Double::class.javaPrimitiveType -> number(data)?.toDouble()
            raw == java.lang.Float::class.java || raw == Float::class.javaPrimitiveType -> number(data)?.toFloat()
            raw.isEnum -> raw.enumConstants.firstOrNull { (it as Enum<*>).name == data.toString() }
            Collection::class.java.isAssignableFrom(raw) -> {
                val elem = (type as? ParameterizedType)?.actualTypeArguments?.firstOrNull() ?: Any::class.java
                val items = when (data) {
                    is List<*> -> data
                    is Map<*, *> -> data.values.toList()
                    else -> listOf(data)
                }.map { convert(it, elem) }
                if (Set::class.java.isAssignableFrom(raw)) LinkedHashSet(items) else ArrayList(items)
            }
            Map::class.java.isAssignableFrom(raw) -> {
                val valueType = (type as? ParameterizedType)?.actualTypeArguments?.getOrNull(1) ?: Any::class.java
                LinkedHashMap<String, Any?>().also { m -> (data as? Map<*, *>)?.forEach { (k, v) -> m[k.toString()] = convert(v, valueType) } }
            }
            data is Map<*, *> -> mapToBean(data, raw)
            else -> throw DatabaseException("Can't convert object of type ${data.javaClass.name} to type ${raw.name}")
        }
    }

    private fun number(data: Any): Number? = data as? Number ?: data.toString().toDoubleOrNull()

    private fun rawClass(type: Type): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> type.rawType as Class<*>
        else -> Any::class.java
    }

    private fun mapToBean(data: Map<*, *>, cls: Class<*>): Any {
        val ctor = try {
            cls.getDeclaredConstructor().also { it.isAccessible = true }
        } catch (e: NoSuchMethodException) {
            throw DatabaseException("Class ${cls.name} does not define a no-argument constructor.")
        }
        val bean = ctor.newInstance()
        for ((k, v) in data) {
            val name = k.toString()
            val setterName = "set" + name.replaceFirstChar { it.uppercaseChar() }
            val setter = cls.methods.firstOrNull { it.name == setterName && it.parameterCount == 1 && !it.isAnnotationPresent(Exclude::class.java) }
            if (setter != null) {
                setter.invoke(bean, convert(v, setter.genericParameterTypes[0]))
                continue
            }
            val field = cls.fields.firstOrNull { it.name == name } ?: findField(cls, name)
            if (field != null && !field.isAnnotationPresent(Exclude::class.java) && !Modifier.isFinal(field.modifiers)) {
                field.isAccessible = true
                field.set(bean, convert(v, field.genericType))
            }
        }
        return bean
    }
}

/*
 * registerSubtype fills two maps, label to class and class to label. create answers only for
 * exactly baseType and builds one delegate adapter per registered subtype. Reading parses the
 * whole value into a tree, takes out the label field and hands the rest to that label's delegate;
 * writing looks up the value's runtime class, serializes it with that class's delegate and puts
 * the label in front.
 */
package com.renvolia.framework.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes values declared as [baseType] as one of its registered subtypes. The JSON
 * object of a value carries its subtype's label in the field [typeFieldName].
 */
class RuntimeTypeAdapterFactory<T : Any> @JvmOverloads constructor(
    private val baseType: Class<T>,
    private val typeFieldName: String = "type"
) : TypeAdapterFactory {

    /**
     * Both maps change only together in registerSubtype, so each label has one class and each
     * class one label.
     */
    private val labelToSubtype = LinkedHashMap<String, Class<*>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    /**
     * Registers [type] under [label]; both must be unique within this factory.
     */
    fun registerSubtype(type: Class<out T>, label: String): RuntimeTypeAdapterFactory<T> {
        // Checked before either put, so a rejected call leaves both maps as they were.
        require(!subtypeToLabel.containsKey(type) && !labelToSubtype.containsKey(label)) {
            "types and labels must be unique"
        }
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // The raw class must match exactly: a field declared as a subtype gets no adapter here and
        // is written without a label.
        if (type.rawType != baseType) return null

        val labelToDelegate = LinkedHashMap<String, TypeAdapter<*>>()
        val subtypeToDelegate = LinkedHashMap<Class<*>, TypeAdapter<*>>()
        for ((label, subtype) in labelToSubtype) {
            // getDelegateAdapter skips this factory, so a subtype's adapter does not come back
            // into this one.
            val delegate = gson.getDelegateAdapter(this, TypeToken.get(subtype))
            labelToDelegate[label] = delegate
            subtypeToDelegate[subtype] = delegate
        }
        val elementAdapter = gson.getAdapter(JsonElement::class.java)

        return object : TypeAdapter<R>() {
            override fun read(reader: JsonReader): R {
                val element = elementAdapter.read(reader)
                // remove takes the label out of the tree, so the delegate never sees it; an
                // element that is not a JSON object throws from asJsonObject.
                val labelElement = element.asJsonObject.remove(typeFieldName)
                    ?: throw JsonParseException("cannot deserialize $baseType because it does not define a field named $typeFieldName")
                val label = labelElement.asString
                val delegate = labelToDelegate[label]
                    ?: throw JsonParseException("cannot deserialize $baseType subtype named $label; did you forget to register a subtype?")
                @Suppress("UNCHECKED_CAST")
                return delegate.fromJsonTree(element) as R
            }

            override fun write(out: JsonWriter, value: R) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                val srcType = (value as Any).javaClass
                // Looks up the exact runtime class, so a subclass of a registered subtype is not
                // found and throws below.
                val label = subtypeToLabel[srcType]
                @Suppress("UNCHECKED_CAST")
                val delegate = subtypeToDelegate[srcType] as TypeAdapter<R>?
                    ?: throw JsonParseException("cannot serialize ${srcType.name}; did you forget to register a subtype?")
                val jsonObject = delegate.toJsonTree(value).asJsonObject
                // The label field is written by this adapter alone, so a subtype whose own output
                // already has one is refused.
                if (jsonObject.has(typeFieldName)) {
                    throw JsonParseException("cannot serialize ${srcType.name} because it already defines a field named $typeFieldName")
                }
                // A fresh object lets the label be written before the subtype's fields, e.g. a
                // subtype labelled circle with a radius of 2 gives {"type":"circle","radius":2}.
                val clone = JsonObject()
                clone.add(typeFieldName, JsonPrimitive(label))
                for ((key, member) in jsonObject.entrySet()) {
                    clone.add(key, member)
                }
                elementAdapter.write(out, clone)
            }
        }.nullSafe()
    }
}

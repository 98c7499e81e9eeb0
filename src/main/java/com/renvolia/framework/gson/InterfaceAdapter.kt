package com.renvolia.framework.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serialises objects that are linked from a single interface so that their definition class is also stored so that when
 * deserialising unwrapping can be performed. For example.
 *
 * Imagine a list that is declared like so:
 * <code>val datas : List<anInterface>; </code>
 * This could be of a number of difference objects, all using the same interface.
 * So we must store the class name so that when deserializing we know what the class type was.
 *
 * Be careful about class naming as package refactoring will stop stored data from being deserialised.
 * */
class InterfaceAdapter : JsonSerializer<Any>, JsonDeserializer<Any> {

    /**
     * gets json representation with metadata (class type) stored
     * */
    override fun serialize(jsonElement: Any, type: Type, jsonSerializationContext: JsonSerializationContext): JsonObject {
        return JsonObject().apply {
            // The fully qualified runtime class name, which deserialize loads back with
            // Class.forName.
            add("CLASSNAME", JsonPrimitive(jsonElement.javaClass.name))
            // Serialised with the runtime class, not the declared type, so fields of the concrete
            // class are kept.
            add("DATA", jsonSerializationContext.serialize(jsonElement, jsonElement.javaClass))
        }
    }

    /**
     * gets the actual object from the deserialization, using the stored metadata
     * */
    override fun deserialize(json: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): Any {
        // Input must be an object holding a CLASSNAME string and a DATA element; any other shape
        // fails here or on the cast below.
        val jObject: JsonObject = json.asJsonObject
        val klass: String = (jObject.get("CLASSNAME") as JsonPrimitive).asString
        val instance: Class<*>
        try {
            instance = Class.forName(klass)
        } catch (e: ClassNotFoundException) {
            // An unknown class name surfaces as Gson's own JsonParseException.
            throw JsonParseException(e.message)
        }

        // The result type comes from the stored class name; the requested type is not consulted.
        return jsonDeserializationContext.deserialize(jObject.get("DATA"), instance)
    }
}

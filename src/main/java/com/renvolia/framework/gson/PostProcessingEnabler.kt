/*
 * Wraps the adapter Gson would otherwise use for every type, so objects implementing
 * GsonPostProcessable get gsonPostProcess called right after they are read, while writing passes
 * straight through.
 */
package com.renvolia.framework.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import app.gson.GsonPostProcessable

class PostProcessingEnabler : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // Taking the adapter after this factory keeps create from wrapping its own wrapper again.
        val delegate = gson.getDelegateAdapter(this, type)
        return PostProcessingTypeAdapter(delegate)
    }

    class PostProcessingTypeAdapter<T>(private val delegate: TypeAdapter<T>) : TypeAdapter<T>() {

        override fun read(reader: JsonReader): T {
            val obj: T = delegate.read(reader)

            // A null read result fails this check and is returned unchanged.
            if (obj is GsonPostProcessable) {
                (obj as? GsonPostProcessable?)?.gsonPostProcess()
            }

            return obj
        }

        override fun write(writer: JsonWriter, value: T) {
            delegate.write(writer, value)
        }
    }
}

/*
 * Gson factory that wraps each type's normal adapter so any deserialized object implementing
 * PostProcessable has gsonPostProcess called before it is returned; writing passes straight
 * through.
 */
package au.com.quavovan.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class PostProcessingEnabler : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // Asking for the delegate that skips this factory stops the factory from wrapping its own
        // adapter recursively.
        val delegate = gson.getDelegateAdapter(this@PostProcessingEnabler, type)

        return object : TypeAdapter<T>() {
            override fun read(reader: JsonReader): T {
                val obj = delegate.read(reader)

                if (obj is PostProcessable) {
                    obj.gsonPostProcess()
                }

                return obj
            }

            override fun write(writer: JsonWriter, value: T) {
                delegate.write(writer, value)
            }
        }
    }
}

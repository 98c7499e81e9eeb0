/*
 * Startup initializer that returns the ResourceManager object after reading the raw resource_map
 * JSON. The JSON is parsed as a map of string keys to two levels of nested string maps.
 */
package com.renvolia.framework.resource

import android.content.Context
import androidx.startup.Initializer
import app.kotlin.Logger2
import au.com.quavovan.R
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import resources.ResourceManager
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.HashMap

class ResourceManagerInitializer : Initializer<ResourceManager> {

    override fun dependencies(): List<Class<out Initializer<*>?>> = emptyList()

    override fun create(context: Context): ResourceManager {
        val manager = ResourceManager
        val applicationContext = context.applicationContext

        Logger2.log(manager, "init")
        WeakReference(applicationContext)
        try {
            val stream = applicationContext.resources.openRawResource(R.raw.resource_map)
            val reader = BufferedReader(InputStreamReader(stream))
            // use closes the reader and the underlying raw stream even when parsing throws.
            val resourceMap: HashMap<String, Map<String, Map<String, String>>> = reader.use { Gson().fromJson<HashMap<String, Map<String, Map<String, String>>>>(it, object : TypeToken<HashMap<String, Map<String, Map<String, String>>>>() {}.type) }
        } catch (e: JsonSyntaxException) {
            // Only malformed JSON is caught here, and the manager is still returned afterwards.
            // Other exceptions, such as a missing raw resource, propagate out of create.
            Logger2.logError(manager, e, "There was a problem loading the resource map")
        }

        return manager
    }

}

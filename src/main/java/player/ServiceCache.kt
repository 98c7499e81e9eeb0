/*
 * Saves a CachedService to shared preferences as JSON under the key last_known_service. The
 * runtime adapter factories are registered first so that Gson uses them for the service, source
 * and stream values.
 */
package player

import app.streams.RuntimeTypeAdapters
import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory

internal object ServiceCache {

    fun save(service: CachedService, userPrefs: SharedPreferences) {
        val edit = userPrefs.edit()
        val builder = GsonBuilder()
        for (factory in arrayOf<TypeAdapterFactory>(
            RuntimeTypeAdapters.serviceFactory,
            RuntimeTypeAdapters.sourceFactory,
            RuntimeTypeAdapters.streamFactory,
            RuntimeTypeAdapters.ipFileStreamFactory
        )) {
            builder.registerTypeAdapterFactory(factory)
        }
        edit.putString("last_known_service", builder.create().toJson(service, CachedService::class.java))
        // apply() writes asynchronously, so save returns before the value reaches disk.
        edit.apply()
    }

}

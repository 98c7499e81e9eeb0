/*
 * Resolves string resources by id and blocks callers until init supplies Resources. A lookup made
 * before init parks one CompletableFuture per id. Init completes every parked future and clears
 * the map, and both paths are synchronized on this object.
 */
package au.com.quavovan.model.strings

import android.content.res.Resources
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

object StringRepo {

    var resources: Resources? = null
    private var futuresAwaitingInit: Map<Int, CompletableFuture<String>> = mapOf()

    @Synchronized
    private fun getOnInit(id: Int): Future<String> {
        val future = CompletableFuture<String>()
        val strVal = resources?.getString(id)
        if (strVal != null) {
            future.complete(strVal)
        } else {
            // A caller waiting for the same id shares its future, which init completes.
            futuresAwaitingInit[id]?.let { return it }
            // Builds a new map rather than mutating, so the map stays read-only between calls.
            futuresAwaitingInit = futuresAwaitingInit.toMutableMap().also { map ->
                map[id] = future
            }
        }
        return future
    }

    /**
     * After this, lookups park again until the next init.
     */
    fun clearDown() {
        resources = null
    }

    operator fun get(stringResourceId: Int): String {
        // If resources are null, this waits on the parked future until init runs.
        return getOnInit(stringResourceId).get()
    }

    @Synchronized
    fun init(resources: Resources) {
        this.resources = resources
        futuresAwaitingInit.toMap().entries.forEach {
            it.value.complete(resources.getString(it.key))
        }
        futuresAwaitingInit = mapOf()
    }
}

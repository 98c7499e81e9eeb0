// Stand-in for SyncTasks, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine

import android.content.Context
import android.content.Intent
import org.threeten.bp.Instant

/**
 * Rule sync state: when the rules were last updated and the accuracy the latest rules ask for.
 */
class SyncTasks private constructor(private val context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** [Instant.EPOCH] until the first rule download. */
    val rulesLastUpdatedAt: Instant
        get() = Instant.ofEpochMilli(prefs.getLong(KEY_RULES_UPDATED_AT, 0L))

    /** Accuracy in metres required by the rules, or -1 when the rules set none. */
    fun getAccuracy(): Double = prefs.getFloat(KEY_ACCURACY, -1f).toDouble()

    /**
     * Runs the scheduled sync: hands a rule download (request type 1) to [DataJobIntentService].
     */
    fun handleSyncJob() {
        val intent = Intent(context, DataJobIntentService::class.java)
            .setAction(ACTION_SYNC)
            .putExtra("RequestData", RequestData(RequestData.TYPE_GET, null, null))
        DataJobIntentService.enqueue(context, intent)
    }

    companion object {
        private const val PREFS_NAME = "au.com.melmeren.point.sync"
        private const val KEY_RULES_UPDATED_AT = "rules_updated_at"
        private const val KEY_ACCURACY = "accuracy"
        private const val ACTION_SYNC = "Sync"

        @Volatile
        private var instance: SyncTasks? = null

        @JvmStatic
        fun getInstance(context: Context): SyncTasks = instance ?: synchronized(this) {
            instance ?: SyncTasks(context.applicationContext).also { instance = it }
        }
    }
}

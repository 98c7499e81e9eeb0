package app.billing

import com.facebook.appevents.iap.InAppPurchaseLoggerManager
import org.json.JSONObject

/** Purchase logging of the Facebook SDK: which query to use and logging of the queried purchases. */
object PlayerConfig {
    /** Whether the purchase history (rather than the current purchases) may be queried. */
    @JvmStatic
    fun isHistoryEnabled(): Boolean = InAppPurchaseLoggerManager.eligibleQueryPurchaseHistory()

    /** Logs the purchases not logged before as app events, with their product details. */
    @JvmStatic
    fun processPurchases(purchases: MutableMap<String, JSONObject>, details: Map<String, JSONObject>) =
        InAppPurchaseLoggerManager.filterPurchaseLogging(purchases, details)
}

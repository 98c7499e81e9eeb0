package app.billing

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * The connection to the Play billing client, shared by the app. The billing client library is not
 * part of this build, so no connection is ever made: the service never reports connected and no
 * purchase is ever found (the user counts as unpaid).
 */
class BillingConnection private constructor() {

    /** Runs request at once; there is no client to wait for. */
    fun executeRequest(request: Runnable) = request.run()

    /** No purchase history exists; callback runs with the cache left empty. */
    fun queryPurchaseHistory(callback: Runnable) = callback.run()

    /** No purchases exist; callback runs with the cache left empty. */
    fun queryPurchases(callback: Runnable) = callback.run()

    companion object BillingRegistry {

        @JvmField
        val initialized = AtomicBoolean(false)

        private val serviceConnected = AtomicBoolean(false)

        private val purchases = ConcurrentHashMap<String, JSONObject>()

        /** Sku details by product id; always empty. */
        @JvmField
        val detailsMap: MutableMap<String, JSONObject> = ConcurrentHashMap()

        private var instance: BillingConnection? = null

        @JvmStatic
        fun instance(): BillingConnection? = instance

        /** Makes the shared connection only when the billing client is present, which it is not here. */
        @JvmStatic
        fun createInstance(context: Context) {
            if (classForName("com.android.billingclient.api.BillingClient") != null) {
                instance = BillingConnection()
            }
        }

        @JvmStatic
        fun isServiceConnected(): AtomicBoolean = serviceConnected

        /** Cached purchases by token. */
        @JvmStatic
        fun purchaseMap(): MutableMap<String, JSONObject> = purchases
    }
}

package app.store

import app.billing.classForName

/** Whether the Play Billing client library is on the class path. */
object StoreChecker {
    @JvmStatic
    fun isStoreAvailable(): Boolean = classForName("com.android.billingclient.api.BillingClient") != null
}

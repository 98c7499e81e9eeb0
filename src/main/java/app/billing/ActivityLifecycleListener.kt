package app.billing

import android.content.Context

/** Holds the in-app billing service stub and the cached answer whether its class exists. */
object ActivityLifecycleListener {

    /** The IInAppBillingService bound through BillingServiceConnection, or null. */
    @JvmField
    var billingService: Any? = null

    /** Null until looked up; then whether the billing service stub class exists. */
    @JvmField
    var cachedFlag: Boolean? = null

    /** The billing service stub class, or null when the app does not bundle it. */
    fun lookup(context: Context): Class<*>? = try {
        context.classLoader.loadClass("com.android.vending.billing.IInAppBillingService\$Stub")
    } catch (e: ClassNotFoundException) {
        null
    }
}

/*
 * Looks up the Play billing Purchase class and, if it is found, creates one shared
 * BillingConnection. Once its service is connected, it asks that connection for purchase history
 * or current purchases. Each query gets flushCache as its callback, which passes the registry's
 * purchase map and details map to PlayerConfig and then empties the purchase map. ExceptionGuard
 * wraps every step, so a failure is recorded and the call stops without throwing.
 */
package app.billing

import android.content.Context
import app.crash.ExceptionGuard

object BillingManager {

    @JvmStatic
    fun initialize(context: Context) {
        // Once ExceptionGuard flags this class as crashing, every later call returns at once.
        if (ExceptionGuard.isCrashing(BillingManager::class.java)) {
            return
        }

        try {
            val billingClass: Class<*>? = classForName("com.android.billingclient.api.Purchase")
            if (billingClass == null) {
                // Play billing API not supported
                return
            }

            // Callers of initialize check and set initialized under one lock, so createInstance
            // runs at most once among them.
            val bcon: BillingConnection? = synchronized(BillingConnection.BillingRegistry) {
                if (BillingConnection.initialized.get()) {
                    BillingConnection.instance()
                } else {
                    // create a new object
                    BillingConnection.BillingRegistry.createInstance(context)
                    BillingConnection.initialized.set(true)
                    BillingConnection.instance()
                }
            }

            if (bcon == null) {
                return
            }

            if (!BillingConnection.BillingRegistry.isServiceConnected().get()) {
                // connection not established
                return
            }

            // The history query runs through executeRequest under its own guard, so its failures
            // are recorded against bcon rather than this class.
            if (PlayerConfig.isHistoryEnabled()) {
                val callback = Runnable { flushCache() }
                if (!ExceptionGuard.isCrashing(bcon)) {
                    try {
                        bcon.executeRequest(Runnable { bcon.queryPurchaseHistory(callback) })
                    } catch (e: Throwable) {
                        ExceptionGuard.handleThrowable(bcon, e)
                    }
                }
            } else {
                bcon.queryPurchases(Runnable { flushCache() })
            }
        } catch (e: Throwable) {
            ExceptionGuard.handleThrowable(BillingManager::class.java, e)
        }
    }

    fun flushCache() {
        if (ExceptionGuard.isCrashing(this)) {
            return
        }

        try {
            // The purchase map is cleared only after processing succeeds; if processPurchases
            // throws, its entries stay for the next flush.
            PlayerConfig.processPurchases(BillingConnection.BillingRegistry.purchaseMap(), BillingConnection.detailsMap)
            BillingConnection.BillingRegistry.purchaseMap().clear()
        } catch (e: Throwable) {
            ExceptionGuard.handleThrowable(this, e)
        }
    }
}

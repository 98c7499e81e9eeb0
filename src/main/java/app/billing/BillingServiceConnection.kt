/*
 * When the billing service binds, turns the IBinder into the service's interface by reflectively
 * calling the static asInterface on its Stub class. The result is stored in
 * ActivityLifecycleListener.billingService.
 */
package app.billing

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import app.auth2.ContextProvider
import app.crash.ExceptionGuard

class BillingServiceConnection : ServiceConnection {

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        val context: Context = ContextProvider.getContext()
        var stubisInAppBillingService: Any? = null

        // If ReflectionHelper is flagged as crashing or the call throws, the result stays null.
        if (!ExceptionGuard.isCrashing(ReflectionHelper::class.java)) {
            try {
                val param = arrayOfNulls<Any>(1)
                param[0] = service

                stubisInAppBillingService = ReflectionHelper.invokeMethod(
                    context,
                    "com.android.vending.billing.IInAppBillingService\$Stub",
                    "asInterface",
                    null,
                    param
                )
            } catch (e: Throwable) {
                ExceptionGuard.handleThrowable(ReflectionHelper::class.java, e)
            }
        }

        // This overwrites any earlier value, even with null when reflection was skipped or failed.
        ActivityLifecycleListener.billingService = stubisInAppBillingService
    }

    /**
     * Disconnection leaves billingService as it was.
     */
    override fun onServiceDisconnected(name: ComponentName) {
    }

}

package app.auth2

import android.content.Context
import android.content.pm.PackageManager
import com.facebook.FacebookSdk

/** The application context and app id the Facebook SDK was initialised with. */
object ContextProvider {

    @JvmStatic
    val applicationContext: Context
        get() = FacebookSdk.getApplicationContext()

    @JvmStatic
    fun getContext(): Context = FacebookSdk.getApplicationContext()

    @JvmStatic
    fun getApplicationId(): String = FacebookSdk.getApplicationId()

    /** Whether the Google Play Store app is installed on this device. */
    @JvmStatic
    fun isStoreAvailable(context: Context): Boolean = try {
        context.packageManager.getPackageInfo("com.android.vending", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

package helpers

import android.content.Context
import com.google.firebase.FirebaseApp

object FirebaseHelpers {
    /** True once Firebase has been initialised in this process. */
    @JvmStatic
    fun isEnabled(context: Context): Boolean = FirebaseApp.getApps(context).isNotEmpty()
}

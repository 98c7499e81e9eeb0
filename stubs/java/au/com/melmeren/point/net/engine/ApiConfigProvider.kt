// Stand-in for ApiConfigProvider, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine

import android.content.Context

/**
 * Hands out the shared [ApiConfig].
 */
class ApiConfigProvider private constructor() {
    companion object {
        @JvmStatic
        fun getInstance(context: Context): ApiConfig = ApiConfig.getInstance(context)
    }
}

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

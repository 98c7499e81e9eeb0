package errors

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.ApiExceptionUtil

/** Turns a failed Google API status into the exception a task fails with. */
object StatusUtils {
    @JvmStatic
    fun toException(status: Status): ApiException = ApiExceptionUtil.fromStatus(status)
}

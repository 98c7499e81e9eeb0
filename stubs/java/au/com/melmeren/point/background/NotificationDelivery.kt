// Stand-in for deliver, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.background

import androidx.work.ListenableWorker
import au.com.melmeren.point.data.NotificationDao

/**
 * Delivers the stored notifications with the given request headers. The notification upload
 * endpoint is not part of this tree, so stored notifications are kept and the run asks to be
 * retried; with nothing stored the run succeeds.
 */
internal fun deliver(dao: NotificationDao, headers: Map<String, String>): ListenableWorker.Result =
    if (dao.getAll().isEmpty()) ListenableWorker.Result.success() else ListenableWorker.Result.retry()

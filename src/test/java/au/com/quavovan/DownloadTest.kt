/*
 * Drives two downloads through DownloadServiceManager against the test server. The first, low.wav,
 * is awaited until its URL shows in the metadata store; then its bytes on disk are compared with
 * the served bytes, and its notification's progress with 100. The second is throttled to 200000
 * bytes a second, so it is still running when its notification's cancel action is tapped. The test
 * then checks that the notification is gone, that no partial high.wav is left, and that the
 * metadata store never records it.
 */
package au.com.quavovan

import android.app.Notification
import android.app.NotificationManager
import android.os.Environment
import app.download.DownloadServiceManager
import app.download.startDownload
import download.DownloadRequest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** Downloads through DownloadService (nothing in the app starts one): a served file completes, a cancel stops another. */
@RunWith(AppRunner::class)
class DownloadTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun aServedFileDownloadsToDiskAndTheNotificationsCancelStopsAnother() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val dir = app.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)
        val base = AppHost.startServer().baseUrl
        val file = DownloadRequest("$base/audio/swancoast/low.wav")
        DownloadServiceManager.startDownload(file)
        assertTrue(AppHost.runUntil { DownloadServiceManager.metadataStore.metadata.value?.containsKey(file.url) == true })
        assertArrayEquals(URL(file.url).readBytes(), File(dir, "low.wav").readBytes())
        val id = DownloadServiceManager.requestQueue.requestIds[file]!!
        // Each download's notification is looked up under its request id plus 111.
        assertEquals(100, notifications.getNotification(id + 111).extras.getInt(Notification.EXTRA_PROGRESS))

        val slow = DownloadRequest("$base/audio/swancoast/high.wav?bytesPerSecond=200000")
        DownloadServiceManager.startDownload(slow)
        val slowId = DownloadServiceManager.requestQueue.requestIds[slow]!!
        assertTrue(AppHost.runUntil { notifications.getNotification(slowId + 111) != null })
        AppHost.tapNotificationAction(app.getString(R.string.cancel), DownloadServiceManager.service!!, notifications.getNotification(slowId + 111))
        assertTrue(AppHost.runUntil { notifications.getNotification(slowId + 111) == null && !File(dir, "high.wav").exists() })
        // Runs on for another second with a condition that never holds, so a late write from the
        // cancelled download would be caught by the two checks below.
        AppHost.runUntil(1000) { false }
        assertFalse(File(dir, "high.wav").exists())
        assertFalse(DownloadServiceManager.metadataStore.metadata.value!!.containsKey(slow.url))
    }
}

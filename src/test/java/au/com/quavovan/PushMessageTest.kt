/*
 * Hands a Firebase Cloud Messaging payload straight to the app's messaging service and checks the
 * notification it posts and where its tap leads. The first test finds the service through the
 * manifest's MESSAGING_EVENT declaration. It follows the content intent to Home, Home's restart
 * through the launcher and the start's routing back to Home. The second test sends two messages
 * and expects a single notification carrying the later body.
 */
package au.com.quavovan

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.core.os.bundleOf
import au.com.quavovan.model.login.RadioAppUser
import au.com.quavovan.view.activity.home.HomeActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppRunner::class)
class PushMessageTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun messageNotificationOpensHomeThroughTheStart() {
        val app = RuntimeEnvironment.getApplication()
        AppHost.signIn("pat@example.com", RadioAppUser(firstName = "Pat", postcode = "6000", yearOfBirth = "1990"))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Firebase Cloud Messaging hands the message to the service the manifest declares for its event (the app is not running).
        val declared = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .single().serviceInfo.name
        // The unchecked cast holds only if the declared class extends FirebaseMessagingService;
        // create() runs its onCreate before any message arrives.
        val service = Robolectric.buildService(Class.forName(declared) as Class<FirebaseMessagingService>).create().get()
        // The "gcm.n." keys carry the title and body that the posted notification must echo.
        service.onMessageReceived(RemoteMessage(bundleOf("from" to "1234567890", "google.message_id" to "0:1",
            "gcm.n.e" to "1", "gcm.n.title" to "Breakfast", "gcm.n.body" to "Now on air")))

        // single() fails if the service posted no notification or more than one.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Breakfast", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Now on air", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Sending the content intent starts an activity, which the shadow application records for
        // nextStartedActivity.
        notification.contentIntent.send()
        val tapped = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, tapped.component?.className)
        // The app is not running: Home restarts it through the launcher, and the start routes the signed-in listener to Home.
        val restart = shadowOf(AppHost.start(tapped)).nextStartedActivity
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, restart.component)
        // Launching from the restart intent runs the start's routing, which must land on
        // HomeActivity for a signed-in listener.
        assertEquals(HomeActivity::class.java, AppHost.launch(from = restart).javaClass)
    }

    @Test
    fun aSecondMessageNotificationCarriesItsOwnText() {
        val app = RuntimeEnvironment.getApplication()
        // Here the service class is named directly rather than found through the manifest.
        val service = Robolectric.buildService(au.com.quavovan.service.FirebaseMessaging::class.java).create().get()
        for ((id, body) in listOf("0:1" to "Now on air", "0:2" to "Up next")) {
            service.onMessageReceived(RemoteMessage(bundleOf("from" to "1234567890", "google.message_id" to id,
                "gcm.n.e" to "1", "gcm.n.title" to "Breakfast", "gcm.n.body" to body)))
        }
        // Exactly one notification after two messages means the second replaced the first rather
        // than adding another.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        notification.contentIntent.send()
        // The tap carries the latest body under "textBody": "Up next", not "Now on air".
        assertEquals("Up next", shadowOf(app).nextStartedActivity.getStringExtra("textBody"))
    }
}

/*
 * Connects a car with nobody signed in and expects the media session to report an error whose
 * message is the app's sign-in text.
 */
package au.com.quavovan

import android.support.v4.media.session.PlaybackStateCompat
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/** Nobody signed in on the phone: the car is told to sign in there. */
@RunWith(AppRunner::class)
class AndroidAutoSignedOutTest {
    companion object {
        @JvmStatic @BeforeClass fun server() { AppHost.startServer() }
    }

    @Test
    fun signedOutCarIsToldToSignIn() {
        val (_, controller) = AndroidAutoTest.connectCar()
        val message = RuntimeEnvironment.getApplication().getString(R.string.android_auto_sign_in)
        // runUntil checks this every 20 ms for up to 20 s; playbackState is null-checked because
        // the session may not have set a state yet.
        assertTrue(AppHost.runUntil { controller.playbackState?.state == PlaybackStateCompat.STATE_ERROR && controller.playbackState.errorMessage == message })
    }
}

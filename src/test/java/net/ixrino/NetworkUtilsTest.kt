/*
 * Checks the `isConnected` extension on `Context` against Robolectric's shadow
 * `ConnectivityManager`. Each case rewrites the active network's capabilities, then asks whether
 * the device counts as online. Wi-Fi passes on its own, Bluetooth passes only with the internet
 * capability, and no network means offline.
 */
package net.ixrino

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import au.com.quavovan.AppRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AppRunner::class)
class NetworkUtilsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)!!

    /**
     * Builds a fresh capability set with one transport and the given capabilities, and attaches it
     * to the active network. The set is new on every call, so earlier cases leave nothing behind.
     */
    private fun activeTransport(transport: Int, vararg capabilities: Int) {
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(transport)
        capabilities.forEach { shadowOf(caps).addCapability(it) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    @Test
    fun wifiCountsBluetoothOnlyWithInternetAndNoNetworkIsOffline() {
        activeTransport(NetworkCapabilities.TRANSPORT_WIFI)
        assertTrue(context.isConnected())
        activeTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        assertFalse(context.isConnected())
        activeTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH, NetworkCapabilities.NET_CAPABILITY_INTERNET)
        assertTrue(context.isConnected())
        // Both calls together model the offline case: the default network is marked inactive and
        // the active network info is cleared.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertFalse(context.isConnected())
    }
}

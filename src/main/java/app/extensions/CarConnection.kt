package app.extensions

import android.content.Context
import automotive.CarConnectionMonitor

/** True while this device runs in car mode: a projected (Android Auto) or native head unit. */
val Context.isCarConnected: Boolean
    get() = CarConnectionMonitor.isInCarMode(this)

/**
 * True in car mode, projected or native, as isCarConnected: the media browser accepts its client on
 * either head unit, and the lock screen checks FEATURE_AUTOMOTIVE itself to tell them apart.
 */
val Context.isAndroidAutoConnected: Boolean
    get() = CarConnectionMonitor.isInCarMode(this)

package app.extensions

import android.content.Context
import automotive.CarConnectionMonitor

/** True while this device runs in car mode: a projected (Android Auto) or native head unit. */
val Context.isCarConnected: Boolean
    get() = CarConnectionMonitor.isInCarMode(this)

/** True while the app is shown on a car's head unit through Android Auto. */
val Context.isAndroidAutoConnected: Boolean
    get() = CarConnectionMonitor.isInCarMode(this)

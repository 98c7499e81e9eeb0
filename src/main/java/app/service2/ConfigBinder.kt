/*
 * Declares an abstract Android Binder whose type parameter must extend z_2.
 */
package app.service2

import android.os.Binder
import com.google.android.gms.internal.measurement.z_2

abstract class ConfigBinder<WConfig : z_2> constructor() : Binder()

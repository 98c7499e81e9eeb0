package app.service2

import android.os.Binder
import kj.z_2

/**
 * Abstract Binder base; subclasses fix WConfig to a z_2 subtype.
 */
abstract class ConfigBinder<WConfig : z_2> constructor() : Binder()

package app.sequence

import com.google.android.gms.internal.measurement.z_2

/**
 * Declares an open class that adds nothing to its z_2 superclass.
 */
open class SequenceCompat : z_2()

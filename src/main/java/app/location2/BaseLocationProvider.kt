/*
 * Declares an abstract LocationProvider base with a config type parameter and no body.
 */
package app.location2

import com.google.android.gms.internal.measurement.w1_2

abstract class BaseLocationProvider<LPConfig: w1_2>: LocationProvider

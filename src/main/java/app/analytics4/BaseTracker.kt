/*
 * Abstract EventTracker base whose type parameter is bounded by sb_2; it adds no members.
 */
package app.analytics4

import com.google.android.gms.internal.firebase_auth_api.sb_2

abstract class BaseTracker<PConfig : sb_2>: EventTracker

package app.location2

import android.location.Location
import android.os.Bundle

/**
 * Carries information from a provider to the [LocationEventListener].
 *
 * @param source The location provider that created this object.
 * @param event The event that occurred. See [EventType] for possible events.
 * @param location If the event contains a location, this object will not be null.  Not all event types will contain a location.
 * @param data Optional object, providers may send extra information.
 */
@Suppress("CanBeParameter")
class LocationEvent(val source: Any, val event: EventType, val location: Location? = null, val data: Bundle? = null) {
    /**
     * Each type has a fixed int from 0 to 4 that does not depend on declaration order.
     */
    enum class EventType(private val state: Int) {
        UPDATED(0),
        REQUEST_FAILED(1),
        PERMISSION_GRANTED(2),
        PERMISSION_DENIED(3),
        REQUEST_STARTED(4)
    }

    /**
     * Leaves out source, so events from two providers can print alike.
     */
    /** The event type, as listeners name it. */
    val type: EventType get() = event

    override fun toString(): String {
        return "AIMLocationEvent(event=$event, location=$location, data=$data)"
    }
}

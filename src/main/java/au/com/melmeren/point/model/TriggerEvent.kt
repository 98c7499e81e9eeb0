/*
 * Models the four fence and beacon trigger events as a sealed hierarchy, so a `when` over
 * TriggerEvent can cover every case without an else branch. Each data class adds its own fence or
 * beacon fields, shares the locations, application state and event time, and passes its fixed Type
 * constant to the base constructor. Each subclass has a generated Moshi JSON adapter.
 */
package au.com.melmeren.point.model

import au.com.melmeren.application.model.Proximity
import au.com.melmeren.point.net.engine.AppState
import com.squareup.moshi.JsonClass
import java.util.UUID
import org.threeten.bp.Instant

/**
 * Each data class overrides these open properties with its own constructor vals, so the shared
 * values take part in that class's equals, hashCode and copy.
 */
sealed class TriggerEvent(eventType: Type, open val locations: List<RealLocationDetails>, open val applicationState: AppState, open val eventTime: Instant) {
    enum class Type(val jsonName: String) {
        FENCE_ENTERED("fenceEntered"),
        FENCE_EXITED("fenceExited"),
        BEACON_DETECTED("beaconDetected"),
        BEACON_LOST("beaconLost")
    }

    /**
     * When eventTime is not supplied, the event is stamped with Instant.now() at construction.
     */
    @JsonClass(generateAdapter = true)
    data class FenceEnteredEvent(
        val fenceId: UUID,
        val fenceName: String,
        override val locations: List<RealLocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now()
    ) : TriggerEvent(Type.FENCE_ENTERED, locations, applicationState, eventTime)

    @JsonClass(generateAdapter = true)
    data class FenceExitedEvent(
        val fenceId: UUID,
        val fenceName: String,
        val distance: Double,
        val distanceRequired: Double,
        val dwellTime: Long,
        override val locations: List<RealLocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now()
    ) : TriggerEvent(Type.FENCE_EXITED, locations, applicationState, eventTime)

    @JsonClass(generateAdapter = true)
    data class BeaconDetectedEvent(
        val beaconId: UUID,
        val beaconName: String,
        val proximity: Proximity,
        override val locations: List<RealLocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now()
    ) : TriggerEvent(Type.BEACON_DETECTED, locations, applicationState, eventTime)

    /**
     * Unlike BeaconDetectedEvent, a lost event also carries dwellTime, which FenceExitedEvent
     * records as well.
     */
    @JsonClass(generateAdapter = true)
    data class BeaconLostEvent(
        val beaconId: UUID,
        val beaconName: String,
        val proximity: Proximity,
        val dwellTime: Long,
        override val locations: List<RealLocationDetails>,
        override val applicationState: AppState,
        override val eventTime: Instant = Instant.now()
    ) : TriggerEvent(Type.BEACON_LOST, locations, applicationState, eventTime)
}

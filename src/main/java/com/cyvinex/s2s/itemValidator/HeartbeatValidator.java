package com.cyvinex.s2s.itemValidator;

import com.cyvinex.s2s.heartbeat.Heartbeat;

/**
 * A class to validate the chronological order of events. With this class you can validate if the chronological sequence is correct according to the last event.
 * It also checks if the time interval of the sending events (using a heartbeat) is not too big.
 * This class can be used after an item started with the {@link HeartbeatValidator#start(long)} function.
 * Every time a validation error occurs after an event, all subsequent events for this content are skipped.
 */
public class HeartbeatValidator {
    /**
     * Heartbeat instance, needed to get access to some properties.
     */
    protected Heartbeat heartbeat;


    /**
     * Allowed tolerance in seconds between the last event and new event.
     *
     * Otherwise from the perspective of the {@link HeartbeatValidator} stop item (through manager)
     * and skip every further events.
     */
    protected static long toleranceSeconds = 300L;

    /**
     * Signal raised in case some validation problem occurred.
     */
    protected boolean skipAllAfterValidationError = false;

    /**
     * The last position of the event. Only use with {@link HeartbeatValidator#validate(long)} function.
     */
    protected long lastPosition = 0L;

    /**
     * Constructor gets an heartbeat instance.
     *
     * @param heartbeat HeartbeatManager instance.
     */
    public HeartbeatValidator(Heartbeat heartbeat) {
        this.heartbeat = heartbeat;
    }

    /**
     * Validates if the last heartbeat is not larger than max interval.
     *
     * @param position Actual position of the Event.
     *
     * @throws HeartbeatValidatorException When the last event is larger than the max hearbeat interval.
     */
    public void skipIfItemIntervalLargerThanHbInterval(long position) throws HeartbeatValidatorException {
        // Positions are in milliseconds. The bound is converted from seconds. For example, a 30 s
        // maximum interval plus 300 s tolerance gives 330000 ms.
        long deltaMillis = position - this.lastPosition;
        long maxDeltaSeconds = (
                this.heartbeat.getMaxHeartbeatInterval()
                + HeartbeatValidator.toleranceSeconds
        ) * 1000;

        // Heartbeat missing for some reason: stop and skip the rest.
        if (deltaMillis > maxDeltaSeconds) {
            this.heartbeat.stop();

            // Apply skipAll, thus we don't process any further events
            this.skipAllAfterValidationError = true;

            String exceptionMessage = "Time interval since last segment is " + deltaMillis + " ms, should be < " + maxDeltaSeconds + " ms." + " Last: " + this.lastPosition + ", current: " + position + ".";

            throw new HeartbeatValidatorException(exceptionMessage);
        }
    }

    /**
     * Starts new item. Resets all previous recorded positions and starts with the given one.
     *
     * @param position Start position of the item.
     *
     * @throws HeartbeatValidatorException When the position is negative.
     */
    public void start(long position) throws HeartbeatValidatorException {
        if (position < 0) {
            // The skip flag is set before throwing, so events are rejected until a valid start.
            this.skipAllAfterValidationError = true;
            throw new HeartbeatValidatorException("Position must be >= 0.");
        }

        this.skipAllAfterValidationError = false;
        this.lastPosition = position;
    }

    /**
     * Updates last position of the event.
     *
     * @param position New last position.
     */
    public void updateLastPosition(long position) {
        // There is no check here, and validate() never changes lastPosition itself. The caller has
        // to record each accepted position.
        this.lastPosition = position;
    }

    /**
     * Validates the given event.
     *
     * @param position The position of the event.
     *
     * @throws HeartbeatValidatorException When the event fails validation.
     */
    public void validate(long position) throws HeartbeatValidatorException {
        // Skip events after a previous validation error.
        if (this.skipAllAfterValidationError) {
            // This check comes first, so once skipping is on, nothing else is evaluated.
            throw new HeartbeatValidatorException("Event skipped after validation error!");
        }

        // Covers the case, where data source somehow broken.
        if (position < this.lastPosition) {
            throw new HeartbeatValidatorException("Current position (" + position + ") is less than last position (" + this.lastPosition + ").");
        }

        // Might throw an exception and stop the process.
        if (this.heartbeat.isHeartbeatActive()) {
            this.skipIfItemIntervalLargerThanHbInterval(position);
        }
    }
}

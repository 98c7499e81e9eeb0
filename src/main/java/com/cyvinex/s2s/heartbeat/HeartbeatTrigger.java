/*
 * Wraps a Heartbeat as a schedulable callback. Mode 0 takes the interval-tick path; every other
 * mode takes the start-timeout path.
 */
package com.cyvinex.s2s.heartbeat;

public final class HeartbeatTrigger implements IHeartbeatCallback {
    public final int mode;
    public final Heartbeat heartbeat;

    public HeartbeatTrigger(final Heartbeat heartbeat, final int mode) {
        this.mode = mode;
        this.heartbeat = heartbeat;
    }

    @ Override
    public final void onCompletion() {
        final int mode = this.mode;
        final Heartbeat heartbeat = this.heartbeat;

        switch (mode) {
            case 0: {
                heartbeat.triggerBuildAfterStart();
                return;
            }
            // Heartbeat.start schedules its early timeouts with mode 1, which lands here.
            default: {
                heartbeat.triggerBuildOnStart();
                return;
            }
        }

    }
}

package com.cyvinex.s2s.heartbeat;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;

/**
 * Class to manage the heartbeat events. The heartbeat {@link IHeartbeatCallback} is invoked after a specific number of seconds configured in the heartbeat.
 * See {@link HeartbeatSettings}
 */
public class Heartbeat {

  /**
   * Milliseconds, internal multipliers for timeout & interval.
   */
  protected Long milliseconds = 1000L;

  /**
   * Keeps track about current heartbeat sequence number.
   */
  private int heartbeatNumber = 0;

  /**
   * The handler running the heartbeat interval.
   */
  private Handler heartbeatInterval;

  /**
   * The timeout handlers for the heartbeats.
   */
  private Handler[] timeouts = new Handler[0];


  /**
   * Heartbeat callback
   */
  private final IHeartbeatCallback buildHeartbeat;

  /**
   * The heartbeat configuration for this object.
   */
  private final HeartbeatSettings heartbeatConfig;

  /**
   * The current default constructor for the manager.
   *
   * @param buildHeartbeat A callback which will invoked from within this class upon some events.
   * @param heartbeatConfig Heartbeat configuration.
   */
  public Heartbeat(IHeartbeatCallback buildHeartbeat, HeartbeatSettings heartbeatConfig) {
    this.buildHeartbeat = buildHeartbeat;
    this.heartbeatConfig = heartbeatConfig;
  }

  /**
   * Will be invoked via an interval timeout.
   * Invokes the callback and schedules the next interval tick.
   *
   * @param buildHeartbeat Heartbeat build callback.
   * @param delay Delay, applied for next heartbeat interval.
   */
  private void invokeObserveTime(IHeartbeatCallback buildHeartbeat, Long delay) {
    // The callback runs before the next tick is posted. If it stops the heartbeat,
    // heartbeatInterval becomes null and the following observeTime posts nothing, which ends the
    // loop.
    buildHeartbeat.onCompletion();
    observeTime(buildHeartbeat, delay);
  }

  /**
   * Will be invoked by the timeouts scheduled in {@link #start()}.
   */
  void triggerBuildOnStart() {
    buildHeartbeatEvent(this);
  }

  /**
   * Will be invoked on each tick of the heartbeat interval.
   */
  void triggerBuildAfterStart() {
    buildHeartbeatEvent(this);
  }

  /**
   * Starts the interval timer.
   */
  void triggerIntervalStart(Long delay) {
    // The first interval heartbeat goes out at once. Later ones follow every delay seconds.
    this.buildHeartbeatEvent(this);
    this.setInterval(new HeartbeatTrigger(this, 0), delay * this.milliseconds);
  }

  /**
   * Builds the actual heartbeat event.
   *
   * @apiNote This method will increase {@link #heartbeatNumber}.
   *
   * @param manager A heartbeat manager in order to get access to its data.
   */
  public void buildHeartbeatEvent(Heartbeat manager) {
    // A maximum of 0 means unlimited. Once the limit is reached, all pending heartbeats are
    // cancelled instead of being sent.
    if (manager.isMaxHeartbeatReached()) {
      manager.stop();
      return;
    }

    // This counts every heartbeat, both the ones from the start timeouts and the interval ticks.
    manager.heartbeatNumber++;
    manager.buildHeartbeat.onCompletion();
  }

  /**
   * Get the maximum heartbeat interval based on max interval in seconds of the configured heartbeats.
   *
   * @return The maximum heartbeat interval or 0 if heartbeat is not configured or not enabled.
   */
  public Long getMaxHeartbeatInterval() {
    // The result is in seconds and is the largest single interval, not the sum. For example, [5,
    // 10, 30] gives 30.
    Long maxSeconds = 0L;

    if (! this.isHeartbeatEnabled()) {
      return maxSeconds;
    }

    if (this.heartbeatConfig.interval.length > 0) {
      for (Long interval : this.heartbeatConfig.interval) {
        if (interval > maxSeconds) {
          maxSeconds = interval;
        }
      }
    }

    return maxSeconds;
  }

  /**
   * Returns true, if any heartbeat interval is currently active, false otherwise.
   *
   * @return Whether any heartbeat intervals are active.
   */
  public boolean isHeartbeatActive() {
    // This is only true after the last start timeout has fired. While the earlier timeouts are
    // still pending it returns false.
    return this.heartbeatInterval != null;
  }

  /**
   * Returns true if heartbeat is enabled, false otherwise.
   *
   * @return Whether heartbeat is enabled.
   */
  public boolean isHeartbeatEnabled() {
    return this.heartbeatConfig.enabled;
  }

  /**
   * Returns true, of maximum heartbeats has been reached, otherwise false.
   *
   * @return Whether the maximum heartbeats has been reached.
   */
  public boolean isMaxHeartbeatReached() {
    return this.heartbeatConfig.maximum != 0 && this.heartbeatNumber >= this.heartbeatConfig.maximum;
  }

  /**
   * Manages the intervals. Tracks the intervals and invokes the callback (which sends the actual
   * heartbeat).
   *
   * @param buildHeartbeat Callback invoked on each interval tick.
   * @param delay Heartbeat delay, from method parameters.
   */
  public void observeTime(IHeartbeatCallback buildHeartbeat, Long delay) {
    // Here delay is already in milliseconds. A null handler means stop() ran, so the repeating
    // chain ends.
    if (this.heartbeatInterval == null) {
      return;
    }

    // Closure
    this
        .heartbeatInterval
        .postDelayed(() -> invokeObserveTime(buildHeartbeat, delay), delay);
  }

  /**
   * Starts heartbeat.
   *
   * @param buildHeartbeat Heartbeat build callback.
   * @param delay Delay, applied for next heartbeat interval.
   */
  public void setInterval(IHeartbeatCallback buildHeartbeat, Long delay) {
    this.heartbeatInterval = new Handler(Looper.getMainLooper());
    this.observeTime(buildHeartbeat, delay);
  }

  /**
   * Accepts a callback which will be invoked after delay is reached.
   *
   * @param callback Callback which will be invoked.
   * @param delay The delay after which the timeout should be executed.
   *
   * @return The handler the callback was posted to.
   */
  public Handler setTimeout(IHeartbeatCallback callback, Long delay) {
    Handler timeoutId = new Handler(Looper.getMainLooper());
    // The time is measured on the uptime clock, so deep sleep does not count towards the delay.
    timeoutId.postAtTime(callback::onCompletion, (SystemClock.uptimeMillis() + delay));

    return timeoutId;
  }

  /**
   * Starts heartbeats, based on the internally stored configuration.
   */
  public void start() {
    // Any earlier schedule is cancelled first, so calling start twice never runs two sequences.
    this.stop();

    if (!this.isHeartbeatEnabled()) {
      return;
    }

    if (this.heartbeatConfig.interval.length < 1) {
      return;
    }

    // Start heartbeats
    this.heartbeatNumber = 0;

    Long delay = 0L;
    // Intervals are cumulative. For example, [5, 10, 30] sends heartbeats at 5 s and 15 s, then at
    // 45 s, and after that every 30 s.
    Long[] clonedIntervals = this.heartbeatConfig.interval.clone();
    Long lastTimeout = clonedIntervals[clonedIntervals.length - 1];

    // The array has one slot per interval plus one. The slot at length - 1 stays null, which
    // stop() skips over.
    Handler[] heartbeatTimeouts = Arrays.copyOf(
        this.timeouts,
        clonedIntervals.length + 1);

    // Schedule sending of heartbeats.
    for (int i = 0; i < clonedIntervals.length - 1; i++) {
      delay += clonedIntervals[i];
      heartbeatTimeouts[i] = this.setTimeout(new HeartbeatTrigger(this, 1), delay * this.milliseconds);
    }

    delay += lastTimeout;

    heartbeatTimeouts[heartbeatTimeouts.length - 1] = this.setTimeout(
        () -> this.triggerIntervalStart(lastTimeout),
        delay * this.milliseconds);

    this.timeouts = heartbeatTimeouts;
  }

  /**
   * Stops heartbeat.
   */
  public void stop() {
    for (Handler handler : this.timeouts) {
      if (handler != null) {
        // Runnables posted to a Handler carry the what code 0, so this removes the pending
        // callbacks.
        handler.removeMessages(0);
      }
    }

    if (this.heartbeatInterval != null) {
      this.heartbeatInterval.removeMessages(0);
      this.heartbeatInterval = null;
    }
    this.timeouts = new Handler[0];
  }
}

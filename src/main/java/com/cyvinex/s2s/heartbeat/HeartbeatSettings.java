package com.cyvinex.s2s.heartbeat;

/** Heartbeat configuration: on/off, the intervals in seconds and the maximum number of heartbeats (0: unlimited). */
public class HeartbeatSettings {
  public boolean enabled;
  public Long[] interval = new Long[0];
  public int maximum;
}

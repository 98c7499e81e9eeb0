// Stand-in for the GfK S2S measurement SDK (com.cyvinex.s2s), whose part this is not in the tree: the heartbeat's settings, which Heartbeat reads.
package com.cyvinex.s2s.heartbeat;

/** Heartbeat configuration: on/off, the intervals in seconds and the maximum number of heartbeats (0: unlimited). */
public class HeartbeatSettings {
  public boolean enabled;
  public Long[] interval = new Long[0];
  public int maximum;
}

// Stand-in for the GfK S2S measurement SDK (com.cyvinex.s2s), whose part this is not in the tree: the heartbeat's callback, which Heartbeat and HeartbeatTrigger call.
package com.cyvinex.s2s.heartbeat;

/** Called when a heartbeat is due. */
public interface IHeartbeatCallback {
  void onCompletion();
}

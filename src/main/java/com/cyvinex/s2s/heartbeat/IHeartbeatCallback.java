package com.cyvinex.s2s.heartbeat;

/** Called when a heartbeat is due. */
public interface IHeartbeatCallback {
  void onCompletion();
}

// Stand-in for the GfK S2S measurement SDK (com.cyvinex.s2s), whose part this is not in the tree: the rejection HeartbeatValidator throws.
package com.cyvinex.s2s.itemValidator;

/** An event position that fails heartbeat validation. */
public class HeartbeatValidatorException extends Exception {
  public HeartbeatValidatorException(String message) {
    super(message);
  }
}

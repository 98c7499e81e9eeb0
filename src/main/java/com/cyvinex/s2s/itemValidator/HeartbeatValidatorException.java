package com.cyvinex.s2s.itemValidator;

/** An event position that fails heartbeat validation. */
public class HeartbeatValidatorException extends Exception {
  public HeartbeatValidatorException(String message) {
    super(message);
  }
}

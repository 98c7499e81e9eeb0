package com.cyvinex.s2s.collector.useridrequest;

/** The privacy part of the user id request: whether the user opted in. */
public class Privacy {
  private final Boolean optin;

  public Privacy(Boolean optIn) {
    this.optin = optIn;
  }
}

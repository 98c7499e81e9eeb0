// Stand-in for the GfK S2S measurement SDK (com.cyvinex.s2s), whose part this is not in the tree: the privacy part of the user id request body.
package com.cyvinex.s2s.collector.useridrequest;

/** The privacy part of the user id request: whether the user opted in. */
public class Privacy {
  private final Boolean optin;

  public Privacy(Boolean optIn) {
    this.optin = optIn;
  }
}

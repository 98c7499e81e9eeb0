/*
 * Assembles the body of a user-ID request and turns it into JSON with Gson. The constructors nest
 * a privacy flag and an ID block beside the tracking flag and the fixed source and version
 * strings.
 */
package com.cyvinex.s2s.collector.useridrequest;

import com.cyvinex.s2s.collector.OldSui;
import com.google.gson.Gson;

import java.util.Map;

public class IDRequestBody {
  private Privacy privacy;
  private final String source = "sensic-sdk-android";
  private final String version = "2";
  private boolean tracking;
  private ID id;

  /**
   * Leaves privacy and id null, so the JSON holds only source, version and tracking set to false.
   */
  public IDRequestBody() {
  }

  /**
   * These fields have no SerializedName, so their Java names become the JSON keys.
   */
  public String toJSON() {
    return new Gson().toJson(this);
  }

  /**
   * Only the instance ID is set, so the other ID entries are omitted from the JSON.
   */
  public IDRequestBody(String instanceId, boolean privacyOptIn, boolean tracking) {
    this.privacy = new Privacy(privacyOptIn);
    this.tracking = tracking;

    this.id = new ID();
    this.id.setInstanceID(instanceId);
  }

  public IDRequestBody(String instanceId, Boolean privacyOptIn, boolean tracking, String suiAc, OldSui oldSuiAc, String advertisingId, Map<String, String> extId) {
    this.privacy = new Privacy(privacyOptIn);
    this.tracking = tracking;

    this.id = new ID();
    this.id.setInstanceID(instanceId);
    this.id.setAdvertisingId(advertisingId);
    this.id.setSuiAc(suiAc);
    this.id.setOldSuiAc(oldSuiAc);
    this.id.setExtId(extId);
  }
}

/*
 * Holds the identifier block of a user-ID request. Gson writes each field under its short JSON
 * key. Fields never set stay null and are left out of the JSON, because Gson skips nulls by
 * default.
 */
package com.cyvinex.s2s.collector.useridrequest;

import com.cyvinex.s2s.collector.OldSui;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class ID {

  @SerializedName("instanceid")
  private String instanceID;

  // Advertising ID
  @SerializedName("ai")
  private String advertisingId;

  // External IDs
  @SerializedName("external")
  private Map<String, String> extId;

  @SerializedName("sui_ac")
  private String suiAc;

  @SerializedName("sui_old_ac")
  private OldSui oldSuiAc;

  public void setInstanceID(final String instanceID) {
    this.instanceID = instanceID;
  }

  public void setAdvertisingId(final String advertisingId) {
    this.advertisingId = advertisingId;
  }

  /**
   * The map is kept by reference, not copied. Gson writes it as a JSON object of key-value pairs.
   */
  public void setExtId(final Map<String, String> extId) {
    this.extId = extId;
  }

  public void setSuiAc(final String suiAc) {
    this.suiAc = suiAc;
  }

  public void setOldSuiAc(final OldSui oldSuiAc) {
    this.oldSuiAc = oldSuiAc;
  }

}

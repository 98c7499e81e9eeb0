// Stand-in for ZoneInfo, a part of the bundled location/beacon SDK (au.com.melmeren) missing here; no app class uses the SDK.
package au.com.melmeren.point.net.engine;

import java.io.Serializable;

/**
 * A zone of the project: its id and name.
 */
public class ZoneInfo implements Serializable {

    private final String zoneId;
    private final String zoneName;

    public ZoneInfo(String zoneId, String zoneName) {
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }
}

/*
 * Mutable record of a station id, name and play count. The constructor starts both strings at null
 * and the count at zero. Plain getters and setters expose each field.
 */
package au.com.quavovan.model.data;

public class StationListened {
    public String stationId = null;
    public String stationName = null;
    public int numberOfPlay;

    public StationListened(){
        stationId = null;
        numberOfPlay = 0;
        stationName = null;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public int getNumberOfPlay() {
        return numberOfPlay;
    }

    public void setNumberOfPlay(int numberOfPlay) {
        this.numberOfPlay = numberOfPlay;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}

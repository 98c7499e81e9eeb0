/*
 * Holds one location fix: position, speed, bearing and time, copied from a LocationSample or
 * passed in directly. Speed and bearing keep the -1.0 marker as stored. The getters turn that
 * marker into 0, and hasSpeed and hasBearing tell a real zero from a missing value.
 */
package au.com.melmeren.point.net.engine;

import au.com.melmeren.point.net.engine.location.LocationSample;

public class LocationInfo {
  private double latitude;
  private double longitude;
  private double speed;
  private double bearing;
  private long timeStamp;

  public LocationInfo(double latitude, double longitude, double speed, double bearing, long timeStamp) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.speed = speed;
    this.bearing = bearing;
    this.timeStamp = timeStamp;
  }
    /**
     * Copies the sample's values as they are, so a missing speed or bearing arrives as -1.0 and
     * stays that way.
     */
    protected LocationInfo(LocationSample location) {

    this.latitude = location.getPoint().getLatitude();
    this.longitude = location.getPoint().getLongitude();
    this.speed = location.getSpeed();
    this.bearing = location.getBearing();
    this.timeStamp = location.getTimeStamp();

  }

  // -1.0 marks a missing bearing or speed
  public double getBearing() {
    // A stored bearing of -1.0 reads as 0 with hasBearing false, while a stored 0.0 also reads as
    // 0 but with hasBearing true.
    return bearing == -1.0 ? 0 : bearing;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public double getSpeed() {
    return speed == -1.0 ? 0 : speed;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public boolean hasBearing(){
    return bearing != -1.0;
  }

  public boolean hasSpeed(){
    return speed != -1.0;
  }

    /**
     * The setters are protected, so only this package and subclasses can change an instance.
     * Passing -1.0 here marks the value as missing.
     */
    protected void setBearing(double bearing) {
    this.bearing = bearing;
  }

    protected void setLatitude(double latitude) {
    this.latitude = latitude;
  }

    protected void setLongitude(double longitude) {
    this.longitude = longitude;
  }

    protected void setSpeed(double speed) {
    this.speed = speed;
  }

    protected void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }



  @Override
  public String toString() {
    return "LocationInfo{" +
            "latitude=" + latitude +
            ", longitude=" + longitude +
            ", speed=" + speed +
            ", bearing=" + bearing +
            ", timeStamp=" + timeStamp +
            '}';
  }
}

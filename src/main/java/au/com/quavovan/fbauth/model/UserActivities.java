/*
 * Holds one user activity record as read from Firebase Realtime Database and keeps itself in step
 * with it. Registered as a value listener, it receives each data change, which the database client
 * maps into a fresh UserActivities object. That object is logged and then copied field by field
 * into this instance. Public fields and matching accessors let the client map snapshot keys onto
 * the class, and the implicit no-argument constructor lets it build instances. Copying normalizes
 * the show details on the way in, and a read failure only logs a warning and leaves earlier values
 * in place.
 */
package au.com.quavovan.fbauth.model;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.renvolia.framework.utils.Log;

/**
 * Acts both as the data shape that snapshots map onto and as the listener that receives them, so a
 * registered instance becomes a mirror of the stored record.
 */
public class UserActivities implements ValueEventListener {

    // Auth Data
    public String uid;

    // ID Data
    public String emailSha256;
    public String email;
    public String facebookId;
    public String deviceId;
    /**
     * Receives the stored value on each update; the uid field above is not copied by
     * initFromUserActivities, so it keeps whatever a caller last set.
     */
    public String firebaseUID;
    public String login;

    // Trigger Data
    public String liveFlag;
    public String event;

    // Time and Location Data
    public String dow;
    /**
     * Primitive, so a record without this key leaves it at 0, whereas the boxed showId below can
     * stay null.
     */
    public int localHalfHour;
    public String timestampUTC;
    public String localDate;
    public long minutesSinceMidnight;
    public String halfHourFull;
    public String quarterHourFull;
    public String timestampLocal;

    // Additional Data Elements
    public Integer showId;
    public String showName;
    public String downloadFlag;
    public String streamListenMethod;
    public String stationName;

    // ---------- ACCESSORS ----------

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmailSha256() {
        return emailSha256;
    }

    public void setEmailSha256(String emailSha256) {
        this.emailSha256 = emailSha256;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFirebaseUID() {
        return firebaseUID;
    }

    public void setFirebaseUID(String firebaseUID) {
        this.firebaseUID = firebaseUID;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(String liveFlag) {
        this.liveFlag = liveFlag;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getDow() {
        return dow;
    }

    public void setDow(String dow) {
        this.dow = dow;
    }

    public int getLocalHalfHour() {
        return localHalfHour;
    }

    public void setLocalHalfHour(int localHalfHour) {
        this.localHalfHour = localHalfHour;
    }

    public String getTimestampUTC() {
        return timestampUTC;
    }

    public void setTimestampUTC(String timestampUTC) {
        this.timestampUTC = timestampUTC;
    }

    public String getLocalDate() {
        return localDate;
    }

    public void setLocalDate(String localDate) {
        this.localDate = localDate;
    }

    public long getMinutesSinceMidnight() {
        return minutesSinceMidnight;
    }

    public void setMinutesSinceMidnight(long minutesSinceMidnight) {
        this.minutesSinceMidnight = minutesSinceMidnight;
    }

    public String getHalfHourFull() {
        return halfHourFull;
    }

    public void setHalfHourFull(String halfHourFull) {
        this.halfHourFull = halfHourFull;
    }

    public String getQuarterHourFull() {
        return quarterHourFull;
    }

    public void setQuarterHourFull(String quarterHourFull) {
        this.quarterHourFull = quarterHourFull;
    }

    public String getTimestampLocal() {
        return timestampLocal;
    }

    public void setTimestampLocal(String timestampLocal) {
        this.timestampLocal = timestampLocal;
    }

    public Integer getShowId() {
        return showId;
    }

    public void setShowId(Integer showId) {
        this.showId = showId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(String downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public String getStreamListenMethod() {
        return streamListenMethod;
    }

    public void setStreamListenMethod(String streamListenMethod) {
        this.streamListenMethod = streamListenMethod;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    // ---------- METHODS ----------

    private void initFromUserActivities(UserActivities userActivities) {
        // Guards against a null source, since every later line dereferences it.
        if (userActivities == null) return;

        setFirebaseUID(userActivities.firebaseUID);

        setEmailSha256(userActivities.emailSha256);
        setFacebookId(userActivities.getFacebookId());
        setEmail(userActivities.getEmail());
        setDeviceId(userActivities.deviceId);
        setLogin(userActivities.getLogin());

        setLiveFlag(userActivities.liveFlag);
        setEvent(userActivities.event);

        setDow(userActivities.dow);
        setLocalHalfHour(userActivities.localHalfHour);
        setTimestampUTC(userActivities.timestampUTC);
        setTimestampLocal(userActivities.timestampLocal);
        setLocalDate(userActivities.localDate);
        setMinutesSinceMidnight(userActivities.minutesSinceMidnight);
        setHalfHourFull(userActivities.halfHourFull);
        setQuarterHourFull(userActivities.quarterHourFull);
        setTimestampLocal(userActivities.timestampLocal);

        // Only a positive id is kept: 12 is copied, while null, 0 or -3 all become null. The null
        // test runs first so unboxing never sees null.
        if ((userActivities.showId != null) && (userActivities.showId > 0))
            setShowId(userActivities.showId);
        else
            setShowId(null);
        // An empty name is stored as null, so "" and null read the same to later code.
        if ((userActivities.showName != null) && (!userActivities.showName.isEmpty()))
            setShowName(userActivities.showName);
        else
            setShowName(null);
        setDownloadFlag(userActivities.downloadFlag);
        setStreamListenMethod(userActivities.streamListenMethod);
        setStationName(userActivities.stationName);

    }

    // ---------- CALLBACKS ----------

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        // The database client builds a new instance from the snapshot's keys and yields null when
        // the location holds no data.
        UserActivities userActivities = snapshot.getValue(UserActivities.class);

        // With no record stored, the current field values are kept rather than cleared.
        if (userActivities == null) return;

        Log.d("New user details: " + userActivities.toString());

        // Copies into this listener instance rather than the temporary one, so the registered
        // object is what carries the update.
        initFromUserActivities(userActivities);
    }

    /**
     * Called when the read is refused or fails; the fields keep their previous values.
     */
    @Override
    public void onCancelled(DatabaseError error) {
        // Failed to read value

        Log.w("Failed to read value.", error.toException());

    }

}

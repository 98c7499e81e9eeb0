/*
 * Holds one user's profile, favourites, listening history and alarm and sleep settings as public
 * fields that can be read and written directly. Accessors exist only for some fields: several have
 * only a setter, and dob has only a getter. The numeric and flag fields are boxed (Integer,
 * Boolean), so an unset value is null, not 0 or false. Two checks are worked out from the fields:
 * whether a station is a favourite, and whether the profile still lacks required details. The
 * class doesn't keep related fields such as the favourite lists and their count in step.
 */
package au.com.quavovan.fbauth.model;

import android.text.TextUtils;

import java.util.ArrayList;

/** The listener's record under users/<uid>; its field names are the stored keys. */
public class User {

    /**
     * Set through setUid but has no getter, so readers use the field.
     */
    public String uid;
    public String fbId;
    public String gender;
    public String title;
    public String firstName;
    public String lastName;
    public String email;
    public String password;
    public String dob;
    public String yearOfBirth;
    /**
     * Boxed, so null means no choice recorded, as distinct from false.
     */
    public Boolean newsletter;
    public String postcode;
    public String loginMethod;
    public String market;
    /**
     * Kept apart from favouriteStationIds with no link between the two here. Only the id list is
     * used by hasFavouritedStation.
     */
    public ArrayList<String> favouriteStations;
    public ArrayList<String> favouriteStationIds;
    /**
     * Stored on its own and not worked out from either favourites list, so it can differ from
     * their sizes.
     */
    public Integer favouriteStationsCount;
    public ArrayList<String> listenedStationIds;
    public ArrayList<String> listenedStations;
    public String lastPlayedStation;
    public String mostListenedToStation;
    /**
     * A separate stored number, not the size of listenedStationIds.
     */
    public Integer playedStations;
    public String alarmTime;
    public String sleepTime;
    public Integer sleepDuration;

    // ---------- ACCESSORS ----------

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDob() {
        return dob;
    }

    public String getYearOfBirth() {
        return yearOfBirth;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    public void setNewsletter(Boolean newsletter) {
        this.newsletter = newsletter;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(String loginMethod) {
        this.loginMethod = loginMethod;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public ArrayList<String> getFavouriteStations() {
        return favouriteStations;
    }

    public void setFavouriteStations(ArrayList<String> favouriteStations) {
        this.favouriteStations = favouriteStations;
    }

    public ArrayList<String> getFavouriteStationIds() {
        return favouriteStationIds;
    }

    public void setFavouriteStationIds(ArrayList<String> favouriteStationIds) {
        this.favouriteStationIds = favouriteStationIds;
    }

    public void setFavouriteStationsCount(Integer favouriteStationsCount) {
        this.favouriteStationsCount = favouriteStationsCount;
    }

    public void setListenedStationIds(ArrayList<String> listenedStationIds) {
        this.listenedStationIds = listenedStationIds;
    }

    public void setListenedStations(ArrayList<String> listenedStations) {
        this.listenedStations = listenedStations;
    }

    public void setLastPlayedStation(String lastPlayedStation) {
        this.lastPlayedStation = lastPlayedStation;
    }

    public void setMostListenedToStation(String mostListenedToStation) {
        this.mostListenedToStation = mostListenedToStation;
    }

    public void setPlayedStations(Integer playedStations) {
        this.playedStations = playedStations;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setSleepDuration(Integer sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    /**
     * A null list counts as no favourites and returns false. contains uses equals, so with ids
     * ["a", "b"] the id "b" returns true and "c" returns false.
     */
    public boolean hasFavouritedStation(String stationId) {
        return favouriteStationIds != null && favouriteStationIds.contains(stationId);
    }

    /** True while the name, year of birth or postcode that the profile page edits is missing. */
    public boolean isProfileNotCompleted() {
        // TextUtils.isEmpty is true for null or "", so a postcode of "" makes the profile
        // incomplete, while a single space counts as filled in. Title, dob and email aren't
        // checked.
        return TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(yearOfBirth)
                || TextUtils.isEmpty(postcode);
    }
}

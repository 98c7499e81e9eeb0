package au.com.quavovan.fbauth.database;

import android.util.Log;

import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.model.login.RadioAppUser;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Reads and writes user records stored under "users/<uid>". A single shared instance is returned
 * by getInstance.
 */
public class FirebaseDatabaseManager {

    private static FirebaseDatabase mDatabase;
    /**
     * Going through getDatabase ensures persistence is configured before the first reference is
     * taken.
     */
    private DatabaseReference userInfoRef = getDatabase().getReference().child("users");
    private static FirebaseDatabaseManager ctx;

    /**
     * Each field is written separately and only when present, so absent fields leave stored values
     * untouched. There are exceptions: an empty title deletes the stored title, names are written
     * even when empty, and locationEnabled is always written. With a null uid nothing is written.
     */
    public void writeUser(RadioAppUser user, boolean includeFavourites) {
        if (user != null && user.getUid() != null) {
            if (user.getUid() != null && !user.getUid().isEmpty())
                userInfoRef.child(user.getUid()).child("uid").setValue(user.getUid());
            if (user.getFbId() != null && !user.getFbId().isEmpty())
                userInfoRef.child(user.getUid()).child("fbId").setValue(user.getFbId());
            if (user.getGender() != null && !user.getGender().isEmpty())
                userInfoRef.child(user.getUid()).child("gender").setValue(user.getGender());
            if (user.getTitle() != null) {
                // An empty title removes the stored title; a null title leaves it as it is.
                if (user.getTitle().isEmpty())
                    userInfoRef.child(user.getUid()).child("title").setValue(null);
                else {
                    userInfoRef.child(user.getUid()).child("title").setValue(user.getTitle());
                    if (user.getGender() == null || user.getGender().isEmpty()) {
                        // Derive gender from the title when none is stored
                        userInfoRef.child(user.getUid()).child("gender").setValue(user.getTitle().equalsIgnoreCase("Mr") ? "male" : "female");
                    }
                }
            }
            if (user.getFirstName() != null)
                userInfoRef.child(user.getUid()).child("firstName").setValue(user.getFirstName());
            if (user.getLastName() != null)
                userInfoRef.child(user.getUid()).child("lastName").setValue(user.getLastName());
            if (user.getEmail() != null && !user.getEmail().isEmpty())
                userInfoRef.child(user.getUid()).child("email").setValue(user.getEmail());
            if (user.getDob() != null && !user.getDob().isEmpty())
                userInfoRef.child(user.getUid()).child("dob").setValue(user.getDob());
            // When yearOfBirth is null, the year is taken from dob. dob must split on "/" into
            // exactly three parts, the last four characters long. For example, "07/03/1990" gives
            // "1990", while "7/3/90" writes nothing. An empty yearOfBirth writes nothing and skips
            // dob.
            if (user.getYearOfBirth() == null && user.getDob() != null) {
                String[] dateParts = user.getDob().split("/");
                if (dateParts != null && dateParts.length > 0 && dateParts.length == 3 && dateParts[2].length() == 4) {
                    userInfoRef.child(user.getUid()).child("yearOfBirth").setValue(dateParts[2]);
                }
            }
            else if (user.getYearOfBirth() != null && !user.getYearOfBirth().isEmpty())
                userInfoRef.child(user.getUid()).child("yearOfBirth").setValue(user.getYearOfBirth());
            if (user.getNewsletter() != null)
                userInfoRef.child(user.getUid()).child("newsletter").setValue(user.getNewsletter());
            if (user.getPostcode() != null && !user.getPostcode().isEmpty())
                userInfoRef.child(user.getUid()).child("postcode").setValue(user.getPostcode());
            if (user.getLoginMethod() != null && !user.getLoginMethod().isEmpty())
                userInfoRef.child(user.getUid()).child("loginMethod").setValue(user.getLoginMethod());
            if (user.getMarket() != null && !user.getMarket().isEmpty())
                userInfoRef.child(user.getUid()).child("market").setValue(user.getMarket());
            // Station lists and counts are written only when the caller asks for them.
            if (includeFavourites) {
                if (user.getFavouriteStations() != null)
                    userInfoRef.child(user.getUid()).child("favouriteStations").setValue(user.getFavouriteStations());
                if (user.getFavouriteStationIds() != null)
                    userInfoRef.child(user.getUid()).child("favouriteStationIds").setValue(user.getFavouriteStationIds());
                if (user.getListenedStationIds() != null)
                    userInfoRef.child(user.getUid()).child("listenedStationIds").setValue(user.getListenedStationIds());
                if (user.getListenedStations() != null)
                    userInfoRef.child(user.getUid()).child("listenedStations").setValue(user.getListenedStations());
                if (user.getFavouriteStationsCount() != null)
                    userInfoRef.child(user.getUid()).child("favouriteStationsCount").setValue(user.getFavouriteStationsCount());
            }
            if (RadioAppMainApplication.getInstance().stationFeed != null && RadioAppMainApplication.getInstance().stationFeed.getLocation() != null)
                userInfoRef.child(user.getUid()).child("apiLocation").setValue(RadioAppMainApplication.getInstance().stationFeed.getLocation());
            if (user.getLastPlayedStation() != null && !user.getLastPlayedStation().isEmpty())
                userInfoRef.child(user.getUid()).child("lastPlayedStation").setValue(user.getLastPlayedStation());
            if (user.getMostListenedToStation() != null && !user.getMostListenedToStation().isEmpty())
                userInfoRef.child(user.getUid()).child("mostListenedToStation").setValue(user.getMostListenedToStation());
            if (user.getPlayedStations() != null)
                userInfoRef.child(user.getUid()).child("playedStations").setValue(user.getPlayedStations());
            if (user.getAlarmTime() != null && !user.getAlarmTime().isEmpty())
                userInfoRef.child(user.getUid()).child("alarmTime").setValue(user.getAlarmTime());
            // Stored as "enabled" or "disabled", and only when the setting has been saved.
            if (RadioAppMainApplication.getInstance().settings.contains("AlarmSnooze"))
                userInfoRef.child(user.getUid()).child("snoozeUsage").setValue(RadioAppMainApplication.getInstance().settings.getBoolean("AlarmSnooze")? "enabled" : "disabled");
            if (user.getSleepTime() != null && !user.getSleepTime().isEmpty())
                userInfoRef.child(user.getUid()).child("sleepTime").setValue(user.getSleepTime());
            if (user.getSleepDuration() != null)
                userInfoRef.child(user.getUid()).child("sleepDuration").setValue(user.getSleepDuration());

            userInfoRef.child(user.getUid()).child("locationEnabled").setValue(RadioAppMainApplication.getInstance().checkPermissions());
        }
    }

    /**
     * Results arrive asynchronously through the listener. A null email or a failed lookup calls
     * onError. No sign-in methods calls onNotExists; otherwise onExists gets the first method
     * only.
     */
    public void isExistingUser(String email, final LoginFragmentVM.OnUserActionListener listener) {
        if(email != null) {
            Log.d("FirebaseDatabaseManager", "Query : " + email);
            RadioAppMainApplication.getInstance().mAuth.fetchSignInMethodsForEmail(email).addOnCompleteListener(new OnCompleteListener<SignInMethodQueryResult>() {
                @Override
                public void onComplete(Task<SignInMethodQueryResult> task) {
                    if (!task.isSuccessful()) {
                        listener.onError();
                        return;
                    }
                    boolean check = task.getResult().getSignInMethods().isEmpty();
                    Log.d("FirebaseDatabaseManager", "Method : " + task.getResult().getSignInMethods());
                    if (!check) {
                        listener.onExists(task.getResult().getSignInMethods().get(0));
                    } else {
                        listener.onNotExists();
                    }
                }
            });
        } else {
            listener.onError();
        }
    }

    /**
     * The listener stays registered until removeListener is called with the same id and listener.
     */
    public void readUser(String userId, ValueEventListener listener) {
        userInfoRef.child(userId).addValueEventListener(listener);
    }

    public void removeListener(String userId, ValueEventListener listener) {
        userInfoRef.child(userId).removeEventListener(listener);
    }

    /**
     * setPersistenceEnabled must run before the instance is otherwise used, which is why it is set
     * only here, on first creation.
     */
    public static FirebaseDatabase getDatabase() {
        if (mDatabase == null) {
            mDatabase = FirebaseDatabase.getInstance();
            mDatabase.setPersistenceEnabled(false);
        }
        return mDatabase;
    }

    public static FirebaseDatabaseManager getInstance() {
        if (ctx == null) {
            ctx = new FirebaseDatabaseManager();
        }
        return ctx;
    }
}

/*
 * Wraps the Firebase Realtime Database node users, keyed by uid, plus an email lookup through
 * Firebase Auth. writeUser copies a User into users/<uid> one child at a time. It skips null
 * values and most empty strings, so values already on the server stay in place rather than being
 * cleared. readUser and removeListener attach and detach a ValueEventListener on one user's node
 * and pair up by uid and listener. getInstance hands out one shared manager, whose
 * FirebaseDatabase is created once with local persistence turned off.
 */
package au.com.quavovan.fbauth.database;

import android.util.Log;

import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.fbauth.model.User;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class FirebaseDatabaseManager {

    private static FirebaseDatabase mDatabase;
    /**
     * This initialiser calls getDatabase, so persistence is configured before the first reference
     * is taken.
     */
    private DatabaseReference userInfoRef = getDatabase().getReference().child("users");
    private static FirebaseDatabaseManager ctx;

    public void writeUser(User user, boolean includeFavourites) {
        // A user without a uid writes nothing, since every path below sits under users/<uid>.
        if (user != null && user.uid != null) {
            if (user.uid != null && !user.uid.isEmpty())
                userInfoRef.child(user.uid).child("uid").setValue(user.uid);
            if (user.fbId != null && !user.fbId.isEmpty())
                userInfoRef.child(user.uid).child("fbId").setValue(user.fbId);
            if (user.gender != null && !user.gender.isEmpty())
                userInfoRef.child(user.uid).child("gender").setValue(user.gender);
            if (user.title != null) {
                // An empty title deletes the stored title, because setting null removes the child.
                // For most other fields, empty input is simply skipped.
                if (user.title.isEmpty())
                    userInfoRef.child(user.uid).child("title").setValue(null);
                else {
                    userInfoRef.child(user.uid).child("title").setValue(user.title);
                    // Only the local object is checked, so this can overwrite a gender already on
                    // the server. Mr in any letter case gives male; any other non-empty title
                    // gives female.
                    if (user.gender == null || user.gender.isEmpty()) {
                        // Derive gender from the title when none is stored
                        userInfoRef.child(user.uid).child("gender").setValue(user.title.equalsIgnoreCase("Mr") ? "male" : "female");
                    }
                }
            }
            // firstName and lastName are written even when empty, so an empty string replaces the
            // stored name.
            if (user.firstName != null)
                userInfoRef.child(user.uid).child("firstName").setValue(user.firstName);
            if (user.lastName != null)
                userInfoRef.child(user.uid).child("lastName").setValue(user.lastName);
            if (user.email != null && !user.email.isEmpty())
                userInfoRef.child(user.uid).child("email").setValue(user.email);
            if (user.dob != null && !user.dob.isEmpty())
                userInfoRef.child(user.uid).child("dob").setValue(user.dob);
            // Without yearOfBirth, the year comes from a slash-separated dob whose third part has
            // four characters. 12/05/1990 stores 1990, while 12/05/90 or 1990-05-12 stores
            // nothing.
            if (user.yearOfBirth == null && user.dob != null) {
                String[] dateParts = user.dob.split("/");
                if (dateParts != null && dateParts.length > 0 && dateParts.length == 3 && dateParts[2].length() == 4) {
                    userInfoRef.child(user.uid).child("yearOfBirth").setValue(dateParts[2]);
                }
            }
            else if (user.yearOfBirth != null && !user.yearOfBirth.isEmpty())
                userInfoRef.child(user.uid).child("yearOfBirth").setValue(user.yearOfBirth);
            if (user.newsletter != null)
                userInfoRef.child(user.uid).child("newsletter").setValue(user.newsletter);
            if (user.postcode != null && !user.postcode.isEmpty())
                userInfoRef.child(user.uid).child("postcode").setValue(user.postcode);
            if (user.loginMethod != null && !user.loginMethod.isEmpty())
                userInfoRef.child(user.uid).child("loginMethod").setValue(user.loginMethod);
            if (user.market != null && !user.market.isEmpty())
                userInfoRef.child(user.uid).child("market").setValue(user.market);
            // Station lists and counts are written only when the caller asks, so other updates
            // leave them as stored.
            if (includeFavourites) {
                if (user.favouriteStations != null)
                    userInfoRef.child(user.uid).child("favouriteStations").setValue(user.favouriteStations);
                if (user.favouriteStationIds != null)
                    userInfoRef.child(user.uid).child("favouriteStationIds").setValue(user.favouriteStationIds);
                if (user.listenedStationIds != null)
                    userInfoRef.child(user.uid).child("listenedStationIds").setValue(user.listenedStationIds);
                if (user.listenedStations != null)
                    userInfoRef.child(user.uid).child("listenedStations").setValue(user.listenedStations);
                if (user.favouriteStationsCount != null)
                    userInfoRef.child(user.uid).child("favouriteStationsCount").setValue(user.favouriteStationsCount);
            }
            // apiLocation is taken from the application's current station feed, not from the User
            // object.
            if (RadioAppMainApplication.getInstance().stationFeed != null && RadioAppMainApplication.getInstance().stationFeed.getLocation() != null)
                userInfoRef.child(user.uid).child("apiLocation").setValue(RadioAppMainApplication.getInstance().stationFeed.getLocation());
            if (user.lastPlayedStation != null && !user.lastPlayedStation.isEmpty())
                userInfoRef.child(user.uid).child("lastPlayedStation").setValue(user.lastPlayedStation);
            if (user.mostListenedToStation != null && !user.mostListenedToStation.isEmpty())
                userInfoRef.child(user.uid).child("mostListenedToStation").setValue(user.mostListenedToStation);
            if (user.playedStations != null)
                userInfoRef.child(user.uid).child("playedStations").setValue(user.playedStations);
            if (user.alarmTime != null && !user.alarmTime.isEmpty())
                userInfoRef.child(user.uid).child("alarmTime").setValue(user.alarmTime);
            // snoozeUsage records the AlarmSnooze setting as enabled or disabled, and is skipped
            // when that setting has never been stored.
            if (RadioAppMainApplication.getInstance().settings.contains("AlarmSnooze"))
                userInfoRef.child(user.uid).child("snoozeUsage").setValue(RadioAppMainApplication.getInstance().settings.getBoolean("AlarmSnooze")? "enabled" : "disabled");
            if (user.sleepTime != null && !user.sleepTime.isEmpty())
                userInfoRef.child(user.uid).child("sleepTime").setValue(user.sleepTime);
            if (user.sleepDuration != null)
                userInfoRef.child(user.uid).child("sleepDuration").setValue(user.sleepDuration);

            // locationEnabled is written on every call, from the application's current permission
            // check.
            userInfoRef.child(user.uid).child("locationEnabled").setValue(RadioAppMainApplication.getInstance().checkPermissions());
        }
    }

    public void isExistingUser(String email, final LoginFragmentVM.OnUserActionListener listener) {
        if(email != null) {
            Log.d("FirebaseDatabaseManager", "Query : " + email);
            // Existence is judged by the Firebase Auth sign-in methods for the email, not by the
            // users node. The listener is answered asynchronously when the task completes.
            RadioAppMainApplication.getInstance().mAuth.fetchSignInMethodsForEmail(email).addOnCompleteListener(new OnCompleteListener<SignInMethodQueryResult>() {
                @Override
                public void onComplete(Task<SignInMethodQueryResult> task) {
                    if (!task.isSuccessful()) {
                        listener.onError();
                        return;
                    }
                    // An empty method list means no account exists. Otherwise only the first
                    // method is passed on.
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
            // A null email is reported as an error immediately, on the caller's thread, without a
            // network call.
            listener.onError();
        }
    }

    public void readUser(String userId, ValueEventListener listener) {
        // The listener fires for the current value and again on every change to this user's node,
        // until removeListener is called with the same uid and listener.
        userInfoRef.child(userId).addValueEventListener(listener);
    }

    public void removeListener(String userId, ValueEventListener listener) {
        userInfoRef.child(userId).removeEventListener(listener);
    }

    /**
     * Firebase requires persistence to be set before the database is first used. Doing it here,
     * where the instance is first created, means every reference comes from that configured
     * instance.
     */
    public static FirebaseDatabase getDatabase() {
        if (mDatabase == null) {
            mDatabase = FirebaseDatabase.getInstance();
            mDatabase.setPersistenceEnabled(false);
        }
        return mDatabase;
    }

    /**
     * Creates the shared manager on the first call; later calls return the same object.
     */
    public static FirebaseDatabaseManager getInstance() {
        if (ctx == null) {
            ctx = new FirebaseDatabaseManager();
        }
        return ctx;
    }
}

/*
 * Builds the More page: onCreateView inflates the layout, looks up every control, snapshots a
 * station list and calls setControls, which attaches a click listener to each button, hides the
 * location row and sets the login label and profile row from the activity's login state. onResume
 * repeats that login check so a change made while the page was paused shows up, then may show a
 * reminder to complete the profile. Most listeners only log and delegate to HomeActivity or
 * RadioAppActivity; the login, share, feedback, rate and tutorial listeners do their own work. The
 * share listener picks a song, a show or the station as its subject, fills a configured text
 * template and logs an analytics share event.
 */
package au.com.quavovan.controller.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.controller.activity.ProfileActivity;
import au.com.quavovan.controller.activity.RadioAppActivity;
import au.com.quavovan.controller.activity.WelcomeActivity;
import au.com.quavovan.model.data.NowPlayingItem;
import au.com.quavovan.model.data.StationItem;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renvolia.framework.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class MoreFragment extends RadioAppFragment {

    // private
    private static final String TAG = MoreFragment.class.getSimpleName();
    private View rootView = null;
    private Button btnLoginLogout;
    private Button btnDataUsage;
    private Button btnFAQ;
    private Button btnFeedback;
    private Button btnShare;
    private TextView btnShowLocation;
    private Button btnMoreWays;
    private Button btnProfile;
    private View dividerProfile;
    private Button btnPrivacyPolicy;
    private Button btnAlarm;
    private Button btnSleep;
    private Button btnTermsAndConditions;
    private Button btnRateThisApps;
    private Button btnTutorial;
    private ArrayList<StationItem> stations;
    private View divider;
    private SwitchCompat swcShowLocation;

    // newInstance
    public static MoreFragment newInstance() {
        // The bundle is empty because nothing in this fragment reads its arguments.
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // onCreateView
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // set app
        if (radioApp == null) {
            // radioApp is inherited from RadioAppFragment; setting it here ensures the listeners
            // and onResume, which all dereference it, find it set once the view exists.
            radioApp = RadioAppMainApplication.getInstance();
        }

        // inflate
        rootView = inflater.inflate(R.layout.page_more, container, false);
        btnLoginLogout = rootView.findViewById(R.id.btnLoginLogout);
        btnRateThisApps = rootView.findViewById(R.id.btnRateThisApps);
        btnFAQ = rootView.findViewById(R.id.btnFAQ);
        btnFeedback = rootView.findViewById(R.id.btnFeedback);
        btnShare = rootView.findViewById(R.id.btnShare);
        btnMoreWays = rootView.findViewById(R.id.btnMoreWays);
        btnDataUsage = rootView.findViewById(R.id.btnDataUsage);
        btnProfile = rootView.findViewById(R.id.btnProfile);
        btnPrivacyPolicy = rootView.findViewById(R.id.btnPrivacyPolicy);
        btnAlarm = rootView.findViewById(R.id.btnAlarm);
        btnSleep = rootView.findViewById(R.id.btnSleep);
        btnTermsAndConditions = rootView.findViewById(R.id.btnTermsAndConditions);
        btnTutorial = rootView.findViewById(R.id.btnTutorial);
        btnShowLocation = rootView.findViewById(R.id.btnShowLocation);
        divider = rootView.findViewById(R.id.divider);
        swcShowLocation = rootView.findViewById(R.id.swcShowLocation);
        dividerProfile = rootView.findViewById(R.id.dividerProfile);

        // stations
        if (!radioApp.prefs.getBoolean("all_stations", true)) {
            // The "all_stations" preference defaults to true, so favourites are used only when
            // false was explicitly stored; either list is copied into a new ArrayList, so later
            // changes to the app's lists do not reach this field.
            stations = new ArrayList<>(radioApp.orderedFavourites);
        } else {
            stations = new ArrayList<>(radioApp.orderedStations);
        }

        // set controls
        setControls();

        // return
        return rootView;
    }

    // setControls
    private void setControls() {
        // Listener fields are built when the fragment object is constructed, so they exist before
        // this runs; each reads getActivity only at click time and casts it, so the host must be a
        // HomeActivity or a RadioAppActivity, as each listener requires.
        btnLoginLogout.setOnClickListener(onLoginLogoutClickListener);
        btnDataUsage.setOnClickListener(onDataUsageClickListener);
        btnProfile.setOnClickListener(onProfileClickListener);
        btnFAQ.setOnClickListener(onFAQClickListener);
        btnFeedback.setOnClickListener(onFeedbackClickListener);
        btnShare.setOnClickListener(onShareClickListener);
        btnPrivacyPolicy.setOnClickListener(onPrivacyClickListener);
        btnAlarm.setOnClickListener(onAlarmClickListener);
        btnSleep.setOnClickListener(onSleepClickListener);
        btnTermsAndConditions.setOnClickListener(onTermsClickListener);
        btnMoreWays.setOnClickListener(onMoreWaysClickListener);
        btnRateThisApps.setOnClickListener(onRateThisAppClickListener);
        btnTutorial.setOnClickListener(onWelcomeScreenClickListener);
        // The location label, its divider and the switch are hidden every time this page is built,
        // whatever the stored preference is.
        btnShowLocation.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        swcShowLocation.setVisibility(View.GONE);

        // check if is logged in
        if (((RadioAppActivity) getActivity()).isLoggedIn()) {
            // When logged in, the button offers logout and the profile button and its divider
            // appear; otherwise the button offers login and both are removed from the layout with
            // GONE.
            btnLoginLogout.setText(getString(R.string.settings_logout_button_text));
            btnProfile.setVisibility(View.VISIBLE);
            dividerProfile.setVisibility(View.VISIBLE);
        } else {
            btnLoginLogout.setText(getString(R.string.settings_login_button_text));
            btnProfile.setVisibility(View.GONE);
            dividerProfile.setVisibility(View.GONE);
        }
    }

    // onResume
    @Override
    public void onResume() {
        super.onResume();
        // check if is logged in
        if (((RadioAppActivity) getActivity()).isLoggedIn()) {
            // Same check as in setControls, repeated so the label and profile row follow a login
            // or logout that happened while the page was paused.
            btnLoginLogout.setText(getString(R.string.settings_logout_button_text));
            btnProfile.setVisibility(View.VISIBLE);
            dividerProfile.setVisibility(View.VISIBLE);
        } else {
            btnLoginLogout.setText(getString(R.string.settings_login_button_text));
            btnProfile.setVisibility(View.GONE);
            dividerProfile.setVisibility(View.GONE);
        }

        // Any exception from checkProfileDialog is discarded, so a failure there cannot interrupt
        // resuming.
        try {
            checkProfileDialog();
        } catch (Exception e) {
        }
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // onLoginLogoutClickListener
    View.OnClickListener onLoginLogoutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Log.d(TAG, "onSettingsLoginButton()");

            try {
                // With no network the click does nothing; if the connectivity check itself throws,
                // the error is ignored and the click proceeds as if connected.
                if (!Utils.isNetworkConnected(radioApp.getApplicationContext())) return;
            } catch (Exception e) {
            }
            if (((RadioAppActivity) getActivity()).isLoggedIn()) {
                // Logging out needs confirmation; OK logs out, resets the label, stops any
                // pre-roll and stream, clears the "login_still_open" flag and immediately starts
                // the login flow again.
                new AlertDialog.Builder(getContext())
                        .setCancelable(true)
                        .setTitle(getString(R.string.logout))
                        .setMessage(getString(R.string.logout_message))
                        .setNegativeButton(getString(R.string.dialog_cancel), null)
                        .setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> {
                            ((RadioAppActivity) getActivity()).logOut();
                            btnLoginLogout.setText(getString(R.string.settings_login_button_text));

                            // Pre-roll and stream are each stopped only if they are currently
                            // playing.
                            if (radioApp.isPreRollPlaying()) {
                                radioApp.stopPreRoll();
                            }
                            if (radioApp.isPlaying()) {
                                radioApp.stopStreaming();
                            }

                            // not show again dialog
                            if (radioApp.settings != null && radioApp.settings.contains("login_still_open")) {
                                // The deletion is persisted by save; settings may be null, hence
                                // the guard.
                                radioApp.settings.delete("login_still_open");
                                radioApp.settings.save();
                            }

                            // login
                            ((RadioAppActivity) getActivity()).logIn(true, false, false, false);
                        })
                        .show();
            } else {
                // not show again dialog
                if (radioApp.settings != null && radioApp.settings.contains("login_still_open")) {
                    // When logged out, the same flag is cleared and the login flow starts with no
                    // confirmation dialog.
                    radioApp.settings.delete("login_still_open");
                    radioApp.settings.save();
                }
                ((RadioAppActivity) getActivity()).logIn(true, false, false, false);
            }
        }
    };

    // onDataUsageClickListener
    View.OnClickListener onDataUsageClickListener = view -> ((HomeActivity) getActivity()).onDataUsageClickButton(view);

    // onShareClickListener
    View.OnClickListener onShareClickListener = view -> {
        // The bundle collects analytics fields; onAir and nowPlayingSong record which list
        // supplied the title and artist.
        Bundle bundle = new Bundle();
        boolean onAir = false;
        boolean nowPlayingSong = false;
        String titleText = null;
        String nowPlayingArtistText = null;

        // Looks up the selected station's now-playing entry by its id; the first item with status
        // "playing" whose end time is still after now wins. Example: a song ending at 10:04
        // qualifies at 10:02 but not at 10:05, and an item without an end time never qualifies.
        if (!radioApp.nowPlayingStationItems.isEmpty() && radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id) != null && Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id)).nowPlaying != null && !Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id)).nowPlaying.isEmpty()) {
            Calendar now = Calendar.getInstance();
            for (NowPlayingItem item : Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id)).nowPlaying) {
                if ("playing".equals(item.status) && item.getEndTimeInDate() != null && now.getTime().before(item.getEndTimeInDate())) {
                    nowPlayingSong = true;
                    nowPlayingArtistText = item.artist;
                    titleText = item.title;
                    break;
                }
            }
        }

        // Only when no song matched is the on-air list scanned, for the first item with status
        // "current", whose title is then used as the show name.
        if (!nowPlayingSong && !radioApp.nowPlayingStationItems.isEmpty() && radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id) != null && Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id)).onAir != null && !Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id)).onAir.isEmpty()) {
            for (NowPlayingItem item : Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id)).onAir) {
                if ("current".equals(item.status)) {
                    onAir = true;
                    nowPlayingArtistText = item.artist;
                    titleText = item.title;
                    break;
                }
            }
        }

        // Both texts must be set for a song or show share; for example, a current show with a
        // title but a null artist falls back to the station template, where only #STATION_NAME# is
        // replaced.
        if (nowPlayingArtistText == null || titleText == null) {
            String text = radioApp.config.getValue("text", "nativeDefault").replace("#STATION_NAME#", radioApp.pageSelectedStation.name);
            ((RadioAppActivity) getActivity()).share(text);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, radioApp.pageSelectedStation.id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, radioApp.pageSelectedStation.name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "station");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "station");
            bundle.putString("share_text", text);
        } else if (nowPlayingSong) {
            // Example: a template "#SONG_TITLE# by #ARTIST# on #STATION_NAME#" with title "Song
            // A", artist "Artist B" and station "Z" yields "Song A by Artist B on Z"; a
            // placeholder missing from the template is simply not replaced.
            String text = radioApp.config.getValue("text", "nativeShareSong").replace("#SONG_TITLE#", titleText).replace("#ARTIST#", nowPlayingArtistText).replace("#STATION_NAME#", radioApp.pageSelectedStation.name);
            ((RadioAppActivity) getActivity()).share(text);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, radioApp.pageSelectedStation.id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, radioApp.pageSelectedStation.name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "song");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "song");
            bundle.putString("share_text", text);
        } else if (onAir) {
            // The show template takes the on-air item's title as #SHOW_NAME#; its artist is
            // checked above but not inserted.
            String text = radioApp.config.getValue("text", "nativeShareShow").replace("#SHOW_NAME#", titleText).replace("#STATION_NAME#", radioApp.pageSelectedStation.name);
            ((RadioAppActivity) getActivity()).share(text);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, radioApp.pageSelectedStation.id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, radioApp.pageSelectedStation.name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "show");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "show");
            bundle.putString("share_text", text);
        } else {
            String text = radioApp.config.getValue("text", "nativeShareSong").replace("#SONG_TITLE#", titleText).replace("#ARTIST#", nowPlayingArtistText).replace("#STATION_NAME#", radioApp.pageSelectedStation.name);
            ((RadioAppActivity) getActivity()).share(text);
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, radioApp.pageSelectedStation.id);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, radioApp.pageSelectedStation.name);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "song");
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "song");
            bundle.putString("share_text", text);
        }
        // One share event is logged after whichever branch ran, carrying the station id and name,
        // the content type and category, and the final text.
        radioApp.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    };

    // onFAQClickListener
    View.OnClickListener onFAQClickListener = view -> {
        Log.d(TAG, "onSettingsFAQButton()");
        ((HomeActivity) getActivity()).onFAQClickButton(view);
    };

    // onFeedbackClickListener
    View.OnClickListener onFeedbackClickListener = view -> {
        // Feedback always goes to a fixed recipient with a fixed subject; the message/rfc822 type
        // limits the chooser to apps that handle email.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, "Radioapp Feedback on Android");
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@station.example"});
        try {
            startActivity(Intent.createChooser(i, "Send Mail"));
        } catch (ActivityNotFoundException ex) {
            // When no app can handle the intent, a toast is shown in place of the chooser.
            Toast.makeText(getActivity().getApplicationContext(),R.string.no_email_app_text, Toast.LENGTH_SHORT).show();
        }
    };

    // onProfileClickListener
    View.OnClickListener onProfileClickListener = view -> {
        // Opens ProfileActivity directly; this button is only visible while logged in.
        startActivity(new Intent(getActivity(), ProfileActivity.class));
    };

    // onPrivacyClickListener
    View.OnClickListener onPrivacyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View vView) {
            Log.d(TAG, "onSettingsPrivacyButton()");
            ((HomeActivity) getActivity()).onPrivacyClickButton(vView);
        }
    };

    // onAlarmClickListener
    View.OnClickListener onAlarmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View vView) {
            Log.d(TAG, "onAlarmClickListener()");
            ((HomeActivity) getActivity()).onAlarmClickButton(vView);
        }
    };

    // onSleepClickListener
    View.OnClickListener onSleepClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View vView) {
            Log.d(TAG, "onSleepClickListener()");
            ((HomeActivity) getActivity()).onSleepClickButton(vView);
        }
    };

    // onMoreWaysClickListener
    View.OnClickListener onMoreWaysClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View vView) {
            Log.d(TAG, "onSettingsMoreWaysButton()");
            ((HomeActivity) Objects.requireNonNull(getActivity())).onMoreWaysClickButton(vView);
        }
    };

    // onTermsClickListener
    View.OnClickListener onTermsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onSettingsTermsButton()");
            ((HomeActivity) Objects.requireNonNull(getActivity())).onTAndCClickButton(v);
        }
    };

    private void checkProfileDialog() {
        // The reminder appears only once the run counter has reached 5 and a user object exists
        // that reports an incomplete profile; resetting the counter to 0 means it will not show
        // again until the counter is back at 5.
        if (radioApp.numberOfRunAfterShowingDialog >= 5 && radioApp.getUser_2() != null && radioApp.getUser_2().isProfileNotCompleted()) {
            radioApp.numberOfRunAfterShowingDialog = 0;

            // get title and message
            String profileAlertTitle = radioApp.settings.contains("remoteAlertProfileTitleTextValue") ? radioApp.settings.getString("remoteAlertProfileTitleTextValue") : getString(R.string.sign_up_alert_profile_title);
            // Title and message each prefer a value stored in settings and fall back to the
            // bundled string resource independently, so one may come from settings and the other
            // from resources.
            String profileAlertMessage = radioApp.settings.contains("remoteAlertProfileMsgTextValue") ? radioApp.settings.getString("remoteAlertProfileMsgTextValue") : getString(R.string.sign_up_alert_profile_message);

            // Build alert
        new AlertDialog.Builder(getActivity())
                .setTitle(profileAlertTitle)
                .setMessage(profileAlertMessage)
                .setPositiveButton(getString(R.string.dialog_ok), (dialogInterface, which) -> {
                    // Launch failures, such as a fragment already detached from its activity, are
                    // ignored so pressing OK never crashes.
                    try {
                        // Start ProfileActivity
                        startActivity(new Intent(getActivity(), ProfileActivity.class));
                    } catch (Exception ignored) {
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
        }
    }

    // onRateThisAppClickListener
    View.OnClickListener onRateThisAppClickListener = view -> {
        try {
            // The market: scheme asks a store app to open this app's own listing, built from the
            // package name; if no app handles that scheme, the toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + Objects.requireNonNull(getActivity()).getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(Objects.requireNonNull(getActivity()).getApplicationContext(), "Couldn't launch the Play Store", Toast.LENGTH_LONG).show();
        }
    };

    // onWelcomeScreenClickListener
    View.OnClickListener onWelcomeScreenClickListener = view -> {
        // Does nothing while WelcomeActivity reports itself active; otherwise it stores
        // "welcome_from_more" as true before launching, and REORDER_TO_FRONT brings an existing
        // instance in the task forward instead of creating another.
        if (!WelcomeActivity.active) {
            radioApp.prefs.edit().putBoolean("welcome_from_more", true).apply();
            Intent i = new Intent(getActivity(), WelcomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        }
    };

    // onShowLocationChangeListener
    CompoundButton.OnCheckedChangeListener onShowLocationChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Mirrors the new state onto the switch and persists it as "show_location_enabled";
            // apply writes the preference asynchronously.
            swcShowLocation.setChecked(isChecked);
            radioApp.prefs.edit().putBoolean("show_location_enabled", isChecked).apply();
        }
    };

    // onDestroy
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

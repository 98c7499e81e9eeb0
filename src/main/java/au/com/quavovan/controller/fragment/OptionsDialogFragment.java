/*
 * Shows a dialog with three image buttons (share, favourite toggle, recently played) on a
 * transparent background, for either a now-playing item or a station. The caller chooses which one
 * by calling the setters before the dialog is created. onAttach makes the host activity the
 * listener when none was set, so the listener exists before any button can be pressed. Each button
 * handler does its work, notifies the listener where it applies, and dismisses the dialog. Sharing
 * fills configured text templates by replacing placeholders, hands the text to the hosting
 * RadioAppActivity, and logs both a custom analytics event and a Firebase "share" event.
 */
package au.com.quavovan.controller.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.RadioAppActivity;
import au.com.quavovan.model.data.NowPlayingItem;
import au.com.quavovan.model.data.StationItem;

import com.renvolia.framework.utils.Log;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;

public class OptionsDialogFragment extends DialogFragment {



    /* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks,
     * unless a listener is set through setListener(). */
    public interface OptionsDialogListener {

        void onShareClick();

        /**
         * The position passed here is whatever setPosition stored, or 0 if it was never called;
         * the dialog does not use it otherwise.
         */
        void onAddToFavesClick(int position);

        /**
         * Receives stationItem.id, and is only called when a station item was set.
         */
        void onRecentClick(String stationId);
    }

    // Use this instance of the interface to deliver action events
    private OptionsDialogListener listener;
    /**
     * Set separately from stationItem; share() uses it as the key into radioApp.stationItems when
     * a song is set, and as the item_id analytics value.
     */
    public String stationId;
    private RadioAppMainApplication radioApp;
    private StationItem stationItem;
    private NowPlayingItem nowPlayingItem;
    private int position = 0;

    private ImageButton btnShare;

    private ImageButton btnAddToFaves;

    private ImageButton btnRecentlyPlayed;

    private LinearLayout lytButtons;

    /**
     * Takes precedence over the host activity only if called before onAttach, because onAttach
     * assigns the activity only when this is still null.
     */
    public void setListener(OptionsDialogListener listener) {
        this.listener = listener;
    }
    /**
     * Runs before onCreateDialog, so a listener is in place before any button handler can call it;
     * if the activity cannot serve as the listener, attaching fails with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fall back to the host activity when no listener was set
        if (listener == null) {
            try {
                // Use the host activity as the OptionsDialogListener
                listener = (OptionsDialogListener) activity;
            } catch (ClassCastException e) {
                // The activity doesn't implement the interface, throw exception
                throw new ClassCastException(activity.toString()
                        + " must implement OptionsDialogListener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Log.d("PRE onCreateDialog()");

        // addToFaves and share both read radioApp, so they depend on this assignment having run,
        // which holds because only these dialog buttons trigger them.
        radioApp = RadioAppMainApplication.getInstance();

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();



        // Pass null as the parent view because its going in the dialog layout
        lytButtons = (LinearLayout) inflater.inflate(R.layout.dialog_options, null);

        // The dialog_options layout must contain all three ids, because the results are used below
        // without null checks.
        btnShare = (ImageButton)lytButtons.findViewById(R.id.btnShare);
        btnAddToFaves = (ImageButton)lytButtons.findViewById(R.id.btnAddToFaves);
        btnRecentlyPlayed = (ImageButton)lytButtons.findViewById(R.id.btnRecentlyPlayed);

        // change fave button icon here
        if (nowPlayingItem != null) {
            btnAddToFaves.setVisibility(View.GONE);
            btnRecentlyPlayed.setVisibility(View.GONE);
        } else if (stationItem != null) {
            // The icon shows the current favourite state, so a press in addToFaves flips it to the
            // other state.
            if (radioApp.hasFavouritedStation(stationItem.id)){
                btnAddToFaves.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.radioapp_swipefavouriteselected));
            } else{
                btnAddToFaves.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.radioapp_swipesfavourite));
            }
        }

        // Set the layout for the dialog
        builder.setView(lytButtons);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        btnAddToFaves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position field's value at the time of the click, not at creation.
                addToFaves(position);
            }
        });

        btnRecentlyPlayed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openRecentlyPayed();
            }
        });

        AlertDialog mDialog = builder.create();
        // The transparent window background leaves only the inflated button layout visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return mDialog;
    }

    private void openRecentlyPayed() {
        // Only notifies when stationItem is set, because it reads stationItem.id.
        if (stationItem != null) {
            listener.onRecentClick(stationItem.id);
        }
        // Dismisses even when no station item was set and nothing was reported.
        dismiss();
    }

    /**
     * Toggles favourite state: a favourited id is removed by id and name, otherwise the whole item
     * is added. The favourited flag is then mirrored onto the station in stationFeed, which
     * assumes the id is present there, and initFavourites runs after either change.
     */
    private void addToFaves(int position) {
        if (stationItem != null){
            String id = stationItem.id;
            if (radioApp.hasFavouritedStation(id)) {
                radioApp.removeFavouritedStation(id, stationItem.name);
                radioApp.stationFeed.getStationById(id).favourited = false;
            } else{
                radioApp.addFavouritedStation(stationItem);
                radioApp.stationFeed.getStationById(id).favourited = true;
            }
            radioApp.initFavourites();
        }

        // The listener is notified even when stationItem is null and no favourite changed.
        listener.onAddToFavesClick(position);
        dismiss();
    }

    /**
     * Picks one of three template keys (nativeDefault, nativeShareSong, nativeShareShow) by data
     * availability, fills the placeholders, shares the text, and records a matching content_type
     * of station, song or show.
     */
    private void share() {
        Bundle params = new Bundle();
        if (nowPlayingItem != null ) {
            // A song missing its artist or its title falls back to the station-only text; this
            // path needs stationId to be a key in radioApp.stationItems.
            if (nowPlayingItem.artist == null || nowPlayingItem.title == null) {
                // String.replace swaps every literal occurrence, so a template containing
                // #STATION_NAME# for a station named "Example FM" gets "Example FM" at each
                // occurrence.
                String pinNotification = radioApp.config.getValue("text", "nativeDefault").replace("#STATION_NAME#", radioApp.stationItems.get(stationId).name);
                ((RadioAppActivity) getActivity()).share(pinNotification);
                // The analytics label is the station name alone, and the value is always 0.
                radioApp.analytics.sendAnalyticsEvent("Share", "Native", radioApp.stationItems.get(stationId).name, 0);
                params.putString("item_id", stationId);
                params.putString("item_name", radioApp.stationItems.get(stationId).name);
                params.putString("content_type", "station");
                params.putString("item_category", "station");
                params.putString("share_text", pinNotification);
            } else {
                // "playing" gives song text, "current" gives show text, and any other status,
                // including a missing one, is treated as a song.
                if ("playing".equals(nowPlayingItem.status)) {
                    // Replaces #SONG_TITLE#, then #ARTIST#, then #STATION_NAME#, in that order.
                    String pinNotification = radioApp.config.getValue("text", "nativeShareSong").replace("#SONG_TITLE#", nowPlayingItem.title).replace("#ARTIST#", nowPlayingItem.artist).replace("#STATION_NAME#", radioApp.stationItems.get(stationId).name);
                    ((RadioAppActivity) getActivity()).share(pinNotification);
                    // The label joins station, title and artist with " - ", for example "Example
                    // FM - Song - Artist".
                    radioApp.analytics.sendAnalyticsEvent("Share", "Native", radioApp.stationItems.get(stationId).name + " - " + nowPlayingItem.title + " - " + nowPlayingItem.artist, 0);
                    params.putString("item_id", stationId);
                    params.putString("item_name", radioApp.stationItems.get(stationId).name);
                    params.putString("content_type", "song");
                    params.putString("item_category", "song");
                    params.putString("share_text", pinNotification);
                } else if ("current".equals(nowPlayingItem.status)) {
                    String pinNotification = radioApp.config.getValue("text", "nativeShareShow").replace("#SHOW_NAME#", nowPlayingItem.title).replace("#STATION_NAME#", radioApp.stationItems.get(stationId).name);
                    ((RadioAppActivity) getActivity()).share(pinNotification);
                    radioApp.analytics.sendAnalyticsEvent("Share", "Native", radioApp.stationItems.get(stationId).name + " - " + nowPlayingItem.title, 0);
                    params.putString("item_id", stationId);
                    params.putString("item_name", radioApp.stationItems.get(stationId).name);
                    params.putString("content_type", "show");
                    params.putString("item_category", "show");
                    params.putString("share_text", pinNotification);
                } else {
                    String pinNotification = radioApp.config.getValue("text", "nativeShareSong").replace("#SONG_TITLE#", nowPlayingItem.title).replace("#ARTIST#", nowPlayingItem.artist).replace("#STATION_NAME#", radioApp.stationItems.get(stationId).name);
                    ((RadioAppActivity) getActivity()).share(pinNotification);
                    radioApp.analytics.sendAnalyticsEvent("Share", "Native", radioApp.stationItems.get(stationId).name + " - " + nowPlayingItem.title + " - " + nowPlayingItem.artist, 0);
                    params.putString("item_id", stationId);
                    params.putString("item_name", radioApp.stationItems.get(stationId).name);
                    params.putString("content_type", "song");
                    params.putString("item_category", "song");
                    params.putString("share_text", pinNotification);
                }
            }
        } else if (stationItem != null){

            // These start at their no-data values; with no live data for the station, artist and
            // title stay null and the station default text is used.
            boolean isOnAir = false;
            String pinNotification;
            boolean nowPlaying = false;
            String artist = null;
            String title = null;

            // The nowPlaying list wins over onAir: when it is non-empty, onAir is never checked,
            // even if no item in it qualifies.
            if (!radioApp.nowPlayingStationItems.isEmpty() && radioApp.nowPlayingStationItems.get(stationItem.id) != null && Objects.requireNonNull(radioApp.nowPlayingStationItems.get(stationItem.id)).nowPlaying != null && !Objects.requireNonNull(radioApp.nowPlayingStationItems.get(stationItem.id)).nowPlaying.isEmpty()) {
                nowPlaying = true;
                Calendar now = Calendar.getInstance();
                for (Iterator<NowPlayingItem> i = Objects.requireNonNull(radioApp.nowPlayingStationItems.get(stationItem.id)).nowPlaying.iterator(); i.hasNext(); ) {
                    NowPlayingItem playingItem = (NowPlayingItem) i.next();
                    // Takes the first item with status "playing" whose end time is still ahead.
                    // For example, an item ending at 10:05 qualifies at 10:03 but not at 10:06,
                    // and items with no end time are skipped.
                    if ("playing".equals(playingItem.status) && playingItem.getEndTimeInDate() != null && now.getTime().before(playingItem.getEndTimeInDate())) {
                        artist = playingItem.artist;
                        title = playingItem.title;
                        break;
                    }
                }
            } else if (!radioApp.nowPlayingStationItems.isEmpty() && radioApp.nowPlayingStationItems.get(stationItem.id) != null && Objects.requireNonNull(radioApp.nowPlayingStationItems.get(stationItem.id)).onAir != null && !Objects.requireNonNull(radioApp.nowPlayingStationItems.get(stationItem.id)).onAir.isEmpty()) {

                for (Iterator<NowPlayingItem> i = Objects.requireNonNull(radioApp.nowPlayingStationItems.get(stationItem.id)).onAir.iterator(); i.hasNext(); ) {
                    NowPlayingItem onAirItem = (NowPlayingItem) i.next();
                    // Takes the first onAir entry with status "current", and marks the result as a
                    // show.
                    if ("current".equals(onAirItem.status)) {
                        artist = onAirItem.artist;
                        title = onAirItem.title;
                        isOnAir = true;
                        break;
                    }
                }
            }

            // If either value is missing, including when no item matched, the share uses the
            // station default text.
            if (artist != null && title != null) {
                // nowPlaying is true whenever the nowPlaying list was non-empty, so the values
                // come from a matched playing item and song text is used.
                if (nowPlaying){
                    pinNotification = radioApp.config.getValue("text", "nativeShareSong").replace("#SONG_TITLE#", title).replace("#ARTIST#", artist).replace("#STATION_NAME#", stationItem.name);
                    ((RadioAppActivity) getActivity()).share(pinNotification);
                    radioApp.analytics.sendAnalyticsEvent("Share", "Native", stationItem.name + " - " + title + " - " + artist, 0);
                    if (stationId != null) {
                        params.putString("item_id", stationId);
                    }
                    if (stationItem != null) {
                        params.putString("item_name", stationItem.name);
                    }
                    params.putString("content_type", "song");
                    params.putString("item_category", "song");
                    params.putString("share_text", pinNotification);
                } else if (isOnAir && title != null) {
                    // The show text uses only the title, which fills #SHOW_NAME#.
                    pinNotification = radioApp.config.getValue("text", "nativeShareShow").replace("#SHOW_NAME#", title).replace("#STATION_NAME#", stationItem.name);
                    ((RadioAppActivity) getActivity()).share(pinNotification);
                    radioApp.analytics.sendAnalyticsEvent("Share", "Native", stationItem.name + " - " + title, 0);
                    if (stationId != null) {
                        params.putString("item_id", stationId);
                    }
                    if (stationItem != null) {
                        params.putString("item_name", stationItem.name);
                    }
                    params.putString("content_type", "show");
                    params.putString("item_category", "show");
                    params.putString("share_text", pinNotification);
                } else {
                    pinNotification = radioApp.config.getValue("text", "nativeDefault").replace("#STATION_NAME#", stationItem.name);
                    ((RadioAppActivity) getActivity()).share(pinNotification);
                    radioApp.analytics.sendAnalyticsEvent("Share", "Native", stationItem.name, 0);
                    if (stationId != null) {
                        params.putString("item_id", stationId);
                    }
                    if (stationItem != null) {
                        params.putString("item_name", stationItem.name);
                    }
                    params.putString("content_type", "station");
                    params.putString("item_category", "station");
                    params.putString("share_text", pinNotification);
                }
            } else{
                // In this fallback, item_name comes from radioApp.stationItems looked up by
                // stationId, and is added only when that lookup finds an entry.
                pinNotification = radioApp.config.getValue("text", "nativeDefault").replace("#STATION_NAME#", stationItem.name);
                ((RadioAppActivity) getActivity()).share(pinNotification);
                radioApp.analytics.sendAnalyticsEvent("Share", "Native", stationItem.name, 0);
                params.putString("item_id", stationId);
                if (radioApp.stationItems != null && !radioApp.stationItems.isEmpty()) {
                    if (stationId != null && radioApp.stationItems.get(stationId) != null) {
                        params.putString("item_name", radioApp.stationItems.get(stationId).name);
                    }

                }
                params.putString("content_type", "station");
                params.putString("item_category", "station");
                params.putString("share_text", pinNotification);
            }
        }

        // Logs one "share" event per call. If neither a song nor a station was set, the params are
        // empty and no text is shared, but the event is still logged.
        radioApp.firebaseAnalytics.logEvent("share", params);
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Like the other setters, this must be called before the dialog is created, because
     * onCreateDialog reads these fields when choosing the visible buttons and icons.
     */
    public void setStationItem(StationItem stationItemModel) {
        this.stationItem = stationItemModel;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setSong(NowPlayingItem nowPlayingItem) {
        this.nowPlayingItem = nowPlayingItem;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

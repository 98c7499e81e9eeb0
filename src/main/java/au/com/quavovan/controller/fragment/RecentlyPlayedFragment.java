/*
 * Shows, for the station on the current page, the song now playing, a list of songs already played
 * and a four-bar equalizer animation that runs while that station plays. Data comes from
 * radioApp.nowPlayingSongFeed: setItems splits its entries into the current song and the history
 * list, setCurrentSong renders the header from them, and setControls restarts the feed, sets the
 * play state and binds the RecyclerView. Feed notifications reach update(Observable, Object),
 * which calls update() to redraw on the UI thread, while player states from radioApp.monitor only
 * toggle the play button and animation. The fields nowPlayingItem, onAirItem, items and playing
 * are shared state read by several of these steps, so setItems must run before setCurrentSong and
 * initAdapter.
 */
package au.com.quavovan.controller.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.controller.activity.RadioAppActivity;
import au.com.quavovan.controller.adapter.SongAdapter;
import au.com.quavovan.model.data.NowPlayingItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renvolia.framework.chromecast.AimChromecast;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.utils.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/**
 * Observer callbacks arrive through update(Observable, Object); the options-dialog callbacks
 * implemented here are all empty.
 */
public class RecentlyPlayedFragment extends RadioAppFragment implements OptionsDialogFragment.OptionsDialogListener, Observer {

    private static final String TAG = RecentlyPlayedFragment.class.getSimpleName();
    private ViewGroup rootView = null;

    private TextView txtNowPlayingTitle;
    private TextView txtNowPlayingArtist;
    private TextView txtStationRecentlyPlayed;
    private ImageButton btnPlay;
    private RelativeLayout nowPlayingAnim;

    private ImageView imgPlayingImage;
    private ImageView imgBackground;
    private ImageView alphaLayer;

    private RelativeLayout bar1;
    private RelativeLayout bar2;
    private RelativeLayout bar3;
    private RelativeLayout bar4;

    /**
     * The whole equalizer sequence; it is replaced, not reused, each time initVirtualizer runs.
     */
    private AnimatorSet virtualizationSet;
    private ArrayList<AnimatorSet> subSets;
    private final static int NUM_OF_ANIM_SEQUENCES = 4;
    /**
     * Used as a multiplier for scaleY, so each random bar height falls in the range zero up to
     * this value times the bar's laid-out height.
     */
    private final static int VIRTUALIZER_MAX_HEIGHT_DP = 15;
    private boolean wasInMotion = false;

    private RecyclerView recRecentPlayed;
    private RecyclerView.LayoutManager layoutManager;
    private RelativeLayout lytNoRecentlyPlayedInfo;

    private SongAdapter songAdapter;
    /**
     * True while the page station is playing; the animation's end listener reads it to decide
     * whether to loop again.
     */
    private boolean playing;

    /**
     * History rows for the adapter; setItems replaces the list instead of clearing it, so the
     * adapter must be rebuilt afterwards.
     */
    private ArrayList<NowPlayingItem> items = new ArrayList<>();
    /**
     * Fallback on-air entry, used only when the feed has no song still playing.
     */
    private NowPlayingItem onAirItem;
    private NowPlayingItem nowPlayingItem;

    /**
     * Takes no arguments, so the fragment carries no Bundle and reads all its data from radioApp.
     */
    public static RecentlyPlayedFragment newInstance() {
        RecentlyPlayedFragment recentlyPlayedFragment = new RecentlyPlayedFragment();
        return recentlyPlayedFragment;
    }


    /**
     * The row's view tag holds its adapter position; with no tag the dialog opens at position 0
     * with a null song. The chosen row is stored in nowPlayingItem, the same field setCurrentSong
     * and update() read for the current song.
     */
    private View.OnClickListener onPopupClickListener = v -> {
        Log.d("PRE onPopupClickListener()");
        int position = 0;
        if (v != null && v.getTag() != null) {
            position = (int) v.getTag();
            Log.d("PRE position:" + position);
            nowPlayingItem = items.get(position);
        } else {
            nowPlayingItem = null;
        }
        OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment();
        optionsDialogFragment.setListener(RecentlyPlayedFragment.this);
        optionsDialogFragment.setSong(nowPlayingItem);
        optionsDialogFragment.setStationId(radioApp.pageSelectedStation.id);
        optionsDialogFragment.setPosition(position);
        optionsDialogFragment.show(getActivity().getSupportFragmentManager(), "OptionsDialogFragment");
    };

    @Override
    public void onShareClick() {

    }

    @Deprecated
    View.OnClickListener onWebClickListener = v -> {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(radioApp.pageSelectedStation.websiteUrl));
        startActivity(browserIntent);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment can be created before its radioApp field is set, so it falls back to the
        // application singleton.
        if (radioApp == null) {
            radioApp = RadioAppMainApplication.getInstance();
        }
        rootView = (ViewGroup) inflater.inflate(R.layout.page_recently_played, container, false);
        imgPlayingImage = rootView.findViewById(R.id.imgPlayingImage);
        imgBackground = rootView.findViewById(R.id.imgBackground);
        alphaLayer = rootView.findViewById(R.id.alphaLayer);
        btnPlay = rootView.findViewById(R.id.btnPlay);
        txtNowPlayingTitle = rootView.findViewById(R.id.txtNowPlayingTitle);
        txtNowPlayingArtist = rootView.findViewById(R.id.txtNowPlayingArtist);
        txtStationRecentlyPlayed = rootView.findViewById(R.id.txtStationRecentlyPlayed);
        nowPlayingAnim = rootView.findViewById(R.id.nowPlayingAnim);
        bar1 = rootView.findViewById(R.id.bar1);
        bar2 = rootView.findViewById(R.id.bar2);
        bar3 = rootView.findViewById(R.id.bar3);
        bar4 = rootView.findViewById(R.id.bar4);
        lytNoRecentlyPlayedInfo = rootView.findViewById(R.id.lytNoRecentlyPlayedInfo);
        recRecentPlayed = rootView.findViewById(R.id.recRecentPlayed);

        // The views must be looked up first, since initEqualizer and setControls use them;
        // setItems runs before setControls because setControls renders nowPlayingItem and items.
        setItems();
        initEqualizer();
        setControls();

        // Registering last means no feed callback can reach update() before the views and adapter
        // exist.
        if (radioApp.nowPlayingSongFeed != null) {
            radioApp.nowPlayingSongFeed.addObserver(this);
        }

        return rootView;
    }

    /**
     * Both items are cleared because setItems only ever assigns them when it finds a match, so a
     * new station would otherwise keep the previous station's song.
     */
    public void init(int pageSelectedIndex, String stationId) {
        nowPlayingItem = null;
        onAirItem = null;
        setItems();
        initEqualizer();
        setControls();
    }

    public void setItems() {
        // With no selected station or no feed data, the list stays empty and the "no recently
        // played" layout is shown.
        items = new ArrayList<>();

        boolean currentSongFound = false;
        if (radioApp.pageSelectedStation != null
                && radioApp.nowPlayingSongFeed != null
                && radioApp.nowPlayingSongFeed.getNowPlayingById(radioApp.pageSelectedStation.id) != null
                && !radioApp.nowPlayingSongFeed.getNowPlayingById(radioApp.pageSelectedStation.id).isEmpty()) {
            ArrayList<NowPlayingItem> nowPlayingItems = radioApp.nowPlayingSongFeed.getNowPlayingById(radioApp.pageSelectedStation.id);

            if (nowPlayingItems != null) {
                for (NowPlayingItem nowPlayingItem : nowPlayingItems) {
                    Calendar now = Calendar.getInstance();

                    // A "playing" entry counts as current only while its end time is still in the
                    // future. Example: ending 10:05 and checked at 10:03 it becomes the current
                    // song; ending 10:01 it goes to history. The loop does not break, so if
                    // several qualify the last one wins.
                    if ("playing".equals(nowPlayingItem.status) && nowPlayingItem.getEndTimeInDate() != null && now.getTime().before(nowPlayingItem.getEndTimeInDate())) {
                        this.nowPlayingItem = nowPlayingItem;
                        currentSongFound = true;
                    } else if ("history".equals(nowPlayingItem.status) || ("playing".equals(nowPlayingItem.status) && nowPlayingItem.getEndTimeInDate() != null && nowPlayingItem.getEndTimeInDate().before(now.getTime()))) {
                        items.add(nowPlayingItem);
                    }
                }
            }

            // The on-air entry is searched only when no song is current; again the last entry with
            // status "current" wins.
            if (!currentSongFound) {
                if (radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id) != null) {
                    for (NowPlayingItem onAirItem : Objects.requireNonNull(radioApp.nowPlayingStationItems.get(radioApp.pageSelectedStation.id)).onAir) {
                        if ("current".equals(onAirItem.status)) {
                            this.onAirItem = onAirItem;
                        }
                    }
                }
            }
        }
    }

    public void update() {
        if (this.getActivity() == null) {
            return;
        }
        // Feed notifications can arrive off the main thread, and everything below touches views.
        this.getActivity().runOnUiThread(() -> {
            if (radioApp.nowPlayingSongFeed != null
                    && radioApp.nowPlayingSongFeed.getNowPlayingById(radioApp.pageSelectedStation.id) != null
                    && !radioApp.nowPlayingSongFeed.getNowPlayingById(radioApp.pageSelectedStation.id).isEmpty()) {

                ArrayList<NowPlayingItem> nowPlayingItems = radioApp.nowPlayingSongFeed.getNowPlayingById(radioApp.pageSelectedStation.id);
                NowPlayingItem newNowPlayingItem = null;
                if (nowPlayingItems != null) {

                    // Unlike setItems, this loop stops at the first song whose end time is still
                    // ahead.
                    for (NowPlayingItem nowPlayingItem : nowPlayingItems) {
                        Calendar now = Calendar.getInstance();

                        if ("playing".equals(nowPlayingItem.status) && nowPlayingItem.getEndTimeInDate() != null && now.getTime().before(nowPlayingItem.getEndTimeInDate())) {
                            newNowPlayingItem = nowPlayingItem;
                            break;
                        }
                    }
                }

                try {
                    // The header is redrawn when either song is missing or when a non-null old
                    // artist or title differs. Example: old artist null and same title, new artist
                    // "X", gives no refresh; a null new song always refreshes.
                    if (newNowPlayingItem == null || nowPlayingItem == null
                            || (nowPlayingItem.artist != null && !nowPlayingItem.artist.equals(newNowPlayingItem.artist))
                            || (nowPlayingItem.title != null && !nowPlayingItem.title.equals(newNowPlayingItem.title))) {
                        android.util.Log.d("RecentlyPlayedFragment", "refreshing");
                        // Assigned before setCurrentSong so the header shows the new song;
                        // setItems may then reassign it to the last matching entry.
                        nowPlayingItem = newNowPlayingItem;


                        setCurrentSong();
                        setItems();
                        // items is a fresh list after setItems, so a new adapter is bound to it
                        // before notifying.
                        initAdapter();
                        songAdapter.notifyDataSetChanged();
                        lytNoRecentlyPlayedInfo.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                        recRecentPlayed.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
                    }
                } catch (Exception e) {

                }


                // The play button is hidden only when the page's station is the one playing.
                if (radioApp.currentStation != null && radioApp.currentStation.id.equals(radioApp.pageSelectedStation.id) && radioApp.isPlaying()) {
                    btnPlay.setVisibility(View.INVISIBLE);
                } else {
                    btnPlay.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    private void setCurrentSong() {
        // The circular default artwork is decoded on every call and serves as the fallback image.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.radioapp_defaultnowplaying_small);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.getResources(), icon);
        roundedBitmapDrawable.setCircular(true);

        if (nowPlayingItem != null) {
            if (nowPlayingItem.imageUrl != null && nowPlayingItem.imageUrl.length() > 0) {
                // Song artwork is circle-cropped and cached on disk as fetched data; a failed load
                // falls back to the default drawable.
                Glide.with(getActivity())
                        .load(nowPlayingItem.imageUrl)
                        .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.DATA).error(roundedBitmapDrawable))
                        .into(imgPlayingImage);
            } else if (radioApp.pageSelectedStation != null) {
                // Without song artwork the station's watch logo is used, then the default
                // drawable.
                if (radioApp.pageSelectedStation.watchLogoUrl != null && !radioApp.pageSelectedStation.watchLogoUrl.isEmpty()) {
                    Glide.with(getActivity())
                            .load(radioApp.pageSelectedStation.watchLogoUrl)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imgPlayingImage);
                } else {
                    Glide.with(getActivity())
                            .load(roundedBitmapDrawable)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imgPlayingImage);
                }
            } else {
                Glide.with(getActivity())
                        .load(roundedBitmapDrawable)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgPlayingImage);
            }
            // Empty song fields fall back to the station's name and description.
            if (nowPlayingItem.title != null && !nowPlayingItem.title.isEmpty()) {
                txtNowPlayingTitle.setText(nowPlayingItem.title);
            } else if (radioApp.pageSelectedStation != null) {
                txtNowPlayingTitle.setText(radioApp.pageSelectedStation.name);
            }
            if (nowPlayingItem.artist != null && !nowPlayingItem.artist.isEmpty()) {
                txtNowPlayingArtist.setText(nowPlayingItem.artist);
            } else if (radioApp.pageSelectedStation != null) {
                txtNowPlayingArtist.setText(radioApp.pageSelectedStation.description);
            }
            if (radioApp.pageSelectedStation != null) {
                txtStationRecentlyPlayed.setText(getRecentlyPlayedTitle(radioApp.pageSelectedStation.name));
            }

        } else if (onAirItem != null) {
            if (radioApp.pageSelectedStation != null) {
                // For an on-air entry the description goes into the title view and the title into
                // the artist view; the recently played caption is not set in this branch.
                if (onAirItem.description != null && !onAirItem.description.isEmpty()) {
                    txtNowPlayingTitle.setText(onAirItem.description);
                } else {
                    txtNowPlayingTitle.setText(radioApp.pageSelectedStation.name);
                }
                if (onAirItem.title != null && !onAirItem.title.isEmpty()) {
                    txtNowPlayingArtist.setText(onAirItem.title);
                } else {
                    txtNowPlayingArtist.setText(radioApp.pageSelectedStation.description);
                }
            }
            if (onAirItem.imageUrl != null && !onAirItem.imageUrl.isEmpty()) {
                Glide.with(getActivity())
                        .load(onAirItem.imageUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgPlayingImage);
            } else if (radioApp.pageSelectedStation != null) {
                Glide.with(getActivity())
                        .load(radioApp.pageSelectedStation.watchLogoUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgPlayingImage);
            }
        } else if (radioApp.pageSelectedStation != null) {
            txtNowPlayingTitle.setText(radioApp.pageSelectedStation.name);
            txtNowPlayingArtist.setText(radioApp.pageSelectedStation.description);
            txtStationRecentlyPlayed.setText(getRecentlyPlayedTitle(radioApp.pageSelectedStation.name));
            if (radioApp.pageSelectedStation.watchLogoUrl != null && !radioApp.pageSelectedStation.watchLogoUrl.isEmpty()) {
                Glide.with(getActivity())
                        .load(radioApp.pageSelectedStation.watchLogoUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgPlayingImage);
            } else {
                Glide.with(getActivity())
                        .load(roundedBitmapDrawable)
                        .apply(RequestOptions.circleCropTransform())
                        .into(imgPlayingImage);
            }
        } else {
            // With no station at all, only the image is set and the texts keep whatever they last
            // held.
            Glide.with(getActivity())
                    .load(roundedBitmapDrawable)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imgPlayingImage);
        }


    }

    private void setControls() {
        setCurrentSong();
        imgBackground.setBackground(null);
        // Reads pageSelectedStation without a null check, so a station must be selected before
        // this runs.
        String headerLogoUrl = radioApp.pageSelectedStation.headerLogoUrl;


        // load the station header logo
        if (headerLogoUrl != null) {
            ((HomeActivity) getActivity()).loadSmallLogo(headerLogoUrl, radioApp.pageSelectedStation.getHeaderLogoUrlLastModifiedText(),
                    radioApp.pageSelectedStation.getHeaderLogoUrlLastModified().getTime());
        }

        // The feed is stopped before it is pointed at the new station's URL and interval, then
        // started again.
        if (radioApp.pageSelectedStation.playoutFeedUrl != null && !radioApp.pageSelectedStation.playoutFeedUrl.equals("")) {
            radioApp.nowPlayingSongFeed.stopFeed();
            radioApp.nowPlayingSongFeed.setUpdateInterval(30);
            radioApp.nowPlayingSongFeed.setStation(radioApp.pageSelectedStation.id, radioApp.pageSelectedStation.playoutFeedUrl);
            android.util.Log.d("RecentlyPlayedFragment", "url " + radioApp.pageSelectedStation.playoutFeedUrl);
            radioApp.nowPlayingSongFeed.startFeed();
        }

        if (items.isEmpty()) {
            lytNoRecentlyPlayedInfo.setVisibility(View.VISIBLE);
            recRecentPlayed.setVisibility(View.GONE);
        } else {
            lytNoRecentlyPlayedInfo.setVisibility(View.GONE);
            recRecentPlayed.setVisibility(View.VISIBLE);
        }

        // The same check as in update(): the page station must be the current one and the player
        // playing.
        String currentStationId = radioApp.currentStation == null ? null : radioApp.currentStation.id;
        if (radioApp.currentStation != null && currentStationId.equals(radioApp.pageSelectedStation.id) && radioApp.isPlaying()) {
            playing = true;
            btnPlay.setVisibility(View.INVISIBLE);
            nowPlayingAnim.setVisibility(View.VISIBLE);
        } else {
            playing = false;
            btnPlay.setVisibility(View.VISIBLE);
            nowPlayingAnim.setVisibility(View.INVISIBLE);
        }

        // The layout manager has to be attached before initAdapter sets the adapter on the list.
        recRecentPlayed.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recRecentPlayed.setLayoutManager(layoutManager);

        initAdapter();
    }

    private String getRecentlyPlayedTitle(String stationName) {
        // Example: station "Live FM" gives "Live FM" followed by a space and the localized
        // recently played string.
        return stationName + " " +getString(R.string.recently_played_title);
    }

    public void openWeb() {
        // Nothing happens when the station has no website URL.
        if (radioApp.pageSelectedStation.websiteUrl != null && !radioApp.pageSelectedStation.websiteUrl.isEmpty()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(radioApp.pageSelectedStation.websiteUrl));
            startActivity(browserIntent);
        }
    }

    private void initEqualizer() {
        // The equalizer and its bars are made visible first; setControls hides nowPlayingAnim
        // again when this station is not playing.
        nowPlayingAnim.setVisibility(View.VISIBLE);
        bar1.setVisibility(View.VISIBLE);
        bar2.setVisibility(View.VISIBLE);
        bar3.setVisibility(View.VISIBLE);
        bar4.setVisibility(View.VISIBLE);


        initVirtualizer(bar1, bar2, bar3, bar4);
        // A set just built by initVirtualizer has not started, so this branch is taken on every
        // call.
        if (!virtualizationSet.isRunning() || !virtualizationSet.isStarted()) {
            if (radioApp.isPlaying() && radioApp.currentStation.id.equals(radioApp.pageSelectedStation.id)) {
                virtualizationSet.start();
            } else {
                // AnimatorSet.pause exists only from KitKat, so older versions cancel instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    virtualizationSet.pause();
                } else {
                    virtualizationSet.cancel();
                }
            }
        }

    }

    public void initAdapter() {
        // The adapter shares the items list, and each row's popup tag is resolved through
        // onPopupClickListener.
        songAdapter = new SongAdapter(getActivity(), items);
        songAdapter.setOnPopupClickListener(onPopupClickListener);
        recRecentPlayed.setAdapter(songAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initVirtualizer(RelativeLayout bar1, RelativeLayout bar2, RelativeLayout bar3, RelativeLayout bar4) {
        // This builds a new set on every call. Callers start or pause the field afterwards, so a
        // set that is already running is stopped first, without its listener.
        if (virtualizationSet != null) {
            // Cancelling an animator also reports its end, which would otherwise make the listener
            // below build and start another set.
            virtualizationSet.removeAllListeners();
            virtualizationSet.cancel();
        }
        virtualizationSet = new AnimatorSet();

        // The pivot at the bar's bottom edge makes it grow upward; before layout getHeight returns
        // 0, so the pivot is the top edge until the set is rebuilt later.
        bar1.setPivotY(bar1.getHeight());
        bar2.setPivotY(bar2.getHeight());
        bar3.setPivotY(bar3.getHeight());
        bar4.setPivotY(bar4.getHeight());


        // Each step starts from the previous step's end height so the bars move without jumps; the
        // first starts at scale 1.
        float nextY1 = 1, nextY2 = 1, nextY3 = 1, nextY4 = 1;
        SecureRandom rnd = new SecureRandom();
        subSets = new ArrayList<>();
        for (int i = 0; i < NUM_OF_ANIM_SEQUENCES; i++) {
            subSets.add(new AnimatorSet());
            // nextFloat is in [0, 1), so each height is below 15. Example: 0.4 gives scaleY 6.
            float y1 = rnd.nextFloat() * VIRTUALIZER_MAX_HEIGHT_DP, y2 = rnd.nextFloat() * VIRTUALIZER_MAX_HEIGHT_DP,
                    y3 = rnd.nextFloat() * VIRTUALIZER_MAX_HEIGHT_DP, y4 = rnd.nextFloat() * VIRTUALIZER_MAX_HEIGHT_DP;
            subSets.get(i).playTogether(
                    ObjectAnimator.ofFloat(bar1, "scaleY", nextY1, y1).setDuration(500),
                    ObjectAnimator.ofFloat(bar2, "scaleY", nextY2, y2).setDuration(500),
                    ObjectAnimator.ofFloat(bar3, "scaleY", nextY3, y3).setDuration(500),
                    ObjectAnimator.ofFloat(bar4, "scaleY", nextY4, y4).setDuration(500)
            );
            nextY1 = y1;
            nextY2 = y2;
            nextY3 = y3;
            nextY4 = y4;

        }

        // A fifth step brings every bar back to scale 0; the whole sequence runs five steps of 500
        // ms, 2500 ms in all.
        subSets.add(new AnimatorSet());
        subSets.get(NUM_OF_ANIM_SEQUENCES).playTogether(
                ObjectAnimator.ofFloat(bar1, "scaleY", nextY1, 0).setDuration(500),
                ObjectAnimator.ofFloat(bar2, "scaleY", nextY2, 0).setDuration(500),
                ObjectAnimator.ofFloat(bar3, "scaleY", nextY3, 0).setDuration(500),
                ObjectAnimator.ofFloat(bar4, "scaleY", nextY4, 0).setDuration(500)
        );
        // The first four indices are written out, so the played steps stay fixed at four whatever
        // NUM_OF_ANIM_SEQUENCES holds.
        virtualizationSet.playSequentially(subSets.get(0), subSets.get(1), subSets.get(2), subSets.get(3),
                subSets.get(NUM_OF_ANIM_SEQUENCES));

        virtualizationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // While playing, each finished run is replaced by a new set with fresh random
                // heights, which gives an endless loop until playing is false or the set is
                // paused.
                if (playing) {
                    initVirtualizer(bar1, bar2, bar3, bar4);
                    virtualizationSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    public void onBackClickListener(View v) {
        // The activity may be gone or closing when the click arrives.
        if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
            ((HomeActivity) getActivity()).onFragmentBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).initRecentlyPlayedHeader();
        if (AimChromecast.getInstance().isRouteAvailable()) {
            ((HomeActivity) getActivity()).hideHeaderSpace();
        } else {
            ((HomeActivity) getActivity()).showHeaderSpace();
        }
    }

    public void onPlayClickButton() {
        if (radioApp != null) {
            if (nowPlayingAnim != null)
                nowPlayingAnim.setVisibility(View.VISIBLE);
            try {
                // The second alternative alone needs only a current station, so the test passes
                // whenever this is not the first play and a station is current; any exception from
                // infoManager leaves previousStation unchanged.
                if (!radioApp.infoManager.isFirstPlay() && ((radioApp.previousStation != null &&
                        radioApp.currentStation != null && radioApp.previousStation.id.equals(radioApp.currentStation.id))
                        || radioApp.currentStation != null)) {
                    radioApp.previousStation = radioApp.currentStation;
                }
            } catch (Exception ignored) {
            }
            // The page's station becomes the current one before the stream is started for it.
            radioApp.currentStation = radioApp.pageSelectedStation;
            radioApp.initStream();
            btnPlay.setVisibility(View.INVISIBLE);
            // playing is set before the set starts so its end listener keeps the animation
            // looping.
            playing = true;
            initVirtualizer(bar1, bar2, bar3, bar4);
            virtualizationSet.start();
        }
    }

    /**
     * Mirrors onPlayClickButton for a player that is already playing, so no stream is started; the
     * null checks cover states that arrive before the views exist.
     */
    public void onPlayUpdateArtworkClickButton() {
        if (radioApp != null) {
            if (nowPlayingAnim != null && btnPlay != null && virtualizationSet != null) {
                nowPlayingAnim.setVisibility(View.VISIBLE);
                try {
                    if (!radioApp.infoManager.isFirstPlay() && ((radioApp.previousStation != null &&
                            radioApp.currentStation != null && radioApp.previousStation.id.equals(radioApp.currentStation.id))
                            || radioApp.currentStation != null)) {
                        radioApp.previousStation = radioApp.currentStation;
                    }
                } catch (Exception ignored) {
                }
                radioApp.currentStation = radioApp.pageSelectedStation;
                btnPlay.setVisibility(View.INVISIBLE);
                playing = true;
                initVirtualizer(bar1, bar2, bar3, bar4);
                virtualizationSet.start();
            }
        }
    }

    public void onPauseClickButton() {
        if (radioApp != null) {
            nowPlayingAnim.setVisibility(View.INVISIBLE);
            ((RadioAppActivity) getActivity()).stopStreaming();
            radioApp.wasPlaying = false;
            onPauseUpdateArtworkClickButton();
        }
    }


    public void onPauseUpdateArtworkClickButton() {
        if (nowPlayingAnim != null && btnPlay != null && virtualizationSet != null) {
            nowPlayingAnim.setVisibility(View.INVISIBLE);
            btnPlay.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // A paused set does not report its end, so the loop in the end listener does not
                // restart it.
                virtualizationSet.pause();
            } else {
                virtualizationSet.cancel();
            }
        }
    }


    @Override
    public void onRecentClick(String buyUrl) {

    }

    @Override
    public void onAddToFavesClick(int position) {

    }

    @Override
    public void update(Observable o, Object arg) {
        // Player states come from radioApp.monitor, feed changes from nowPlayingSongFeed; other
        // sources and other argument types are ignored.
        if (o == radioApp.monitor) {
            if (arg != null && arg.getClass() == StreamingApplication.PlayerState.class) {
                StreamingApplication.PlayerState state = (StreamingApplication.PlayerState) arg;

                getActivity().runOnUiThread(() -> {
                    if (state == StreamingApplication.PlayerState.STOPPED) {
                        onPauseUpdateArtworkClickButton();
                    } else if (state == StreamingApplication.PlayerState.BUFFERING) {
                        // nothing to update while buffering
                    } else if (state == StreamingApplication.PlayerState.PLAYING) {
                        // A PLAYING state only updates this page when the playing station is the
                        // one shown.
                        if (radioApp.currentStation.id.equals(radioApp.pageSelectedStation.id)) {
                            onPlayUpdateArtworkClickButton();
                        }
                    } else if (state == StreamingApplication.PlayerState.ERROR) {
                    }
                });
            }
        } else if (o == radioApp.nowPlayingSongFeed) {
            update();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (radioApp.nowPlayingSongFeed != null) {
                // Unregisters so the feed no longer calls into this fragment after it is
                // destroyed, then drops Glide's in-memory images; errors here are ignored.
                radioApp.nowPlayingSongFeed.deleteObserver(this);
            }
            Glide.get(getContext()).clearMemory();
        } catch (Exception ignored) {
        }
    }
}

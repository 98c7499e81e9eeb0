/*
 * Shows one station's artwork page in a swipeable pager. The page number from its arguments picks
 * a station from either the favourites or the full ordered list. The view shows that station's
 * live track, its on-air show or its default text, with artwork loaded through Glide. The fragment
 * observes two application-level Observables: the player monitor for play state and the
 * now-playing feed for track changes. When either fires, it updates the UI on the main thread.
 * Tapping the artwork or play button starts or stops streaming for the application's page-selected
 * station, and while this page's station plays, five ring drawables pulse in staggered, endlessly
 * repeating animations.
 */
package au.com.quavovan.controller.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.controller.activity.RadioAppActivity;
import au.com.quavovan.model.data.NowPlayingItem;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.view.view.CircularDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.renvolia.framework.player.StreamingApplication.PlayerState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Receives updates from two Observables through update(). Registration with the player monitor
 * follows onStart and onStop, while registration with the now-playing feed lasts from onCreateView
 * to onDestroy.
 */
public class ScreenSlidePageFragment extends Fragment implements Observer {
    public static final String ARG_PAGE = "page";
    /**
     * Position in the pager. onCreateView reduces it modulo the station count, so a large pager
     * index wraps onto a real station.
     */
    private int mPageNumber;

    private Context mContext;

    private ViewGroup rootView;
    private CircularImageView imgTrack;
    private ImageView btnPlay;
    private RelativeLayout pulseAnim, albumArtWrapper;
    private TextView txtTitle, txtArtist;

    private RadioAppMainApplication radioApp;

    /**
     * Per-ring animators, kept so that onDestroy can strip their listeners; they are null until
     * startAnimation runs.
     */
    private Animator pulse, pulse1, pulse2, pulse3, pulse4;
    /**
     * Non-null once the pulse has been built, and it doubles as the guard that stops
     * startAnimation from building a second set.
     */
    private AnimatorSet mAnimation;

    private ImageView pulse_drawable, pulse_drawable1, pulse_drawable2, pulse_drawable3, pulse_drawable4;
    private ArrayList<ImageView> imageViews;
    private Random rNum = new Random();
    /**
     * Pool of peak scales; each ring picks one at random, so the rings peak at different sizes.
     */
    float[] scales = new float[]{1.0f, 0.95f, 0.87f, 0.97f, 0.93f, 0.85f, 0.9f};
    private ArrayList<StationItem> stations;
    /**
     * Station id this page shows. It stays empty when the page index is past the end of the chosen
     * list, so the id lookups in getNowPlayingInfo and getOnAirInfo find nothing.
     */
    private String id = "";

    /**
     * Factory that stores the page index in the argument bundle. onCreate reads it back through
     * getArguments(), so it relies on the arguments set here.
     */
    public static ScreenSlidePageFragment create(int pageNumber) {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ScreenSlidePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageNumber = getArguments().getInt(ARG_PAGE);
        mContext = getActivity();

        // The application singleton holds the station lists, preferences, player state and both
        // observables used throughout the fragment.
        if (radioApp == null)
            radioApp = RadioAppMainApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This local rootView shadows the field of the same name, so the field is not set here.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.station_art_work, container, false);

        btnPlay = (ImageView) rootView.findViewById(R.id.btnPlay);
        pulseAnim = (RelativeLayout) rootView.findViewById(R.id.pulseAnim);
        albumArtWrapper = (RelativeLayout) rootView.findViewById(R.id.albumArtWrapper);
        imgTrack = (CircularImageView) rootView.findViewById(R.id.imgTrack);
        txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        txtArtist = (TextView) rootView.findViewById(R.id.txtArtist);

        pulse_drawable = (ImageView) rootView.findViewById(R.id.pulse_drawable);
        pulse_drawable1 = (ImageView) rootView.findViewById(R.id.pulse_drawable1);
        pulse_drawable2 = (ImageView) rootView.findViewById(R.id.pulse_drawable2);
        pulse_drawable3 = (ImageView) rootView.findViewById(R.id.pulse_drawable3);
        pulse_drawable4 = (ImageView) rootView.findViewById(R.id.pulse_drawable4);

        // The play button and the artwork share the same click and touch handlers.
        btnPlay.setOnClickListener(onArtworkClickListener);
        imgTrack.setOnClickListener(onArtworkClickListener);
        btnPlay.setOnTouchListener(onArtworkTouchListener);
        imgTrack.setOnTouchListener(onArtworkTouchListener);

        imageViews = new ArrayList<>();
        imageViews.add(pulse_drawable);
        imageViews.add(pulse_drawable1);
        imageViews.add(pulse_drawable2);
        imageViews.add(pulse_drawable3);
        imageViews.add(pulse_drawable4);

        // Each ring image gets its own CircularDrawable, so setupAnimation can animate each ring's
        // scale and alpha independently.
        for (final ImageView imageView : imageViews) {
            final CircularDrawable pulse =
                    new CircularDrawable.Builder()
                            .setRingWidth(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
                            .setColour(R.drawable.pulse_gradient)
                            .create();
            imageView.setImageDrawable(pulse);
        }

        try {
            // Wraps the index over the full station count; for example, index 7 with 5 stations
            // gives 2. With no stations the modulo throws ArithmeticException, which is swallowed
            // and leaves the index as it was.
            mPageNumber = mPageNumber % radioApp.stationItems.size();
        } catch (ArithmeticException ignored) {
        }

        // The "all_stations" preference, which defaults to true, chooses between the full ordered
        // list and the favourites. The list is copied into a new ArrayList for this page.
        if (!radioApp.prefs.getBoolean("all_stations", true)) {
            stations = new ArrayList<>(radioApp.orderedFavourites);

        } else {
            stations = new ArrayList<>(radioApp.orderedStations);
        }

        id = "";

        // The favourites list can be shorter than the full list the index was wrapped against. An
        // index past its end returns the layout without station data, with an empty id and no feed
        // subscription.
        if (mPageNumber >= stations.size())
            return rootView;

        id = stations.get(mPageNumber).id;

        //subscribe to now playing updates
        if (radioApp.nowPlayingSongFeed != null)
            radioApp.nowPlayingSongFeed.addObserver(this);

        // The initial text uses one source only: a live track if there is one, else the current
        // on-air show, else the station defaults. Empty fields within the chosen source fall back
        // to the station's name, default schedule text or logo URL.
        NowPlayingItem nowPlayingInfo = getNowPlayingInfo();
        NowPlayingItem onAirInfo = getOnAirInfo();

        String title;
        String artist;
        String imageUrl;

        if (nowPlayingInfo != null) {
            title = (nowPlayingInfo.title != null && !nowPlayingInfo.title.isEmpty()) ? nowPlayingInfo.title : stations.get(mPageNumber).name;
            artist = (nowPlayingInfo.artist != null && !nowPlayingInfo.artist.isEmpty()) ? nowPlayingInfo.artist : stations.get(mPageNumber).scheduleDefaultText;
            imageUrl = (nowPlayingInfo.imageUrl != null && !nowPlayingInfo.imageUrl.isEmpty()) ? nowPlayingInfo.imageUrl : stations.get(mPageNumber).watchLogoUrl;
        } else if (onAirInfo != null) {
            title = (onAirInfo.description != null && !onAirInfo.description.isEmpty()) ? onAirInfo.description : stations.get(mPageNumber).name;
            artist = (onAirInfo.title != null && !onAirInfo.title.isEmpty()) ? onAirInfo.title : stations.get(mPageNumber).scheduleDefaultText;
            imageUrl = (onAirInfo.imageUrl != null && !onAirInfo.imageUrl.isEmpty()) ? onAirInfo.imageUrl : stations.get(mPageNumber).watchLogoUrl;
        } else {
            title = stations.get(mPageNumber).name;
            artist = stations.get(mPageNumber).scheduleDefaultText;
            imageUrl = stations.get(mPageNumber).watchLogoUrl;
        }

        txtTitle.setText(title);
        txtArtist.setText(artist);

        // DiskCacheStrategy.DATA caches the original downloaded image data rather than transformed
        // results.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(mContext)
                .load(imageUrl)
                .apply(options)
                .into(imgTrack);


        // The play button is hidden while this page's station is buffering or playing, but the
        // pulse starts only once it is actually playing. Any other station or state shows the play
        // button and hides the pulse.
        PlayerState radioPlayerState = radioApp.getPlayerState();

        if ((radioPlayerState == PlayerState.PLAYING || radioPlayerState == PlayerState.BUFFERING) && radioApp.currentStation.id.equalsIgnoreCase(id)) {
            btnPlay.setVisibility(View.INVISIBLE);

            if (radioPlayerState == PlayerState.PLAYING) {
                pulseAnim.setVisibility(View.VISIBLE);
                startAnimation();
            }
        } else {
            btnPlay.setVisibility(View.VISIBLE);
            pulseAnim.setVisibility(View.INVISIBLE);
        }

        return rootView;
    }

    /**
     * Returns the first feed item for this station whose status is "playing" and whose end time is
     * still in the future. Items without an end time are skipped. Null means there is no live
     * track, including when the feed is absent or its list is null or empty.
     */
    public NowPlayingItem getNowPlayingInfo() {

        if (radioApp.nowPlayingSongFeed == null || radioApp.nowPlayingSongFeed.getNowPlayingById(id) == null || radioApp.nowPlayingSongFeed.getNowPlayingById(id).isEmpty()) {
            return null;
        } else {
            ArrayList<NowPlayingItem> nowPlayingItems = radioApp.nowPlayingSongFeed.getNowPlayingById(id);

            if (nowPlayingItems != null) {
                for (NowPlayingItem item : nowPlayingItems) {
                    // The current time is read for each item and compared against that item's end
                    // time.
                    Calendar calendar = Calendar.getInstance();
                    //Check status and time
                    if ("playing".equals(item.status) && item.getEndTimeInDate() != null && calendar.getTime().before(item.getEndTimeInDate())) {
                        return item;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first on-air entry for this station with status "current". It returns null when
     * the map is absent or empty, when the station has no entry, or when that entry's onAir list
     * is null or empty.
     */
    public NowPlayingItem getOnAirInfo() {

        if (radioApp.nowPlayingStationItems != null && !radioApp.nowPlayingStationItems.isEmpty()) {
            if (radioApp.nowPlayingStationItems.get(id) == null || radioApp.nowPlayingStationItems.get(id).onAir == null || radioApp.nowPlayingStationItems.get(id).onAir.isEmpty()) {
                return null;
            } else {
                // Looks up the station at mPageNumber, whose id is the same value onCreateView
                // stored in id.
                ArrayList<NowPlayingItem> onAirItems = Objects.requireNonNull(radioApp.nowPlayingStationItems.get(stations.get(mPageNumber).id)).onAir;

                if (onAirItems != null) {
                    for (NowPlayingItem item : onAirItems) {
                        if ("current".equals(item.status)) {
                            return item;
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void onLowMemory() {
        // Only requests a garbage collection, which the JVM may ignore; the freeMemory result is
        // discarded.
        super.onLowMemory();
        // Request garbage collection
        System.gc();

        Runtime.getRuntime().freeMemory();
    }


    public int getPageNumber() {
        return mPageNumber;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds one ring's looping pulse. The scale goes from its current value to a random peak over
     * 1000 ms, down 0.03 over 500 ms, back up over 750 ms, down 0.07 over 500 ms and back over
     * 1000 ms. A final step then holds the setup-time scale for the default 300 ms, about 4050 ms
     * in all. Alpha fades from 255 to 0 over the first 3000 ms. With a peak of 0.87, the scale
     * runs 0.87, 0.84, 0.87, 0.80, 0.87.
     */
    private Animator setupAnimation(final CircularDrawable drawable) {
        AnimatorSet widthSpring = new AnimatorSet();
        AnimatorSet spring = new AnimatorSet();
        final float scale = scales[rNum.nextInt(scales.length)];
        final float dip = .03F;
        // The "scale" and "drawableAlpha" property names are resolved by reflection to setters on
        // CircularDrawable, so renaming those setters would stop these animators from driving
        // them.
        Animator expand = ObjectAnimator.ofFloat(drawable, "scale", drawable.getScale(), scale);
        expand.setDuration(1000);
        Animator compress = ObjectAnimator.ofFloat(drawable, "scale", scale, scale - dip);
        compress.setDuration(500);
        Animator expand2 = ObjectAnimator.ofFloat(drawable, "scale", scale - dip, scale);
        expand2.setDuration(750);
        Animator compress2 = ObjectAnimator.ofFloat(drawable, "scale", scale, scale - .07F);
        compress2.setDuration(500);
        Animator expand3 = ObjectAnimator.ofFloat(drawable, "scale", scale - .07F, scale);
        expand3.setDuration(1000);
        // drawable.getScale() is read once here, so both ends of this step are the scale the ring
        // had when the animation was built.
        Animator compress3 = ObjectAnimator.ofFloat(drawable, "scale", drawable.getScale(), drawable.getScale());
        widthSpring.playSequentially(expand, compress, expand2, compress2, expand3, compress3);

        ObjectAnimator alphafade = ObjectAnimator.ofInt(drawable, "drawableAlpha", 255, 0);
        alphafade.setDuration(3000);
        spring.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // When the set ends, the ring is made fully opaque again and the whole set restarts,
            // so each ring pulses indefinitely until its listeners are removed.
            @Override
            public void onAnimationEnd(Animator animation) {
                drawable.setDrawableAlpha(255);
                animation.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

        });
        spring.playTogether(widthSpring, alphafade);

        return spring;
    }

    /**
     * Builds all five ring pulses once and starts them together, with start delays of 0, 700,
     * 1300, 2200 and 2700 ms, so the rings ripple out one after another. The casts hold because
     * onCreateView gave every ring a CircularDrawable.
     */
    private void startAnimation() {
        if (mAnimation != null) {
            return;
        }
        mAnimation = new AnimatorSet();

        pulse = setupAnimation((CircularDrawable) imageViews.get(0).getDrawable());
        pulse1 = setupAnimation((CircularDrawable) imageViews.get(1).getDrawable());
        pulse1.setStartDelay(700);
        pulse2 = setupAnimation((CircularDrawable) imageViews.get(2).getDrawable());
        pulse2.setStartDelay(1300);
        pulse3 = setupAnimation((CircularDrawable) imageViews.get(3).getDrawable());
        pulse3.setStartDelay(2200);
        pulse4 = setupAnimation((CircularDrawable) imageViews.get(4).getDrawable());
        pulse4.setStartDelay(2700);
        mAnimation.playTogether(pulse, pulse1, pulse2, pulse3, pulse4);
        mAnimation.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops listening for player-state changes while the fragment is stopped; onStart
        // registers again.
        if (radioApp != null)
            radioApp.monitor.deleteObserver(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (radioApp != null)
            radioApp.monitor.addObserver(this);
    }


    /**
     * Runs on whichever thread the Observable notifies from, so UI work is posted to the main
     * thread. Any exception thrown here is swallowed, including one from a null activity.
     */
    @Override
    public void update(Observable observable, Object data) {
        try {
            if (observable == radioApp.monitor) {
                // Only PlayerState payloads are handled; the exact class check ignores any other
                // notification data.
                if (data != null && data.getClass() == PlayerState.class) {
                    final PlayerState state = (PlayerState) data;

                    getActivity().runOnUiThread(() -> {
                        if (btnPlay != null && pulseAnim != null) {
                            // Changes are applied only while this page's station is the current
                            // station.
                            if (radioApp.currentStation.id.equalsIgnoreCase(id)) {
                                if (state == PlayerState.BUFFERING || state == PlayerState.PLAYING) {
                                    btnPlay.setVisibility(View.INVISIBLE);

                                    if (state == PlayerState.PLAYING) {
                                        pulseAnim.setVisibility(View.VISIBLE);
                                        startAnimation();
                                        ((HomeActivity) getActivity()).updateBackToLive();
                                    }
                                } else {
                                    // Any state other than buffering or playing brings back the
                                    // play button and hides the pulse layer. The animators keep
                                    // running, and because mAnimation stays set, a later
                                    // startAnimation only makes the pulse visible again.
                                    btnPlay.setVisibility(View.VISIBLE);
                                    pulseAnim.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });
                }
            } else if (observable == radioApp.nowPlayingSongFeed) {
                // On feed updates the fallback chain is richer than in onCreateView: each empty
                // now-playing field falls back to the matching on-air field, then to the station
                // default. For example, a live track with a title but no artist shows that title,
                // with the on-air show's title as the artist.
                getActivity().runOnUiThread(() -> {
                    NowPlayingItem nowPlayingInfo = getNowPlayingInfo();
                    NowPlayingItem onAirInfo = getOnAirInfo();
                    String title = null;
                    String artist = null;
                    String imageUrl = null;

                    if (nowPlayingInfo != null) {
                        title = (nowPlayingInfo.title != null && !nowPlayingInfo.title.isEmpty()) ? nowPlayingInfo.title : (onAirInfo != null && onAirInfo.description != null && !onAirInfo.description.isEmpty() ? onAirInfo.description : stations.get(mPageNumber).name);
                        artist = (nowPlayingInfo.artist != null && !nowPlayingInfo.artist.isEmpty()) ? nowPlayingInfo.artist : (onAirInfo != null && onAirInfo.title != null && !onAirInfo.title.isEmpty() ? onAirInfo.title : stations.get(mPageNumber).scheduleDefaultText);
                        imageUrl = (nowPlayingInfo.imageUrl != null && !nowPlayingInfo.imageUrl.isEmpty()) ? nowPlayingInfo.imageUrl : (onAirInfo != null && onAirInfo.imageUrl != null && !onAirInfo.imageUrl.isEmpty() ? onAirInfo.imageUrl : stations.get(mPageNumber).watchLogoUrl);
                    } else if (onAirInfo != null) {
                        title = (onAirInfo.description != null && !onAirInfo.description.isEmpty()) ? onAirInfo.description : stations.get(mPageNumber).name;
                        artist = (onAirInfo.title != null && !onAirInfo.title.isEmpty()) ? onAirInfo.title : stations.get(mPageNumber).scheduleDefaultText;
                        imageUrl = (onAirInfo.imageUrl != null && !onAirInfo.imageUrl.isEmpty()) ? onAirInfo.imageUrl : stations.get(mPageNumber).watchLogoUrl;
                    } else {
                        // Guarded because the stations list may be empty or shorter than
                        // mPageNumber. In that case all three values stay null and the view is
                        // left unchanged.
                        try {
                            title = stations.get(mPageNumber).name;
                            artist = stations.get(mPageNumber).scheduleDefaultText;
                            imageUrl = stations.get(mPageNumber).watchLogoUrl;
                        } catch (Exception ignore) {
                        }
                    }

                    if (title != null && artist != null) {
                        txtTitle.setText(title);
                        txtArtist.setText(artist);
                    }
                    // The error placeholder applies only to refreshes from the feed; the initial
                    // load in onCreateView has none.
                    if (getActivity() != null && imageUrl != null && imgTrack != null) {
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .error(R.drawable.watch_missing);

                        Glide.with(getActivity())
                                .load(imageUrl)
                                .apply(options)
                                .into(imgTrack);
                    }
                });

            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the listeners ends the restart-on-end loop from setupAnimation, since each
        // ring's set restarts itself from its own listener.
        if (mAnimation != null) {
            pulse.removeAllListeners();
            pulse1.removeAllListeners();
            pulse2.removeAllListeners();
            pulse3.removeAllListeners();
            pulse4.removeAllListeners();
            mAnimation.removeAllListeners();

            pulse = null;
            pulse1 = null;
            pulse2 = null;
            pulse3 = null;
            pulse4 = null;
            mAnimation = null;
        }

        imgTrack = null;
        btnPlay = null;
        albumArtWrapper = null;

        // Both registrations are undone here. The monitor one may already be gone after onStop,
        // and removing an absent observer does nothing.
        radioApp.monitor.deleteObserver(this);
        try {
            if (radioApp.nowPlayingSongFeed != null)
                radioApp.nowPlayingSongFeed.deleteObserver(this);
            System.gc();
        } catch (Exception ignore) {
        }
    }

    /**
     * Acts on the application's pageSelectedStation rather than this page's stations entry. If
     * that station is already playing, it stops streaming. Otherwise it makes the station current,
     * saves it as DefaultStationId and starts a stream. HomeActivity is notified in both cases.
     */
    View.OnClickListener onArtworkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (radioApp.isPlaying() && radioApp.currentStation.id.equals(radioApp.pageSelectedStation.id)) {
                ((RadioAppActivity) getActivity()).stopStreaming();
                radioApp.wasPlaying = false;
                btnPlay.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.VISIBLE);
                pulseAnim.setVisibility(View.INVISIBLE);
                ((HomeActivity) getActivity()).updateBackToLive();
            } else {
                try {
                    // The whole condition reduces to the current station being non-null. So on any
                    // play other than the first, a non-null current station is recorded as
                    // previous before the switch.
                    if (!radioApp.infoManager.isFirstPlay() && ((radioApp.previousStation != null && radioApp.currentStation != null && radioApp.previousStation.id.equals(radioApp.currentStation.id)) || radioApp.currentStation != null)) {
                        radioApp.previousStation = radioApp.currentStation;
                    }
                } catch (Exception ignored) {
                }

                radioApp.currentStation = radioApp.pageSelectedStation;
                radioApp.settings.set("DefaultStationId", radioApp.currentStation.id);
                radioApp.settings.save();
                radioApp.initStream();
                btnPlay.setVisibility(View.INVISIBLE);
                pulseAnim.setVisibility(View.VISIBLE);
                startAnimation();
                ((HomeActivity) getActivity()).updateBackToLive();
            }

            ((HomeActivity) getActivity()).onPlayStopListener();

        }
    };

    /**
     * Holds the ACTION_DOWN timestamp, and ACTION_UP overwrites it with the press duration in
     * milliseconds.
     */
    long timePressed = 0;

    final Handler handler = new Handler();
    /**
     * Shrinks the artwork wrapper to 93% about its centre and holds it there as pressed feedback.
     * It is posted 100 ms after a finger goes down.
     */
    Runnable mLongPressed = new Runnable() {
        public void run() {
            ScaleAnimation anim = new ScaleAnimation(1, 0.93f, 1, 0.93f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(300);
            anim.setFillEnabled(true);
            anim.setFillAfter(true);
            if (albumArtWrapper != null)
                albumArtWrapper.startAnimation(anim);
        }
    };

    /**
     * Handles press feedback and the tap itself. For example, down at t, the shrink fires at
     * t+100, and a release at t+250 gives 250 ms, which is under 1000, so play/stop toggles. A
     * 1200 ms hold only restores the size. Returning true consumes the whole gesture.
     */
    View.OnTouchListener onArtworkTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    timePressed = System.currentTimeMillis();
                    handler.postDelayed(mLongPressed, 100);
                    break;
                case MotionEvent.ACTION_UP:
                    handler.removeCallbacks(mLongPressed);
                    ScaleAnimation anim1 = new ScaleAnimation(0.93f, 1, 0.93f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    anim1.setDuration(300);
                    anim1.setFillEnabled(true);
                    anim1.setFillAfter(true);
                    if (albumArtWrapper != null)
                        albumArtWrapper.startAnimation(anim1);

                    // Duration of this press. Movement before release cancels only the pending
                    // shrink; it does not stop the tap from counting.
                    timePressed = (System.currentTimeMillis() - timePressed);
                    Log.i("Time: ", String.valueOf(timePressed));

                    if (timePressed < 1000) {
                        if (radioApp.isPlaying() && radioApp.currentStation.id.equals(radioApp.pageSelectedStation.id)) {
                            ((RadioAppActivity) getActivity()).stopStreaming();
                            radioApp.wasPlaying = false;
                            ((HomeActivity) getActivity()).updateBackToLive();
                        } else {
                            try {
                                if (!radioApp.infoManager.isFirstPlay() && ((radioApp.previousStation != null && radioApp.currentStation != null && radioApp.previousStation.id.equals(radioApp.currentStation.id)) || radioApp.currentStation != null)) {
                                    radioApp.previousStation = radioApp.currentStation;
                                }
                            } catch (Exception ignored) {
                            }

                            radioApp.currentStation = radioApp.pageSelectedStation;
                            // Unlike the click handler, this path skips saving and streaming when
                            // the page-selected station is null, but onPlayStopListener is still
                            // called.
                            if (radioApp.currentStation != null) {
                                radioApp.settings.set("DefaultStationId", radioApp.currentStation.id);
                                radioApp.settings.save();
                                radioApp.initStream();
                            }
                        }
                        ((HomeActivity) getActivity()).onPlayStopListener();
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Movement cancels the delayed shrink if it has not fired yet; a shrink
                    // already applied stays until up or cancel.
                    handler.removeCallbacks(mLongPressed);
                    break;
                // Cancel restores the size without any play or stop action.
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(mLongPressed);
                    ScaleAnimation anim = new ScaleAnimation(0.93f, 1, 0.93f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(300);
                    anim.setFillEnabled(true);
                    anim.setFillAfter(true);
                    if (albumArtWrapper != null)
                        albumArtWrapper.startAnimation(anim);
                    break;
                default:
                    break;
            }
            return true;
        }
    };
}

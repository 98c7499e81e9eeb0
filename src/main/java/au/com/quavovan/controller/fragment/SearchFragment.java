/*
 * Shows the full station feed either as a three-column grid or as a filterable list, switching
 * between them through header callbacks from the host HomeActivity, and plays the station tapped
 * in the list. Both adapters are built from one ordered station list in initAdapter, which
 * setControls calls each time a view is created. A row tap updates radioApp's current and previous
 * station, restarts the stream and saves the choice, while an option tap opens an
 * OptionsDialogFragment. Search text is filtered through the list adapter, and onTextAfterChanged
 * and runnableTask limit search analytics to one event per second through the sendingSearch flag.
 */
package au.com.quavovan.controller.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.controller.activity.RadioAppActivity;
import au.com.quavovan.controller.adapter.SearchAdapter;
import au.com.quavovan.controller.adapter.StationsGridAdapter;
import au.com.quavovan.listener.StationsListener;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.util.KeyboardUtils;

import com.bumptech.glide.Glide;
import com.renvolia.framework.player.StreamingApplication;
import com.renvolia.framework.utils.Log;

import java.util.ArrayList;
import java.util.Collection;

public class SearchFragment extends RadioAppFragment implements StationsListener, OptionsDialogFragment.OptionsDialogListener {

    private static final String TAG = SearchFragment.class.getSimpleName();

    private ViewGroup rootView = null;
    /**
     * Station id from the last onRecentClick; null until then.
     */
    public String stationId = null;

    //region General
    public static SearchFragment newInstance() {
        final SearchFragment fragment = new SearchFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    /*
     * Stations List
     */
    private SearchAdapter searchAdapter;

    /**
     * Set to this fragment by setControls and handed to the grid adapter, so grid events arrive at
     * this fragment's StationsListener methods.
     */
    private StationsListener stationsListener;
    private RecyclerView recGridSearch;
    private RecyclerView recSearchStations;

    /**
     * Empty-state view handed to SearchAdapter; setControls starts it INVISIBLE, so it keeps its
     * layout space.
     */
    private LinearLayout noStations;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Falls back to the application singleton when radioApp is null, because initAdapter reads
        // the station feed from it.
        if (radioApp == null) {
            radioApp = RadioAppMainApplication.getInstance();
        }
        rootView = (ViewGroup) inflater.inflate(R.layout.page_search, container, false);
        recGridSearch = rootView.findViewById(R.id.recGridSearch);
        recSearchStations = rootView.findViewById(R.id.recSearchStations);
        noStations = rootView.findViewById(R.id.no_stations);
        init();
        // Keeps this instance, and so searchAdapter, across configuration changes. setControls
        // rebuilds the adapter for each new view.
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void init() {
        // The host must be a HomeActivity, or the cast throws.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).initFavsAndSearchHeader();
        }
        setControls();
        initialised = true;
    }

    @Override
    public void onResume() {
  		super.onResume();
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).setTabBar(2);
        }
        // A search event held back by onStop is queued again, once.
        if (sendingSearch && handler != null) {
            handler.removeCallbacks(runnableTask);
            handler.postDelayed(runnableTask, 1000);
        }
    }

    /**
     * Configures both recycler views, picks which one is visible, then builds fresh adapters. It
     * runs on every new view, so the adapters always belong to the current views.
     */
    private void setControls() {
        stationsListener = SearchFragment.this;
        // Fading edge length, in pixels, for the grid's scroll edges.
        final int spacing = 200;
        recGridSearch.setFadingEdgeLength(spacing);
        recGridSearch.setHasFixedSize(false);
        // Three stations per grid row.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recGridSearch.setLayoutManager(layoutManager);
        recSearchStations.setVisibility(View.GONE);
        recSearchStations.setHasFixedSize(true);
        final LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recSearchStations.setLayoutManager(lm);
        // Only downward scrolling (dy > 0) through the list hides the soft keyboard; upward
        // scrolls leave it open.
        recSearchStations.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    KeyboardUtils.hideKeyboard(SearchFragment.this);
                }
            }
        });
        noStations.setVisibility(View.INVISIBLE);
        // showRecentlyFromSearch is a one-shot flag set by onRecentClick. When it is set, the list
        // is shown instead of the grid and the flag is cleared, so the next view starts on the
        // grid. onBackClickListener then restores the list header and hides the keyboard.
        if (getActivity() != null) {
            if (!((HomeActivity) getActivity()).showRecentlyFromSearch) {
                recSearchStations.setVisibility(View.GONE);
                recGridSearch.setVisibility(View.VISIBLE);
            } else {
                recSearchStations.setVisibility(View.VISIBLE);
                recGridSearch.setVisibility(View.GONE);
                ((HomeActivity) getActivity()).showRecentlyFromSearch = false;
                list = true;
                onBackClickListener();
            }
        }

        initAdapter();
    }

    public void initAdapter() {
        // Orders every station in the feed by the playlist saved under user_playlist_key. The cast
        // below needs orderBySavedPlaylist to return an ArrayList, or it throws
        // ClassCastException.
        Collection<StationItem> orderedCollection = radioApp.orderBySavedPlaylist(radioApp.stationFeedItems.values(), "user_playlist_key");
        final ArrayList<StationItem> stationList = (ArrayList<StationItem>) orderedCollection;
        searchAdapter = new SearchAdapter(getActivity(), stationList, noStations, recSearchStations);
        searchAdapter.setOnPopupClickListener(onPopupClickListener);
        searchAdapter.setItemClickListener(onItemClickListener);
        // The grid adapter gets the same list instance as the search adapter.
        final StationsGridAdapter stationsGridAdapter = new StationsGridAdapter(getActivity(), stationList, stationsListener);
        recSearchStations.setAdapter(searchAdapter);
        recGridSearch.setAdapter(stationsGridAdapter);
    }

    @Override
    public void onStop() {
  		super.onStop();
        // Cancels a pending analytics post but leaves sendingSearch true; that flag is how
        // onResume knows to post it again.
        if (handler != null) {
            handler.removeCallbacks(runnableTask);
        }
    }

    public void onPlayClickButton() {
        // Calls are ignored once the activity is finishing or destroyed. runOnUiThread runs the
        // block at once when already on the UI thread, or posts it there from any other thread.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().runOnUiThread(() -> {
                rotateEnabled = false;
                searchAdapter.notifyDataSetChanged();
                searchAdapter.onPlayClickButton();
            });
        }
    }

    public void onPauseClickButton() {
        // Same guard and threading as onPlayClickButton, forwarding the pause to the adapter.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            getActivity().runOnUiThread(() -> {
                rotateEnabled = false;
                searchAdapter.notifyDataSetChanged();
                searchAdapter.onPauseClickButton();
            });
        }
    }

    public void updateLogos() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            rotateEnabled = false;
            // Recomputes the app-wide ordered station collection from the current feed before the
            // list rows are redrawn.
            radioApp.orderedStations = radioApp.orderBySavedPlaylist(radioApp.stationFeedItems.values(), "user_playlist_key");
            searchAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void streamPlaying() {
        super.streamPlaying();
        rotateEnabled = false;
        // searchAdapter is null until setControls runs, so the redraw is skipped before then.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void streamStopped() {
        super.streamStopped();
        rotateEnabled = false;
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }



    View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The row position comes from the view tag; an untagged view falls back to the first
            // row.
            int position = 0;
            if (view != null && view.getTag() != null) {
                position = (int) view.getTag();
                Log.d("PRE position:" + position);
            }


            final StreamingApplication.PlayerState state = radioApp.getPlayerState();
            // Any player state other than IDLE or STOPPED counts as started.
            boolean isStarted = state != StreamingApplication.PlayerState.IDLE && state != StreamingApplication.PlayerState.STOPPED;
            String selectedStationId = searchAdapter.getItem(position).id;
            boolean isCurrentStation = radioApp.currentStation.id.equals(selectedStationId);


            // Tapping the station that is already playing skips the restart, so only the keyboard
            // is hidden and the activity notified. Any other station, or any station while the
            // player is idle or stopped, is switched to and streamed.
            if (!isCurrentStation || !isStarted) {
                try {
                    if (!radioApp.infoManager.isFirstPlay()) {
                        // Holds whenever currentStation is non-null, so after the first play the
                        // current station moves to previousStation. Any exception here is dropped
                        // and the switch still goes ahead.
                        if ((radioApp.previousStation != null && radioApp.currentStation != null
                                && radioApp.previousStation.id.equals(radioApp.currentStation.id))
                                || radioApp.currentStation != null) {
                            radioApp.previousStation = radioApp.currentStation;
                        }
                    }
                } catch (final Exception ignored) {
                }

                radioApp.currentStation = searchAdapter.getItem(position);
                radioApp.pageSelectedStation = radioApp.currentStation;
                // Redraws the rows for the new current station. The old stream is then stopped and
                // wasPlaying cleared before initStream starts the chosen one.
                searchAdapter.notifyDataSetChanged();
                ((RadioAppActivity) getActivity()).stopStreaming();
                radioApp.wasPlaying = false;
                radioApp.initStream();

                // Stores the chosen id as DefaultStationId; save() then persists the settings.
                radioApp.settings.set("DefaultStationId", radioApp.currentStation.id);
                radioApp.settings.save();
            }

            rotateEnabled = false;
            KeyboardUtils.hideKeyboard(SearchFragment.this);
            itemClicked();
        }
    };


    private View.OnClickListener onPopupClickListener = view -> {
        Log.d("PRE onPopupClickListener()");
        // Here the tag holds a station id string, not a position, so position and selectedStation
        // come from the station feed. A null tag clears selectedStation, while an empty id keeps
        // the previous selectedStation and leaves position at 0.
        int position = 0;
        if (view != null && view.getTag() != null) {
            String id = (String) view.getTag();
            Log.d("PRE id:" + id);
            if (id != null && !id.isEmpty()) {
                position = radioApp.stationFeed.getPositionStationById(id);
                selectedStation = radioApp.stationFeed.getStationById(id);
            }
        } else {
            selectedStation = null;
        }
        // Builds a new options dialog for each tap, with this fragment as its listener.
        final OptionsDialogFragment fragment = new OptionsDialogFragment();
        fragment.setListener(SearchFragment.this);
        fragment.setStationItem(SearchFragment.this.selectedStation);
        fragment.setPosition(position);
        if (getActivity() != null) {
            fragment.show(getActivity().getSupportFragmentManager(), "OptionsDialogFragment");
        }
        KeyboardUtils.hideKeyboard(SearchFragment.this);
    };

    private Handler handler = null;
    private StationItem selectedStation = null;
    public boolean list = true;
    public boolean rotateEnabled = false;
    public boolean search = false;
    private boolean sendingSearch = false;
    /**
     * Runs once per throttled window. It clears sendingSearch first, so the next qualifying text
     * change can start a new window, then sends the search analytics unless the activity is gone
     * or finishing.
     */
    Runnable runnableTask = () -> {
        sendingSearch = false;
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ((HomeActivity) getActivity()).sendAnalyticsForSearch();
    };

    @Override
    public void onRecentClick(final String stationID) {
        KeyboardUtils.hideKeyboard(SearchFragment.this);
        // Makes the chosen station the page-selected one and sets the host's flags so the search
        // tab reopens with the list shown; setControls consumes showRecentlyFromSearch.
        stationId = stationID;
        // An id missing from the feed leaves pageSelectedStation unchanged.
        if (radioApp.stationFeedItems.containsKey(stationId)) {
            radioApp.pageSelectedStation = radioApp.stationFeedItems.get(stationId);
        }

        ((HomeActivity) getActivity()).showRecentlyFromSearch = true;
        ((HomeActivity) getActivity()).stationIdRecentlyFromSearch = stationID;
        ((HomeActivity) getActivity()).onRecentlyPlayed(null);
        ((HomeActivity) getActivity()).stationsTabOpened = false;
        ((HomeActivity) getActivity()).searchTabOpened = true;
        ((HomeActivity) getActivity()).favouritesTabOpened = false;
        ((HomeActivity) getActivity()).moreTabOpened = false;
    }

    /*
     * StationsListener Listeners
     */

    @Override
    public void itemClicked() {
        // After a row tap, control passes to the host's onStationsSearch; this is skipped when the
        // fragment is detached.
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).onStationsSearch();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops Glide's in-memory image cache; any failure is ignored.
        try {
            if (getContext() != null) {
                Glide.get(getContext()).clearMemory();
            }
        } catch (final Exception ignored) {
        }
    }

    @Override
    public void itemClicked(final String id) {

    }

    /*
     * Search header listeners
     */

    public void onGridClickListener() {
        // In grid mode list is false, so onBackClickListener restores the grid header. The hidden
        // list is INVISIBLE, not GONE, so it keeps its layout space.
        search = false;
        list = false;
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).showGridHeader();
        }
        recGridSearch.setVisibility(View.VISIBLE);
        recSearchStations.setVisibility(View.INVISIBLE);
    }

    public void onListClickListener() {
        search = false;
        list = true;
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).showListHeader();
        }
        recGridSearch.setVisibility(View.INVISIBLE);
        recSearchStations.setVisibility(View.VISIBLE);
    }

    /**
     * Search mode shows the list for the filtered results and opens the keyboard. getSearch
     * reports true until the grid, list or back handler resets the flag.
     */
    public void onSearchClickListener() {
        search = true;
        list = true;
        recGridSearch.setVisibility(View.INVISIBLE);
        recSearchStations.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).showKeyboard();
        }
    }

    /**
     * Shows the list and keyboard like onSearchClickListener, but leaves the search flag as it is.
     */
    public void onSearchClickListenerWithText(String text) {
        list = true;
        recGridSearch.setVisibility(View.INVISIBLE);
        recSearchStations.setVisibility(View.VISIBLE);
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).showKeyboard();
        }
    }

    /**
     * Leaves search mode and restores the header for the last list or grid choice. list starts
     * true and every search sets it true, so the list header is the usual result.
     */
    public void onBackClickListener() {
        search = false;
        if (getActivity() != null) {
            if (list) {
                ((HomeActivity) getActivity()).showListHeader();
            } else {
                ((HomeActivity) getActivity()).showGridHeader();
            }
            KeyboardUtils.hideKeyboard(SearchFragment.this);
        }
    }

    public void onTextChangedListener(final CharSequence s) {
        // Filtering goes through the adapter's android.widget.Filter, which works off the calling
        // thread and publishes results later, so the rows update asynchronously.
        if (searchAdapter != null) {
            if (searchAdapter.getFilter() != null) {
                searchAdapter.getFilter().filter(s);
            }
        }
    }

    @Override
    public void updateList() {

    }

    /**
     * The first change to a text of at least two characters sets sendingSearch and posts
     * runnableTask after 1000 ms; later changes within that second are ignored. Example, typing a,
     * b, c quickly: "a" is too short, "ab" starts the timer, "abc" is skipped, and one event is
     * sent a second after "ab".
     */
    public void onTextAfterChanged(final Editable s) {
        try {
            if (!sendingSearch) {
                if (!s.toString().isEmpty() && s.toString().length() > 1) {
                    sendingSearch = true;
                    // A new Handler on the calling thread's looper each time; onStop and onResume
                    // act on the latest one.
                    handler = new Handler();
                    handler.postDelayed(runnableTask, 1000);
                }
            }
        } catch (final Exception ignored) {
        }
    }

    @Override
    public void onAddToFavesClick(int position) {

    }

    @Override
    public void onShareClick() {

    }

    /*
     * Public functions
     */

    public boolean getSearch() {
        return search;
    }
}

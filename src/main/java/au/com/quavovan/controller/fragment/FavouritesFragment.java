/*
 * Shows the user's favourite radio stations in a three-column grid and a list that can be swiped,
 * dragged into a new order and filtered by text. The favourites are worked out by matching every
 * known station against the saved favourite IDs and ordering them by the saved playlist. The
 * result goes into radioApp.orderedStations, which both adapters share. The header buttons in
 * HomeActivity call the grid, list, search, back, reorder and done handlers, which keep the list,
 * search, cameFromGrid and mode flags consistent. Picking a station stops the current stream,
 * starts the new one and saves it as the default station. The adapters are rebuilt when the
 * favourite count changes between resumes.
 */
package au.com.quavovan.controller.fragment;

import android.content.SharedPreferences;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.controller.activity.RadioAppActivity;
import au.com.quavovan.controller.adapter.FavouritesListAdapter;
import au.com.quavovan.controller.adapter.OnStartDragListener;
import au.com.quavovan.controller.adapter.StationsGridAdapter;
import au.com.quavovan.listener.StationsListener;
import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.util.KeyboardUtils;
import au.com.quavovan.view.SimpleItemTouchHelperCallback;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.renvolia.framework.utils.Log;

import java.util.ArrayList;
import java.util.Collection;

public class FavouritesFragment extends RadioAppFragment implements StationsListener, OptionsDialogFragment.OptionsDialogListener, OnStartDragListener {

    private static final String TAG = FavouritesFragment.class.getSimpleName();

    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private ViewGroup rootView = null;

    private ItemTouchHelper mItemTouchHelper;
    private RecyclerView.OnScrollListener mListScrollListener;

    // modes
    public static final int SLIDE_MODE = 0;
    /**
     * mode starts as SLIDE_MODE and only becomes RE_ORDER_MODE in onReorderClickListener.
     * onDoneClickListener sets it back after saving the order.
     */
    public static final int RE_ORDER_MODE = 1;
    public int mode = SLIDE_MODE;

    /**
     * Every refresh path in this class sets this to false before redrawing the list; setRotate is
     * the only other writer.
     */
    public boolean rotateEnabled = false;

    public boolean buttonsEnabled = true;
    private FavouritesFragment frag;

    // for restoring the station id selected (on config change)
    public String stationId = null;

    private StationItem selectedFavourite = null;

    private StationsListener stationsListener;

    public static FavouritesFragment newInstance() {
        FavouritesFragment f = new FavouritesFragment();
        // The Bundle is empty, so arguments are never null but carry nothing.
        f.setArguments(new Bundle());
        return f;
    }

    private RecyclerView recListStations;
    private RecyclerView.Adapter favouritesListAdapter;
    private RecyclerView recGridStations;
    private StationsGridAdapter favouritesGridAdapter;
    private RecyclerView.LayoutManager layoutGridManager;
    private RecyclerView.LayoutManager layoutListManager;
    private RelativeLayout lytNoFavourites;
    private TextView txtNoInfo, txtCheckBackLater, txtNoFilter;
    private LinearLayout noStations;
    private int favStationsNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // cache radioApp
        if (radioApp == null) radioApp = RadioAppMainApplication.getInstance();

        mInflater = inflater;
        mContainer = container;

        // This is the baseline count that onResume compares against to decide whether the adapters
        // must be rebuilt.
        favStationsNum = getNumberOfFavourites();

        rootView = (ViewGroup) inflater.inflate(R.layout.page_favourites, container, false);

        recListStations = rootView.findViewById(R.id.recListStations);
        recGridStations = rootView.findViewById(R.id.recGridStations);
        txtNoInfo = rootView.findViewById(R.id.txtNoInfo);
        txtCheckBackLater = rootView.findViewById(R.id.txtCheckBackLater);
        txtNoFilter = rootView.findViewById(R.id.txtNoFilter);
        lytNoFavourites = rootView.findViewById(R.id.lytNoFavourites);
        noStations = rootView.findViewById(R.id.no_stations);

        // initialised is never declared in this class, so it comes from RadioAppFragment; it is
        // set before init runs.
        initialised = true;

        init();

        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();

        // This pairs with restartVirtualizer in onStart, so the list adapter releases its
        // resources while the fragment is not visible.
        if (favouritesListAdapter != null) {
            ((FavouritesListAdapter) favouritesListAdapter).cleanUp();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (favouritesListAdapter != null) {
            ((FavouritesListAdapter) favouritesListAdapter).restartVirtualizer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // check if stations added/removed from favourites
        int newStationNum = getNumberOfFavourites();
        // Only the count is compared. For example, 4 favourites at creation and 5 on return
        // triggers init again, and the new count becomes the baseline.
        if (favStationsNum != newStationNum) {
            init();
            favStationsNum = newStationNum;
        }

        ((HomeActivity) getActivity()).setTabBar(1);
    }

    private int getNumberOfFavourites() {
        ArrayList<StationItem> favLogos = radioApp.getFavouriteStations();
        // A null favourites list counts as zero, so an empty store never throws here.
        return favLogos == null ? 0 : favLogos.size();
    }


    @Override
    public void init() {
        ((HomeActivity) getActivity()).initFavsAndSearchHeader();

        // HomeActivity sets up the favourites header first, then setControls rebuilds the managers
        // and adapters.
        setControls();
    }


    private void setControls() {

        // Routing updateList through this field reaches this fragment's own updateList, the same
        // object the grid adapter is given.
        stationsListener = this;

        recGridStations.setFadingEdgeLength(200);
        recGridStations.setHasFixedSize(false);
        // The grid manager is created anew on every init, so each rebuild gets a fresh layout
        // manager.
        layoutGridManager = new GridLayoutManager(getActivity(), 3);
        recGridStations.setLayoutManager(layoutGridManager);

        layoutListManager = new LinearLayoutManager(getActivity());

        mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
        mRecyclerViewDragDropManager.setDraggingItemShadowDrawable(
                (NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z3_xxhdpi));

        noStations.setVisibility(View.INVISIBLE);
        txtNoInfo.setText(getString(R.string.no_favourite_stations));
        txtNoFilter.setText(getString(R.string.results_not_found_favourites));
        txtCheckBackLater.setText(getString(R.string.favourite_station_check_back_later));

        // onRecentClick sets this flag. It is consumed once here and reset, so the list opens only
        // on the first init after a recent-station click; later inits show the grid.
        if (((HomeActivity) getActivity()).showRecentlyFromFavourites) {
            recListStations.setVisibility(View.VISIBLE);
            recGridStations.setVisibility(View.GONE);
            ((HomeActivity) getActivity()).showRecentlyFromFavourites = false;
            list = true;
            // list is set just above, so onBackClickListener restores the list header rather than
            // the grid one.
            onBackClickListener();
        } else {
            recListStations.setVisibility(View.GONE);
            recGridStations.setVisibility(View.VISIBLE);
        }
        setAdapters();
    }

    public void setAdapters() {
        // Both adapters are built on this same collection, and the casts below require it to be an
        // ArrayList.
        radioApp.orderedStations = generateFavouritesList();

        // Grid view
        favouritesGridAdapter = new StationsGridAdapter(getActivity(), (ArrayList<StationItem>) radioApp.orderedStations, stationsListener);
        recGridStations.setAdapter(favouritesGridAdapter);

        // List view
        favouritesListAdapter = new FavouritesListAdapter(getActivity(), (ArrayList<StationItem>) radioApp.orderedStations, recListStations, noStations, this);
        ((FavouritesListAdapter) favouritesListAdapter).setOnPopupClickListener(onPopupClickListener);
        ((FavouritesListAdapter) favouritesListAdapter).setOnItemSelectedListener(onItemSelectedListener);

        // disable change animations in order to avoid the "blinking" item issue
        ((SimpleItemAnimator) recListStations.getItemAnimator()).setSupportsChangeAnimations(false);

        // setAdapters runs on every init, so the previous scroll listener is removed first.
        // Without this, each rebuild would stack another keyboard-hiding listener.
        if (mListScrollListener != null) recListStations.removeOnScrollListener(mListScrollListener);
        mListScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll (dy greater than 0) hides the keyboard.
                if (dy > 0) KeyboardUtils.hideKeyboard(FavouritesFragment.this);
            }
        };
        recListStations.addOnScrollListener(mListScrollListener);

        recListStations.setLayoutManager(layoutListManager);
        recListStations.setAdapter(favouritesListAdapter);

        // The old helper is detached before a new one is attached, so a single swipe or drag
        // handler stays bound to the list.
        if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView(null);
        // The callback works on the list adapter just created, and onStartDrag reaches it through
        // mItemTouchHelper.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback((FavouritesListAdapter) favouritesListAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recListStations);

        recListStations.setItemAnimator(recListStations.getItemAnimator());

        // additional decorations
        //noinspection StatementWithEmptyBody
        if (supportsViewElevation()) {
            // Lollipop or later has native drop shadow feature. ItemShadowDecorator is not required.
        } else {
            recListStations.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) getResources().getDrawable(R.drawable.material_shadow_z3_xxhdpi)));
        }

        try {
            // Any exception from attaching the drag-drop manager is ignored, and setup carries on
            // to the empty check.
            mRecyclerViewDragDropManager.attachRecyclerView(recListStations);
        } catch (Exception e) {
        }

        // This runs last, so the empty notice matches the newly built list adapter.
        checkEmptyList();
    }

    protected boolean supportsViewElevation() {
        // Lollipop is API level 21. On older versions setAdapters adds a shadow decoration instead
        // of relying on elevation.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    private Collection<StationItem> generateFavouritesList() {
        ArrayList<StationItem> items = new ArrayList<>();
        ArrayList<String> favouriteStationIDs = radioApp.getFavouriteStationIDs();

        // Stations come from radioApp.stationItems in the map's iteration order; only the call
        // below sets the final order.
        ArrayList<StationItem> stations = new ArrayList<StationItem>(radioApp.stationItems.values());

        if (favouriteStationIDs != null) {

            try {
                if (!stations.isEmpty()) {
                    for (StationItem item : stations) {
                        // Each station is checked with a linear contains over the ID list, so the
                        // cost grows with stations times favourites. A station whose ID is absent
                        // is skipped.
                        if (favouriteStationIDs.contains(item.id))
                            items.add(item);
                    }
                }
            } catch (NullPointerException e) {
            }
        }

        // The same preference key is written by onDoneClickListener, so a saved manual order is
        // what ordering uses here.
        return radioApp.orderBySavedPlaylist(items, "user_favourites_key");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frag = this;
    }

    public void onPlayClickButton() {

        // Nothing is done once the activity is gone or closing, because the UI-thread post below
        // needs a live activity.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
            return;

        getActivity().runOnUiThread(() -> {
            rotateEnabled = false;
            // update the list
            favouritesListAdapter.notifyDataSetChanged();
        });
    }

    public void onPauseClickButton() {

        // This has the same guard and refresh as onPlayClickButton; the two differ only in which
        // player event calls them.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
            return;

        getActivity().runOnUiThread(() -> {
            rotateEnabled = false;
            // update the list
            favouritesListAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void updateList() {

        if (getActivity() == null) return;

        // The check runs on the UI thread because it changes the visibility of lytNoFavourites.
        getActivity().runOnUiThread(this::checkEmptyList);
    }

    public void checkEmptyList() {
        // With no adapter yet, the notice is hidden. It shows only when an adapter exists and its
        // items are empty.
        if (favouritesListAdapter != null && ((FavouritesListAdapter) favouritesListAdapter).getItems().isEmpty()) {
            lytNoFavourites.setVisibility(View.VISIBLE);
        } else {
            lytNoFavourites.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void itemClicked(String stationId) {
    }

    @Override
    public void itemClicked() {
        if (getActivity() != null) {
            ((HomeActivity) getActivity()).onStationsFavourites();
        }

        // hide keyboard
        KeyboardUtils.hideKeyboard(this);
    }


    public void updateLogos() {
        // Unlike the play and pause handlers, this one checks only for a missing activity and also
        // allows a null adapter.
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            rotateEnabled = false;
            if (favouritesListAdapter != null)
                favouritesListAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void streamPlaying() {
        super.streamPlaying();

        // This runs on the calling thread, with no post to the UI thread.
        rotateEnabled = false;

        // update list
        if (favouritesListAdapter != null)
            favouritesListAdapter.notifyDataSetChanged();
    }

    @Override
    public void streamStopped() {
        super.streamStopped();

        rotateEnabled = false;

        // update list
        if (favouritesListAdapter != null)
            favouritesListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddToFavesClick(int position) {
        ((FavouritesListAdapter) favouritesListAdapter).getItems().remove(position);
        stationsListener.updateList();
        setRotate(false);
        if (favouritesListAdapter != null)
            favouritesListAdapter.notifyDataSetChanged();

        // The first test is implied by the second, so this is just size greater than 1. For
        // example, 3 favourites minus one leaves 2 and calls doneClicked, while 2 minus one leaves
        // 1 and hides the left header.
        if (!(((FavouritesListAdapter) favouritesListAdapter).getItems().isEmpty()) && ((FavouritesListAdapter) favouritesListAdapter).getItems().size() > 1)
            ((HomeActivity) getActivity()).doneClicked();
        else ((HomeActivity) getActivity()).hideLeftHeader();

        checkEmptyList();

    }

    @Override
    public void onRecentClick(String currentId) {
        // hide keyboard
        KeyboardUtils.hideKeyboard(this);

        // stationId keeps the chosen ID across a configuration change. pageSelectedStation changes
        // only when the ID is a known station.
        stationId = currentId;
        if (radioApp.stationItems.containsKey(stationId))
            radioApp.pageSelectedStation = radioApp.stationItems.get(stationId);

        // Setting showRecentlyFromFavourites makes the next setControls open the list view and
        // clear the flag.
        if (getActivity() != null && !getActivity().isFinishing()) {

            ((HomeActivity) getActivity()).showRecentlyFromFavourites = true;
            ((HomeActivity) getActivity()).stationIdRecentlyFromFavourites = currentId;
            ((HomeActivity) getActivity()).onRecentlyPlayed(null);

            ((HomeActivity) getActivity()).stationsTabOpened = false;
            ((HomeActivity) getActivity()).searchTabOpened = false;
            ((HomeActivity) getActivity()).favouritesTabOpened = true;
            ((HomeActivity) getActivity()).moreTabOpened = false;
        }

    }


    private View.OnClickListener onPopupClickListener = view -> {
        Log.d("PRE onPopupClickListener()");

        // With no tag, the position stays 0 and the dialog opens with a null station.
        int postion = 0;
        if (view != null && view.getTag() != null) {
            postion = (Integer) view.getTag();
            Log.d("PRE position:" + postion);
            try {
                // An out-of-range position is swallowed, so the dialog still opens, with no station.
                selectedFavourite = ((ArrayList<StationItem>) radioApp.orderedStations).get(postion);
            } catch (Exception e) {
                selectedFavourite = null;
            }
        } else selectedFavourite = null;

        // open options dialog
        OptionsDialogFragment dialog = new OptionsDialogFragment();

        // This fragment is the dialog's listener, so its option callbacks, such as
        // onAddToFavesClick, come back here with the same position.
        dialog.setListener(this);
        dialog.setStationItem(selectedFavourite);
        dialog.setPosition(postion);

        // getActivity must be non-null here; unlike the item handler, no guard comes first.
        dialog.show(getActivity().getSupportFragmentManager(), "OptionsDialogFragment");
    };

    private View.OnClickListener onItemSelectedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.d("PRE onPopupClickListener()");

            // The tag position indexes the adapter's own items below, whereas the popup handler
            // indexes radioApp.orderedStations.
            int postion = 0;
            if (view != null && view.getTag() != null) {
                postion = (Integer) view.getTag();
                Log.d("PRE position:" + postion);
            }

            // get the current player state
            radioApp.getPlayerState();

            // previousStation is set to currentStation only when it is not the first play and a
            // current station exists. Any exception leaves previousStation unchanged.
            try {
                // set previous and current station (and set page(s) selected station to current)
                if (!radioApp.infoManager.isFirstPlay() &&
                        (radioApp.previousStation != null && radioApp.currentStation != null &&
                                radioApp.previousStation.id.equals(radioApp.currentStation.id) ||
                                radioApp.currentStation != null))
                    radioApp.previousStation = radioApp.currentStation;
            } catch (Exception e) {
            }

            // The station is taken from the adapter at the tag position, with 0 as the default
            // when there is no tag. It becomes both the current station and the page-selected
            // station.
            radioApp.currentStation = (StationItem) ((FavouritesListAdapter) favouritesListAdapter).getItems().get(postion);
            radioApp.pageSelectedStation = radioApp.currentStation;

            ((RadioAppActivity) getActivity()).stopStreaming();
            // The old stream is stopped and wasPlaying cleared before initStream, so the new
            // station starts from a stopped state.
            radioApp.wasPlaying = false;

            radioApp.initStream();

            // save current station in settings
            radioApp.settings.set("DefaultStationId", radioApp.currentStation.id);
            // save is called after set so the chosen station persists as DefaultStationId.
            radioApp.settings.save();

            // update list
            favouritesListAdapter.notifyDataSetChanged();
            ((FavouritesListAdapter) favouritesListAdapter).onPlayClickButton();

            // hide keyboard
            KeyboardUtils.hideKeyboard(FavouritesFragment.this);

            // itemClicked tells HomeActivity about the selection and hides the keyboard again.
            itemClicked();
        }
    };

    // re-order
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;

    /**
     * list records whether the list (true) or the grid (false) is the active view.
     * onBackClickListener and onReorderClickListener branch on it.
     */
    public boolean list = true;
    /**
     * When re-ordering starts from the grid, this is set so that onDoneClickListener returns to
     * the grid afterwards.
     */
    public boolean cameFromGrid = false;
    public boolean search = false;

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Glide's memory cache is cleared when the fragment is destroyed, and any exception is
            // ignored.
            Glide.get(getContext()).clearMemory();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // mItemTouchHelper is created in setAdapters, so this needs init to have run first.
        mItemTouchHelper.startDrag(viewHolder);
    }

    public void onGridClickListener() {

        search = false;
        list = false;

        // Leaving re-order mode goes through HomeActivity's done action before the view switches
        // to the grid.
        if (mode == FavouritesFragment.RE_ORDER_MODE)
            ((HomeActivity) getActivity()).performClickDone();

        ((HomeActivity) getActivity()).showGridHeader();
        ((HomeActivity) getActivity()).hideLeftHeader();

        recGridStations.setVisibility(View.VISIBLE);
        recListStations.setVisibility(View.INVISIBLE);

    }

    public void onListClickListener() {

        search = false;
        list = true;

        ((HomeActivity) getActivity()).showListHeader();
        // showReOrder first ends any active re-order. It then reports whether there are at least
        // two stations; only then does doneClicked update the header.
        if (showReOrder())
            ((HomeActivity) getActivity()).doneClicked();


        recGridStations.setVisibility(View.INVISIBLE);
        recListStations.setVisibility(View.VISIBLE);
    }

    public void onSearchClickListener() {

        search = true;

        if (mode == FavouritesFragment.RE_ORDER_MODE)
            ((HomeActivity) getActivity()).performClickDone();

        // Search always uses the list view, so list is forced to true and the grid is hidden.
        list = true;

        recGridStations.setVisibility(View.INVISIBLE);
        recListStations.setVisibility(View.VISIBLE);

        ((HomeActivity) getActivity()).showLeftBackHeader();
        ((HomeActivity) getActivity()).showKeyboard();

    }

    public void onBackClickListener() {
        search = false;
        // This branch restores the header of whichever view was active before search, as recorded
        // by list.
        if (list) {
            ((HomeActivity) getActivity()).showListHeader();
            if (showReOrder())
                ((HomeActivity) getActivity()).doneClicked();
        } else {
            ((HomeActivity) getActivity()).showGridHeader();
        }
    }

    public void onReorderClickListener() {
        search = false;
        if (list) {
            mode = FavouritesFragment.RE_ORDER_MODE;
            cameFromGrid = false;
        } else {
            cameFromGrid = true;
            // mode is set only after this call. If it were set first, showReOrder inside
            // onListClickListener would see RE_ORDER_MODE and trigger performClickDone at once.
            onListClickListener();
            mode = FavouritesFragment.RE_ORDER_MODE;
        }

        // The list is redrawn so the adapter can show its re-order state.
        if (favouritesListAdapter != null)
            favouritesListAdapter.notifyDataSetChanged();
    }

    public void onDoneClickListener() {
        search = false;
        mode = FavouritesFragment.SLIDE_MODE;
        String favouriteIds = "";

        // save re-ordered favourites list
        for (Object fi : ((FavouritesListAdapter) favouritesListAdapter).getItems().toArray()) {
            // For items a, b and c, the loop builds ",a,b,c", and replaceFirst removes the leading
            // comma to give "a,b,c". An empty list stays "".
            favouriteIds += "," + ((StationItem) fi).id;
        }
        favouriteIds = favouriteIds.replaceFirst(",", "");

        SharedPreferences.Editor prefsEditor = radioApp.prefs.edit();
        //will insert, overwrite the field
        prefsEditor.putString("user_favourites_key", favouriteIds);
        // apply writes the preference asynchronously, but the in-memory value is readable straight
        // away by orderBySavedPlaylist below.
        prefsEditor.apply();

        // Unlike generateFavouritesList, this passes every station item, with no favourite filter,
        // to the ordering step.
        radioApp.orderedStations = radioApp.orderBySavedPlaylist(radioApp.stationItems.values(), "user_favourites_key");

        if (cameFromGrid) {
            // This returns to the grid only when re-ordering began there.
            onGridClickListener();
        }

        // update dataset
        if (favouritesListAdapter != null)
            favouritesListAdapter.notifyDataSetChanged();

        if (favouritesGridAdapter != null)
            favouritesGridAdapter.notifyDataSetChanged();
    }

    public void onTextChangedListener(CharSequence charSequence) {
        search = false;

        ((FavouritesListAdapter) favouritesListAdapter).getFilter().filter(charSequence);
    }

    public boolean showReOrder(){
        if (mode == FavouritesFragment.RE_ORDER_MODE)
            ((HomeActivity) getActivity()).performClickDone();

        // The isEmpty test is implied by the size test. For example, one station returns false and
        // three return true. If re-order mode is active, it is ended first.
        return !radioApp.orderedStations.isEmpty() && radioApp.orderedStations.size() > 1;}

    @Override
    public void onShareClick() {

    }

    public void setRotate(boolean rotate) {
        rotateEnabled = rotate;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public int getMode() {
        return  mode;
    }

    public void checkFavsFragment() {
        // Both views are redrawn from their current data without rebuilding the adapters.
        if (favouritesListAdapter != null)
            favouritesListAdapter.notifyDataSetChanged();

        if (favouritesGridAdapter != null)
            favouritesGridAdapter.notifyDataSetChanged();
    }
}

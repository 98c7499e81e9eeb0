/*
 * Binds a station layout whose favourite drawable and title, control alpha and container enabled
 * state are driven by four MutableLiveData fields of a StationRecentTracksPresenter.
 * executeBindings registers an observer on each LiveData, reads the current values and writes them
 * to the views. When a LiveData changes, O maps its slot to a dirty bit, so the next pass
 * refreshes only the affected views. Three ClickListeners route clicks on the container,
 * playLayout and recentLayout to onClick, which forwards them to the presenter's callback or the
 * presenter itself.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import app.stations.StationRecentTracksPresenter;
import au.com.quavovan.model.stations.StationItem;
import au.com.quavovan.view.view.HorizontalSnappyRecyclerView;
import callback.ClickListener;
import app.resources.ResourceUtils;

import com.renvolia.framework.mvvvm.view.AimTextView;

@SuppressWarnings("unchecked")
public final class StationFavouriteBinding extends AbstractCarouselBinding implements ClickListener.ClickHandler {
    public final ClickListener callback2;
    public final ClickListener callback3;
    public final ClickListener callback1;
    public final RelativeLayout playLayout;
    public final RelativeLayout recentLayout;
    /**
     * Bits 1, 2, 4 and 8 mark changes of favouriteLive, visibleLive, playingLive and alphaLive.
     * Bit 16 marks a new view model and bit 32 a full invalidation. Higher bits are set only on
     * the local copy inside executeBindings to pick resources, for example 1024/2048 for favourite
     * false/true and 4096/8192 for playing false/true.
     */
    public long dirtyFlags;

    public StationFavouriteBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: 0 to 8 hold the root and the bound views used by this class, and 9 to 11
        // are filled through sViewsWithIds, whose views no field keeps.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private StationFavouriteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageButton) bindings[6], (ImageButton) bindings[3], (RelativeLayout) bindings[2], (HorizontalSnappyRecyclerView) bindings[1], (AimTextView) bindings[7], (AimTextView) bindings[4]);
        // invalidateAll at the end of the constructor replaces this with 32.
        dirtyFlags = -1L;

        leftButton.setTag(null);
        rightButton.setTag(null);
        container.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        playLayout = (RelativeLayout) bindings[5];
        playLayout.setTag(null);
        recentLayout = (RelativeLayout) bindings[8];
        recentLayout.setTag(null);
        recyclerView.setTag(null);
        titleView.setTag(null);
        subtitleView.setTag(null);
        // Storing the binding on the root under the dataBinding id lets it be fetched later from
        // the root view.
        root.setTag(au.com.quavovan.R.id.dataBinding, this);

        // Each callback carries the id that onClick switches on: 1 for the container, 2 for
        // playLayout and 3 for recentLayout, matching the listeners set in executeBindings.
        callback2 = new ClickListener(this, 2);
        callback3 = new ClickListener(this, 3);
        callback1 = new ClickListener(this, 1);

        invalidateAll();
    }

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(au.com.quavovan.R.id.lytButtons, 9);
        sViewsWithIds.put(au.com.quavovan.R.id.btnRecentlyPlayed, 10);
        sViewsWithIds.put(au.com.quavovan.R.id.txtRecentlyPlayed, 11);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Copying and clearing under the lock means a LiveData change that arrives during this
            // pass sets its bit again and leads to another pass instead of being lost.
            this.dirtyFlags = 0;
        }
        float alphaLiveValue = 0;
        Boolean favouriteBool = null;
        boolean playingLiveValue = false;
        String favStringOld = null;
        androidx.lifecycle.MutableLiveData<Boolean> favouriteLive = null;
        androidx.lifecycle.MutableLiveData<Float> alphaLive = null;
        boolean visibleLiveValue = false;
        String favStringNew = null;
        Drawable favouriteWhiteDrawable = null;
        Drawable drawableImage = null;
        StationRecentTracksPresenter viewModel = this.viewModel;
        androidx.lifecycle.MutableLiveData<Boolean> playingLive = null;
        boolean favouriteLiveValue = false;
        androidx.lifecycle.MutableLiveData<Boolean> visibleLive = null;
        Boolean playingBool = null;
        Float alphaLiveValue1 = null;
        Boolean visibleLiveBool = null;

        // 63 is the union of all six input bits. The masks below pick subsets: 53 for favourite,
        // playing, model or full rebind; 50 for visibility; 56 for alpha; and 48 for model or full
        // rebind only.
        if ((dirtyFlags & 63L) != 0) {

            if ((dirtyFlags & 53L) != 0) {

                    if (viewModel != null) {
                        favouriteLive = viewModel.favouriteLive;
                        playingLive = viewModel.playingLive;
                    }
                    // Slots 0 and 2 match the cases in O. Registering null, as when there is no
                    // view model, drops whatever LiveData held that slot before.
                    updateLiveDataRegistration(0, favouriteLive);
                    updateLiveDataRegistration(2, playingLive);


                    if (favouriteLive != null) {
                        favouriteBool = favouriteLive.getValue();
                    }
                    if (playingLive != null) {
                        playingBool = playingLive.getValue();
                    }


                    // safeUnbox turns a null value, such as an unset LiveData, into false.
                    favouriteLiveValue = ViewDataBinding.safeUnbox(favouriteBool);
                    playingLiveValue = ViewDataBinding.safeUnbox(playingBool);
                // Mark which conditional resources have to be resolved below
                if((dirtyFlags & 4096L) != 0) {
                    if(favouriteLiveValue) {
                            dirtyFlags |= 128L;
                    }
                    else {
                            dirtyFlags |= 64L;
                    }
                }
                // These bits are set on the local copy only, so the choices last just for this
                // pass; 1024 and 2048 select which title string is built below.
                if((dirtyFlags & 53L) != 0) {
                    if(favouriteLiveValue) {
                            dirtyFlags |= 2048L;
                    }
                    else {
                            dirtyFlags |= 1024L;
                    }
                }
                if((dirtyFlags & 1024L) != 0) {
                    if(playingLiveValue) {
                            dirtyFlags |= 512L;
                    }
                    else {
                            dirtyFlags |= 256L;
                    }
                }
                // 4096 is set when playing is false and selects the favourite-state drawable
                // below.
                if((dirtyFlags & 53L) != 0) {
                    if(playingLiveValue) {
                            dirtyFlags |= 8192L;
                    }
                    else {
                            dirtyFlags |= 4096L;
                    }
                }
                if((dirtyFlags & 2048L) != 0) {
                    if(playingLiveValue) {
                            dirtyFlags |= 32768L;
                    }
                    else {
                            dirtyFlags |= 16384L;
                    }
                }
            }
            if ((dirtyFlags & 50L) != 0) {

                    if (viewModel != null) {
                        visibleLive = viewModel.visibleLive;
                    }
                    updateLiveDataRegistration(1, visibleLive);


                    if (visibleLive != null) {
                        visibleLiveBool = visibleLive.getValue();
                    }


                    // A missing or null visibleLive disables the container.
                    visibleLiveValue = ViewDataBinding.safeUnbox(visibleLiveBool);
            }
            if ((dirtyFlags & 56L) != 0) {

                    if (viewModel != null) {
                        alphaLive = viewModel.alphaLive;
                    }
                    updateLiveDataRegistration(3, alphaLive);


                    if (alphaLive != null) {
                        alphaLiveValue1 = alphaLive.getValue();
                    }


                    // A null alpha falls back to 0.0F, which is fully transparent.
                    alphaLiveValue = alphaLiveValue1 != null ? alphaLiveValue1 : 0.0F;
            }
        }
        // Reached only when playing is false: the favourited selector is used if favouriteLive is
        // true, otherwise the plain favourite selector.
        if ((dirtyFlags & 4096L) != 0) {

            favouriteWhiteDrawable = favouriteLiveValue
                    ? ResourceUtils.getDrawable(leftButton.getContext(), au.com.quavovan.R.drawable.radioapp_favourited_selector)
                    : ResourceUtils.getDrawable(leftButton.getContext(), au.com.quavovan.R.drawable.radioapp_favourite_selector);
        }
        if ((dirtyFlags & 1024L) != 0) {

                favStringOld = playingLiveValue
                        ? titleView.getResources().getString(au.com.quavovan.R.string.action_remove_from_fav)
                        : titleView.getResources().getString(au.com.quavovan.R.string.action_add_to_fav);
        }
        if ((dirtyFlags & 2048L) != 0) {

                favStringNew = playingLiveValue
                        ? titleView.getResources().getString(au.com.quavovan.R.string.action_add_to_fav)
                        : titleView.getResources().getString(au.com.quavovan.R.string.action_remove_from_fav);
        }
        // Combining both branches, the title for favourite/playing is: true/false gives
        // action_remove_from_fav, true/true gives action_add_to_fav, false/false gives
        // action_add_to_fav, and false/true gives action_remove_from_fav.
        if ((dirtyFlags & 53L) != 0) {
            if (!favouriteLiveValue) {
                favStringNew = favStringOld;
            }
        }

            if((dirtyFlags & 53L) != 0) {

                // Playing forces the favourited selector; otherwise the drawable chosen at the
                // 4096 step is used. The button therefore shows the favourited selector whenever
                // playing or favouriteLive is true.
                if(playingLiveValue) {
                    drawableImage = ResourceUtils.getDrawable(leftButton.getContext(), au.com.quavovan.R.drawable.radioapp_favourited_selector);
                }
                else {
                    drawableImage = favouriteWhiteDrawable;
                }
            }
        if ((dirtyFlags & 53L) != 0) {

            this.leftButton.setImageDrawable(drawableImage);
            BindingAdapters.setText(this.titleView, favStringNew);
        }
        if ((dirtyFlags & 56L) != 0) {

            // setAlpha is only applied when the build SDK is 11 or higher; below that, the alpha
            // value is left unused.
            if(getBuildSdkInt() >= 11) {

                this.rightButton.setAlpha(alphaLiveValue);
                this.subtitleView.setAlpha(alphaLiveValue);
            }
        }
        if ((dirtyFlags & 50L) != 0) {

            this.container.setEnabled(visibleLiveValue);
        }
        // Bit 32 comes only from invalidateAll, so the listeners and the fixed-size flag are set
        // once per full invalidation, not on every LiveData change.
        if ((dirtyFlags & 32L) != 0) {

            this.container.setOnClickListener(this.callback1);
            this.playLayout.setOnClickListener(this.callback2);
            this.recentLayout.setOnClickListener(this.callback3);
            recyclerView.setHasFixedSize(true);
        }
        // Also runs on a new view model, so the recycler's position listener follows the current
        // presenter and is null when none is set.
        if ((dirtyFlags & 48L) != 0) {

            this.recyclerView.setPositionListener(viewModel);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        // Each case number is the slot used with updateLiveDataRegistration, and each handler
        // marks the dirty bit its LiveData feeds: slot 0 sets 1, slot 1 sets 2, slot 2 sets 4 and
        // slot 3 sets 8. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFavouriteLive((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelVisibleLive((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelPlayingLive((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelAlphaLive((androidx.lifecycle.MutableLiveData<Float>) object, fieldId);
        }
        return false;
    }
    // fieldId 0 stands for a change of the whole observed value
    private boolean onChangeViewModelFavouriteLive(androidx.lifecycle.MutableLiveData<Boolean> ViewModelFavouriteLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibleLive(androidx.lifecycle.MutableLiveData<Boolean> ViewModelVisibleLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlayingLive(androidx.lifecycle.MutableLiveData<Boolean> ViewModelPlayingLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAlphaLive(androidx.lifecycle.MutableLiveData<Float> ViewModelAlphaLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(StationRecentTracksPresenter ViewModel) {
        // Setting the model marks bit 16, which refreshes every LiveData-driven view and rebinds
        // the position listener on the next pass.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        o(20);
        super.requestRebind();
    }

    @Override
    public final void onClick(int localField) {
        StationRecentTracksPresenter viewModel = this.viewModel;
        switch(localField) {
            case 2 :{

                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {

                    // The favourite callback runs before updateFavourite, and updateFavourite
                    // still runs when the presenter has no bound callback.
                    StationRecentTracksPresenter.Callback viewModelBinding = (StationRecentTracksPresenter.Callback) viewModel.getBinding();
                    if (viewModelBinding != null) {
                        viewModelBinding.onFavouriteClicked();
                    }
                    viewModel.updateFavourite();
                }
                break;
            }
            case 3 :{

                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {

                    StationRecentTracksPresenter.Callback viewModelBinding = (StationRecentTracksPresenter.Callback) viewModel.getBinding();
                    if (viewModelBinding != null) {
                        viewModelBinding.onRecentlyPlayedClicked();
                    }
                }
                break;
            }
            case 1 :{

                boolean viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {

                    // A null station value, or one whose isGetAppValid is false, ends the click
                    // with no callback.
                    StationItem viewModelStationLiveGetValue = viewModel.stationLive.getValue();

                    if (viewModelStationLiveGetValue != null && viewModelStationLiveGetValue.isGetAppValid()) {
                        String viewModelDynamicLinkUrl = viewModelStationLiveGetValue.getDynamicLinkUrl();
                        // Prefer the dynamic link and fall back to the store URL
                        if (!(viewModelDynamicLinkUrl == null || viewModelDynamicLinkUrl.length() == 0)) {
                            StationRecentTracksPresenter.Callback viewModelBinding = (StationRecentTracksPresenter.Callback) viewModel.getBinding();
                            if (viewModelBinding != null) {
                                String dynamicLinkUrl = viewModelStationLiveGetValue.getDynamicLinkUrl();
                                viewModelBinding.openUrl(dynamicLinkUrl);
                            }
                        }
                        else {
                            StationRecentTracksPresenter.Callback viewModelBinding = (StationRecentTracksPresenter.Callback) viewModel.getBinding();
                            if (viewModelBinding != null) {
                                // Reached when the dynamic link is null or empty; the store URL is
                                // passed to openUrl as it is, with no emptiness check of its own.
                                String viewModelAndroidStoreUrl = viewModelStationLiveGetValue.getAndroidStoreUrl();
                                viewModelBinding.openUrl(viewModelAndroidStoreUrl);
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}

/*
 * Binds one station row in the player list. The StationPlayerViewModel's playing, selected and
 * editMode LiveData, plus its StationItem, drive the row's background, colours, icons, visibility,
 * text and logo. Two click listeners send taps back to the model's StationActionListener. Bits 1,
 * 2 and 4 record changes to playing, selected and editMode (set through the a* helpers that O()
 * calls), bit 8 a new model and bit 16 a full refresh. F() takes and clears the flags under the
 * lock, computes each group only when its inputs changed, then applies each group to its views
 * under the same mask.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.adapters.BindingAdapters;
import app.stations2.StationActionListener;
import au.com.quavovan.model.stations.StationItem;
import au.com.quavovan.view.view.VisualizerView;
import callback.ClickListener;
import app.resources.ResourceUtils;
import stations.StationPlayerViewModel;

import com.renvolia.framework.mvvvm.view.AimTextView;

public final class StationPlayerBinding extends StationPlayerBaseBinding implements ClickListener.ClickHandler {

    /**
     * Views that have ids but no bound data get slots 8 to 11, so mapBindings can find them by id;
     * slots 0 to 7 are the views the constructor casts and passes up.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(au.com.quavovan.R.id.lytImgStation, 8);
        sViewsWithIds.put(au.com.quavovan.R.id.lytWrapStationText, 9);
        sViewsWithIds.put(au.com.quavovan.R.id.lytButtons, 10);
        sViewsWithIds.put(au.com.quavovan.R.id.divider, 11);
    }

    @NonNull
    public final ClickListener primaryClickListener;
    @NonNull
    public final ClickListener secondaryClickListener;
    @NonNull
    public final RelativeLayout textWrapper;
    public long mDirtyFlags = -1L;

    public StationPlayerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Twelve slots: 0 root, 1 text wrapper, 2 visualizer, 3 logo, 4 description, 5 title, 6
        // overflow, 7 grab, and 8 to 11 the id-mapped layouts and the divider.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, null, sViewsWithIds));
    }

    private StationPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (RelativeLayout) bindings[0], (ImageView) bindings[7], (ImageView) bindings[3], (ImageView) bindings[6], (VisualizerView) bindings[2], (AimTextView) bindings[5], (AimTextView) bindings[4]);
        View divider = (View) bindings[11];
        RelativeLayout buttonsLayout = (RelativeLayout) bindings[10];
        RelativeLayout stationImageLayout = (RelativeLayout) bindings[8];
        RelativeLayout stationTextLayout = (RelativeLayout) bindings[9];
        RelativeLayout _all = (RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.grabIcon.setTag(null);
        this.stationLogo.setTag(null);
        this.overflowIcon.setTag(null);
        this.textWrapper = _all;
        this.textWrapper.setTag(null);
        this.visualizer.setTag(null);
        this.titleView.setTag(null);
        this.descriptionView.setTag(null);
        view.setTag(au.com.quavovan.R.id.dataBinding, this);
        // Each listener carries the index that onClick later receives: 2 for the overflow icon and
        // 1 for the text wrapper. Both are built before K(), so they exist before any flag is set.
        this.secondaryClickListener = new ClickListener(this, 2);
        this.primaryClickListener = new ClickListener(this, 1);
        K();
    }

    @Override
    public final void K() {
        synchronized (this) {
            // Sets 16, the full-refresh bit. It is part of every group mask in F() (25, 26, 24,
            // 28), and it is the only bit that attaches the click listeners.
            this.mDirtyFlags = 16L;
        }
        Q();
    }

    @Override
    public final boolean J() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object obj) {
        // Local field ids follow the V calls in F(): 0 is playing, 1 is selected and 2 is
        // editMode.
        switch (localFieldId) {
            case 0:
                return aIsPlaying((MutableLiveData) obj, fieldId);
            case 1:
                return aIsSelected((MutableLiveData) obj, fieldId);
            case 2:
                return aIsEditingMode((MutableLiveData) obj, fieldId);
            default:
                return false;
        }
    }

    private boolean aIsPlaying(MutableLiveData<Boolean> LiveData, int fieldId) {
        // Only fieldId 0 counts as a change; any other id is declined without setting bit 1.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean aIsSelected(MutableLiveData<Boolean> LiveData, int fieldId) {
        // As with playing, only fieldId 0 sets the selected bit 2.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean aIsEditingMode(MutableLiveData<Boolean> LiveData, int fieldId) {
        // Only fieldId 0 sets the editMode bit 4.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    @Override
    public final void setPlayerViewModel(@Nullable StationPlayerViewModel StationPlayerViewModel) {
        this.mPlayerViewModel = StationPlayerViewModel;
        synchronized (this) {
            // Bit 8 is in every group mask, so a new model recomputes every value except the click
            // listeners, which need bit 16.
            this.mDirtyFlags |= 8L;
        }
        o(20);
        Q();
    }

    @Override
    public final void F() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        StationPlayerViewModel playerViewModel = mPlayerViewModel;
        // Each default is used only when its group's mask is not hit, and the apply steps below
        // test the same masks, so no default ever reaches a view.
        int isPlayingVisibleInvisible = 0;
        Drawable grabDrawable = null;
        boolean selectedValue = false;
        int textHighlited = 0;
        int descHighlited = 0;
        Drawable overflowDrawable = null;
        Drawable backgroundDrawable = null;
        boolean editModeValue = false;
        String stationLogoImageUrl = null;
        String stationTitle = null;
        String stationDescription = null;
        int grabAndEditMode = 0;
        int overFlowEditMode = 0;

        // Mask 31 is the union of all five input bits.
        if ((dirtyFlags & 31) != 0) {
            // Mask 25 is refresh 16, plus model 8, plus playing 1.
            if ((dirtyFlags & 25) != 0) {
                boolean playingValue = false;

                MutableLiveData<Boolean> isPlaying = null;
                if (playerViewModel != null) {
                    isPlaying = playerViewModel.playing;
                }
                V(0, isPlaying);

                // A null model, a null LiveData or a null value all unbox to false, which gives
                // INVISIBLE: the visualizer keeps its layout space but is not drawn.
                playingValue = ViewDataBinding.safeUnbox(isPlaying != null ? isPlaying.getValue() : null);
                if ((dirtyFlags & 25) != 0) {
                    if (playingValue) {
                        dirtyFlags |= 16384;
                    } else {
                        dirtyFlags |= 8192;
                    }
                }

                if (playingValue) {
                    isPlayingVisibleInvisible = View.VISIBLE;
                } else {
                    isPlayingVisibleInvisible = View.INVISIBLE;
                }
            }
            // Mask 26 is refresh 16, plus model 8, plus the selected bit 2.
            if ((dirtyFlags & 26) != 0) {
                /*
                    Bind up the selected LiveData.
                 */
                MutableLiveData<Boolean> isSelected = null;
                if (playerViewModel != null) {
                    isSelected = playerViewModel.selected;
                }
                V(1, isSelected);

                selectedValue = ViewDataBinding.safeUnbox(isSelected != null ? isSelected.getValue() : null);
                if ((dirtyFlags & 26) != 0) {
                    if (selectedValue) {
                        dirtyFlags |= 64;
                        dirtyFlags |= 4096;
                        dirtyFlags |= 65536;
                        dirtyFlags |= 262144;
                        dirtyFlags |= 1048576;
                    } else {
                        dirtyFlags |= 32;
                        dirtyFlags |= 2048;
                        dirtyFlags |= 32768;
                        dirtyFlags |= 131072;
                        dirtyFlags |= 524288;
                    }
                }

                // The selected state picks every highlight. For example, when selected is true the
                // grab and overflow icons use their selected drawables and both texts turn white;
                // when false the title uses gray_text and the description uses black.
                grabDrawable = ResourceUtils.getDrawable(this.grabIcon.getContext(), selectedValue ? au.com.quavovan.R.drawable.radioapp_grab_selected : au.com.quavovan.R.drawable.radioapp_grab);
                int stationNameColour = selectedValue ? ViewDataBinding.getColorFromResource(this.titleView, au.com.quavovan.R.color.white) : ViewDataBinding.getColorFromResource(this.titleView, au.com.quavovan.R.color.gray_text);
                int stationDescColour = ViewDataBinding.getColorFromResource(this.descriptionView, selectedValue ? au.com.quavovan.R.color.white : au.com.quavovan.R.color.black);
                overflowDrawable = selectedValue ? ResourceUtils.getDrawable(this.overflowIcon.getContext(), au.com.quavovan.R.drawable.radioapp_listoverflow_selected) : ResourceUtils.getDrawable(this.overflowIcon.getContext(), au.com.quavovan.R.drawable.radioapp_listoverflow);

                // A selected row gets the current-station background, and any other row gets the
                // plain row background.
                backgroundDrawable = ResourceUtils.getDrawable(this.rootLayout.getContext(), selectedValue ? au.com.quavovan.R.drawable.radioapp_current_station_background_row : au.com.quavovan.R.drawable.radioapp_station_background_row);
                textHighlited = stationNameColour;
                descHighlited = stationDescColour;
            }
            // Mask 24 holds only the refresh and model bits, because the StationItem comes from
            // getStationItem() and is not observed; a change inside the item shows up only after
            // one of those bits is set.
            if ((dirtyFlags & 24) != 0) {
                /*
                    Bind up station item values.
                 */
                StationItem stationItem = null;
                if (playerViewModel != null) {
                    stationItem = playerViewModel.getStationItem();
                }
                // If the model or its item is null, all three strings stay null: the logo load
                // below is skipped, but the text setters still receive null.
                if (stationItem != null) {
                    stationLogoImageUrl = stationItem.getTheImageUrl();
                    stationDescription = stationItem.getTheDescription();
                    stationTitle = stationItem.getTitle();
                }
            }
            // Mask 28 is refresh 16, plus model 8, plus the editMode bit 4.
            if ((dirtyFlags & 28) != 0) {
                /*
                    Bind up edit mode stuff. Grab and overflow icons.
                 */
                MutableLiveData<Boolean> isEditMode = null;
                if (playerViewModel != null) {
                    isEditMode = playerViewModel.editMode;
                }
                V(2, isEditMode);
                editModeValue = ViewDataBinding.safeUnbox(isEditMode != null ? isEditMode.getValue() : null);
                if ((dirtyFlags & 28) != 0) {
                    if (editModeValue) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                if ((dirtyFlags & 28) != 0) {
                    if (editModeValue) {
                        dirtyFlags |= 1024;
                    } else {
                        dirtyFlags |= 512;
                    }
                }
                // Edit mode swaps the row's handles. With edit mode on, the grab icon is VISIBLE
                // and the overflow is GONE; otherwise the grab is INVISIBLE (keeping its space)
                // and the overflow is VISIBLE.
                if (editModeValue) {
                    grabAndEditMode = View.VISIBLE;
                } else {
                    grabAndEditMode = View.INVISIBLE;
                }
                if (editModeValue) {
                    overFlowEditMode = View.GONE;
                } else {
                    overFlowEditMode = View.VISIBLE;
                }
            }
        }
        if ((26 & dirtyFlags) != 0) {
            // All five selected-dependent values are applied together under the same mask 26 that
            // computed them.
            this.rootLayout.setBackground(backgroundDrawable);
            this.grabIcon.setImageDrawable(grabDrawable);
            this.overflowIcon.setImageDrawable(overflowDrawable);
            this.titleView.setTextColor(textHighlited);
            this.descriptionView.setTextColor(descHighlited);
        }
        if ((28 & dirtyFlags) != 0) {
            // Bind up edit mode stuff. Grab and overflow icons.
            this.grabIcon.setVisibility(grabAndEditMode);
            this.overflowIcon.setVisibility(overFlowEditMode);
        }
        if ((24 & dirtyFlags) != 0) {
            // A null URL skips the request entirely, so nothing here changes the logo's current
            // drawable.
            if (stationLogoImageUrl != null) {

                // Glide loads the URL with a 300 ms cross-fade factory whose cross-fade is
                // disabled, uses fitCenter scaling and dontAnimate(), and sets the result into
                // stationLogo.
                com.bumptech.glide.RequestBuilder<Drawable> drawable = com.bumptech.glide.Glide.with(this.stationLogo.getContext()).load(stationLogoImageUrl);
                com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions requestOptions = new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions();
                requestOptions.transition(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build());
                drawable = drawable.transition(requestOptions).fitCenter().dontAnimate();
                drawable.into(this.stationLogo);
            }
            /*
              Title and description.
             */
            BindingAdapters.setText(this.titleView, stationTitle);
            BindingAdapters.setText(this.descriptionView, stationDescription);

        }
        // The listeners are attached only when bit 16 is set, since both are final fields fixed at
        // construction.
        if ((dirtyFlags & 16) != 0) {
            /*
                Click handlers for the overflow icon and the text wrapper.
             */
            this.overflowIcon.setOnClickListener(this.secondaryClickListener);
            this.textWrapper.setOnClickListener(this.primaryClickListener);

        }
        if ((dirtyFlags & 25) != 0) {
            /*
                Only show the visualizer while the station is playing.
             */
            this.visualizer.setVisibility(isPlayingVisibleInvisible);
        }
    }

    @Override
    public final void onClick(int sourceIndex) {
        // Index 1, the text wrapper, calls onStationSelected, and index 2, the overflow icon,
        // calls onStationLongClick, each with the model's current StationItem. Any other index, or
        // a null model, does nothing.
        if (sourceIndex != 1) {
            if (sourceIndex == 2) {
                StationPlayerViewModel playerViewModel = mPlayerViewModel;
                if ((playerViewModel != null ? 1 : 0) != 0) {
                    StationActionListener stationActionListener = playerViewModel.onStationClickListener;
                    if (stationActionListener != null) {
                        stationActionListener.onStationLongClick(playerViewModel.getStationItem());
                        return;
                    }
                    // A model with no listener set reaches j_2.l with the field name, and throw
                    // null then raises a NullPointerException.
                    app.kotlin.j_2.l("onStationClickListener");
                    throw null;
                }
            }
        } else {
            StationPlayerViewModel playerViewModel = mPlayerViewModel;
            if ((playerViewModel != null ? 1 : 0) != 0) {
                StationActionListener stationActionListener2 = playerViewModel.onStationClickListener;
                if (stationActionListener2 != null) {
                    stationActionListener2.onStationSelected(playerViewModel.getStationItem());
                    return;
                }
                // The same null-listener path as above, here for the select action.
                app.kotlin.j_2.l("onStationClickListener");
                throw null;
            }
        }
    }
}

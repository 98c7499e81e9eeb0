/*
 * Binds the now-playing header views to a StationPlayerPresenter. The root view is resolved into a
 * nine-slot view array, and slots 1 to 4 go to the PlayerControlsBinding superclass. Clicks on the
 * back button, header and logo reach onClick through three ClickListener instances that carry ids
 * 1 to 3. Pending work is kept as bits in dirtyFlags, which invalidateAll, setViewModel and O set.
 * executeBindings takes and clears those bits under the lock, reads only the LiveData whose bits
 * are set, and updates the back, cast and header visibility and the logo's status text.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.model.stations.StationItem;

import callback.ClickListener;
import app.cast.CastListener;
import app.lifecycle.BoundController;
import app.stations.StationPlayerPresenter;

import com.google.android.gms.internal.measurement.w1_2;
import com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton;
import com.renvolia.framework.mvvvm.view.AIMImageButton;
import com.renvolia.framework.mvvvm.view.AimTextView;

public final class NowPlayingBinding extends PlayerControlsBinding implements ClickListener.ClickHandler {

    /**
     * Gives slots 5 to 8 of the bindings array by view id; the constructor reads slots 0 to 4
     * without an entry here.
     */
    public static final SparseIntArray VIEW_ID_INDEXES;
    /**
     * The listener ids are 2 for image, 3 for text and 1 for button, and onClick switches on them
     * to pick the callback.
     */
    public final ClickListener imageClickListener;
    public final ClickListener textClickListener;
    public final ClickListener buttonClickListener;
    /**
     * Bits 1, 2, 4 and 8 mark a change in canPlay, statusText, castDevicesPresent and
     * currentStationLive, bit 16 a new view model, and bit 32 a full refresh.
     */
    public long dirtyFlags = -1L;

    static {
        VIEW_ID_INDEXES = new SparseIntArray();
        VIEW_ID_INDEXES.put(au.com.quavovan.R.id.toolbar, 5);
        VIEW_ID_INDEXES.put(au.com.quavovan.R.id.imgBkToNowplaying, 6);
        VIEW_ID_INDEXES.put(au.com.quavovan.R.id.txtBkToNowplaying, 7);
        VIEW_ID_INDEXES.put(au.com.quavovan.R.id.container, 8);
    }

    public NowPlayingBinding(final DataBindingComponent bindingComponent, final View root) {
        // The size 9 covers the highest index used, 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, VIEW_ID_INDEXES));
    }

    private NowPlayingBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root
                , (AIMImageButton) bindings[1]
                , (ThemeableMediaRouteButton) bindings[4]
                , (RelativeLayout) bindings[2]
                , (ImageView) bindings[3]
        );
        // Views mapped by id but not referenced by this binding.
        final FrameLayout container = (FrameLayout) bindings[8];
        // Only container, the back-to-now-playing image and text, and the toolbar come from
        // VIEW_ID_INDEXES; none of these locals is kept after the constructor.
        final ImageView backToNowPlayingImage = (ImageView) bindings[6];
        final Toolbar toolbar = (Toolbar) bindings[5];
        final AimTextView backToNowPlayingText = (AimTextView) bindings[7];
        // Each bound view, including the root layout in slot 0, has its tag reset to null, and the
        // root then stores this binding under the dataBinding id.
        this.backButton.setTag(null);
        this.castButton.setTag(null);
        this.headerLayout.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.logoView.setTag(null);
        root.setTag(au.com.quavovan.R.id.dataBinding, this);
        this.imageClickListener = new ClickListener(this, 2);
        this.textClickListener = new ClickListener(this, 3);
        this.buttonClickListener = new ClickListener(this, 1);
        // Replaces the -1 start value with bit 32 alone, which is in every mask, so the first
        // executeBindings runs every branch and attaches the listeners.
        invalidateAll();
    }

    /**
     * Executes pending data bindings.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Bits are copied and cleared under the lock, so a change that arrives during the pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final StationPlayerPresenter viewModel = this.viewModel;
        String statusTextValue = null;
        int castButtonVisibility;
        int headerVisibility;
        int backButtonVisibility;
        // 63 is the union of all six bits.
        if ((dirtyFlags & 63L) != 0) {
            // 52 is 32|16|4, so a full refresh, a new view model or a castDevicesPresent change
            // re-reads the cast state.
            if ((dirtyFlags & 52L) != 0) {
                final CastListener eventBus = viewModel != null ? viewModel.eventBus : null;
                final androidx.lifecycle.MutableLiveData<Boolean> castDevicesPresent = eventBus != null ? eventBus.castDevicesPresent : null;
                // Registration index 2 matches case 2 in O, which sets bit 4; re-registering here
                // follows a replaced view model to its new LiveData.
                updateLiveDataRegistration(2, castDevicesPresent);
                // safeUnbox turns a null value into false, so a missing view model, event bus or
                // value hides the cast button.
                final boolean hasCastDevices = ViewDataBinding.safeUnbox(castDevicesPresent != null ? castDevicesPresent.getValue() : null);
                if ((dirtyFlags & 52L) != 0) {
                    if (hasCastDevices) {
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 256L;
                    }
                }
                castButtonVisibility = hasCastDevices ? View.VISIBLE : View.GONE;
            } else {
                // Never applied, because the cast setter below is guarded by the same mask 52.
                castButtonVisibility = 0;
            }
            // 49 is 32|16|1; for example, a canPlay change alone sets bit 1 and only this branch
            // and the header setter run.
            if ((dirtyFlags & 49L) != 0) {
                final androidx.lifecycle.MutableLiveData<Boolean> canPlay = viewModel != null ? viewModel.canPlay : null;
                updateLiveDataRegistration(0, canPlay);
                final boolean canPlayValue = ViewDataBinding.safeUnbox(canPlay != null ? canPlay.getValue() : null);
                if ((dirtyFlags & 49L) != 0) {
                    if (canPlayValue) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }
                // The header shows only when canPlay holds true; null or false gives GONE.
                headerVisibility = canPlayValue ? View.VISIBLE : View.GONE;
            } else {
                headerVisibility = 0;
            }
            // 50 is 32|16|2; without a view model or value, statusTextValue stays null and null is
            // passed on.
            if ((dirtyFlags & 50L) != 0) {
                final androidx.lifecycle.MutableLiveData<String> statusText = viewModel != null ? viewModel.statusText : null;
                updateLiveDataRegistration(1, statusText);
                if (statusText != null) {
                    statusTextValue = statusText.getValue();
                }
            }
            // 56 is 32|16|8.
            if ((dirtyFlags & 56L) != 0) {
                final androidx.lifecycle.MutableLiveData<StationItem> currentStationLive = viewModel != null ? viewModel.currentStationLive : null;
                updateLiveDataRegistration(3, currentStationLive);
                final StationItem currentStation = currentStationLive != null ? currentStationLive.getValue() : null;
                final boolean noStation = currentStation == null;
                if ((dirtyFlags & 56L) != 0) {
                    if (noStation) {
                        dirtyFlags |= 2048L;
                    } else {
                        dirtyFlags |= 1024L;
                    }
                }
                // A null station, including when there is no view model, hides the back button.
                backButtonVisibility = noStation ? View.GONE : View.VISIBLE;
            } else {
                backButtonVisibility = 0;
            }
        } else {
            castButtonVisibility = 0;
            headerVisibility = 0;
            backButtonVisibility = 0;
        }
        // Only bit 32 reattaches the listeners; a new view model needs no reattach because onClick
        // reads viewModel at click time.
        if ((dirtyFlags & 32L) != 0) {
            this.backButton.setOnClickListener(this.buttonClickListener);
            this.headerLayout.setOnClickListener(this.imageClickListener);
            this.logoView.setOnClickListener(this.textClickListener);
        }
        if ((dirtyFlags & 56L) != 0) {
            this.backButton.setVisibility(backButtonVisibility);
        }
        if ((dirtyFlags & 52L) != 0) {
            this.castButton.setVisibility(castButtonVisibility);
        }
        if ((dirtyFlags & 49L) != 0) {
            this.headerLayout.setVisibility(headerVisibility);
        }
        if ((dirtyFlags & 50L) != 0) {
            // Passes the logo view and the possibly null status text to w1_2.Y.
            w1_2.Y(this.logoView, statusTextValue);
        }
    }

    /**
     * Flag for invalidate needed.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, whether from a LiveData change, setViewModel or invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 32 is inside every mask and already forces
            // every branch.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    /**
     * Marks the dirty bit of the observed LiveData at the given local field index when it reports a change.
     */
    @Override
    public final boolean O(final int localFieldId, final int fieldId, final Object object) {
        // localFieldId is the index given to updateLiveDataRegistration, so 0 to 3 map to bits 1,
        // 2, 4 and 8; only fieldId 0 sets a bit and returns true.
        switch (localFieldId) {
            case 0: {
                final androidx.lifecycle.MutableLiveData canPlay = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            }
            case 1: {
                final androidx.lifecycle.MutableLiveData statusText = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 2L;
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                final androidx.lifecycle.MutableLiveData castDevicesPresent = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4L;
                    }
                    return true;
                }
                return false;
            }
            case 3: {
                final androidx.lifecycle.MutableLiveData currentStationLive = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 8L;
                    }
                    return true;
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final void setViewModel(final StationPlayerPresenter viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 16 is in every LiveData mask, so the next pass re-reads and re-registers all
            // four LiveData of the new presenter.
            dirtyFlags |= 16;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    /**
     * Forwards a click, identified by its listener id, to the presenter's callback.
     */
    @Override
    public final void onClick(final int sourceId) {
        // For example, a tap on headerLayout goes through imageClickListener with id 2 and ends in
        // onHeaderClick. Nothing happens if the view model or its binding is null.
        switch (sourceId) {
            case 1: {
                final BoundController controller = this.viewModel;
                if (controller != null) {
                    // The callback is whatever getBinding returns, cast to
                    // StationPlayerPresenter.Callback.
                    final StationPlayerPresenter.Callback callback = (StationPlayerPresenter.Callback) controller.getBinding();
                    if (callback != null) {
                        callback.onBackClick();
                    }
                }
                break;
            }
            case 2: {
                final BoundController controller = this.viewModel;
                if (controller != null) {
                    final StationPlayerPresenter.Callback callback = (StationPlayerPresenter.Callback) controller.getBinding();
                    if (callback != null) {
                        callback.onHeaderClick();
                    }
                }
                break;
            }
            case 3: {
                final BoundController controller = this.viewModel;
                if (controller != null) {
                    final StationPlayerPresenter.Callback callback = (StationPlayerPresenter.Callback) controller.getBinding();
                    if (callback != null) {
                        callback.onLogoClick();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}

/*
 * Binds a status view model to a container and two image buttons. The primary button's icon
 * follows the model's dismissed live data. Clicks on the container, the primary button and the
 * secondary button call onDismiss, onPositive and onNegative on the model's view. Live-data
 * changes and setModel set bits in mDirtyFlags under the lock. F takes and clears them,
 * re-registers the observed live data and redraws what the bits cover. K marks a full rebind, the
 * only case that attaches the three click listeners.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickListener;
import app.resources.ResourceUtils;
import app.ui2.StatusViewModel;

import com.renvolia.framework.mvvvm.view.AIMImageButton;

public final class FavouriteButtonBinding extends ModelBinding implements ClickListener.Listener {

    /**
     * Bit 0x1 means dismissed changed, 0x2 the model was replaced, and 0x4 a full rebind from K.
     * The constructor's call to K replaces the initial -1.
     */
    public long mDirtyFlags = -1L;
    public final FrameLayout mContainer;
    public final AIMImageButton mPrimaryButton;
    public final AIMImageButton mSecondaryButton;
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;
    public final ClickListener mCallback3;

    public FavouriteButtonBinding(DataBindingComponent bindingComponent, View root) {
        // Three binding slots: index 0 is the container, 1 the primary button and 2 the secondary
        // button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private FavouriteButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(root, bindingComponent);
        this.mContainer = (FrameLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mPrimaryButton = (AIMImageButton) bindings[1];
        this.mPrimaryButton.setTag(null);
        this.mSecondaryButton = (AIMImageButton) bindings[2];
        this.mSecondaryButton.setTag(null);
        root.setTag(au.com.quavovan.R.id.dataBinding, this);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // The ids 1, 2 and 3 given to these callbacks are the sourceId values that onClick
        // switches on.
        mCallback2 = new ClickListener(this, 2);
        mCallback3 = new ClickListener(this, 3);
        K();
    }

    @Override
    public final void K() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        Q();
    }

    @Override
    public final boolean J() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        switch (localFieldId) {
            case 0:
                return onChangeModelDismissed((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelDismissed(androidx.lifecycle.MutableLiveData<Boolean> modelDismissed, int fieldId) {
        // Only fieldId 0 marks the dismissed state dirty; other ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void F() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during F sets a
            // fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        StatusViewModel bindingModel = this.model;
        long modelDirtyFlags = dirtyFlags & 0x7L;
        Drawable bindingModelPrimaryButtonDrawable = null;

        if (modelDirtyFlags != 0L) {
            androidx.lifecycle.MutableLiveData<Boolean> bindingModelDismissed;
            if (bindingModel != null) {
                bindingModelDismissed = bindingModel.dismissed;
            } else {
                bindingModelDismissed = null;
            }
            // Registering under local id 0 routes later dismissed changes to O case 0. A null live
            // data is passed when there is no model.
            updateLiveDataRegistration(0, bindingModelDismissed);

            // safeUnbox turns a missing model, live data or value into false, so each of those
            // cases shows the plain favourite icon.
            boolean bindingModelDismissedValue = ViewDataBinding.safeUnbox(bindingModelDismissed != null ? bindingModelDismissed.getValue() : null);
            if (modelDirtyFlags != 0L) {
                if (bindingModelDismissedValue) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            Context bindingModelPrimaryButtonContext;
            int bindingModelPrimaryButtonDrawableRes;
            // Example: dismissed set to true gives radioapp_dialog_favourite_selected, while false
            // or null gives radioapp_dialog_favourite.
            if (bindingModelDismissedValue) {
                bindingModelPrimaryButtonContext = mPrimaryButton.getContext();
                bindingModelPrimaryButtonDrawableRes = au.com.quavovan.R.drawable.radioapp_dialog_favourite_selected;
            } else {
                bindingModelPrimaryButtonContext = mPrimaryButton.getContext();
                bindingModelPrimaryButtonDrawableRes = au.com.quavovan.R.drawable.radioapp_dialog_favourite;
            }
            bindingModelPrimaryButtonDrawable = ResourceUtils.getDrawable(bindingModelPrimaryButtonContext, bindingModelPrimaryButtonDrawableRes);
        }

        // 0x4 is set only by K, so the listeners are attached once per full rebind and not on
        // every setModel.
        if ((dirtyFlags & 0x4L) != 0L) {
            this.mContainer.setOnClickListener(mCallback1);
            this.mPrimaryButton.setOnClickListener(mCallback2);
            this.mSecondaryButton.setOnClickListener(mCallback3);
        }
        // Any of the three bits, including a new model, replaces the primary icon.
        if ((dirtyFlags & 0x7L) != 0L) {
            this.mPrimaryButton.setImageDrawable(bindingModelPrimaryButtonDrawable);
        }
    }

    @Override
    public final void setModel(StatusViewModel model) {
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        o(20);
        Q();
    }

    @Override
    public final void onClick(int sourceId) {
        StatusViewModel model = this.model;

        // Each case does nothing if the model or its view is null, and unknown ids fall through to
        // default.
        switch (sourceId) {
            case 1: {
                if (model != null) {
                    StatusViewModel.StatusListener callback = model.getView();
                    if (callback != null) {
                        callback.onDismiss();
                    }
                }
                break;
            }
            case 2: {
                if (model != null) {
                    StatusViewModel.StatusListener callback = model.getView();
                    if (callback != null) {
                        callback.onPositive();
                    }
                }
                break;
            }
            case 3: {
                if (model != null) {
                    StatusViewModel.StatusListener callback = model.getView();
                    if (callback != null) {
                        callback.onNegative();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}

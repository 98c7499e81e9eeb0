/*
 * Binds an AddEmailCredsViewModel's welcomeMessage and descMessage LiveData to two text views:
 * descMessage goes to firstText and welcomeMessage to secondText. Bit 1 of mDirtyFlags tracks
 * welcomeMessage (slot 0), bit 2 descMessage (slot 1), bit 4 a new model and bit 8 a full refresh.
 * setViewModel, invalidateAll and O set these bits, and executeBindings clears them and rewrites
 * only the affected views.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import app.loginsetup.AddEmailCredsViewModel;

import au.com.quavovan.R;
import au.com.quavovan.model.NonNullMutableLiveData;

import com.renvolia.framework.mvvvm.view.AimTextView;

public final class TitleSubtitleBinding extends TextPairBinding {
    public long mDirtyFlags;

    public TitleSubtitleBinding(DataBindingComponent bindingComponent, View view) {
        // Three slots and no id table: a ConstraintLayout at 0 and the two text views at 1 and 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    // Receives the tagged views of the layout, mapped once by the public constructor.
    private TitleSubtitleBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (AimTextView) bindings[2], (AimTextView) bindings[1]);
        // -1 marks every bit pending until invalidateAll replaces it with 8.
        this.mDirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone passes both the 13 and 14 masks, so both texts are rewritten on the next
            // pass.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    // Marks the binding dirty when one of the observed LiveData fields changes.
    @Override
    public final boolean O(int localFieldId, int fieldId, Object obj) {
        boolean changed = false;
        // Slot 1 is descMessage (bit 2) and slot 0 is welcomeMessage (bit 1); only fieldId 0
        // counts as a change.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            NonNullMutableLiveData liveData = (NonNullMutableLiveData) obj;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                    changed = true;
                }
            }
            return changed;
        }
        NonNullMutableLiveData liveData = (NonNullMutableLiveData) obj;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setViewModel(AddEmailCredsViewModel addEmailCredsViewModel) {
        // Assigned before bit 4 is set, so the rebind it requests reads this model and
        // re-registers both LiveData slots.
        this.viewModel = addEmailCredsViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        String welcomeText;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AddEmailCredsViewModel addEmailCredsViewModel = this.viewModel;
        // Starts null, so a pass without a model writes null to firstText.
        String descText = null;
        if ((dirtyFlags & 15) != 0) {
            if ((dirtyFlags & 13) != 0) {
                NonNullMutableLiveData<String> welcomeMessageData = addEmailCredsViewModel != null ? addEmailCredsViewModel.welcomeMessage : null;
                // Re-points slot 0 at the current welcomeMessage LiveData, or at null with no
                // model, so its later changes arrive in O.
                updateLiveDataRegistration(0, welcomeMessageData);
                if (welcomeMessageData != null) {
                    welcomeText = welcomeMessageData.getValue();
                } else {
                    welcomeText = null;
                }
            } else {
                welcomeText = null;
            }
            if ((dirtyFlags & 14) != 0) {
                NonNullMutableLiveData<String> descMessageData = addEmailCredsViewModel != null ? addEmailCredsViewModel.descMessage : null;
                updateLiveDataRegistration(1, descMessageData);
                if (descMessageData != null) {
                    descText = descMessageData.getValue();
                }
            }
        } else {
            welcomeText = null;
        }
        // Example: when only descMessage changes, the flags become 2, which passes the 14 mask but
        // not 13, so only firstText is rewritten.
        if ((dirtyFlags & 14) != 0) {
            BindingAdapters.setText(this.firstText, descText);
        }
        if ((dirtyFlags & 13) != 0) {
            BindingAdapters.setText(this.secondText, welcomeText);
        }
    }
}

/*
 * Binds a BaseAuthViewModel to a step screen: the title text, the action button's label, enabled
 * state and click, and the visibility of a bottom frame each follow one of the model's
 * NonNullMutableLiveData fields. Each LiveData slot owns a dirty bit (title 1, label 2, isPending
 * 4, isLoading 8), with 16 for a new model and 32 for a full refresh. executeBindings tests each
 * view against a mask of its own bit plus 16 and 32, so a single field change touches only its
 * view. Clicks go to the model's onButtonClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapters.BindingAdapters;
import callback.ClickListener;
import kotlin.jvm.internal.Intrinsics;
import app.login.BaseAuthViewModel;

import au.com.quavovan.R;
import au.com.quavovan.model.NonNullMutableLiveData;

import com.renvolia.framework.mvvvm.view.AimButton;
import com.renvolia.framework.mvvvm.view.AimTextView;

public final class StepFragmentBinding extends AbstractStepFragmentBinding implements ClickListener.ClickHandler {
    /**
     * Maps untagged layout ids to slots 4 through 9 of the ten-slot array from mapBindings; slots
     * 0 to 3 hold the tagged views.
     */
    public static final SparseIntArray sViewsWithIds;
    public final ClickListener mCallback8;
    public long mDirtyFlags;
    /**
     * Same view as the last argument passed to the superclass, slot 3 of the mapped array.
     */
    public final FrameLayout bottomFrame;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.lytContent, 4);
        sViewsWithIds.put(R.id.lytScroll, 5);
        sViewsWithIds.put(R.id.gapFromTitleToSteps, 6);
        sViewsWithIds.put(R.id.stepFragmentContainer, 7);
        sViewsWithIds.put(R.id.bottomContainer, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
    }

    public StepFragmentBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, sViewsWithIds));
    }

    // Receives the tagged views of the layout, mapped once by the public constructor.
    private StepFragmentBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slots are passed by position, with casts matching each view type; a wrong index here
        // fails with a ClassCastException at construction.
        super(bindingComponent, view, (FrameLayout) bindings[8], (AimButton) bindings[2], (FrameLayout) bindings[4], (FrameLayout) bindings[0], (FrameLayout) bindings[7], (Toolbar) bindings[9], (AimTextView) bindings[1], (android.widget.ScrollView) bindings[5], (FrameLayout) bindings[3]);
        this.mDirtyFlags = -1;
        // Clears the binding tags of the views this class writes to, now that mapping has found
        // them.
        this.actionButton.setTag(null);
        this.centerFrame.setTag(null);
        this.bottomFrame = (FrameLayout) bindings[3];
        this.bottomFrame.setTag(null);
        this.titleText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Created after the views are mapped, and attached only when bit 32 is set, which
        // invalidateAll does next.
        this.mCallback8 = new ClickListener(this, 1);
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
            // Bit 32 alone passes all four view masks (49, 50, 52, 56) and the click-listener
            // test, so every view is refreshed.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    // Marks the binding dirty when one of the observed LiveData fields changes.
    @Override
    public final boolean O(int localFieldId, int fieldId, Object obj) {
        boolean changed = false;
        // Each slot maps to its own bit: slot 0 (title) to 1, slot 1 (label) to 2, slot 2
        // (isPending) to 4 and slot 3 (isLoading) to 8. Only fieldId 0 counts, and any other slot
        // or field returns false.
        if (localFieldId == 0) {
            NonNullMutableLiveData liveData = (NonNullMutableLiveData) obj;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                    changed = true;
                }
            }
            return changed;
        } else if (localFieldId == 1) {
            NonNullMutableLiveData liveData = (NonNullMutableLiveData) obj;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                    changed = true;
                }
            }
            return changed;
        } else if (localFieldId == 2) {
            NonNullMutableLiveData liveData = (NonNullMutableLiveData) obj;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                    changed = true;
                }
            }
            return changed;
        } else if (localFieldId != 3) {
            return false;
        } else {
            NonNullMutableLiveData liveData = (NonNullMutableLiveData) obj;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                    changed = true;
                }
            }
            return changed;
        }
    }

    @Override
    public final void setViewModel(BaseAuthViewModel baseAuthViewModel) {
        // Stored before bit 16 is set, so the rebind reads the new model. Bit 16 lies in every
        // view mask, so all four LiveData registrations are refreshed.
        this.viewModel = baseAuthViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // With no model the click is ignored; the source id is not consulted.
        BaseAuthViewModel baseAuthViewModel = this.viewModel;
        if (baseAuthViewModel != null) {
            baseAuthViewModel.onButtonClick();
        }
    }

    @Override
    public final void executeBindings() {
        NonNullMutableLiveData titleData;
        NonNullMutableLiveData buttonLabelData;
        boolean buttonEnabled;
        int bottomVisibility;
        String buttonLabel;
        String title;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Flags are copied and cleared under the lock, so changes that land mid-pass set new
            // bits for the next pass.
            this.mDirtyFlags = 0;
        }
        BaseAuthViewModel baseAuthViewModel = this.viewModel;
        if ((dirtyFlags & 63) != 0) {
            if ((dirtyFlags & 49) != 0) {
                if (baseAuthViewModel != null) {
                    titleData = baseAuthViewModel.title;
                    // A model whose title was never assigned makes this pass throw Kotlin's
                    // UninitializedPropertyAccessException naming screenTitle, so the title must
                    // be set before the model is bound.
                    if (titleData == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("screenTitle");
                        throw null;
                    }
                } else {
                    titleData = null;
                }
                // Points slot 0 at the current title LiveData, or at null without a model, so
                // later title changes arrive in O as slot 0.
                updateLiveDataRegistration(0, titleData);
                title = titleData != null ? (String) titleData.getValue() : null;
            } else {
                title = null;
            }
            if ((dirtyFlags & 50) != 0) {
                if (baseAuthViewModel != null) {
                    buttonLabelData = baseAuthViewModel.getButtonLabel();
                } else {
                    buttonLabelData = null;
                }
                updateLiveDataRegistration(1, buttonLabelData);
                if (buttonLabelData != null) {
                    buttonLabel = (String) buttonLabelData.getValue();
                } else {
                    buttonLabel = null;
                }
            } else {
                buttonLabel = null;
            }
            if ((dirtyFlags & 52) != 0) {
                NonNullMutableLiveData isPendingData = baseAuthViewModel != null ? baseAuthViewModel.isPending : null;
                updateLiveDataRegistration(2, isPendingData);
                // safeUnbox turns a missing value into false, so with no model the bottom frame is
                // hidden.
                boolean isPending = ViewDataBinding.safeUnbox(isPendingData != null ? (Boolean) isPendingData.getValue() : null);
                if ((dirtyFlags & 52) != 0) {
                    if (isPending) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                if (!isPending) {
                    // 8 is View.GONE: the bottom frame takes no space unless isPending is true,
                    // when it is set to View.VISIBLE (0).
                    bottomVisibility = 8;
                } else {
                    bottomVisibility = 0;
                }
            } else {
                bottomVisibility = 0;
            }
            if ((dirtyFlags & 56) != 0) {
                NonNullMutableLiveData isLoadingData = baseAuthViewModel != null ? baseAuthViewModel.isLoading : null;
                updateLiveDataRegistration(3, isLoadingData);
                buttonEnabled = ViewDataBinding.safeUnbox(isLoadingData != null ? (Boolean) isLoadingData.getValue() : null);
            } else {
                buttonEnabled = false;
            }
        } else {
            title = null;
            buttonLabel = null;
            buttonEnabled = false;
            bottomVisibility = 0;
        }
        // Example: when isLoading alone changes, the flags become 8, which passes only the 56
        // test, so only setEnabled runs.
        if ((dirtyFlags & 56) != 0) {
            this.actionButton.setEnabled(buttonEnabled);
        }
        if ((dirtyFlags & 50) != 0) {
            BindingAdapters.setText(this.actionButton, buttonLabel);
        }
        if ((32 & dirtyFlags) != 0) {
            this.actionButton.setOnClickListener(this.mCallback8);
        }
        if ((dirtyFlags & 52) != 0) {
            this.bottomFrame.setVisibility(bottomVisibility);
        }
        if ((dirtyFlags & 49) != 0) {
            BindingAdapters.setText(this.titleText, title);
        }
    }
}

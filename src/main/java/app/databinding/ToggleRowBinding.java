/*
 * Binds a newsletter checkbox row to a NewsletterViewModel in both directions. F pushes the
 * newsletter and loading LiveData into the checkbox, the title and the row weight, and
 * checkedChangeListener writes user toggles back into newsletter. The bits are 1 for a newsletter
 * change, 2 for a loading change, 4 for a new view model and 8 from K. F takes and clears them
 * under the lock: mask 13 updates the checkbox, mask 14 updates the title and weight, and bit 8
 * alone installs the change listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.model.NonNullMutableLiveData;

import com.renvolia.framework.mvvvm.view.AIMCheckBox;
import com.renvolia.framework.mvvvm.view.AimTextView;

import app.adapters.CheckedBindingAdapter;
import app.adapters.CheckedChangeListenerAdapter;
import app.loginsetup.NewsletterViewModel;

public final class ToggleRowBinding extends CheckableRowBinding {
    public static final SparseIntArray viewsWithIds;
    // Two-way binding: pushes the checkbox state back into the view model.
    public final androidx.databinding.f_2 checkedChangeListener = new androidx.databinding.f_2() {
        @Override
        public final void a() {
            // Reads mViewModel at call time, so a view model set later is used without
            // reinstalling the listener; the toggle is dropped when the view model or its
            // newsletter LiveData is null.
            NewsletterViewModel viewModel = mViewModel;
            boolean z = true;
            boolean newsletter = mCheckBox.isChecked();
            if (viewModel == null) {
                z = false;
            }
            if (z) {
                NonNullMutableLiveData<Boolean> liveData = viewModel.newsletter;
                if (liveData == null) {
                    z = false;
                }
                if (z) {
                    liveData.setValue(Boolean.valueOf(newsletter));
                }
            }
        }
    };
    /**
     * The constructor's K call replaces this all-bits start value with 8.
     */
    public long dirtyFlags = -1L;
    public final LinearLayout weightLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // The surrounding RelativeLayout is found by id and placed in slot 4 of the five-slot
        // array; slots 1, 2 and 3 hold the weight layout, the checkbox and the title.
        sparseIntArray.put(R.id.lytSurroundingRect, 4);
    }

    public ToggleRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, viewsWithIds));
    }

    private ToggleRowBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AimTextView) bindings[3], (AIMCheckBox) bindings[2], (RelativeLayout) bindings[4]);
        mTitle.setTag(null);
        mCheckBox.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[1];
        this.weightLayout = linearLayout;
        linearLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        K();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void F() {
        long j;
        // Starts at 0 (View.VISIBLE) and stays there when not loading; loading switches it to 8
        // below.
        int i = 0;
        int i2;
        boolean z;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        NewsletterViewModel viewModel = this.mViewModel;
        if ((15 & j) != 0) {
            if ((j & 13) != 0) {
                NonNullMutableLiveData<Boolean> live = viewModel != null ? viewModel.newsletter : null;
                V(0, live);
                // safeUnbox turns a null value into false, which leaves the box unchecked.
                z = ViewDataBinding.safeUnbox(live != null ? live.getValue() : null);
            } else {
                z = false;
            }
            // 14 = 2 + 4 + 8, so this runs for a loading change, a new view model or K.
            if ((j & 14) != 0) {
                NonNullMutableLiveData<Boolean> isLoading = viewModel != null ? viewModel.loading : null;
                V(1, isLoading);
                boolean isLoadingVal = ViewDataBinding.safeUnbox(isLoading != null ? isLoading.getValue() : null);
                if ((j & 14) != 0) {
                    j |= isLoadingVal ? 32 | 128 : 16 | 64;
                }
                if (isLoadingVal) {
                    i = 8;
                }
                // While loading, the title is hidden (8, View.GONE) and the weight sum is 1;
                // otherwise the title is visible and the weight sum is 2.
                i2 = isLoadingVal ? 1 : 2;
            } else {
                i2 = 0;
            }
        } else {
            i2 = 0;
            z = false;
        }
        if ((j & 14) != 0) {
            this.mTitle.setVisibility(i);
            this.weightLayout.setWeightSum((float) i2);
        }
        // 13 = 1 + 4 + 8.
        if ((j & 13) != 0) {
            CheckedBindingAdapter.setChecked(this.mCheckBox, z);
        }
        // Only bit 8 installs the listener, so it is set once per K rather than on every data
        // change.
        if ((j & 8) != 0) {
            CompoundButton button = this.mCheckBox;
            androidx.databinding.f_2 listener = this.checkedChangeListener;
            if (listener == null) {
                button.setOnCheckedChangeListener(null);
            } else {
                button.setOnCheckedChangeListener(new CheckedChangeListenerAdapter(listener));
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean J() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void K() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }
        Q();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean O(int localFieldId, int fieldId, Object variable) {
        if (localFieldId == 0) {
            // Indices 0 and 1 must match the ones F passes to V for newsletter and loading.
            return onChangeNewsletter((NonNullMutableLiveData) variable, fieldId);
        }
        if (localFieldId != 1) {
            return false;
        }
        return onChangeLoading((NonNullMutableLiveData) variable, fieldId);
    }

    private boolean onChangeNewsletter(NonNullMutableLiveData liveData, int fieldId) {
        // fieldId 0 marks bit 1 and returns true; any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(NonNullMutableLiveData liveData, int fieldId) {
        // Same rule, with bit 2.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override // app.databinding.CheckableRowBinding
    public final void setViewModel(NewsletterViewModel aViewModel) {
        this.mViewModel = aViewModel;
        synchronized (this) {
            // 4 is part of masks 13 and 14, so a new view model re-reads both LiveData values but
            // does not reinstall the listener.
            this.dirtyFlags |= 4L;
        }
        o(20);
        Q();
    }
}

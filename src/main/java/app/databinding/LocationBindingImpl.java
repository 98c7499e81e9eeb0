/*
 * Binds a postcode form to a PostcodeViewModel in both directions. Four NonNullMutableLiveData
 * sources set the input text, the visibility of txtLabel, imgToggle and a LinearLayout, and that
 * layout's weight sum, and a listener on the input writes typed text back into the postcode data.
 * setViewModel, invalidateAll and change callbacks OR bits into mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears the bits, re-reads only the sources whose masks match and
 * updates only their views. The text listener is attached only on a full invalidation and looks up
 * the current view model each time it fires.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.model.NonNullMutableLiveData;
import app.adapters.BindingAdapters;
import app.loginsetup.PostcodeViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.renvolia.framework.mvvvm.view.AimTextView;

    /**
     * txtLabel, input and imgToggle are inherited from FormBinding. The LinearLayout has no
     * superclass field, so it is kept here as mboundView1.
     */
    public final class LocationBindingImpl extends FormBinding {

    /**
     * Only imgLocation is found by id, into slot 5, and the constructor does not keep that slot.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgLocation, 5);
    }
    // views
    public final LinearLayout mboundView1;
    // Inverse Binding Event Handlers
    // copies the entered text back into viewModel.postcode
    public final InverseBindingListener locationTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The text is read at the moment of the change. It is dropped when either the view
            // model or its postcode data is null.
            String text = BindingAdapters.getTextString(input);
            // This is resolved through LocationBindingImpl.this on every call, so the listener
            // attached once keeps writing into whichever view model was set most recently.
            PostcodeViewModel viewModel = LocationBindingImpl.this.viewModel;
            if (viewModel != null) {
                NonNullMutableLiveData<String> viewModelPostcode = viewModel.getPostcode();
                if (viewModelPostcode != null) {
                    viewModelPostcode.setValue(text);
                }
            }
        }
    };

    public LocationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: 0 to 4 hold tagged views and 5 holds imgLocation.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private LocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 2 and 3 become txtLabel, input and imgToggle in the superclass's parameter
        // order. Slot 0 only has its tag cleared, and slot 1 is kept locally.
        super(bindingComponent, root
            , (AimTextView) bindings[4]
            , (TextInputEditText) bindings[2]
            , (ImageView) bindings[3]
            );
        this.txtLabel.setTag(null);
        this.input.setTag(null);
        this.imgToggle.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value with 0x20, which every inner mask contains. The
        // first pass therefore binds every view and attaches the text listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(PostcodeViewModel ViewModel) {
        // Bit 0x10 is in every inner mask, so all four sources are re-read and re-registered. Bit
        // 0x20 stays clear, so the text listener already on input is not attached a second time.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanContinue((NonNullMutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelPostcode((NonNullMutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelLoading((NonNullMutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelValid((NonNullMutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCanContinue(NonNullMutableLiveData<Boolean> ViewModelCanContinue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A postcode change sets 0x2, which selects only the block that copies the value into input.
     */
    private boolean onChangeViewModelPostcode(NonNullMutableLiveData<String> ViewModelPostcode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A loading change sets 0x4, which updates both txtLabel's visibility and mboundView1's weight
     * sum.
     */
    private boolean onChangeViewModelLoading(NonNullMutableLiveData<Boolean> ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelValid(NonNullMutableLiveData<Boolean> ViewModelValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshots and clears the flags under the lock, so changes arriving while views are
        // written are kept for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NonNullMutableLiveData<Boolean> viewModelCanContinue = null;
        java.lang.Boolean viewModelCanContinueGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelCanContinueGetValue = false;
        java.lang.String viewModelPostcodeGetValue = null;
        NonNullMutableLiveData<String> viewModelPostcode = null;
        int viewModelLoadingInt1Int2 = 0;
        NonNullMutableLiveData<Boolean> viewModelLoading = null;
        java.lang.Boolean viewModelLoadingGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = false;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValueViewGONEViewVISIBLE = 0;
        int viewModelCanContinueViewVISIBLEViewINVISIBLE = 0;
        int viewModelValidViewVISIBLEViewINVISIBLE = 0;
        NonNullMutableLiveData<Boolean> viewModelValid = null;
        java.lang.Boolean viewModelValidGetValue = null;
        PostcodeViewModel viewModel = this.viewModel;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelValidGetValue = false;

        // Worked case: after setViewModel alone, dirtyFlags is 0x10. Masks 0x31, 0x32, 0x34 and
        // 0x38 all contain it, so every source is read, but the 0x20 test for the text listener
        // fails.
        if ((dirtyFlags & 0x3fL) != 0) {


            // canContinue drives only mboundView1's visibility: true gives VISIBLE, and false or
            // null gives INVISIBLE, which still keeps its space in the layout.
            if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.canContinue
                        viewModelCanContinue = viewModel.getCanContinue();
                    }
                    // Passing null when there is no view model drops the registration left from an
                    // earlier one.
                    updateLiveDataRegistration(0, viewModelCanContinue);


                    if (viewModelCanContinue != null) {
                        // read viewModel.canContinue.getValue()
                        viewModelCanContinueGetValue = viewModelCanContinue.getValue();
                    }
                    androidxDatabindingViewDataBindingSafeUnboxViewModelCanContinueGetValue = ViewDataBinding.safeUnbox(viewModelCanContinueGetValue);
                if((dirtyFlags & 0x31L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelCanContinueGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewModel.canContinue.getValue() ? View.VISIBLE : View.INVISIBLE
                    viewModelCanContinueViewVISIBLEViewINVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelCanContinueGetValue) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0x32L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.postcode
                        viewModelPostcode = viewModel.getPostcode();
                    }
                    updateLiveDataRegistration(1, viewModelPostcode);


                    if (viewModelPostcode != null) {
                        // read viewModel.postcode.getValue()
                        viewModelPostcodeGetValue = viewModelPostcode.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {



                    // loading is read as a field, not through a getter. A missing view model or a
                    // null value unboxes to false.
                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    updateLiveDataRegistration(2, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.getValue()
                        viewModelLoadingGetValue = viewModelLoading.getValue();
                    }
                    // Worked values: loading true gives txtLabel GONE and weight sum 1; false or
                    // null gives VISIBLE and weight sum 2.
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue = ViewDataBinding.safeUnbox(viewModelLoadingGetValue);
                if((dirtyFlags & 0x34L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewModel.loading.getValue() ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValueViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) ? (View.GONE) : (View.VISIBLE));


                    // read viewModel.loading.getValue() ? 1 : 2
                    viewModelLoadingInt1Int2 = ((androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValue) ? (1) : (2));
            }
            // valid makes imgToggle VISIBLE when true and INVISIBLE otherwise, so the icon's space
            // is kept either way.
            if ((dirtyFlags & 0x38L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.valid
                        viewModelValid = viewModel.getValid();
                    }
                    updateLiveDataRegistration(3, viewModelValid);


                    if (viewModelValid != null) {
                        // read viewModel.valid.getValue()
                        viewModelValidGetValue = viewModelValid.getValue();
                    }
                    androidxDatabindingViewDataBindingSafeUnboxViewModelValidGetValue = ViewDataBinding.safeUnbox(viewModelValidGetValue);
                if((dirtyFlags & 0x38L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelValidGetValue) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                    // read viewModel.valid.getValue() ? View.VISIBLE : View.INVISIBLE
                    viewModelValidViewVISIBLEViewINVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelValidGetValue) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }
        // Both views read the same loading value, so they are updated together under the single
        // 0x34 mask.
        if ((dirtyFlags & 0x34L) != 0) {

            this.txtLabel.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingGetValueViewGONEViewVISIBLE);
            this.mboundView1.setWeightSum(viewModelLoadingInt1Int2);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Writes the stored postcode into input whenever bit 0x2, 0x10 or 0x20 is set. A
            // missing value is passed on as null.
            BindingAdapters.setText(this.input, viewModelPostcodeGetValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Attached only under 0x20, which only invalidateAll sets, so replacing the view model
            // does not attach the listener again.
            BindingAdapters.setTextWatcher(this.input, null, locationTextWatcher);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.imgToggle.setVisibility(viewModelValidViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // When both masks match, mboundView1 is written twice in one pass: its weight sum from
            // loading and its visibility from canContinue.
            this.mboundView1.setVisibility(viewModelCanContinueViewVISIBLEViewINVISIBLE);
        }

    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.canContinue
        flag 1 (0x2L): viewModel.postcode
        flag 2 (0x4L): viewModel.loading
        flag 3 (0x8L): viewModel.valid
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): !viewModel.canContinue
        flag 7 (0x80L): viewModel.canContinue
        flag 8 (0x100L): !viewModel.valid
        flag 9 (0x200L): viewModel.valid
        flag 10 (0x400L): !viewModel.loading
        flag 11 (0x800L): viewModel.loading
        flag 12 (0x1000L): !viewModel.loading
        flag 13 (0x2000L): viewModel.loading
    flag mapping end*/
}

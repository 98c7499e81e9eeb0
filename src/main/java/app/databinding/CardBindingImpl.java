/*
 * Binds a card layout to a CardViewModel. Six LiveData sources drive two text views, the
 * visibility of imageLeft and a w1_2.X call on imageRight, and a click on rootLayout goes to the
 * view model's click handler. Change callbacks, setViewModel and invalidateAll each OR a bit into
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits, re-reads and
 * re-registers only the sources whose masks match, and writes only the views those sources affect.
 * Every mask contains the view model bit 0x40 and the full-refresh bit 0x80, so either one
 * refreshes everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.view.view.PulsatingConcentricCirclesView;

import com.google.android.gms.internal.measurement.w1_2;
import com.renvolia.framework.mvvvm.view.AimTextView;

import app.adapters.BindingAdapters;
import callback.ClickListener;
import app.viewmodel.CardViewModel;

/**
 * The class is its own ClickListener.ClickHandler, so the one listener built in the constructor
 * routes clicks back into onClick.
 */
public final class CardBindingImpl extends PulsatingCardBinding implements ClickListener.ClickHandler {

    /**
     * Maps layout ids with no binding expression to slots 6 to 8, after the tagged views in slots
     * 0 to 5. Only slot 8, the pulsating view, is handed to the superclass.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleDescriptionContainer, 6);
        sViewsWithIds.put(R.id.because_margin_wont_do, 7);
        sViewsWithIds.put(R.id.pulsatingAnimatingView, 8);
    }

    // listeners
    public final ClickListener mCallback1;

    /**
     * The bindings array is sized at 9 so that slots 0 to 8 exist for both the tagged views and
     * the id-mapped ones.
     */
    public CardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private CardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes views in its own parameter order, so the slots are not sequential:
        // slot 3 becomes rootLayout and slot 0 becomes contentLayout.
        super(bindingComponent, root
                , (ConstraintLayout) bindings[3]
                , (ImageView) bindings[5]
                , (ImageView) bindings[4]
                , (ConstraintLayout) bindings[0]
                , (PulsatingConcentricCirclesView) bindings[8]
                , (AimTextView) bindings[2]
                , (AimTextView) bindings[1]
        );
        // Clears the layout tags that mapBindings used to locate these views; setRootTag then ties
        // this binding to root.
        this.rootLayout.setTag(null);
        this.imageLeft.setTag(null);
        this.imageRight.setTag(null);
        this.contentLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // Replaces the all-ones initial flag value with 0x80 alone. Every mask contains 0x80, so
        // the first pass runs every block and also attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(CardViewModel ViewModel) {
        // The field is written outside the lock. executeBindings and onClick each copy it to a
        // local once, so a later set cannot change it partway through their run.
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x40 is in every mask, so a new view model makes all six sources be re-read and
            // re-registered. Bit 0x80 stays clear, so the click listener is not attached again.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the local id each LiveData was registered under in executeBindings: 0
        // getLogoUrl, 1 isStationInfo, 2 isPlaying, 3 getDescription, 4 getTitle, 5 getImageUrl.
        // Returning false for any other id requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeViewModelHighlighted((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModelShowAction((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeViewModelImageUrl((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeViewModelImageDescription((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 5:
                return onChangeViewModelSubtitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Each handler accepts only fieldId 0, which a LiveData change reports. It sets bit 1 shifted
     * by its local id, so id 0 gives 0x1 and id 5 gives 0x20.
     */
    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 shares mask 0xe3 with 0x1 and 0x20, so a change here reruns the whole imageRight
     * call with all three values.
     */
    private boolean onChangeViewModelHighlighted(androidx.lifecycle.MutableLiveData<Boolean> ViewModelHighlighted, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelShowAction(androidx.lifecycle.MutableLiveData<Boolean> ViewModelShowAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelImageUrl(androidx.lifecycle.MutableLiveData<String> ViewModelImageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelImageDescription(androidx.lifecycle.MutableLiveData<String> ViewModelImageDescription, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSubtitle(androidx.lifecycle.MutableLiveData<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies and clears the flags under the lock. Changes that arrive while views are being
        // written then set fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitleGetValue = null;
        java.lang.Boolean viewModelHighlightedGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxNotViewModelHighlightedGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSubtitle = null;
        java.lang.String viewModelImageUrlGetValue = null;
        java.lang.String viewModelSubtitleGetValue = null;
        java.lang.String viewModelImageDescriptionGetValue = null;
        int viewModelShowActionViewGONEViewVISIBLE = 0;
        java.lang.Boolean viewModelShowActionGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowActionGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelImageUrl = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelImageDescription = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelHighlighted = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelTitle = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelShowAction = null;
        CardViewModel viewModel = this.viewModel;

        // Worked case: only the isPlaying data changes, so dirtyFlags is 0x4. Of the inner masks
        // only 0xc4 matches, so only imageLeft's visibility is written below.
        if ((dirtyFlags & 0xffL) != 0) {
            // Mask 0xe3 groups bits 0, 1, 5, 6 and 7 because the three values read here all go
            // into the single w1_2.X call on imageRight.
            if ((dirtyFlags & 0xe3L) != 0) {


                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getLogoUrl();
                    // read viewModel.highlighted
                    viewModelHighlighted = viewModel.isStationInfo();
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.getImageUrl();
                }
                // Registering under ids 0, 1 and 5 routes later changes to onFieldChange. Passing
                // null when there is no view model drops the earlier registration.
                updateLiveDataRegistration(0, viewModelTitle);
                updateLiveDataRegistration(1, viewModelHighlighted);
                updateLiveDataRegistration(5, viewModelSubtitle);


                if (viewModelTitle != null) {
                    // read viewModel.title.getValue()
                    viewModelTitleGetValue = viewModelTitle.getValue();
                }
                // A missing view model or a null isStationInfo value unboxes to false, so the
                // negated value passed on is true.
                if (viewModelHighlighted != null) {
                    // read viewModel.highlighted.getValue()
                    viewModelHighlightedGetValue = viewModelHighlighted.getValue();
                }
                if (viewModelSubtitle != null) {
                    // read viewModel.subtitle.getValue()
                    viewModelSubtitleGetValue = viewModelSubtitle.getValue();
                }
                // read !viewModel.highlighted.getValue()
                androidxDatabindingViewDataBindingSafeUnboxNotViewModelHighlightedGetValue = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(viewModelHighlightedGetValue));
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                if (viewModel != null) {
                    // read viewModel.showAction
                    viewModelShowAction = viewModel.isPlaying();
                }
                updateLiveDataRegistration(2, viewModelShowAction);
                if (viewModelShowAction != null) {
                    // read viewModel.showAction.getValue()
                    viewModelShowActionGetValue = viewModelShowAction.getValue();
                }
                // safeUnbox turns null into false. imageLeft therefore stays VISIBLE unless the
                // isPlaying data holds true, which gives GONE.
                androidxDatabindingViewDataBindingSafeUnboxViewModelShowActionGetValue = ViewDataBinding.safeUnbox(viewModelShowActionGetValue);
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxViewModelShowActionGetValue) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // read viewModel.showAction.getValue() ? View.GONE : View.VISIBLE
                viewModelShowActionViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxViewModelShowActionGetValue) ? (View.GONE) : (View.VISIBLE));
            }
            // Reads the getDescription data that ends up in subtitleView. With no view model or no
            // value, the text passed is null.
            if ((dirtyFlags & 0xc8L) != 0) {


                if (viewModel != null) {
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.getDescription();
                }
                updateLiveDataRegistration(3, viewModelImageUrl);


                if (viewModelImageUrl != null) {
                    // read viewModel.imageUrl.getValue()
                    viewModelImageUrlGetValue = viewModelImageUrl.getValue();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {


                if (viewModel != null) {
                    // read viewModel.imageDescription
                    viewModelImageDescription = viewModel.getTitle();
                }
                updateLiveDataRegistration(4, viewModelImageDescription);


                if (viewModelImageDescription != null) {
                    // read viewModel.imageDescription.getValue()
                    viewModelImageDescriptionGetValue = viewModelImageDescription.getValue();
                }
            }
        }
        // Only invalidateAll sets 0x80, so the click listener is attached on the first pass and
        // after each full invalidation, not when the view model is swapped.
        if ((dirtyFlags & 0x80L) != 0) {

            this.rootLayout.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            this.imageLeft.setVisibility(viewModelShowActionViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xe3L) != 0) {

            // The arguments are the getImageUrl value, the getLogoUrl value and the negated
            // isStationInfo value, in that order. With no view model they are null, null and true.
            w1_2.X(this.imageRight, viewModelSubtitleGetValue, viewModelTitleGetValue, androidxDatabindingViewDataBindingSafeUnboxNotViewModelHighlightedGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            BindingAdapters.setText(this.titleView, viewModelImageDescriptionGetValue);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            BindingAdapters.setText(this.subtitleView, viewModelImageUrlGetValue);
        }
    }

    /**
     * Copies viewModel to a local once, so the null check and the call use the same object; with
     * no view model, a click does nothing. The station is read at click time, not at bind time.
     */
    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        // viewModel
        CardViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.getClickHandler().invoke(viewModel.getStation());
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.title
        flag 1 (0x2L): viewModel.highlighted
        flag 2 (0x4L): viewModel.showAction
        flag 3 (0x8L): viewModel.imageUrl
        flag 4 (0x10L): viewModel.imageDescription
        flag 5 (0x20L): viewModel.subtitle
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
        flag 8 (0x100L): android.view.View.VISIBLE
        flag 9 (0x200L): android.view.View.GONE
    flag mapping end*/
}

/*
 * Binds a year-of-birth entry screen to a YearOfBirthViewModel's loading, yearOfBirth and valid
 * LiveData, and writes typed text back into yearOfBirth. A change to any of these LiveData, a new
 * model or invalidateAll sets its own dirty bit and requests a rebind. executeBindings then runs
 * only the sections whose mask includes a set bit. Taps on the input field and on its
 * TextInputLayout both go through onClick and hand the current year to the model's view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import au.com.quavovan.model.NonNullMutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvolia.framework.mvvvm.view.AimTextView;

import app.adapters.BindingAdapters;
import callback.ClickListener;
import app.loginsetup.YearOfBirthViewModel;

public final class YearOfBirthBinding
        extends SearchBarBinding
        implements ClickListener.ClickHandler {


    public static final SparseIntArray sViewsWithIds;

    /**
     * Bits: 0x1 loading changed, 0x2 yearOfBirth changed, 0x4 valid changed, 0x8 new model, 0x10
     * full invalidation; bits from 0x20 up appear only in the local copy inside executeBindings.
     */
    public long dirtyFlags = -1;
    public final LinearLayout container;
    public final TextInputLayout yobLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only imgYob is mapped by id, into slot 6; slots 0 to 5 are the root, container, layout,
        // input, icon and title.
        sViewsWithIds.put(au.com.quavovan.R.id.imgYob, 6);
    }


    // listeners
    public final ClickListener textClickListener;
    public final ClickListener layoutClickListener;
    // Inverse Binding Event Handlers
    public final InverseBindingListener yobInverseListener =
            new InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the input field's current text through BindingAdapters.getText and stores
                // it in yearOfBirth; with no model or a null yearOfBirth the text is dropped.
                final String newValue =
                        BindingAdapters.getText(inputText);
                final boolean viewModelValue = viewModel != null;
                final boolean viewModelYobValue = viewModelValue ? viewModel.yearOfBirth != null : false;
                if (viewModelYobValue) {
                    viewModel.yearOfBirth.setValue(newValue);
                }
            }
        };

    public YearOfBirthBinding(DataBindingComponent bindingComponent,
                              View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, null, sViewsWithIds));
    }

    private YearOfBirthBinding(DataBindingComponent bindingComponent,
                               View view,
                               Object[] bindings) {
        // Slot 5 is the title, slot 3 the TextInputEditText and slot 4 the icon, stored by
        // SearchBarBinding as titleView, inputText and iconView.
        super(bindingComponent, view, (AimTextView) bindings[5], (TextInputEditText) bindings[3],
                (ImageView) bindings[4]);


        // initialize components
        this.titleView.setTag(null);
        super.inputText.setTag(null);
        super.iconView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.yobLayout = (TextInputLayout) bindings[2];
        this.yobLayout.setTag(null);


        // set root
        view.setTag(au.com.quavovan.R.id.dataBinding,
                this);


        // listeners
        this.textClickListener = new ClickListener(this,
                2);
        // The text field's listener carries id 2 and the layout's carries id 1; onClick handles
        // both the same way.
        this.layoutClickListener = new ClickListener(this,
                1);


        // invalidate
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }


        final YearOfBirthViewModel viewModel = this.viewModel;


        String viewModelYobValue = null;
        int viewModelValidTitleViewVisibleVisible = 0;
        int viewModelValidContainerInteger = 0;
        int viewModelValidVisible = 0;
        boolean viewModelValidValue = false;
        boolean viewModelLoadingValue = false;


        // 0x1f covers every input bit; each inner section then tests its own mask, for example
        // 0x19 for invalidation, a new model or a loading change.
        if ((dirtyFlags & 0x1fL) != 0) {

            // Worked case: a loading-only change (0x1) passes 0x19 but not 0x1a or 0x1c, so only
            // the title visibility and the weight sum are recomputed.
            if ((dirtyFlags & 0x19L) != 0) {
                // read viewModel.loading
                final NonNullMutableLiveData<Boolean> viewModelLoading = (viewModel != null) ? viewModel.loading : null;
                updateLiveDataRegistration(0, viewModelLoading);
                // read viewModel.loading.getValue()
                viewModelLoadingValue = safeUnbox((viewModelLoading != null) ?
                        viewModelLoading.getValue() :
                        null);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModelLoadingValue) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                    }
                }

                // read viewModel.loading.getValue() ? 1 : 2
                viewModelValidContainerInteger = ((viewModelLoadingValue) ? (1) : (2));
                // read viewModel.loading.getValue() ? View.GONE : View.VISIBLE
                viewModelValidTitleViewVisibleVisible = ((viewModelLoadingValue) ? (View.GONE) : (View.VISIBLE));
            }

            if ((dirtyFlags & 0x1aL) != 0) {
                // read viewModel.yearOfBirth
                final NonNullMutableLiveData<String> yobValue = (viewModel != null) ? viewModel.yearOfBirth : null;
                // Registered as local field 1, matching case 1 in O; a null model or LiveData
                // leaves the text value null.
                updateLiveDataRegistration(1, yobValue);
                if (yobValue != null) {
                    // read viewModel.yearOfBirth.getValue()
                    viewModelYobValue = yobValue.getValue();
                }
            }

            if ((dirtyFlags & 0x1cL) != 0) {
                // read viewModel.valid
                final NonNullMutableLiveData<Boolean> viewModelValid = (viewModel != null) ? viewModel.valid : null;
                // Registered as local field 2; a null valid value unboxes to false, and the icon
                // becomes INVISIBLE, so it keeps its space in the layout.
                updateLiveDataRegistration(2, viewModelValid);
                // read viewModel.valid.getValue()
                viewModelValidValue = safeUnbox((viewModelValid != null) ?
                        viewModelValid.getValue() :
                        null);
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModelValidValue) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }

                // read viewModel.valid.getValue() ? View.VISIBLE : View.INVISIBLE
                viewModelValidVisible = ((viewModelValidValue) ? (View.VISIBLE) : (View.INVISIBLE));
            }
        }


        if ((dirtyFlags & 0x19L) != 0) {

            this.titleView.setVisibility(viewModelValidTitleViewVisibleVisible);
            this.container.setWeightSum((viewModelValidContainerInteger));
        }
        // Listeners and the text watcher are attached only on full invalidation (0x10), so a new
        // model does not attach them again; the inverse listener reads viewModel when it runs, so
        // it still follows model changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.inputText.setOnClickListener(this.textClickListener);
            BindingAdapters.setTextWatcher((super.inputText),
                    null, (this.yobInverseListener));

            this.yobLayout.setOnClickListener(this.layoutClickListener);
        }

        if ((dirtyFlags & 0x1aL) != 0) {

            // Text is pushed to the field on invalidation, a new model or a yearOfBirth change; a
            // null value is passed on as null.
            BindingAdapters.setText(super.inputText,
                    (viewModelYobValue));
        }

        if ((dirtyFlags & 0x1cL) != 0) {

            // Only invalidation, a new model or a valid change (0x1c) updates the icon.
            this.iconView.setVisibility(viewModelValidVisible);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0)
                return true;
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns 0x10 rather than ORing, since 0x10 is in every mask and re-runs every
            // section, including listener setup.
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean O(final int
                                   id,
                           final int
                                   id_,
                           final Object
                                   variableObject) {
        // Ids 0, 1 and 2 are the local field ids registered for loading, yearOfBirth and valid in
        // executeBindings.
        switch (id) {
            case 0:
                return onFieldChangeViewModelLoading((NonNullMutableLiveData<Boolean>) variableObject,
                        id_);
            case 1:
                return onFieldChangeViewModelYearOfBirth((NonNullMutableLiveData<String>) variableObject,
                        id_);
            case 2:
                return onFieldChangeViewModelValid((NonNullMutableLiveData<Boolean>) variableObject,
                        id_);
        }
        return false;
    }

    @Override
    public final void setViewModel(YearOfBirthViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x8 is in the loading, text and valid masks but not in the listener section, which
            // tests 0x10 alone.
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }


@Override
public final void onClick(int id) {
    // Id 1 comes from the TextInputLayout and id 2 from the input field; both pass the current
    // yearOfBirth value to the model's view.
    switch (id) {
        case 1: {

            {
                // The click is ignored when there is no model or the model has no view; getView is
                // called once for the null test and again for the value used.
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final YearOfBirthViewModel viewModel = this.viewModel;
                if (viewModelValid) {
                    final boolean viewModelViewValid = viewModel.getView() != null;
                    // viewModel.view
                    final YearOfBirthViewModel.YearOfBirthView viewModelView = viewModel.getView();
                    if (viewModelViewValid) {
                        // viewModel.yearOfBirth
                        final NonNullMutableLiveData<String> viewModelYearOfBirthValue = viewModel.yearOfBirth;


                        viewModelView.setYearOfBirth((viewModelYearOfBirthValue.getValue()));

                    }

                }

            }
        }
        break;
        case 2: {

            {
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final YearOfBirthViewModel viewModel = this.viewModel;
                if (viewModelValid) {
                    final boolean viewModelViewValid = viewModel.getView() != null;
                    // viewModel.view
                    final YearOfBirthViewModel.YearOfBirthView viewModelView = viewModel.getView();
                    if (viewModelViewValid) {
                        // viewModel.yearOfBirth
                        final NonNullMutableLiveData<String> viewModelYearOfBirthValue = viewModel.yearOfBirth;


                        // Same action as case 1, so tapping the field or its surrounding layout
                        // behaves identically.
                        viewModelView.setYearOfBirth((viewModelYearOfBirthValue.getValue()));

                    }

                }

            }
        }
        break;
    }
}

    private boolean onFieldChangeViewModelLoading(NonNullMutableLiveData<Boolean> viewModelLoading,
                                                  int id_) {
        // Only change id 0 counts; it marks loading dirty (0x1), so the next rebind recomputes
        // title visibility and weight sum.
        switch (id_) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onFieldChangeViewModelYearOfBirth(NonNullMutableLiveData<String> viewModelYearOfBirth,
                                                      int id_) {
        // Marks yearOfBirth dirty (0x2), which on its own re-runs only the text section.
        switch (id_) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onFieldChangeViewModelValid(NonNullMutableLiveData<Boolean> viewModelValid,
                                                int id_) {
        // Marks valid dirty (0x4), which on its own re-runs only the icon visibility section.
        switch (id_) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
}

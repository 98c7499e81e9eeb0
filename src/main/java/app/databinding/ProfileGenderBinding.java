/*
 * Binds a gender picker row to a GenderViewModel. executeBindings reads gender, loading and valid,
 * registers them under local ids 0 to 2, and sets the field text, the hint visibility, the
 * container weight sum and the check image. The textWatcher sends typed text back into gender, and
 * taps on the field or its input layout reach onClick, which passes the gender to the view model's
 * view. O marks bits 0x1 to 0x4 for the three fields, setViewModel marks 0x8 and invalidateAll
 * 0x10, and each pass snapshots and clears them under the lock.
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

import app.loginsetup.GenderViewModel;

import au.com.quavovan.model.NonNullMutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvolia.framework.mvvvm.view.AimTextView;

import app.adapters.BindingAdapters;
import callback.ClickListener;

public final class ProfileGenderBinding extends SearchFieldBaseBinding implements ClickListener.ClickHandler {
  // views that have an id but no binding expressions
  public static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    // imgGender has an id but no expressions, so mapBindings puts it in slot 6 of seven, a slot
    // the constructor does not read.
    viewIdMap.put(au.com.quavovan.R.id.imgGender, 6);
  }

  // pushes the text typed into the search field back into searchViewModel.gender
  public final InverseBindingListener textWatcher = new InverseBindingListener() {
    @Override
    public final void onChange() {
      String searchFieldText = BindingAdapters.getText(searchField);
      // The view model is looked up each time text changes, so a new one from setViewModel needs
      // no new watcher; with no view model or a null gender field the text is dropped.
      GenderViewModel searchViewModel = ProfileGenderBinding.this.searchViewModel;
      if (searchViewModel != null) {
        NonNullMutableLiveData<String> searchViewModelGender = searchViewModel.gender;
        if (searchViewModelGender != null) {
          searchViewModelGender.setValue(searchFieldText);
        }
      }
    }
  };

  /**
   * Starts with all bits set until the constructor's invalidateAll sets only 0x10.
   */
  public long dirtyFlags = -1;

  public final LinearLayout containerLayout;

  public final TextInputLayout inputLayout;

  public final ClickListener pickerClickListener;

  public final ClickListener inputClickListener;

  public ProfileGenderBinding(DataBindingComponent dataBindingComponent, View root) {
    this(dataBindingComponent, root,
        ViewDataBinding.mapBindings(dataBindingComponent, root, 7, null, viewIdMap));
  }

  private ProfileGenderBinding(DataBindingComponent dataBindingComponent, View root,
      Object[] bindings) {
    // Slots 5 (hint), 3 (search field) and 4 (search image) go to the parent; slots 1 and 2 are
    // kept in this class, and slot 0 is the ConstraintLayout root.
    super(dataBindingComponent, root, (AimTextView) bindings[5], (TextInputEditText) bindings[3],
        (ImageView) bindings[4]);
    this.hintView.setTag(null);
    this.searchField.setTag(null);
    this.searchImage.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.containerLayout = (LinearLayout) bindings[1];
    this.containerLayout.setTag(null);
    this.inputLayout = (TextInputLayout) bindings[2];
    this.inputLayout.setTag(null);
    root.setTag(au.com.quavovan.R.id.dataBinding, this);
    // listeners
    pickerClickListener = new ClickListener(this, 2);
    inputClickListener = new ClickListener(this, 1);
    // Both listeners are built before invalidateAll, so they already exist when the full-rebind
    // pass attaches them.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // 0x10 alone passes every mask below (0x1f, 0x19, 0x1a, 0x1c and 0x10), so this single value
      // schedules a complete pass.
      dirtyFlags = 0x10L;
    }
    requestRebind();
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
  public final void setViewModel(GenderViewModel searchViewModel) {
    this.searchViewModel = searchViewModel;
    synchronized(this) {
      // 0x8 is in the three field masks but not in 0x10, so a new view model rereads every field
      // without attaching the listeners again.
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(20);
    requestRebind();
  }

  @Override
  public final boolean O(int localFieldId, int fieldId, Object object) {
    // The local ids match the updateLiveDataRegistration calls: 0 (gender) sets 0x1, 1 (loading)
    // sets 0x2 and 2 (valid) sets 0x4. Only fieldId 0 counts as a change; anything else returns
    // false.
    switch (localFieldId) {
      case 0 :
        if (fieldId == 0) {
          synchronized (this) {
            dirtyFlags |= 0x1L;
          }
          return true;
        }
        return false;
      case 1 :
        if (fieldId == 0) {
          synchronized (this) {
            dirtyFlags |= 0x2L;
          }
          return true;
        }
        return false;
      case 2 :
        if (fieldId == 0) {
          synchronized (this) {
            dirtyFlags |= 0x4L;
          }
          return true;
        }
        return false;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      // Snapshot and clear under the lock, so a change made during the pass sets bits for the next
      // pass.
      this.dirtyFlags = 0;
    }
    GenderViewModel searchViewModel = this.searchViewModel;
    String searchViewModelGenderValue = null;
    int searchViewModelLoadingViewGONEViewVISIBLE = 0;
    int containerWeightSum = 0;
    int searchViewModelValidViewVISIBLEViewINVISIBLE = 0;

    if ((dirtyFlags & 0x1fL) != 0) {
        // 0x19 is gender 0x1 plus setViewModel 0x8 plus invalidateAll 0x10; 0x1a and 0x1c swap in
        // loading 0x2 and valid 0x4.
        if ((dirtyFlags & 0x19L) != 0) {
                NonNullMutableLiveData<String> searchViewModelGender = null;
                if (searchViewModel != null) {
                    // read searchViewModel.gender
                    searchViewModelGender = searchViewModel.gender;
                }
                updateLiveDataRegistration(0, searchViewModelGender);

                if (searchViewModelGender != null) {
                    // read searchViewModel.gender.value
                    searchViewModelGenderValue = searchViewModelGender.getValue();
                }
        }
        if ((dirtyFlags & 0x1aL) != 0) {
                NonNullMutableLiveData<Boolean> searchViewModelLoading = null;
                if (searchViewModel != null) {
                    // read searchViewModel.loading
                    searchViewModelLoading = searchViewModel.loading;
                }
                updateLiveDataRegistration(1, searchViewModelLoading);

                // A missing view model, field or value unboxes to false, which is treated as not
                // loading.
                boolean searchViewModelLoadingValue = ViewDataBinding.safeUnbox(
                    searchViewModelLoading != null ? searchViewModelLoading.getValue() : null);
            if((dirtyFlags & 0x1aL) != 0) {
                if(searchViewModelLoadingValue) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
            }

                // read searchViewModel.loading ? 1 : 2
                containerWeightSum = (searchViewModelLoadingValue) ? 1 : 2;

                // read searchViewModel.loading ? View.GONE : View.VISIBLE
                searchViewModelLoadingViewGONEViewVISIBLE = (searchViewModelLoadingValue) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
                NonNullMutableLiveData<Boolean> searchViewModelValid = null;
                if (searchViewModel != null) {
                    // read searchViewModel.valid
                    searchViewModelValid = searchViewModel.valid;
                }
                updateLiveDataRegistration(2, searchViewModelValid);

                // A null value unboxes to false, so the check image stays INVISIBLE until valid is
                // true.
                boolean searchViewModelValidValue = ViewDataBinding.safeUnbox(
                    searchViewModelValid != null ? searchViewModelValid.getValue() : null);
            if((dirtyFlags & 0x1cL) != 0) {
                if(searchViewModelValidValue) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read searchViewModel.valid.value ? View.VISIBLE : View.INVISIBLE
                searchViewModelValidViewVISIBLEViewINVISIBLE = (searchViewModelValidValue) ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        // Example: with loading true the hint is GONE and the weight sum is 1; with loading false
        // the hint shows and the sum is 2.
        this.hintView.setVisibility(searchViewModelLoadingViewGONEViewVISIBLE);
        // The weight sum is the total the LinearLayout divides among its weighted children, so
        // changing it from 2 to 1 changes how much room each weighted child gets.
        this.containerLayout.setWeightSum(containerWeightSum);
    }
    if ((dirtyFlags & 0x10L) != 0) {
        // Listeners and the watcher are attached only under the full-rebind bit 0x10, so once per
        // invalidateAll.
        this.searchField.setOnClickListener(pickerClickListener);
        BindingAdapters.setTextWatcher(this.searchField, null, textWatcher);
        this.inputLayout.setOnClickListener(inputClickListener);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        // Runs on a gender change, a new view model or a full rebind; with no view model the field
        // is given null text.
        BindingAdapters.setText(this.searchField, searchViewModelGenderValue);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        // INVISIBLE rather than GONE keeps the image's space, so the row does not shift when
        // validity changes.
        this.searchImage.setVisibility(searchViewModelValidViewVISIBLEViewINVISIBLE);
    }
  }

  // both the search field (2) and its input layout (1) hand the current gender to the view
  @Override
  public final void onClick(int action) {
    // Each branch checks both the view model and its view, so a click before setViewModel, or
    // while getView returns null, does nothing.
    if (action == 1) {
        GenderViewModel searchViewModel = this.searchViewModel;
        if (searchViewModel != null) {
            GenderViewModel.GenderView searchViewModelView = searchViewModel.getView();
            if (searchViewModelView != null) {
                // read searchViewModel.gender.value
                searchViewModelView.setGender(searchViewModel.gender.getValue());
            }
        }
    }
    else
    if (action == 2) {
        GenderViewModel searchViewModel = this.searchViewModel;
        if (searchViewModel != null) {
            GenderViewModel.GenderView searchViewModelView = searchViewModel.getView();
            if (searchViewModelView != null) {
                // read searchViewModel.gender.value
                searchViewModelView.setGender(searchViewModel.gender.getValue());
            }
        }
    }
  }
}

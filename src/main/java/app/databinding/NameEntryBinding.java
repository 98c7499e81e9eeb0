/*
 * Keeps a first-name/last-name form and a NameViewModel in step in both directions.
 * executeBindings reads the view model's LiveData fields, registers each under a local id and
 * writes text and visibility to the views, while the two InverseBindingListeners send typed text
 * back into the same LiveData. O turns a change on local ids 0 to 4 into dirty bits 0x1 to 0x10,
 * setViewModel sets 0x20 and invalidateAll sets 0x40. Each executeBindings pass snapshots and
 * clears those bits under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import app.loginsetup.NameViewModel;

import au.com.quavovan.model.NonNullMutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.renvolia.framework.mvvvm.view.AimTextView;

import app.adapters.BindingAdapters;

public final class NameEntryBinding extends NameFormBinding {
  // views that have an id but no binding expressions
  public static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    // imgFirstName and imgLastName carry ids but no expressions, so they land in slots 6 and 7 of
    // the eight-slot array; the constructor does not read those slots.
    viewIdMap.put(au.com.quavovan.R.id.imgFirstName, 6);
    viewIdMap.put(au.com.quavovan.R.id.imgLastName, 7);
  }


  // pushes the typed first name back into viewModel.firstName
  public final InverseBindingListener firstNameInputTextAttrChanged = new InverseBindingListener() {
    @Override
    public final void onChange() {
      java.lang.String firstNameInputTextInstanceGetText = BindingAdapters.getText(firstNameInput);
      // The view model is looked up each time text changes rather than captured, so one set later
      // through setViewModel receives typed text without the watcher being attached again.
      NameViewModel viewModel = NameEntryBinding.this.mViewModel;
      if (viewModel != null) {
        NonNullMutableLiveData<String> viewModelFirstName = viewModel.firstName;
        // If there is no view model or its firstName field is null, the typed text is dropped and
        // nothing is kept for a later view model.
        if (viewModelFirstName != null) {
          viewModelFirstName.setValue(firstNameInputTextInstanceGetText);
        }
      }
    }
  };

  // pushes the typed last name back into viewModel.lastName
  public final InverseBindingListener lastNameInputTextAttrChanged = new InverseBindingListener() {
    @Override
    public final void onChange() {
      java.lang.String lastNameInputTextInstanceGetText = BindingAdapters.getText(lastNameInput);
      NameViewModel viewModel = NameEntryBinding.this.mViewModel;
      if (viewModel != null) {
        NonNullMutableLiveData<String> viewModelLastName = viewModel.lastName;
        if (viewModelLastName != null) {
          viewModelLastName.setValue(lastNameInputTextInstanceGetText);
        }
      }
    }
  };

  /**
   * Starts with every bit set; the constructor's final invalidateAll replaces this with 0x40.
   */
  public long dirtyFlags = -1;

  public NameEntryBinding(DataBindingComponent dataBindingComponent, View root) {
    this(dataBindingComponent, root,
        ViewDataBinding.mapBindings(dataBindingComponent, root, 8, null, viewIdMap));
  }

  private NameEntryBinding(DataBindingComponent dataBindingComponent, View root,
      Object[] bindings) {
    // mapBindings slots: 5 is the title, 1 and 3 the two inputs, 2 and 4 the two icons; slot 0 is
    // the ConstraintLayout root, which only has its tag cleared.
    super(dataBindingComponent, root, (AimTextView) bindings[5], (TextInputEditText) bindings[1],
        (TextInputEditText) bindings[3], (ImageView) bindings[2], (ImageView) bindings[4]);
    this.titleView.setTag(null);
    this.firstNameInput.setTag(null);
    this.lastNameInput.setTag(null);
    this.firstNameIcon.setTag(null);
    this.lastNameIcon.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Stores the binding on the root view under the dataBinding id, so the binding can be found
    // again from that view.
    root.setTag(au.com.quavovan.R.id.dataBinding, this);
    // Sets the full-rebind bit so the first pass binds every view and also attaches the text
    // watchers.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs because 0x40 alone already passes every mask in executeBindings
      // (0x7f, 0x61, 0x62, 0x64, 0x68, 0x70 and 0x40).
      dirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit counts as pending, including the 0x40 left by construction.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void setViewModel(NameViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // 0x20 is in each per-field mask, so a new view model rereads all five LiveData fields, but
      // it is not in the 0x40 mask, so the text watchers are not attached again.
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(20);
    requestRebind();
  }

  @Override
  public final boolean O(int localFieldId, int fieldId, Object object) {
    // Each case maps a local id to one dirty bit: 0 lastName 0x1, 1 firstNameValid 0x2, 2 loading
    // 0x4, 3 firstName 0x8, 4 lastNameValid 0x10. These ids match the updateLiveDataRegistration
    // calls in executeBindings. Only fieldId 0 counts as a change; any other fieldId or local id
    // returns false and marks nothing.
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
      case 3 :
        if (fieldId == 0) {
          synchronized (this) {
            dirtyFlags |= 0x8L;
          }
          return true;
        }
        return false;
      case 4 :
        if (fieldId == 0) {
          synchronized (this) {
            dirtyFlags |= 0x10L;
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
      // Copying and clearing under the lock means a change that arrives while views are being
      // written sets fresh bits for the next pass instead of being wiped.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int viewModelFirstNameValidViewVISIBLEViewINVISIBLE = 0;
    boolean viewModelFirstNameValidValue = false;
    int viewModelLoadingViewGONEViewVISIBLE = 0;
    NonNullMutableLiveData<Boolean> viewModelFirstNameValid = null;
    boolean viewModelLoadingValue = false;
    NonNullMutableLiveData<Boolean> viewModelLoading = null;
    NonNullMutableLiveData<String> viewModelFirstName = null;
    java.lang.String viewModelFirstNameValue = null;
    NonNullMutableLiveData<String> viewModelLastName = null;
    NonNullMutableLiveData<Boolean> viewModelLastNameValid = null;
    boolean viewModelLastNameValidValue = false;
    NameViewModel viewModel = mViewModel;
    java.lang.String viewModelLastNameValue = null;
    int viewModelLastNameValidViewVISIBLEViewINVISIBLE = 0;

    // 0x7f is the union of the seven bits, so a snapshot with none of them skips every read below.
    if ((dirtyFlags & 0x7fL) != 0) {
        // 0x61 is lastName 0x1 plus setViewModel 0x20 plus invalidateAll 0x40; the masks below
        // differ only in their low bit.
        if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.lastName
                    viewModelLastName = viewModel.lastName;
                }
                // Called even when the field is null, so local id 0 is re-registered on every pass
                // that reaches here; id 0 is case 0 in O.
                updateLiveDataRegistration(0, viewModelLastName);
                if (viewModelLastName != null) {
                    // read viewModel.lastName.value
                    viewModelLastNameValue = viewModelLastName.getValue();
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read viewModel.firstNameValid
                    viewModelFirstNameValid = viewModel.firstNameValid;
                }
                updateLiveDataRegistration(1, viewModelFirstNameValid);
                // read viewModel.firstNameValid.value
                viewModelFirstNameValidValue = ViewDataBinding.safeUnbox(
                    viewModelFirstNameValid != null ? viewModelFirstNameValid.getValue() : null);
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelFirstNameValidValue) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read viewModel.firstNameValid ? View.VISIBLE : View.INVISIBLE
                viewModelFirstNameValidViewVISIBLEViewINVISIBLE = (viewModelFirstNameValidValue) ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.loading;
                }
                updateLiveDataRegistration(2, viewModelLoading);
                // read viewModel.loading.value
                viewModelLoadingValue = ViewDataBinding.safeUnbox(
                    viewModelLoading != null ? viewModelLoading.getValue() : null);
            if((dirtyFlags & 0x64L) != 0) {
                if(viewModelLoadingValue) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                // read viewModel.loading ? View.GONE : View.VISIBLE
                viewModelLoadingViewGONEViewVISIBLE = (viewModelLoadingValue) ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    // read viewModel.firstName
                    viewModelFirstName = viewModel.firstName;
                }
                updateLiveDataRegistration(3, viewModelFirstName);
                if (viewModelFirstName != null) {
                    // read viewModel.firstName.value
                    viewModelFirstNameValue = viewModelFirstName.getValue();
                }
        }
        if ((dirtyFlags & 0x70L) != 0) {
                if (viewModel != null) {
                    // read viewModel.lastNameValid
                    viewModelLastNameValid = viewModel.lastNameValid;
                }
                updateLiveDataRegistration(4, viewModelLastNameValid);
                // read viewModel.lastNameValid.value
                viewModelLastNameValidValue = ViewDataBinding.safeUnbox(
                    viewModelLastNameValid != null ? viewModelLastNameValid.getValue() : null);
            if((dirtyFlags & 0x70L) != 0) {
                if(viewModelLastNameValidValue) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // read viewModel.lastNameValid ? View.VISIBLE : View.INVISIBLE
                viewModelLastNameValidViewVISIBLEViewINVISIBLE = (viewModelLastNameValidValue) ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }
    }
    if ((dirtyFlags & 0x64L) != 0) {
        // Only the title follows loading; the inputs and icons stay visible while loading.
        this.titleView.setVisibility(viewModelLoadingViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x68L) != 0) {
        BindingAdapters.setText(this.firstNameInput, viewModelFirstNameValue);
    }
    if ((dirtyFlags & 0x40L) != 0) {
        // The watchers are attached only under the full-rebind bit, so once per invalidateAll.
        BindingAdapters.setTextWatcher(this.firstNameInput, null, firstNameInputTextAttrChanged);
        BindingAdapters.setTextWatcher(this.lastNameInput, null, lastNameInputTextAttrChanged);
    }
    // A lastName change (0x1) rewrites only lastNameInput, because the first-name and icon masks
    // do not include 0x1.
    if ((dirtyFlags & 0x61L) != 0) {
        BindingAdapters.setText(this.lastNameInput, viewModelLastNameValue);
    }
    if ((dirtyFlags & 0x62L) != 0) {
        // INVISIBLE keeps the icon's space in the layout, so the inputs do not shift when validity
        // changes.
        this.firstNameIcon.setVisibility(viewModelFirstNameValidViewVISIBLEViewINVISIBLE);
    }
    if ((dirtyFlags & 0x70L) != 0) {
        this.lastNameIcon.setVisibility(viewModelLastNameValidViewVISIBLEViewINVISIBLE);
    }
  }
}

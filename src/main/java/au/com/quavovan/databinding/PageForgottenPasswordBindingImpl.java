/*
 * Concrete binding for the forgotten-password page. Setters and change events from three observed
 * objects (the view model, its email field and its emailErrorEnabled field) set bits in
 * mDirtyFlags; executeBindings snapshots and clears those bits, re-reads and re-registers the
 * view-model fields whose bits are set, and writes only the affected views. Text typed into the
 * email box flows the other way through an inverse listener that stores it into viewModel.email.
 * Button clicks reach _internalCallbackOnClick, which calls close or sendEmail on the current view
 * model.
 */
package au.com.quavovan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM;

public class PageForgottenPasswordBindingImpl extends PageForgottenPasswordBinding implements au.com.quavovan.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // The toolbar and email icon have no expressions but still need slots, at indexes 5 and 6, to
    // reach the superclass constructor.
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.imgEmail, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * Wrapper layout around the email field; executeBindings sets its error text and error state
   * from emailErrorEnabled.
   */
  @NonNull
  private final com.google.android.material.textfield.TextInputLayout mboundView2;
  // Inverse Binding Event Handlers
  private androidx.databinding.InverseBindingListener edtTxtEmailandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    // Fires when the email text changes: reads the field's text and stores it in viewModel.email,
    // doing nothing if the view model or its email field is null. If the value changes, email
    // notifies, which sets bit 0x1 for the next pass.
    @Override
    public void onChange() {
      // Inverse of viewModel.email.get()
      //         is viewModel.email.set((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edtTxtEmail);
      // localize variables for thread safety
      // viewModel != null
      boolean viewModelJavaLangObjectNull = false;
      // viewModel
      au.com.quavovan.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM viewModel = mViewModel;
      // viewModel.email
      androidx.databinding.ObservableField<java.lang.String> viewModelEmail = null;
      // viewModel.email != null
      boolean viewModelEmailJavaLangObjectNull = false;

      viewModelJavaLangObjectNull = (viewModel) != (null);
      if (viewModelJavaLangObjectNull) {
        viewModelEmail = viewModel.email;

        viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
        if (viewModelEmailJavaLangObjectNull) {
          viewModelEmail.set((java.lang.String) callbackArg_0);
        }
      }
    }
  };

  public PageForgottenPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the array size, one slot per index 0 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private PageForgottenPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Three observed slots: 0 viewModel.email, 1 viewModel.emailErrorEnabled, 2 the view model
    // itself.
    super(bindingComponent, root, 3
        , (android.widget.ImageButton) bindings[1]
        , (android.widget.Button) bindings[4]
        , (com.google.android.material.textfield.TextInputEditText) bindings[3]
        , (android.widget.ImageView) bindings[6]
        , (androidx.appcompat.widget.Toolbar) bindings[5]
        );
    this.btnClose.setTag(null);
    this.btnReset.setTag(null);
    this.edtTxtEmail.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (com.google.android.material.textfield.TextInputLayout) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // listeners
    mCallback10 = new au.com.quavovan.generated.callback.OnClickListener(this, 1);
    mCallback11 = new au.com.quavovan.generated.callback.OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 stands for no variable and is part of every bind mask (0x47, 0x45, 0x46, 0x50,
        // 0x60, 0x48), so it forces a full refresh.
        mDirtyFlags = 0x40L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable ids: 4 emailWatcher, 19 resetEnabled, 2 emailListener, 28 viewModel; passing null
    // for id 19 fails when the cast unboxes it.
    if (4 == variableId) {
      setEmailWatcher((android.text.TextWatcher) variable);
    }
    else if (19 == variableId) {
      setResetEnabled((boolean) variable);
    }
    else if (2 == variableId) {
      setEmailListener((android.widget.TextView.OnEditorActionListener) variable);
    }
    else if (28 == variableId) {
      setViewModel((ForgottenPasswordFragmentVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 0x8 selects the block that calls addTextChangedListener with this watcher.
   */
  @Override
  public void setEmailWatcher(@Nullable android.text.TextWatcher emailWatcher) {
    this.mEmailWatcher = emailWatcher;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setResetEnabled(boolean resetEnabled) {
    this.mResetEnabled = resetEnabled;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }
  @Override
  public void setEmailListener(@Nullable android.widget.TextView.OnEditorActionListener emailListener) {
    this.mEmailListener = emailListener;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable ForgottenPasswordFragmentVM viewModel) {
    // Slot 2 follows the new view model so its all-properties change events reach
    // onChangeViewModel.
    updateRegistration(2, viewModel);
    this.mViewModel = viewModel;
    synchronized(this) {
      // 0x4 belongs to both 0x45 and 0x46, so a new view model makes the next pass re-read email
      // and emailErrorEnabled and move slots 0 and 1 to its fields.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each slot routes to its own handler, which marks only that slot's bit dirty.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelEmailErrorEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModel((ForgottenPasswordFragmentVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelEmail(androidx.databinding.ObservableField<java.lang.String> ViewModelEmail, int fieldId) {
    // Only fieldId 0, the notification the observable itself sends on set, marks the email bit;
    // other ids are ignored.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelEmailErrorEnabled(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelEmailErrorEnabled, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModel(ForgottenPasswordFragmentVM ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Snapshot and clear under the lock so changes arriving during the pass set bits for the next
    // one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.text.TextWatcher emailWatcher = mEmailWatcher;
    java.lang.String viewModelEmailGet = null;
    boolean resetEnabled = mResetEnabled;
    android.widget.TextView.OnEditorActionListener emailListener = mEmailListener;
    java.lang.String viewModelEmailErrorEnabledBooleanAndroidStringEnterValidEmail = null;
    ForgottenPasswordFragmentVM viewModel = mViewModel;
    androidx.databinding.ObservableField<java.lang.String> viewModelEmail = null;
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelEmailErrorEnabled = null;
    java.lang.Boolean viewModelEmailErrorEnabledGet = null;
    boolean viewModelEmailErrorEnabledBooleanViewModelEmailErrorEnabledGet = false;

    // Reads are needed only when email, emailErrorEnabled or the view model changed, or on full
    // invalidation.
    if ((dirtyFlags & 0x47L) != 0) {
      if ((dirtyFlags & 0x45L) != 0) {
        if (viewModel != null) {
          // read viewModel.email
          viewModelEmail = viewModel.email;
        }
        // Registers even when viewModelEmail is null, which releases slot 0 from a previous view
        // model's field.
        updateRegistration(0, viewModelEmail);

        if (viewModelEmail != null) {
          // read viewModel.email.get()
          viewModelEmailGet = viewModelEmail.get();
        }
      }
      if ((dirtyFlags & 0x46L) != 0) {
        if (viewModel != null) {
          // read viewModel.emailErrorEnabled
          viewModelEmailErrorEnabled = viewModel.emailErrorEnabled;
        }
        // Same for slot 1: the registration always follows the field of the current view model, or
        // is released if there is none.
        updateRegistration(1, viewModelEmailErrorEnabled);

        // Example: TRUE gives the enter_valid_email string and an enabled error; FALSE or null
        // (unboxed to false) gives null error text and disabled.
        if (viewModelEmailErrorEnabled != null) {
          // read viewModel.emailErrorEnabled.get()
          viewModelEmailErrorEnabledGet = viewModelEmailErrorEnabled.get();
        }

        // read viewModel.emailErrorEnabled.get()
        viewModelEmailErrorEnabledBooleanViewModelEmailErrorEnabledGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelEmailErrorEnabledGet);
        if((dirtyFlags & 0x46L) != 0) {
          if(viewModelEmailErrorEnabledBooleanViewModelEmailErrorEnabledGet) {
                  dirtyFlags |= 0x100L;
          }
          else {
                  dirtyFlags |= 0x80L;
          }
        }

        // read viewModel.emailErrorEnabled.get() ? @string/enter_valid_email : null
        viewModelEmailErrorEnabledBooleanAndroidStringEnterValidEmail = ((viewModelEmailErrorEnabledBooleanViewModelEmailErrorEnabledGet) ? (mboundView2.getResources().getString(R.string.enter_valid_email)) : (null));
      }
    }

    if ((dirtyFlags & 0x40L) != 0) {
      // api target 1

      this.btnClose.setOnClickListener(mCallback10);
      this.btnReset.setOnClickListener(mCallback11);
      // Installs only the inverse listener; the three null callbacks add no before, on or after
      // text handling.
      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edtTxtEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edtTxtEmailandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x50L) != 0) {
      // api target 1

      this.btnReset.setEnabled(resetEnabled);
    }
    // Example: a change of viewModel.email sets bit 0x1, and 0x1 & 0x45 is nonzero, so the text is
    // written while the reset-button block (0x50) is skipped.
    if ((dirtyFlags & 0x45L) != 0) {
      // api target 1

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edtTxtEmail, viewModelEmailGet);
    }
    if ((dirtyFlags & 0x60L) != 0) {
      // api target 1

      this.edtTxtEmail.setOnEditorActionListener(emailListener);
    }
    if ((dirtyFlags & 0x48L) != 0) {
      // api target 1

      this.edtTxtEmail.addTextChangedListener(emailWatcher);
    }
    // Error text and error state come from the same unboxed value, so they always change together.
    if ((dirtyFlags & 0x46L) != 0) {
      // api target 1

      this.mboundView2.setError(viewModelEmailErrorEnabledBooleanAndroidStringEnterValidEmail);
      this.mboundView2.setErrorEnabled(viewModelEmailErrorEnabledBooleanViewModelEmailErrorEnabledGet);
    }
  }
  // callback impls
  private final au.com.quavovan.generated.callback.OnClickListener mCallback10;
  private final au.com.quavovan.generated.callback.OnClickListener mCallback11;
  // callback functions
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    ForgottenPasswordFragmentVM viewModel = mViewModel;

    // The view model was copied into a local above, so the null check and the call use one
    // instance; a null view model or an unknown id does nothing.
    switch(sourceId) {
      case 1: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.close();
        }
        break;
      }
      case 2: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.sendEmail();
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
    flag 0 (0x1L): viewModel.email
    flag 1 (0x2L): viewModel.emailErrorEnabled
    flag 2 (0x4L): viewModel
    flag 3 (0x8L): emailWatcher
    flag 4 (0x10L): resetEnabled
    flag 5 (0x20L): emailListener
    flag 6 (0x40L): null
  flag mapping end*/
}

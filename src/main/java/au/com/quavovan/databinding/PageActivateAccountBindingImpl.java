/*
 * Concrete binding for the activate-account page: setter calls and view-model change events set
 * bits in mDirtyFlags, and executeBindings later reads and clears those bits and writes only the
 * matching views. The constructor maps the inflated tree into a six-slot array, creates three
 * click wrappers with ids 1 to 3, and calls invalidateAll so the first pass sets everything.
 * Clicks come back through _internalCallbackOnClick, which dispatches by id to the current view
 * model. Setters, change callbacks and the bind pass all share mDirtyFlags, so every read or write
 * of it is synchronized on the instance.
 */
package au.com.quavovan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM;

public class PageActivateAccountBindingImpl extends PageActivateAccountBinding implements au.com.quavovan.generated.callback.OnClickListener.Listener {

  /**
   * No included layouts, so mapBindings has no nested bindings to create.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Views with no binding expressions still need array slots: the toolbar goes to index 4 and
    // the title to 5 so the constructor can hand them to the superclass.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 4);
    sViewsWithIds.put(R.id.txtTitlePage, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public PageActivateAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the array size, one slot per index 0 to 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private PageActivateAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1: only the view model, in slot 0, is observed for changes.
    super(bindingComponent, root, 1
        , (android.widget.ImageButton) bindings[1]
        , (android.widget.Button) bindings[2]
        , (androidx.appcompat.widget.Toolbar) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        );
    this.btnClose.setTag(null);
    this.btnLogin.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.txtVwResendEmail.setTag(null);
    // Attaches this binding to the root view so it can be looked up from that view later.
    setRootTag(root);
    // listeners
    mCallback9 = new au.com.quavovan.generated.callback.OnClickListener(this, 3);
    mCallback7 = new au.com.quavovan.generated.callback.OnClickListener(this, 1);
    mCallback8 = new au.com.quavovan.generated.callback.OnClickListener(this, 2);
    // Runs last, after the callbacks exist, so the first executeBindings never attaches a null
    // listener.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 stands for no variable; every bind block's mask includes it (0x22, 0x24, 0x28, 0x30
        // and the listener block), so this one bit refreshes all views on the next pass.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable ids: 7 loginEnabled, 18 resendEmailText, 16 resendEmailAlpha, 28 viewModel, 17
    // resendEmailEnabled; passing null for a boolean or float id fails when the cast unboxes it.
    if (7 == variableId) {
      setLoginEnabled((boolean) variable);
    }
    else if (18 == variableId) {
      setResendEmailText((android.text.Spanned) variable);
    }
    else if (16 == variableId) {
      setResendEmailAlpha((float) variable);
    }
    else if (28 == variableId) {
      setViewModel((ActivateAccountFragmentVM) variable);
    }
    else if (17 == variableId) {
      setResendEmailEnabled((boolean) variable);
    }
    else {
      // False tells the caller the id belongs to no variable of this layout, and nothing was
      // stored.
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setLoginEnabled(boolean loginEnabled) {
    this.mLoginEnabled = loginEnabled;
    synchronized(this) {
      // Bit 0x2 selects only the btnLogin.setEnabled block on the next pass.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Override
  public void setResendEmailText(@Nullable android.text.Spanned resendEmailText) {
    this.mResendEmailText = resendEmailText;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }
  @Override
  public void setResendEmailAlpha(float resendEmailAlpha) {
    this.mResendEmailAlpha = resendEmailAlpha;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable ActivateAccountFragmentVM viewModel) {
    // Moves slot 0 to the new view model so its change events arrive through onFieldChange.
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    synchronized(this) {
      // No bind block tests 0x1 on its own; the view model is read at click time, so this bit only
      // schedules a pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(28);
    super.requestRebind();
  }
  @Override
  public void setResendEmailEnabled(boolean resendEmailEnabled) {
    this.mResendEmailEnabled = resendEmailEnabled;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((ActivateAccountFragmentVM) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(ActivateAccountFragmentVM ViewModel, int fieldId) {
    // Only fieldId 0, the notification that all properties changed, marks the binding dirty; other
    // property ids return false and cause no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Taking and clearing the flags under the lock means a setter that runs during this pass sets
    // bits for the next pass instead of losing them.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Values are read after the snapshot, so a value set meanwhile may be applied now and again
    // next pass; that only repeats the same write.
    boolean loginEnabled = mLoginEnabled;
    android.text.Spanned resendEmailText = mResendEmailText;
    float resendEmailAlpha = mResendEmailAlpha;
    ActivateAccountFragmentVM viewModel = mViewModel;
    boolean resendEmailEnabled = mResendEmailEnabled;

    // Listeners are attached only on full invalidation; the wrappers read mViewModel when clicked,
    // so a new view model needs no rewiring.
    if ((dirtyFlags & 0x20L) != 0) {
      // api target 1

      this.btnClose.setOnClickListener(mCallback7);
      this.btnLogin.setOnClickListener(mCallback8);
      this.txtVwResendEmail.setOnClickListener(mCallback9);
    }
    // Example: after setLoginEnabled(true) alone the flags are 0x2; 0x2 & 0x22 is nonzero while
    // 0x2 & 0x24, 0x30 and 0x28 are zero, so only this block runs.
    if ((dirtyFlags & 0x22L) != 0) {
      // api target 1

      this.btnLogin.setEnabled(loginEnabled);
    }
    if ((dirtyFlags & 0x24L) != 0) {
      // api target 1

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVwResendEmail, resendEmailText);
    }
    if ((dirtyFlags & 0x30L) != 0) {
      // api target 1

      this.txtVwResendEmail.setEnabled(resendEmailEnabled);
    }
    // setAlpha needs API 11, so on older builds the alpha value is skipped.
    if ((dirtyFlags & 0x28L) != 0) {
      // api target 11

      if (getBuildSdkInt() >= 11) {
        this.txtVwResendEmail.setAlpha(resendEmailAlpha);
      }
    }
  }
  // callback impls
  private final au.com.quavovan.generated.callback.OnClickListener mCallback9;
  private final au.com.quavovan.generated.callback.OnClickListener mCallback7;
  private final au.com.quavovan.generated.callback.OnClickListener mCallback8;
  // callback functions
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // viewModel
    ActivateAccountFragmentVM viewModel = mViewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    // The view model was copied into a local first, so a concurrent setViewModel cannot swap it
    // between the null check and the call; a null view model or an unknown id does nothing.
    switch(sourceId) {
      case 3: {
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.reSendEmail();
        }
        break;
      }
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
          viewModel.login();
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
    flag 0 (0x1L): viewModel
    flag 1 (0x2L): loginEnabled
    flag 2 (0x4L): resendEmailText
    flag 3 (0x8L): resendEmailAlpha
    flag 4 (0x10L): resendEmailEnabled
    flag 5 (0x20L): null
  flag mapping end*/
}

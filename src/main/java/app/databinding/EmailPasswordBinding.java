/*
 * Keeps an email-and-password form and its view model in step in both directions. Five observed
 * live-data values each own a dirty bit, and a change to one, a new view model or a full
 * invalidation sets bits and requests a rebind. executeBindings then recomputes and applies only
 * the values whose bits are set. Two inverse listeners copy typed text from the email and password
 * fields back into the view model's live data.
 */
package app.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.model.NonNullMutableLiveData;
import au.com.quavovan.viewmodel.fragment.login.EmailPasswordFragmentVM;

import com.google.android.material.textfield.TextInputEditText;
import com.renvolia.framework.mvvvm.view.AimTextView;

import app.adapters.BindingAdapters;

/**
 * Dirty bits: 0x1 explainer text, 0x2 email, 0x4 email-checking state, 0x8 password and 0x10
 * password-required, set by O for slots 0 to 4; 0x20 means a new view model and 0x40 a full
 * invalidation. Each view update in executeBindings is guarded by the mask of the bits it depends
 * on.
 */
public final class EmailPasswordBinding extends EmailPasswordBindingBase {

    /**
     * Lists the two icon views found by id and places them at indexes 8 and 9 of the ten-entry
     * array that mapBindings returns; no field keeps them.
     */
    public static final SparseIntArray viewsWithIds;
    public final InverseBindingListener emailTextAttrChanged;

    public final InverseBindingListener passwordTextAttrChanged;

    // Bit set of the bindings that still have to be executed.
    public long dirtyFlags;

    public final LinearLayout fieldsLayout;

    public final LinearLayout passwordLayout;

    /**
     * Reads the email field's text and stores it in the view model's email live data. With no view
     * model, or no live data, the text is dropped.
     */
    public class EmailTextListener implements InverseBindingListener {
        public EmailTextListener() {
        }

        @Override // androidx.databinding.InverseBindingListener
        public final void onChange() {
            NonNullMutableLiveData<String> nonNullMutableLiveData;
            String text = BindingAdapters.getText(EmailPasswordBinding.this.edtTxtEmail);
            EmailPasswordFragmentVM emailPasswordFragmentVM = EmailPasswordBinding.this.viewModel;
            if (emailPasswordFragmentVM != null) {
                nonNullMutableLiveData = emailPasswordFragmentVM.getEmailInput();
            } else {
                nonNullMutableLiveData = null;
            }
            if (nonNullMutableLiveData != null) {
                nonNullMutableLiveData.setValue(text);
            }
        }
    }

    /**
     * Works like EmailTextListener, but reads the password field and writes the view model's
     * password input.
     */
    public class PasswordTextListener implements InverseBindingListener {
        public PasswordTextListener() {
        }

        @Override // androidx.databinding.InverseBindingListener
        public final void onChange() {
            NonNullMutableLiveData<String> nonNullMutableLiveData;
            String text = BindingAdapters.getText(EmailPasswordBinding.this.passwordInput);
            EmailPasswordFragmentVM emailPasswordFragmentVM = EmailPasswordBinding.this.viewModel;
            if (emailPasswordFragmentVM != null) {
                nonNullMutableLiveData = emailPasswordFragmentVM.getPasswordInput();
            } else {
                nonNullMutableLiveData = null;
            }
            if (nonNullMutableLiveData != null) {
                nonNullMutableLiveData.setValue(text);
            }
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(au.com.quavovan.R.id.imgEmail, 8);
        sparseIntArray.put(au.com.quavovan.R.id.imgPass, 9);
    }

    public EmailPasswordBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated tree and returns ten views. The private constructor takes
        // apart indexes 0 to 7; 8 and 9 are the icons from viewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, null, viewsWithIds));
    }

    private EmailPasswordBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Indexes are fixed by the layout: 6 separator, 7 message text, 2 email field, 5 password
        // field, 3 progress bar. Below, 0 is the root, 1 the fields layout and 4 the password
        // layout.
        super(bindingComponent, view, (View) objArr[6], (AimTextView) objArr[7], (TextInputEditText) objArr[2], (TextInputEditText) objArr[5], (ProgressBar) objArr[3]);
        this.emailTextAttrChanged = new EmailTextListener();
        this.passwordTextAttrChanged = new PasswordTextListener();
        this.dirtyFlags = -1L;
        this.separatorView.setTag(null);
        this.messageText.setTag(null);
        this.edtTxtEmail.setTag(null);
        this.passwordInput.setTag(null);
        ((ConstraintLayout) objArr[0]).setTag(null);
        LinearLayout linearLayout = (LinearLayout) objArr[1];
        this.fieldsLayout = linearLayout;
        linearLayout.setTag(null);
        LinearLayout linearLayout2 = (LinearLayout) objArr[4];
        this.passwordLayout = linearLayout2;
        linearLayout2.setTag(null);
        this.progressBar.setTag(null);
        // Stores this binding on the root view under the dataBinding id, so it can be found again
        // from the view.
        view.setTag(au.com.quavovan.R.id.dataBinding, this);
        // Schedules the first pass with only bit 0x40 set, replacing the -1 above. That bit
        // satisfies every mask in executeBindings, so all values are applied and the inverse
        // listeners are attached.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long flags;
        // Takes and clears the bits under the lock, so a change that arrives while the views are
        // updated sets bits for the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        EmailPasswordFragmentVM vm = this.viewModel;
        String message;
        String email;
        int progressVisibility;
        String password;
        int passwordLayoutVisibility;
        TextWatcher textWatcher;
        int separatorVisibility;
        int weightSum;
        if ((flags & 0x7fL) != 0L) {
            // The explainer text is recomputed for bit 0x1, a new view model (0x20) or a full
            // invalidation (0x40). The values below follow the same pattern, each with its own
            // bit.
            if ((flags & 0x61L) != 0L) {
                NonNullMutableLiveData<String> messageData;
                if (vm != null) {
                    messageData = vm.getExplainerText();
                } else {
                    messageData = null;
                }
                // Observes the explainer live data in slot 0, so its later changes mark bit 0x1; a
                // new view model replaces what this slot observes.
                updateLiveDataRegistration(0, messageData);
                if (messageData != null) {
                    message = messageData.getValue();
                } else {
                    message = null;
                }
            } else {
                message = null;
            }
            if ((flags & 0x62L) != 0L) {
                NonNullMutableLiveData<String> emailData;
                if (vm != null) {
                    emailData = vm.getEmailInput();
                } else {
                    emailData = null;
                }
                updateLiveDataRegistration(1, emailData);
                if (emailData != null) {
                    email = emailData.getValue();
                } else {
                    email = null;
                }
            } else {
                email = null;
            }
            long loadingFlags = flags & 0x64L;
            if (loadingFlags != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> loadingData;
                if (vm != null) {
                    loadingData = vm.getCheckingEmail();
                } else {
                    loadingData = null;
                }
                updateLiveDataRegistration(2, loadingData);
                // A missing value unboxes to false, so no live data or a null value counts as not
                // checking.
                boolean loading = ViewDataBinding.safeUnbox(loadingData != null ? loadingData.getValue() : null);
                if (loadingFlags != 0L) {
                    flags |= loading ? 1024L : 512L;
                }
                // Checking shows the progress bar (VISIBLE, 0); otherwise it is INVISIBLE (4) and
                // still takes up its space.
                if (!loading) {
                    progressVisibility = 4;
                } else {
                    progressVisibility = 0;
                }
            } else {
                progressVisibility = 0;
            }
            // The email watcher is a plain field of the view model, not live data, so it is
            // re-read only when the view model is replaced or everything is invalidated.
            if ((flags & 0x60L) != 0L && vm != null) {
                textWatcher = vm.emailWatcher;
            } else {
                textWatcher = null;
            }
            if ((flags & 0x68L) != 0L) {
                NonNullMutableLiveData<String> passwordData;
                if (vm != null) {
                    passwordData = vm.getPasswordInput();
                } else {
                    passwordData = null;
                }
                updateLiveDataRegistration(3, passwordData);
                if (passwordData != null) {
                    password = passwordData.getValue();
                } else {
                    password = null;
                }
            } else {
                password = null;
            }
            long passwordVisibleFlags = flags & 0x70L;
            if (passwordVisibleFlags != 0L) {
                NonNullMutableLiveData<Boolean> passwordVisibleData;
                if (vm != null) {
                    passwordVisibleData = vm.getPasswordRequired();
                } else {
                    passwordVisibleData = null;
                }
                updateLiveDataRegistration(4, passwordVisibleData);
                boolean passwordVisible = ViewDataBinding.safeUnbox(passwordVisibleData != null ? passwordVisibleData.getValue() : null);
                if (passwordVisibleFlags != 0L) {
                    long visibilityFlags;
                    long weightFlags;
                    if (passwordVisible) {
                        visibilityFlags = flags | 0x100L | 0x1000L;
                        weightFlags = 16384L;
                    } else {
                        visibilityFlags = flags | 0x80L | 0x800L;
                        weightFlags = 8192L;
                    }
                    flags = visibilityFlags | weightFlags;
                }
                // Example: required true gives the password layout VISIBLE (0), the separator GONE
                // (8) and weight sum 2; false gives the layout GONE, the separator VISIBLE and
                // weight sum 1.
                passwordLayoutVisibility = passwordVisible ? 0 : 8;
                separatorVisibility = passwordVisible ? 8 : 0;
                weightSum = passwordVisible ? 2 : 1;
            } else {
                weightSum = 0;
                passwordLayoutVisibility = 0;
                separatorVisibility = 0;
            }
        } else {
            // These defaults never reach the views, because every apply step below checks a mask
            // that also missed here.
            weightSum = 0;
            message = null;
            password = null;
            email = null;
            textWatcher = null;
            progressVisibility = 0;
            passwordLayoutVisibility = 0;
            separatorVisibility = 0;
        }
        if ((flags & 0x70L) != 0L) {
            this.separatorView.setVisibility(separatorVisibility);
            this.fieldsLayout.setWeightSum(weightSum);
            this.passwordLayout.setVisibility(passwordLayoutVisibility);
        }
        if ((flags & 0x61L) != 0L) {
            BindingAdapters.setText(this.messageText, message);
        }
        if ((flags & 0x62L) != 0L) {
            BindingAdapters.setText(this.edtTxtEmail, email);
        }
        if ((flags & 0x60L) != 0L) {
            this.edtTxtEmail.addTextChangedListener(textWatcher);
        }
        // Only bit 0x40 attaches the inverse listeners, so replacing the view model does not add
        // them again.
        if ((flags & 0x40L) != 0L) {
            BindingAdapters.setTextWatcher(this.edtTxtEmail, null, this.emailTextAttrChanged);
            BindingAdapters.setTextWatcher(this.passwordInput, null, this.passwordTextAttrChanged);
        }
        if ((flags & 0x68L) != 0L) {
            BindingAdapters.setText(this.passwordInput, password);
        }
        if ((flags & 0x64L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns bits rather than adding them, since 0x40 alone already satisfies every mask
            // in executeBindings.
            this.dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean O(int i10, int i11, Object obj) {
        if (i10 != 0) {
            if (i10 != 1) {
                if (i10 != 2) {
                    if (i10 != 3) {
                        if (i10 != 4) {
                            return false;
                        }
                        if (i11 != 0) {
                            return false;
                        }
                        synchronized (this) {
                            this.dirtyFlags |= 16;
                        }
                        return true;
                    } else if (i11 != 0) {
                        return false;
                    } else {
                        synchronized (this) {
                            this.dirtyFlags |= 8;
                        }
                        return true;
                    }
                } else if (i11 != 0) {
                    return false;
                } else {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                    return true;
                }
            } else if (i11 != 0) {
                return false;
            } else {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            }
        } else if (i11 != 0) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
    }

    @Override // app.databinding.EmailPasswordBindingBase
    public final void setViewModel(EmailPasswordFragmentVM emailPasswordFragmentVM) {
        this.viewModel = emailPasswordFragmentVM;
        synchronized (this) {
            // Bit 0x20 satisfies every per-value mask except the 0x40-only one. All view-model
            // values and the email watcher are re-read, but the inverse listeners are not attached
            // again.
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }
}

/*
 * Binds a frame and its text view to a LinkSocialAccountViewModel. The isSubmitting LiveData sets
 * dirty bit 1 and a new view model sets bit 2, and each change requests a rebind. executeBindings
 * shows the frame only while submitting and sets the text view to the view model's underlinedText
 * when the view model changes or on a full rebind.
 */
package app.databinding;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;
import au.com.quavovan.model.NonNullMutableLiveData;

import com.renvolia.framework.mvvvm.view.AimTextView;

import app.login.LinkSocialAccountViewModel;

public final class TextBindingImpl extends TitleBindingBase {
    /**
     * Slot 0 of the mapped bindings; this frame's visibility follows the submitting flag.
     */
    public final FrameLayout mRoot;
    public long mDirtyFlags;

    public TextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 2, null, null));
    }

    private TextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AimTextView) bindings[1]);
        mDirtyFlags = -1;
        mRoot = (FrameLayout) bindings[0];
        mRoot.setTag(null);
        this.termsText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return (mDirtyFlags != 0);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 4 is the full-rebind bit; 1 marks a submitting change and 2 a new view model.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object object) {
        if (localFieldId != 0) {
            return false;
        }
        return onSubmittingChange((NonNullMutableLiveData) object, fieldId);
    }

    private boolean onSubmittingChange(NonNullMutableLiveData liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(LinkSocialAccountViewModel data) {
        this.viewModel = data;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirty = 0;
        boolean booleanValue = false;
        synchronized (this) {
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final LinkSocialAccountViewModel viewModel = this.viewModel;
        // 7 covers all three bits, so any change re-registers slot 0 on the current view model's
        // isSubmitting and rereads it; a null value unboxes to false.
        long changedFlags = dirty & 7;
        int visibility = 0;
        SpannableStringBuilder text = null;

        if (changedFlags != 0) {
            NonNullMutableLiveData<Boolean> submit = viewModel != null ? viewModel.isSubmitting : null;
            updateLiveDataRegistration(0, submit);
            booleanValue = ViewDataBinding.safeUnbox(submit != null ? submit.getValue() : null);
            if (changedFlags != 0) {
                if (booleanValue) {
                    dirty |= 16;
                } else {
                    dirty |= 8;
                }
            }
            // The frame is GONE (8) unless submitting, for example false or a missing view model
            // gives GONE.
            if (!booleanValue) {
                visibility = 8;
            }
            // Text is reread only for a new view model or a full rebind; a change to submitting
            // alone leaves the text view untouched. With no view model the text is cleared to
            // null.
            if ((dirty & 6) != 0 && viewModel != null) {
                text = viewModel.underlinedText;
            }
        }
        if ((dirty & 7) != 0) {
            mRoot.setVisibility(visibility);
        }
        if ((dirty & 6) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.termsText, text);
        }
    }
}

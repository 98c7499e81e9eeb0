/*
 * Binds the web page screen: the WebPageViewModel's loading LiveData shows or hides the
 * FrameLayout container, and its progress LiveData sets the ProgressBar value. Bit 1 marks a
 * progress change and bit 2 a loading change (both set in O()), bit 4 a new model and bit 8 a full
 * refresh. F() reads and clears these bits under the lock and updates only what its masks select.
 * The WebView is reached through the id map and receives no data here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.elderix.WebPageViewModel;

public final class WebViewBinding extends WebViewBaseBinding {

    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1L;

    @NonNull
    public final FrameLayout containerView;

    static {
        sViewsWithIds = new SparseIntArray();
        // The web view has an id but no bound data, so it is mapped to slot 3 by its id.
        sViewsWithIds.put(au.com.quavovan.R.id.webView, 3);
    }

    public WebViewBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root, 1 container, 2 progress bar, 3 web view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private WebViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (RelativeLayout) bindings[0], (ProgressBar) bindings[2], (WebView) bindings[3]);
        this.rootLayout.setTag(null);
        this.containerView = (FrameLayout) bindings[1];
        this.containerView.setTag(null);
        this.progressBar.setTag(null);
        root.setTag(au.com.quavovan.R.id.dataBinding, this);
        K();
    }

    @Override
    public final void K() {
        synchronized (this) {
            // Sets 8, the refresh bit, which is contained in both masks, 13 and 14.
            this.mDirtyFlags = 8L;
        }
        Q();
    }

    @Override
    public final boolean J() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean O(int localFieldId, int fieldId, Object obj) {
        // Id 0 is progress and id 1 is loading, matching the V calls in F().
        switch (localFieldId) {
            case 0:
                return aProgress((MutableLiveData) obj, fieldId);
            case 1:
                return aIsLoading((MutableLiveData) obj, fieldId);
            default:
                return false;
        }
    }

    private boolean aIsLoading(MutableLiveData<Boolean> LiveData, int fieldId) {
        // Only fieldId 0 counts as a change; any other id is declined without setting bit 2.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean aProgress(MutableLiveData<Integer> LiveData, int fieldId) {
        // Only fieldId 0 sets the progress bit 1.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public final void setWebViewModel(@Nullable WebPageViewModel WebPageViewModel) {
        this.mWebViewModel = WebPageViewModel;
        synchronized (this) {
            // Bit 4 is in both masks, so a new model re-reads both loading and progress.
            this.mDirtyFlags |= 4L;
        }
        o(20);
        Q();
    }

    @Override
    public final void F() {
        long dirtyFlags = 0;
        int progressVar = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        WebPageViewModel webViewModel = this.mWebViewModel;
        // Starts as VISIBLE, but it reaches the container only when mask 14 is hit, and that mask
        // also recomputes the value.
        int containerViewVisibleInvisible = View.VISIBLE;

        if ((dirtyFlags & 15) != 0) {
            // Mask 14 is refresh 8, plus model 4, plus the loading bit 2.
            if ((dirtyFlags & 14) != 0) {
                boolean booleanValue = false;

                MutableLiveData<Boolean> aIsLoading = null;
                if (webViewModel != null) {
                    aIsLoading = webViewModel.loading;
                }
                V(1, aIsLoading);

                // A null model, LiveData or value unboxes to false, so the container stays GONE
                // until loading becomes true.
                booleanValue = ViewDataBinding.safeUnbox(aIsLoading != null ? aIsLoading.getValue() : null);
                if ((dirtyFlags & 14) != 0) {
                    if (booleanValue) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }

                if (booleanValue) {
                    containerViewVisibleInvisible = View.VISIBLE;
                } else {
                    containerViewVisibleInvisible = View.GONE;
                }
            }
            // Mask 13 is refresh 8, plus model 4, plus the progress bit 1, so a loading change
            // alone leaves the progress bar untouched.
            if ((dirtyFlags & 13) != 0) {

                MutableLiveData<Integer> aProgress = null;
                if (webViewModel != null) {
                    aProgress = webViewModel.progress;
                }
                V(0, aProgress);

                // A null progress becomes 0; for example, before the model posts any value the bar
                // shows 0.
                progressVar = ViewDataBinding.safeUnbox(aProgress != null ? (Integer) aProgress.getValue() : null);
            }
        }
        if ((dirtyFlags & 14) != 0) {
            containerView.setVisibility(containerViewVisibleInvisible);
        }
        if ((dirtyFlags & 13) != 0) {
            // ProgressBar clamps the value to its configured range, so a value above the maximum
            // shows as a full bar.
            this.progressBar.setProgress(progressVar);
        }
    }
}

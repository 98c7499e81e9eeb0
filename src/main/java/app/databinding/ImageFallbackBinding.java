/*
 * Shows or removes a fallback RelativeLayout according to a Boolean flag held in the FlagBinding
 * base. setFlag sets bit 1 and K sets bit 2. F takes and clears the flags under the lock and, when
 * either bit is set, applies the flag to the layout's visibility. Nothing is observed, so O always
 * reports no change.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;

public final class ImageFallbackBinding extends FlagBinding {
    /**
     * Maps three view ids to slots 1 to 3 of the four-slot array that mapBindings fills; slot 0
     * holds the fallback layout.
     */
    public static final SparseIntArray viewsWithIds;
    public long dirtyFlags = -1L;
    public final RelativeLayout fallbackLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.imgFallback, 1);
        sparseIntArray.put(R.id.txtNoInfo, 2);
        sparseIntArray.put(R.id.txtCheckBackLater, 3);
    }

    public ImageFallbackBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewsWithIds));
    }

    private ImageFallbackBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        RelativeLayout relativeLayout = (RelativeLayout) bindings[0];
        this.fallbackLayout = relativeLayout;
        relativeLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        K();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void F() {
        long j;
        boolean z;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Boolean bool = this.mFlag;
        if ((j & 3) != 0) {
            // safeUnbox turns a null flag into false, so a flag that was never set hides the
            // layout.
            z = ViewDataBinding.safeUnbox(bool);
            if ((j & 3) != 0) {
                j |= z ? 8L : 4L;
            }
        } else {
            z = false;
        }
        if ((j & 3) != 0) {
            // 0 is View.VISIBLE and 8 is View.GONE, so true shows the layout and false or null
            // removes it from the layout pass.
            this.fallbackLayout.setVisibility(z ? 0 : 8);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean J() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void K() {
        synchronized (this) {
            // Assigns rather than ORs, so the -1 start value becomes 2 when the constructor calls
            // this.
            this.dirtyFlags = 2L;
        }
        Q();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean O(int localFieldId, int fieldId, Object variable) {
        return false;
    }

    @Override // app.databinding.FlagBinding
    public final void setFlag(Boolean aFlag) {
        this.mFlag = aFlag;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        o(15);
        Q();
    }
}

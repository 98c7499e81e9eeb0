/*
 * Binds a DataSizeFormatter to two text views: the title shows a string formatted from the name
 * LiveData, and the subtitle one formatted from the size LiveData. setViewModel, invalidateAll and
 * O each OR a bit into mDirtyFlags (1 for size data, 2 for name data, 4 for a new model, 8 for a
 * full refresh). executeBindings then reads and clears the flags under the same lock and refreshes
 * only the views whose inputs changed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.adapters.BindingAdapters;
import app.elderix.DataSizeFormatter;

import au.com.quavovan.R;

import com.renvolia.framework.mvvvm.view.AimTextView;

public final class DataUsageBinding extends AbstractTwoTextBinding {
    /**
     * Maps untagged layout view ids to slots 3 through 10 of the array that mapBindings returns.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.txtDataUsageTitle, 3);
        sViewsWithIds.put(R.id.txtDataUsageDescription, 4);
        sViewsWithIds.put(R.id.imgDataUsage, 5);
        sViewsWithIds.put(R.id.txtDataUsageBody, 6);
        sViewsWithIds.put(R.id.txtDataUsageHourTitle, 7);
        sViewsWithIds.put(R.id.txtDataUsageFacebook, 8);
        sViewsWithIds.put(R.id.txtDataUsageYoutube, 9);
        sViewsWithIds.put(R.id.txtDataUsageTv, 10);
    }

    public DataUsageBinding(DataBindingComponent bindingComponent, View view) {
        // Eleven slots: a RelativeLayout and the two text views at 0 to 2, plus the eight ids in
        // sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 11, null, sViewsWithIds));
    }

    // Receives the tagged views of the layout, mapped once by the public constructor.
    private DataUsageBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (AimTextView) bindings[1], (AimTextView) bindings[2]);
        this.mDirtyFlags = -1;
        ((RelativeLayout) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 8 alone passes both the 13 and 14 masks in
            // executeBindings, so both texts refresh.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    // Marks the binding dirty when one of the observed LiveData fields changes.
    @Override
    public final boolean O(int localFieldId, int fieldId, Object obj) {
        boolean changed = false;
        // Slot 0 is the size LiveData (bit 1) and slot 1 is the name LiveData (bit 2). Only
        // fieldId 0 counts as a change; any other id or slot returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            MutableLiveData liveData = (MutableLiveData) obj;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                    changed = true;
                }
            }
            return changed;
        }
        MutableLiveData liveData = (MutableLiveData) obj;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setViewModel(DataSizeFormatter dataSizeFormatter) {
        // Stored before the bit is set, so the requested rebind reads the new model.
        this.viewModel = dataSizeFormatter;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        MutableLiveData<String> nameData;
        MutableLiveData<String> sizeData;
        long dirtyFlags;
        String size;
        String wifiText;
        String cellularText;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a change that arrives while views are
            // being updated sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        DataSizeFormatter dataSizeFormatter = this.viewModel;
        if ((dirtyFlags & 15) != 0) {
            // Mask 13 means size, model or full refresh. Example: a size-only change (flags 1)
            // passes this test but fails the 14 test, so only the subtitle is rewritten.
            if ((dirtyFlags & 13) != 0) {
                if (dataSizeFormatter != null) {
                    sizeData = dataSizeFormatter.size;
                } else {
                    sizeData = null;
                }
                // Re-points slot 0 at the current model's size LiveData, or at null when no model
                // is set, so later size updates reach O.
                updateLiveDataRegistration(0, sizeData);
                if (sizeData != null) {
                    size = sizeData.getValue();
                } else {
                    size = null;
                }
                wifiText = this.subtitleView.getResources().getString(R.string.data_usage_radio_wifi, new Object[]{size});
            } else {
                wifiText = null;
            }
            if ((dirtyFlags & 14) != 0) {
                if (dataSizeFormatter != null) {
                    nameData = dataSizeFormatter.name;
                } else {
                    nameData = null;
                }
                updateLiveDataRegistration(1, nameData);
                cellularText = this.titleView.getResources().getString(R.string.data_usage_radio_cellular, new Object[]{nameData != null ? nameData.getValue() : null});
            } else {
                cellularText = null;
            }
        } else {
            wifiText = null;
            cellularText = null;
        }
        if ((dirtyFlags & 14) != 0) {
            BindingAdapters.setText(this.titleView, cellularText);
        }
        if ((dirtyFlags & 13) != 0) {
            BindingAdapters.setText(this.subtitleView, wifiText);
        }
    }
}

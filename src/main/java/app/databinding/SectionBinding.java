/*
 * Binds a search section to a SearchViewModel, where four LiveData values drive a title text, a
 * search title, a subtext and whether the container is shown. Each LiveData change sets its own
 * bit: 1 for the not-found text, 2 for no-results, 4 for the search title and 8 for the subtext.
 * setViewModel sets 16 and K sets 32. F takes and clears the flags under the lock, re-reads only
 * the LiveData whose own bit, 16 or 32 is set, and writes only the matching views. O routes each
 * change by the same local index that F hands to V for that LiveData.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import au.com.quavovan.R;

import app.adapters.BindingAdapters;
import search.SearchViewModel;

public final class SectionBinding extends SectionBindingBase {
    /**
     * The constructor's K call replaces this all-bits start value with 32.
     */
    public long dirtyFlags = -1L;
    public final TextView searchTitleView;
    public final TextView searchSubtextView;

    public SectionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Builds a four-slot array with no id map: slot 0 is the container, 1 the search title, 2
        // the subtext and 3 the title text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private SectionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (LinearLayout) bindings[0], (TextView) bindings[3]);
        TextView textView = (TextView) bindings[1];
        this.searchTitleView = textView;
        textView.setTag(null);
        TextView textView2 = (TextView) bindings[2];
        this.searchSubtextView = textView2;
        textView2.setTag(null);
        this.container.setTag(null);
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        K();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void F() {
        int i;
        String str;
        String str2;
        String str3;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SearchViewModel searchViewModel = this.viewModel;
        // 63 covers all six bits; each branch below tests its own source bit together with 16 and
        // 32.
        if ((63 & j) != 0) {
            // 49 = 1 + 16 + 32, so the not-found text feeds titleText.
            if ((j & 49) != 0) {
                androidx.lifecycle.MutableLiveData live = searchViewModel != null ? searchViewModel.notFoundText : null;
                V(0, live);
                if (live != null) {
                    str3 = (String) live.getValue();
                } else {
                    str3 = null;
                }
            } else {
                str3 = null;
            }
            if ((j & 50) != 0) {
                androidx.lifecycle.MutableLiveData live2 = searchViewModel != null ? searchViewModel.noResults : null;
                V(1, live2);
                // safeUnbox turns a null Integer into 0, and only a value of exactly 1 shows the
                // container; 0, 2 or null all give 8 (View.GONE).
                boolean z = ViewDataBinding.safeUnbox(live2 != null ? (Integer) live2.getValue() : null) == 1;
                if ((j & 50) != 0) {
                    j |= z ? 128 : 64;
                }
                i = z ? 0 : 8;
            } else {
                i = 0;
            }
            // 52 = 4 + 16 + 32.
            if ((j & 52) != 0) {
                androidx.lifecycle.MutableLiveData live3 = searchViewModel != null ? searchViewModel.searchTitle : null;
                V(2, live3);
                if (live3 != null) {
                    str2 = (String) live3.getValue();
                } else {
                    str2 = null;
                }
            } else {
                str2 = null;
            }
            // 56 = 8 + 16 + 32.
            if ((j & 56) != 0) {
                androidx.lifecycle.MutableLiveData live4 = searchViewModel != null ? searchViewModel.searchSubtext : null;
                V(3, live4);
                if (live4 != null) {
                    str = (String) live4.getValue();
                } else {
                    str = null;
                }
            } else {
                str = null;
            }
        } else {
            // Every write mask below is a subset of 63, so on this path no view is written and
            // these defaults are never applied.
            i = 0;
            str2 = null;
            str3 = null;
            str = null;
        }
        if ((52 & j) != 0) {
            BindingAdapters.setText(this.searchTitleView, str2);
        }
        if ((56 & j) != 0) {
            BindingAdapters.setText(this.searchSubtextView, str);
        }
        if ((50 & j) != 0) {
            this.container.setVisibility(i);
        }
        if ((j & 49) != 0) {
            BindingAdapters.setText(this.titleText, str3);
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
            this.dirtyFlags = 32L;
        }
        Q();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean O(int localFieldId, int fieldId, Object variable) {
        // Each index must stay equal to the one F passes to V with that LiveData, or a change
        // would mark the wrong bit.
        if (localFieldId == 0) {
            return onChangeNotFoundText((androidx.lifecycle.MutableLiveData) variable, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeNoResults((androidx.lifecycle.MutableLiveData) variable, fieldId);
        }
        if (localFieldId == 2) {
            return onChangeSearchTitle((androidx.lifecycle.MutableLiveData) variable, fieldId);
        }
        if (localFieldId != 3) {
            return false;
        }
        return onChangeSearchSubtext((androidx.lifecycle.MutableLiveData) variable, fieldId);
    }

    private boolean onChangeNotFoundText(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        // Only fieldId 0 counts; it marks bit 1 and returns true, and any other id changes
        // nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNoResults(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        // Same rule, with bit 2.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSearchTitle(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        // Same rule, with bit 4.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSearchSubtext(androidx.lifecycle.MutableLiveData liveData, int fieldId) {
        // Same rule, with bit 8.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override // app.databinding.SectionBindingBase
    public final void setViewModel(SearchViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 16 is part of every branch mask, so a new view model re-reads and re-applies all
            // four values.
            this.dirtyFlags |= 16L;
        }
        o(20);
        Q();
    }
}

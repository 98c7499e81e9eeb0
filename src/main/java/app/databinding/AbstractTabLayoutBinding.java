/*
 * Abstract base binding that holds a single TabLayout, handed in by subclasses, and passes the
 * root view and component to MinifiedViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

public abstract class AbstractTabLayoutBinding extends MinifiedViewDataBinding {
    public final TabLayout lytTabIndicators;

    public AbstractTabLayoutBinding(Object _bindingComponent, View _root, TabLayout tabLayout) {
        super(0, _root, _bindingComponent);
        this.lytTabIndicators = tabLayout;
    }
}

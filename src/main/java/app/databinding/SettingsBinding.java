/*
 * Binds a settings screen of ten AimButtons to a SleepViewPresenter by giving each button a
 * ClickListener that carries a numeric id. invalidateAll sets bit 0x2, and executeBindings
 * attaches the ten listeners only while that bit is set. A click comes back through onClick with
 * the listener's id. onClick looks up the presenter's current view and calls the matching
 * onOptionNClicked. Because onClick reads viewModel at click time, replacing the presenter takes
 * effect without reattaching the listeners.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.mvvvm.view.AimButton;

import callback.ClickListener;
import app.elderix.SleepViewPresenter;

public final class SettingsBinding
        extends SettingsButtonsBinding
        implements ClickListener.ClickHandler {


    /**
     * Maps two layout view ids to binding slots 11 and 12, after slots 0 to 10 used for the root
     * and buttons; neither view is kept in a field.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0x1 marks a new presenter and 0x2 a full invalidation; the starting -1 is replaced by
     * 0x2 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;


    // listeners
    public final ClickListener option2Listener;
    /**
     * Each optionNListener carries id N, and that id selects the case in onClick; the field name
     * matches the id, not the button it ends up on.
     */
    public final ClickListener option10Listener;
    public final ClickListener option8Listener;
    public final ClickListener option6Listener;
    public final ClickListener option4Listener;
    public final ClickListener option5Listener;
    public final ClickListener option1Listener;
    public final ClickListener option9Listener;
    public final ClickListener option7Listener;
    public final ClickListener option3Listener;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(au.com.quavovan.R.id.scrSettings, 11);
        sViewsWithIds.put(au.com.quavovan.R.id.dividerProfile, 12);
    }

    public SettingsBinding(DataBindingComponent bindingComponent,
                           View view) {
        // mapBindings builds a 13-slot array: slot 0 is the root RelativeLayout, 1 to 10 are the
        // buttons, and 11 and 12 are the views listed in sViewsWithIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 13, null, sViewsWithIds));
    }

    private SettingsBinding(DataBindingComponent bindingComponent,
                            View view,
                            Object[] bindings) {
        // Buttons are passed by slot, not in name order: settingsOption1 is slot 8,
        // settingsOption4 slot 7, settingsOption6 slot 9, settingsOption7 slot 6, settingsOption8
        // slot 4 and settingsOption9 slot 1, while options 2, 3, 5 and 10 keep their own slot
        // numbers.
        super(bindingComponent, view,
                (AimButton) bindings[8],
                (AimButton) bindings[2],
                (AimButton) bindings[3],
                (AimButton) bindings[7],
                (AimButton) bindings[5],
                (AimButton) bindings[9],
                (AimButton) bindings[6],
                (AimButton) bindings[4],
                (AimButton) bindings[1],
                (AimButton) bindings[10]);


        // initialize components
        this.settingsOption1.setTag(null);
        this.settingsOption2.setTag(null);
        this.settingsOption3.setTag(null);
        this.settingsOption4.setTag(null);
        this.settingsOption5.setTag(null);
        this.settingsOption6.setTag(null);
        this.settingsOption7.setTag(null);
        this.settingsOption8.setTag(null);
        this.settingsOption9.setTag(null);
        this.settingsOption10.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);


        // set root
        view.setTag(au.com.quavovan.R.id.dataBinding,
                this);


        // listeners
        this.option2Listener = new ClickListener(this,
                2);
        // The final listener fields are all assigned before invalidateAll below, so they exist by
        // the time a rebind attaches them.
        this.option10Listener = new ClickListener(this,
                10);
        this.option8Listener = new ClickListener(this,
                8);
        this.option6Listener = new ClickListener(this,
                6);
        this.option4Listener = new ClickListener(this,
                4);
        this.option5Listener = new ClickListener(this,
                5);
        this.option1Listener = new ClickListener(this,
                1);
        this.option9Listener = new ClickListener(this,
                9);
        this.option7Listener = new ClickListener(this,
                7);
        this.option3Listener = new ClickListener(this,
                3);


        // invalidate
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }


        // Only a full invalidation attaches listeners; a new presenter (0x1) needs no rebinding
        // here because onClick reads viewModel when tapped.
        if ((dirtyFlags & 0x2L) != 0) {

            // Each button gets the listener whose id equals its binding slot. For example,
            // settingsOption1 (slot 8) gets option8Listener, so tapping it calls onOption8Clicked,
            // and settingsOption9 (slot 1) calls onOption1Clicked.
            this.settingsOption1.setOnClickListener(this.option8Listener);
            this.settingsOption2.setOnClickListener(this.option2Listener);
            this.settingsOption3.setOnClickListener(this.option3Listener);
            this.settingsOption4.setOnClickListener(this.option7Listener);
            this.settingsOption5.setOnClickListener(this.option5Listener);
            this.settingsOption6.setOnClickListener(this.option9Listener);
            this.settingsOption7.setOnClickListener(this.option6Listener);
            this.settingsOption8.setOnClickListener(this.option4Listener);
            this.settingsOption9.setOnClickListener(this.option1Listener);
            this.settingsOption10.setOnClickListener(this.option10Listener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // No fields are observed here, so only this binding's own bits count as pending.
        synchronized (this) {
            if (this.dirtyFlags != 0)
                return true;
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns 0x2 outright and drops any pending 0x1, since attaching listeners is the
            // only work executeBindings does.
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean O(final int
                                   id,
                           final int
                                   id_,
                           final Object
                                   variableObject) {
        // Nothing is registered for observation, so no local field change is ever reported as
        // handled.
        return false;
    }

    @Override
    public final void setViewModel(SleepViewPresenter viewModel) {
        // The presenter is stored before the dirty bit is set, so a click arriving after this call
        // already reaches the new presenter.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }


@Override
public final void onClick(int id) {
    // The id comes from the ClickListener that fired; ids outside 1 to 10 fall to default and do
    // nothing.
    switch (id) {
        case 1: {

            {
                // A click is dropped when no presenter is bound or the presenter has no view;
                // otherwise the view must be a SleepListener for the cast to succeed.
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final SleepViewPresenter viewModel = this.viewModel;
                if (viewModelValid) {
                    // viewModel.view
                    final SleepViewPresenter.SleepListener viewModelView = (SleepViewPresenter.SleepListener) viewModel.getView();
                    if (viewModelView != null) {

                        // Id 1 comes from option1Listener, which is attached to settingsOption9.
                        viewModelView.onOption1Clicked();

                    }

                }

            }
        }
        break;
        case 2: {

            {
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final SleepViewPresenter viewModel = this.viewModel;
                if (viewModelValid) {
                    // viewModel.view
                    final SleepViewPresenter.SleepListener viewModelView = (SleepViewPresenter.SleepListener) viewModel.getView();
                    if (viewModelView != null) {

                        // Id 2 comes from settingsOption2, which keeps its own slot number.
                        viewModelView.onOption2Clicked();

                    }

                }

            }
        }
        break;
        case 3: {

            {
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final SleepViewPresenter viewModel = this.viewModel;
                if (viewModelValid) {
                    // viewModel.view
                    final SleepViewPresenter.SleepListener viewModelView = (SleepViewPresenter.SleepListener) viewModel.getView();
                    if (viewModelView != null) {

                        // Id 3 comes from settingsOption3.
                        viewModelView.onOption3Clicked();

                    }

                }

            }
        }
        break;
        case 4: {

            {
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final SleepViewPresenter viewModel = this.viewModel;
                if (viewModelValid) {
                    // viewModel.view
                    final SleepViewPresenter.SleepListener viewModelView = (SleepViewPresenter.SleepListener) viewModel.getView();
                    if (viewModelView != null) {

                        // Id 4 is reached by tapping settingsOption8.
                        viewModelView.onOption4Clicked();

                    }

                }

            }
        }
        break;
        case 5: {

            {
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final SleepViewPresenter viewModel = this.viewModel;
                if (viewModelValid) {
                    // viewModel.view
                    final SleepViewPresenter.SleepListener viewModelView = (SleepViewPresenter.SleepListener) viewModel.getView();
                    if (viewModelView != null) {

                        // Id 5 comes from settingsOption5.
                        viewModelView.onOption5Clicked();

                    }

                }

            }
        }
        break;
        case 6: {

            {
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final SleepViewPresenter viewModel = this.viewModel;
                if (viewModelValid) {
                    // viewModel.view
                    final SleepViewPresenter.SleepListener viewModelView = (SleepViewPresenter.SleepListener) viewModel.getView();
                    if (viewModelView != null) {

                        // Id 6 is reached by tapping settingsOption7.
                        viewModelView.onOption6Clicked();

                    }

                }

            }
        }
        break;
        case 7: {

            {
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final SleepViewPresenter viewModel = this.viewModel;
                if (viewModelValid) {
                    // viewModel.view
                    final SleepViewPresenter.SleepListener viewModelView = (SleepViewPresenter.SleepListener) viewModel.getView();
                    if (viewModelView != null) {

                        // Id 7 is reached by tapping settingsOption4.
                        viewModelView.onOption7Clicked();

                    }

                }

            }
        }
        break;
        case 8: {

            {
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final SleepViewPresenter viewModel = this.viewModel;
                if (viewModelValid) {
                    // viewModel.view
                    final SleepViewPresenter.SleepListener viewModelView = (SleepViewPresenter.SleepListener) viewModel.getView();
                    if (viewModelView != null) {

                        // Id 8 is reached by tapping settingsOption1.
                        viewModelView.onOption8Clicked();

                    }

                }

            }
        }
        break;
        case 9: {

            {
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final SleepViewPresenter viewModel = this.viewModel;
                if (viewModelValid) {
                    // viewModel.view
                    final SleepViewPresenter.SleepListener viewModelView = (SleepViewPresenter.SleepListener) viewModel.getView();
                    if (viewModelView != null) {

                        // Id 9 is reached by tapping settingsOption6.
                        viewModelView.onOption9Clicked();

                    }

                }

            }
        }
        break;
        case 10: {

            {
                final boolean viewModelValid = viewModel != null;
                // viewModel
                final SleepViewPresenter viewModel = this.viewModel;
                if (viewModelValid) {
                    // viewModel.view
                    final SleepViewPresenter.SleepListener viewModelView = (SleepViewPresenter.SleepListener) viewModel.getView();
                    if (viewModelView != null) {

                        // Id 10 comes from settingsOption10, the last button slot.
                        viewModelView.onOption10Clicked();

                    }

                }

            }
        }
        break;
        // Unknown ids are ignored without error.
        default:
            break;
    }
}
}

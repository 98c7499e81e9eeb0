/*
 * Abstract base for the settings binding that keeps the ten option buttons and the bound
 * SleepViewPresenter. It leaves setViewModel to the concrete subclass, which also decides which
 * layout view becomes each button.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.view.AimButton;

import app.elderix.SleepViewPresenter;

public abstract class
        SettingsButtonsBinding

        extends MinifiedViewDataBinding {

    /**
     * Protected so the subclass can read the presenter during click handling; getViewModel returns
     * whatever was last stored, which is null before any setViewModel call.
     */
    protected SleepViewPresenter viewModel;
    public SleepViewPresenter getViewModel() { return viewModel; }

    public SettingsButtonsBinding(Object bindingComponent, View view,
                                  AimButton settingsOption1,
                                  AimButton settingsOption2,
                                  AimButton settingsOption3,
                                  AimButton settingsOption4,
                                  AimButton settingsOption5,
                                  AimButton settingsOption6,
                                  AimButton settingsOption7,
                                  AimButton settingsOption8,
                                  AimButton settingsOption9,
                                  AimButton settingsOption10) {
        super(0, view, bindingComponent);

        // components
        this.settingsOption1 = settingsOption1;
        // Assignments follow parameter order; the subclass maps layout slots onto these
        // parameters, so settingsOption1 need not be the first button in the layout.
        this.settingsOption2 = settingsOption2;
        this.settingsOption3 = settingsOption3;
        this.settingsOption4 = settingsOption4;
        this.settingsOption5 = settingsOption5;
        this.settingsOption6 = settingsOption6;
        this.settingsOption7 = settingsOption7;
        this.settingsOption8 = settingsOption8;
        this.settingsOption9 = settingsOption9;
        this.settingsOption10 = settingsOption10;
    }

    /**
     * SettingsBinding's implementation stores the presenter in viewModel, marks itself dirty and
     * requests a rebind.
     */
    public abstract void setViewModel(SleepViewPresenter viewModel);
    /**
     * These final fields are declared after the constructor but are still assigned exactly once
     * inside it.
     */
    public final AimButton settingsOption1;
    public final AimButton settingsOption2;
    public final AimButton settingsOption3;
    public final AimButton settingsOption4;
    public final AimButton settingsOption5;
    public final AimButton settingsOption6;
    public final AimButton settingsOption7;
    public final AimButton settingsOption8;
    public final AimButton settingsOption9;
    public final AimButton settingsOption10;
}

/*
 * Abstract base for a sleep-timer layout that exposes an options LinearLayout, six radio buttons
 * and a title text view, and carries two bindable values: a SleepTimerController and a SleepRepo.
 * Only the getters and view fields are concrete here; subclasses implement both setters.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.elderix.SleepTimerController;
import au.com.quavovan.model.sleep.SleepRepo;

import com.renvolia.framework.mvvvm.view.AIMRadioButton;
import com.renvolia.framework.mvvvm.view.AimTextView;

public abstract class SleepTimerBinding extends MinifiedViewDataBinding {
    protected SleepTimerController viewModel;
    public SleepTimerController getViewModel() { return viewModel; }
    protected SleepRepo sleepRepo;
    public SleepRepo getSleepRepo() { return sleepRepo; }
    public final LinearLayout optionsLayout;
    public final AIMRadioButton option1;
    public final AIMRadioButton option2;
    public final AIMRadioButton option3;
    public final AIMRadioButton option4;
    public final AIMRadioButton option5;
    public final AIMRadioButton option6;
    public final AimTextView titleText;
    /**
     * Each view argument is stored unchanged. The concrete subclass supplies them from its own
     * view mapping and decides which views setSleepRepo and setViewModel refresh.
     */
    public SleepTimerBinding(Object bindingComponent, View root, LinearLayout optionsLayout, AIMRadioButton option1, AIMRadioButton option2, AIMRadioButton option3, AIMRadioButton option4, AIMRadioButton option5, AIMRadioButton option6, AimTextView titleText) {
        super( 2, root, bindingComponent);

        this.optionsLayout = optionsLayout;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;

        this.titleText = titleText;
    }
    public abstract void setSleepRepo(SleepRepo SleepRepo);

    public abstract void setViewModel(SleepTimerController ViewModel);

}

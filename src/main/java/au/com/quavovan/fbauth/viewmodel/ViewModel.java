package au.com.quavovan.fbauth.viewmodel;

import androidx.databinding.BaseObservable;

/**
 * Base of the login view models: an observable for their data binding that holds the view it
 * drives until clearDown.
 */
public abstract class ViewModel<T extends ViewModel.ViewInterface> extends BaseObservable {

    /** What a view model's view offers: taking the view model into its data binding. */
    public interface ViewInterface<Z extends ViewModel> {
        void bindData(Z viewModel);
    }

    protected T view;

    public void setView(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    /** Lets the view go; subclasses also drop their listeners. */
    public void clearDown() {
        view = null;
    }
}

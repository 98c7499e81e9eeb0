/*
 * Backs the first sign-up page, which collects a title from a spinner plus first and last names.
 * init takes the wizard view model from the listener, registers callbacks so that any change to
 * the three fields reruns validate, then binds the view. validate checks the fields in order, sets
 * the matching error flag and calls setPageComplete, which copies the current values into the
 * shared user and reports completeness to the wizard. The two static methods connect the spinner
 * to the selection field for two-way data binding.
 */
package au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import au.com.quavovan.fbauth.model.User;
import au.com.quavovan.fbauth.viewmodel.AuthFragmentVM;

public class PageOneFragmentVM extends AuthFragmentVM<PageOneFragmentVM.ViewInterface> {

    public ObservableField<String> selection = new ObservableField<>();
    public ObservableField<String> firstName = new ObservableField<>();
    public ObservableField<String> lastName = new ObservableField<>();

    public ObservableField<Boolean> selectionErrorEnabled = new ObservableField<>();
    public ObservableField<Boolean> firstNameErrorEnabled = new ObservableField<>();
    public ObservableField<Boolean> lastNameErrorEnabled = new ObservableField<>();

    private EmailSignUpPageListener listener;
    private EmailSignUpFragmentVM viewModel;

    public void init(EmailSignUpPageListener listener) {
        this.listener = listener;
        initialise(listener);
        getView().bindData(this);
    }

    private void initialise(EmailSignUpPageListener listener) {

        if (listener != null) {
            viewModel = listener.getViewModel();
        }

        // The placeholder is set before the callbacks are added, so it triggers no validation; the
        // wizard's Next button stays disabled from its own init.
        selection.set("Title");

        selection.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                validate();
            }
        });

        firstName.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                validate();

            }
        });

        lastName.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                validate();
            }
        });

    }

    private void validate() {

        // The placeholder "Title" counts as no selection. Checks stop at the first failing field,
        // so error flags of later fields keep their previous value; for example, a blank title
        // leaves lastNameErrorEnabled untouched.
        if (selection.get() == null || selection.get().isEmpty() || selection.get().equalsIgnoreCase("Title")) {
            selectionErrorEnabled.set(true);
            setPageComplete(false);
            return;
        }
        selectionErrorEnabled.set(false);

        if (firstName.get() == null || firstName.get().length() == 0) {
            firstNameErrorEnabled.set(true);
            setPageComplete(false);
            return;
        }
        firstNameErrorEnabled.set(false);

        if (lastName.get() == null || lastName.get().length() == 0) {
            lastNameErrorEnabled.set(true);
            setPageComplete(false);
            return;
        }
        lastNameErrorEnabled.set(false);

        setPageComplete(true);
    }

    public boolean validateFields() {
        if (selection.get() != null && !selection.get().isEmpty() && firstName.get() != null && firstName.get().length() != 0 && lastName.get() != null && lastName.get().length() != 0) {
            return true;
        }
        return false;
    }

    @Override
    public void clearDown() {
        listener = null;
        super.clearDown();
    }

    /**
     * Every spinner selection notifies the binding listener, which reads the value back through
     * captureSelectedValue; a non-null bound value selects its matching entry, so the adapter must
     * be an ArrayAdapter of strings.
     */
    public static void bindSpinnerData(AppCompatSpinner pAppCompatSpinner, String data, final InverseBindingListener newTextAttrChanged) {
        pAppCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                newTextAttrChanged.onChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (data != null) {
            int spinnerPosition = ((ArrayAdapter<String>)pAppCompatSpinner.getAdapter()).getPosition(data);
            pAppCompatSpinner.setSelection(spinnerPosition, true);
        }
    }

    public static String captureSelectedValue(AppCompatSpinner pAppCompatSpinner) {
        return (String)pAppCompatSpinner.getSelectedItem();
    }

    public interface ViewInterface extends AuthFragmentVM.ViewInterface<PageOneFragmentVM> {

    }

    /**
     * Runs on failure as well as success, so partially entered values reach the user before the
     * page is complete.
     */
    private void setPageComplete(boolean complete) {
        if (viewModel == null) {
            return;
        }

        User user = viewModel.getUser();
        if (user != null) {
            user.firstName = firstName.get();
            user.lastName = lastName.get();
            // Any title other than "Mr" (ignoring case), including the placeholder, is stored as
            // "female".
            user.gender = selection.get() != null && selection.get().equalsIgnoreCase("Mr") ? "male" : "female";
            user.title = selection.get() != null && !selection.get().isEmpty() ? selection.get() : null;
        }

        viewModel.pageComplete(complete);
    }
}

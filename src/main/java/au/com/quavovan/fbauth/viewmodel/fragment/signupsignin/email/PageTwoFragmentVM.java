/*
 * Backs the password page of the sign-up wizard. Changes to either password field rerun validate,
 * which checks the password, then the confirmation, then that they match, setting error flags and
 * messages fetched from the view. setPageComplete stores the password on the shared user each time
 * and reports completeness to the wizard, whose Next button depends on it. initValidation runs the
 * same checks at start without showing errors.
 */
package au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import au.com.quavovan.R;
import au.com.quavovan.fbauth.model.User;
import au.com.quavovan.fbauth.viewmodel.AuthFragmentVM;

public class PageTwoFragmentVM extends AuthFragmentVM<PageTwoFragmentVM.ViewInterface> {

    public ObservableField<String> password = new ObservableField<>();
    public ObservableField<String> confirmPassword = new ObservableField<>();

    public ObservableField<Boolean> passwordErrorEnabled = new ObservableField<>();
    public ObservableField<String> passwordError = new ObservableField<>();
    public ObservableField<Boolean> passwordConfirmErrorEnabled = new ObservableField<>();
    public ObservableField<String> passwordConfirmError = new ObservableField<>();

    private EmailSignUpPageListener listener;
    private EmailSignUpFragmentVM viewModel;

    public interface ViewInterface extends AuthFragmentVM.ViewInterface<PageTwoFragmentVM> {
        /**
         * Supplies the error messages validate shows, looked up by string resource id.
         */
        public String getString(int stringId);

    }

    public void init(EmailSignUpPageListener listener) {
        this.listener = listener;
        initialise(listener);
        getView().bindData(this);
    }

    private void initialise(EmailSignUpPageListener listener) {

        if (listener != null) {
            viewModel = listener.getViewModel();
        }

        password.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                validate();
            }
        });

        confirmPassword.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                validate();
            }
        });

        initValidation();
    }

    private void validate() {
        // A password needs at least six characters and must pass isAlphaNumeric; for example
        // "abc123" passes, while "abcdef" or "abc12!" sets the password error.
        if (password.get() == null || password.get().length() < 6 || !isAlphaNumeric(password.get())) {
            passwordErrorEnabled.set(true);
            passwordError.set(getView().getString(R.string.enter_valid_password));
            setPageComplete(false);
            return;
        }
        passwordErrorEnabled.set(false);

        // The confirmation only needs six characters here; matching the password in the next step
        // gives it the same character rules.
        if (confirmPassword.get() == null || confirmPassword.get().length() < 6) {
            passwordConfirmErrorEnabled.set(true);
            passwordConfirmError.set(getView().getString(R.string.enter_valid_password));
            setPageComplete(false);
            return;
        }
        passwordConfirmErrorEnabled.set(false);

        // A mismatch, such as "abc123" against "abc124", flags both fields with the same message.
        if (!confirmPassword.get().equals(password.get())) {
            passwordErrorEnabled.set(true);
            passwordError.set(getView().getString(R.string.passwords_do_not_match));
            passwordConfirmErrorEnabled.set(true);
            passwordConfirmError.set(getView().getString(R.string.passwords_do_not_match));
            setPageComplete(false);
        } else {
            passwordErrorEnabled.set(false);
            passwordConfirmErrorEnabled.set(false);
            setPageComplete(true);
        }
    }

    /**
     * Called from initialise before the view is bound, so it only reports completeness and sets no
     * error flags or messages.
     */
    private void initValidation() {
        if (password.get() == null || password.get().length() < 6 || !isAlphaNumeric(password.get())) {
            setPageComplete(false);
        } else {
            if (confirmPassword.get() == null || confirmPassword.get().length() < 6) {
                setPageComplete(false);
            } else {
                if (!confirmPassword.get().equals(password.get())) {
                    setPageComplete(false);
                } else {
                    setPageComplete(true);
                }
            }
        }
    }

    /**
     * All three patterns must match: at least one letter, at least one digit, and nothing outside
     * ASCII letters and digits; an empty string fails.
     */
    public boolean isAlphaNumeric(String s){
        String pattern= "^[a-zA-Z0-9]*$";
        return (s.matches(".*[A-Za-z].*") && s.matches(".*[0-9].*") && s.matches(pattern));
    }

    public boolean validateFields() {
        if (password.get() == null || password.get().length() < 6 || confirmPassword.get() == null || confirmPassword.get().length() < 6 ) {
            return false;
        }

        if (!confirmPassword.get().equals(password.get())) {
            return false;
        }

        return true;
    }

    private void setPageComplete(boolean complete) {
        if (viewModel == null) {
            return;
        }

        User user = viewModel.getUser();
        if (user != null) {
            // Written even when the page is incomplete, so the user holds whatever was last typed
            // in the password field.
            user.password = password.get();
        }

        viewModel.pageComplete(complete);
    }

    @Override
    public void clearDown() {
        listener = null;
        super.clearDown();
    }
}

/*
 * Backs the last sign-up page, which collects year of birth, a postcode and a newsletter choice.
 * After the wizard view model is taken from the listener, changes to either text field, or a
 * newsletter toggle, rerun validate, which flags the first invalid field and passes completeness
 * through setPageComplete to the wizard. setPageComplete also writes the current values into the
 * shared user, which the wizard submits when Next is pressed on this page.
 */
package au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import au.com.quavovan.fbauth.model.User;
import au.com.quavovan.fbauth.viewmodel.AuthFragmentVM;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class PageThreeFragmentVM extends AuthFragmentVM<PageThreeFragmentVM.ViewInterface> {

    public interface ViewInterface extends AuthFragmentVM.ViewInterface<PageThreeFragmentVM> {
        void openDialog();
    }

    private EmailSignUpPageListener listener;
    private EmailSignUpFragmentVM viewModel;

    public ObservableField<String> yob = new ObservableField<>();
    public ObservableField<String> postcode = new ObservableField<>();

    public ObservableField<Boolean> yobErrorEnabled = new ObservableField<>();
    public ObservableField<Boolean> postCodeErrorEnabled = new ObservableField<>();
    public boolean sendNewsletter;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");

    public void init(EmailSignUpPageListener listener) {
        this.listener = listener;
        // The placeholder is set before callbacks exist, so no validation runs yet; it fails to
        // parse as a year, keeping the page incomplete until a year is chosen.
        yob.set("Year of birth");
        initialise(listener);
        getView().bindData(this);
        // Unlike initValidation, this sets error flags, so the year-of-birth error is visible when
        // the page first appears.
        validate();
    }

    private void initialise(EmailSignUpPageListener listener) {
        if (listener != null) {
            viewModel = listener.getViewModel();
        }

        yob.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                validate();
            }
        });

        postcode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                validate();
            }
        });

        initValidation();
    }

    public void newsLetterChanged(boolean checked) {
        sendNewsletter = checked;
        validate();
    }

    public void validate() {
        if (yob.get() == null || yob.get().length() == 0 || canParseDate(yob.get()) == false) {
            yobErrorEnabled.set(true);
            setPageComplete(false);
            return;
        }
        yobErrorEnabled.set(false);

        // Only the length is checked: "3000" passes, while "300" or null raises the postcode
        // error.
        if (postcode.get() == null || postcode.get().length() != 4) {
            postCodeErrorEnabled.set(true);
            setPageComplete(false);
            return;
        }
        postCodeErrorEnabled.set(false);

        setPageComplete(true);
    }

    /**
     * Reports completeness to the wizard without setting any error flag; runs during initialise
     * before the view is bound.
     */
    public void initValidation() {
        if (yob.get() == null || yob.get().length() == 0 || !canParseDate(yob.get())) {
            setPageComplete(false);
        } else {
            if (postcode.get() == null || postcode.get().length() != 4) {
                setPageComplete(false);
            } else {
                setPageComplete(true);
            }
        }
    }

    /**
     * Parses against the "yyyy" pattern; "1985" parses, while the placeholder text throws
     * ParseException and gives false.
     */
    private boolean canParseDate(String date) {
        try {
            dateFormat.parse(date);
            return true;
        } catch(ParseException pe) {
            return false;
        }
    }

    private void setPageComplete(boolean complete) {
        if (viewModel == null) {
            return;
        }

        User user = viewModel.getUser();
        if (user != null) {
            // The placeholder is never written as a year, so the user keeps any earlier value
            // instead.
            if (yob.get() != null && !"Year of birth".equals(yob.get())) {
                user.yearOfBirth = yob.get();
            }

            if (postcode.get() != null) {
                user.postcode = postcode.get();
                // The newsletter choice is stored only alongside a non-null postcode.
                user.newsletter = sendNewsletter;
            }
        }

        viewModel.pageComplete(complete);
    }

    @Override
    public void clearDown() {
        listener = null;
        super.clearDown();
    }

    public void openDialog() {
        getView().openDialog();
    }
}

/*
 * Drives a three-page email sign-up wizard and, after the last page, submits the collected details
 * to Firebase. Each page's own view model validates its fields, writes them into the user returned
 * by getUser and reports back through pageComplete, which enables or disables the Next button.
 * nextPage and previousPage move pageIdx one step at a time, ask the view to show that page and
 * keep the three indicator flags in step. On the last page nextPage starts the Firebase sign-up
 * instead. The sign-in success and error callbacks then either send a verification email or return
 * the wizard to the first page.
 */
package au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email;

import android.app.Activity;

import androidx.databinding.ObservableField;

import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.fbauth.controller.fragment.signupsignin.email.PageOneFragment;
import au.com.quavovan.fbauth.controller.fragment.signupsignin.email.PageThreeFragment;
import au.com.quavovan.fbauth.controller.fragment.signupsignin.email.PageTwoFragment;
import au.com.quavovan.fbauth.viewmodel.fragment.LoginSignUpListener;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.SignUpSignInVM;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

public class EmailSignUpFragmentVM extends SignUpSignInVM<EmailSignUpFragmentVM.ViewInterface, EmailSignUpFragmentVM.EmailSignUpListener> {
    
    /**
     * Page order; nextPage treats reaching the length of this array as the point to submit rather
     * than advance.
     */
    public Class[] pages = new Class[]{
            PageOneFragment.class,
            PageTwoFragment.class,
            PageThreeFragment.class
    };

    public ObservableField<Boolean> nextEnabled = new ObservableField<>();
    public String email;
    /**
     * Zero-based index into pages, kept within 0..pages.length-1 by nextPage and previousPage.
     */
    protected int pageIdx;

    // Page indicators
    public ObservableField<Boolean> pageIndicatorOneEnabled = new ObservableField<>();
    public ObservableField<Boolean> pageIndicatorTwoEnabled = new ObservableField<>();
    public ObservableField<Boolean> pageIndicatorThreeEnabled = new ObservableField<>();

    /**
     * The page*Click methods of this view model forward to the last three callbacks, leaving the
     * reaction to indicator taps to the view.
     */
    public interface ViewInterface extends SignUpSignInVM.ViewInterface<EmailSignUpFragmentVM> {
        public void signUpToFirebaseWith(FirebaseAuth firebaseAuth, String email, String password);
        public void close();
        public void showInfo();
        public void clearPages();
        public void showPage(int index);
        public void showButtonEnabled(boolean enabled);

        public void pageOneClick();
        public void pageTwoClick();
        public void pageThreeClick();
    }

    public static interface EmailSignUpListener extends LoginSignUpListener {
        void showActivateAccount();
    };


    public EmailSignUpFragmentVM() {}

    @Override
    public void init(Activity activity, EmailSignUpListener listener) {
        // Reset before initialise so the indicator shows page one and the button starts disabled
        // each time the wizard opens.
        pageIdx = 0;
        initialise();
        super.init(activity, listener);
        getView().showPage(pageIdx);
    }

    private void initialise() {
        nextEnabled.set(false);
        getView().showButtonEnabled(false);
        setPageIndicator(pageIdx);
    }

    /**
     * Exactly one indicator is set for indices 0 to 2; any other index leaves all three unchanged.
     */
    private void setPageIndicator(int index) {
        switch (index) {
            case 0: {
                pageIndicatorOneEnabled.set(true);
                pageIndicatorTwoEnabled.set(false);
                pageIndicatorThreeEnabled.set(false);
                break;
            }
            case 1: {
                pageIndicatorOneEnabled.set(false);
                pageIndicatorTwoEnabled.set(true);
                pageIndicatorThreeEnabled.set(false);
                break;
            }
            case 2: {
                pageIndicatorOneEnabled.set(false);
                pageIndicatorTwoEnabled.set(false);
                pageIndicatorThreeEnabled.set(true);
                break;
            }
        }
    }

    public void close() {
        getView().close();
    }

    public void showInfo() {
        getView().showInfo();
    }

    public void nextPage() {
        // With three pages, pageIdx 2 gives 2 + 1 >= 3, so the last page submits, while pages 0
        // and 1 just advance.
        if (pageIdx + 1 >= pages.length) {
            if (listener != null) {
                getView().showLoading();
                // The email is copied onto the user only at submit time, and the password is read
                // from the user rather than from this view model.
                user.email = email;
                getView().signUpToFirebaseWith(listener.getFirebaseAuth(), user.email, user.password);
            }
        } else {
            pageIdx++;
            getView().showPage(pageIdx);
            setPageIndicator(pageIdx);
        }
    }

    /**
     * Indicator taps only move to an adjacent page: page one is reachable only from page two.
     */
    public void clickPageOne() {
        if (pageIdx == 1) {
            previousPage();
        }
    }

    /**
     * From page one a tap goes forward, from page three it goes back; on page two itself it does
     * nothing.
     */
    public void clickPageTwo() {
        if (pageIdx == 0) {
            nextPage();
        } else if (pageIdx == 2) {
            previousPage();
        }
    }

    public void clickPageThree() {
        if (pageIdx == 1) {
            nextPage();
        }
    }

    public int getPageNumber() {
        return pageIdx;
    }

    public void previousPage() {
        if (pageIdx > 0) {
            pageIdx--;
            getView().showPage(pageIdx);
            setPageIndicator(pageIdx);
        }
    }
    
    /**
     * Called by each page view model on every validation pass; keeps the view's button and the
     * bound nextEnabled flag equal.
     */
    void pageComplete(boolean complete) {
        getView().showButtonEnabled(complete);
        nextEnabled.set(complete);
    }
    
    @Override
    protected void createUser(FirebaseUser firebaseUser) {
        if (firebaseUser == null) {
            return;
        }

        user.setUid(firebaseUser.getUid());

        // The first provider whose id contains "facebook" or "google" decides the method; if none
        // does, the account is recorded as an email sign-up.
        String loginMethod = null;
        for (UserInfo profile : firebaseUser.getProviderData()) {
            if (profile.getProviderId().contains("facebook")) {
                loginMethod = "facebook";
                break;
            } else if (profile.getProviderId().contains("google")) {
                loginMethod = "google";
                break;
            }
        }
        if (loginMethod == null) {
            user.setLoginMethod("email");
        } else {
            user.setLoginMethod(loginMethod);
        }

        // Favourite names and ids are copied only when non-empty, but the count is always written,
        // so it is 0 when no names are stored.
        if (RadioAppMainApplication.getInstance().infoManager.getFavouriteStationNames().isEmpty() == false) {
            user.setFavouriteStations(RadioAppMainApplication.getInstance().infoManager.getFavouriteStationNames());
        }

        if (RadioAppMainApplication.getInstance().infoManager.getFavouriteStationIds().isEmpty() == false) {
            user.setFavouriteStationIds(RadioAppMainApplication.getInstance().infoManager.getFavouriteStationIds());
        }

        user.setFavouriteStationsCount(RadioAppMainApplication.getInstance().infoManager.getFavouriteStationNames().size());
    }

    @Override
    protected void handleFirebaseSignInSuccess(FirebaseUser user, FirebaseAuth fbAuth) {
        super.handleFirebaseSignInSuccess(user, fbAuth);
        hideLoading();
        if (listener != null) {
            // Only an unverified current user gets a verification email and the activate-account
            // screen; a verified one triggers nothing further here.
            if (fbAuth.getCurrentUser() != null && !fbAuth.getCurrentUser().isEmailVerified()) {
                if (fbAuth.getCurrentUser() != null) {
                    fbAuth.getCurrentUser().sendEmailVerification();
                }
                listener.showActivateAccount();
            }
        }
    }

    @Override
    protected void handleFirebaseSignInError(Exception e) {
        super.handleFirebaseSignInError(e);
        FirebaseAuthUserCollisionException exception = e instanceof FirebaseAuthUserCollisionException
                ? (FirebaseAuthUserCollisionException) e : null;
        // Both account-collision codes keep the user in sign-up, as does an error that is not a
        // collision (its error dialog shows). Any other collision code starts the home activity.
        if (exception != null
                && !"ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL".equals(exception.getErrorCode())
                && !"ERROR_EMAIL_ALREADY_IN_USE".equals(exception.getErrorCode())) {
            getView().startHomeActivity();
        }

        // Whatever the error, the wizard returns to page one with its indicator, so the user
        // re-enters from the start.
        pageIdx = 0;
        getView().showPage(pageIdx);
        setPageIndicator(pageIdx);
    }

    public void pageOneClick() {
        getView().pageOneClick();
    }

    public void pageTwoClick() {
        getView().pageTwoClick();
    }

    public void pageThreeClick() {
        getView().pageThreeClick();
    }
}

/*
 * Gives each sign-up page access to the shared wizard view model.
 */
package au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email;

public interface EmailSignUpPageListener {
    public EmailSignUpFragmentVM getViewModel();
}

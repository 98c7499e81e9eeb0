/*
 * Runs the email-and-password login page. The view model is made in onCreate, bound to this
 * fragment in onCreateView and given the host as its LoginListener in onActivityCreated. The email
 * comes from a LoginSignUpActivity host, and the progress indicator starts hidden. When the view
 * model asks for a sign-in through signInToFirbaseWith, this fragment starts the Firebase request
 * and the view model receives its completion. close hides the keyboard and pops the back stack.
 * onDestroy clears the view model.
 */
package au.com.quavovan.fbauth.controller.fragment.signupsignin;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import au.com.quavovan.R;
import au.com.quavovan.databinding.PageLoginBinding;
import au.com.quavovan.fbauth.controller.activity.LoginSignUpActivity;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.LoginFragmentVM;
import au.com.quavovan.util.KeyboardUtils;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Login with email and password, Facebook or Google. The email typed on the sign-up screen is
 * filled in.
 */
public class LoginFragment extends SignUpSignInFragment<LoginFragmentVM> implements LoginFragmentVM.ViewInterface {

    private PageLoginBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new LoginFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.page_login, container, false);
        viewModel.setView(this);
        // Fills in the email from the host so a user coming from sign-up isn't asked for it again.
        // Other hosts leave the field as is.
        if (getActivity() instanceof LoginSignUpActivity) viewModel.email.set(((LoginSignUpActivity) getActivity()).email);
        binding.setForgottenPasswordText(Html.fromHtml("<u>" + getString(R.string.forgotten_password_link_text) + "</u>"));
        binding.setLoginText(getString(R.string.login_btn_text));
        // The progress indicator starts hidden until a login is under way.
        binding.setPrgVisible(false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must implement LoginListener, or the cast throws ClassCastException.
        viewModel.init(getActivity(), (LoginFragmentVM.LoginListener) getActivity());
    }

    @Override
    public void bindData(LoginFragmentVM viewModel) {
        if (binding != null && viewModel != null) binding.setViewModel(viewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) viewModel.clearDown();
    }

    @Override
    public void close() {
        KeyboardUtils.hideKeyboard(this);
        if (getActivity() != null) getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void signInToFirbaseWith(FirebaseAuth auth, String email, String password) {
        // If any argument is null no request is made, so the loading state is ended here instead
        // of by a completion callback.
        if (auth == null || email == null || password == null) {
            hideLoading();
            return;
        }
        // Hides the keyboard before the request starts so it doesn't cover the result shown on the
        // page.
        KeyboardUtils.hideKeyboard(this);
        // The view model is the completion listener and so handles both success and failure.
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(viewModel);
    }
}

/*
 * Shows the forgotten-password page and hands the address to Firebase for a reset email, with the
 * view model doing the checks and handling the result. The view model is made in onCreate and gets
 * this fragment as its view in onCreateView. The email is filled in from a LoginSignUpActivity
 * host, and the reset button starts off. onActivityCreated passes the host to init and runs
 * validate. The view model then calls back into sendPasswordResetEmail, showButtonEnabled and
 * close. The Firebase task reports back to the same view model, and onDestroy clears it.
 */
package au.com.quavovan.fbauth.controller.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import au.com.quavovan.R;
import au.com.quavovan.databinding.PageForgottenPasswordBinding;
import au.com.quavovan.fbauth.controller.activity.LoginSignUpActivity;
import au.com.quavovan.fbauth.controller.fragment.AuthFragment;
import au.com.quavovan.fbauth.viewmodel.fragment.LoginSignUpListener;
import au.com.quavovan.fbauth.viewmodel.fragment.other.ForgottenPasswordFragmentVM;
import au.com.quavovan.util.KeyboardUtils;

import com.google.firebase.auth.FirebaseAuth;

/** Sends a password reset email to the address typed in. */
public class ForgottenPasswordFragment extends AuthFragment implements ForgottenPasswordFragmentVM.ViewInterface {

    private PageForgottenPasswordBinding binding;
    private ForgottenPasswordFragmentVM viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ForgottenPasswordFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.page_forgotten_password, container, false);
        viewModel.setView(this);
        // Copies the email already typed in the host activity, so the user doesn't type it again.
        // Any other host leaves the field as the view model set it.
        if (getActivity() instanceof LoginSignUpActivity) viewModel.email.set(((LoginSignUpActivity) getActivity()).email);
        // Starts disabled, and in this class only showButtonEnabled turns it on. The view model's
        // validate in onActivityCreated is what drives that call.
        binding.setResetEnabled(false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must implement LoginSignUpListener, or this cast throws ClassCastException. It
        // runs here because the activity is only certain to exist once it is created.
        viewModel.init((LoginSignUpListener) getActivity());
        // Validates the prefilled email straight away, so a valid address copied from the host
        // enables the button without any typing.
        viewModel.validate();
    }

    @Override
    public void bindData(ForgottenPasswordFragmentVM viewModel) {
        if (binding != null && viewModel != null) binding.setViewModel(viewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the view model drop its view and listeners, so a late Firebase result can't reach a
        // destroyed fragment.
        if (viewModel != null) viewModel.clearDown();
    }

    @Override
    public void close() {
        hideKeyboard();
        if (getActivity() != null) getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void sendPasswordResetEmail(FirebaseAuth auth, String email) {
        // With no auth or email there is no request whose completion would end the loading state,
        // so hideLoading ends it here.
        if (auth == null || email == null) {
            hideLoading();
            return;
        }
        // The view model is the completion listener, so success and failure are handled there, not
        // in this fragment.
        auth.sendPasswordResetEmail(email).addOnCompleteListener(viewModel);
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void showButtonEnabled(boolean show) {
        if (binding != null) binding.setResetEnabled(show);
    }
}

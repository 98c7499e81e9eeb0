/*
 * Shows the activate-account page to a user whose email isn't verified yet. The view model is made
 * in onCreate, gets this fragment as its view in onCreateView, and is given the host as its
 * LoginListener in onActivityCreated. Resending the verification email is done here directly
 * against the signed-in Firebase user. The resend link is disabled and faded while the request
 * runs and restored in the completion callback, which shows a toast with the outcome. onDestroy
 * clears the view model so it no longer holds the fragment.
 */
package au.com.quavovan.fbauth.controller.fragment.signupsignin;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import au.com.quavovan.R;
import au.com.quavovan.databinding.PageActivateAccountBinding;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.ActivateAccountFragmentVM;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Shown to an account whose email is not verified yet: the verification email can be sent again,
 * and login is tried again through the host.
 */
public class ActivateAccountFragment extends SignUpSignInFragment<ActivateAccountFragmentVM> implements ActivateAccountFragmentVM.ViewInterface {

    private PageActivateAccountBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ActivateAccountFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.page_activate_account, container, false);
        viewModel.setView(this);
        // Wraps the text in underline tags before Html.fromHtml, so the resend text reads as a
        // link.
        binding.setResendEmailText(Html.fromHtml("<u>" + getString(R.string.resend_email) + "</u>"));
        binding.setResendEmailEnabled(true);
        binding.setResendEmailAlpha(1f);
        binding.setLoginEnabled(true);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement LoginListener, or the cast throws ClassCastException.
        // The view model uses it to retry login.
        viewModel.init(getActivity(), (ActivateAccountFragmentVM.LoginListener) getActivity());
    }

    @Override
    public void bindData(ActivateAccountFragmentVM viewModel) {
        if (binding != null && viewModel != null) binding.setViewModel(viewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) viewModel.clearDown();
    }

    @Override
    public void close() {
        if (getActivity() != null) getActivity().getSupportFragmentManager().popBackStack();
    }

    /** Sends the verification email again; the link is disabled until the attempt is over. */
    @Override
    public void reSendEmail() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user no email can be sent. The link stays enabled and nothing is
        // shown.
        if (user == null) return;
        // Disabling the link and halving its alpha (1 to 0.5) stops repeat taps from sending
        // several emails while one request is pending.
        binding.setResendEmailEnabled(false);
        binding.setResendEmailAlpha(0.5f);
        user.sendEmailVerification().addOnCompleteListener(task -> {
            // The callback can arrive after the fragment has left its activity. getContext is then
            // null, so there's no toast and the link state isn't touched.
            if (binding == null || getContext() == null) return;
            binding.setResendEmailEnabled(true);
            binding.setResendEmailAlpha(1f);
            // Picks the message from the task result. Any failure, whatever its cause, shows the
            // same error string.
            Toast.makeText(getContext(), task.isSuccessful() ? R.string.email_sent : R.string.error_sending_email,
                    Toast.LENGTH_LONG).show();
        });
    }
}

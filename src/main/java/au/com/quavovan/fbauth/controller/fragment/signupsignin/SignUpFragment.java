/*
 * Builds the sign-up landing screen: it inflates a data-bound layout, then fills the heading, the
 * button texts and the back-button visibility from app settings, falling back to string resources.
 * User actions go to a SignUpFragmentVM created in onCreate, and the view model reaches back
 * through the ViewInterface methods this class implements. The calls have to come in lifecycle
 * order: onCreate makes the view model, onCreateView attaches this view and creates the binding,
 * and onActivityCreated initialises the view model with the host activity. Leaving the screen
 * either opens HomeActivity or just finishes, depending on two settings flags.
 */
package au.com.quavovan.fbauth.controller.fragment.signupsignin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.controller.activity.BrowserActivity;
import au.com.quavovan.controller.activity.HomeActivity;
import au.com.quavovan.databinding.PageSignUpBinding;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.SignUpFragmentVM;

public class SignUpFragment extends SignUpSignInFragment<SignUpFragmentVM> implements SignUpFragmentVM.ViewInterface {
    /**
     * Null until onCreateView, so any method that reads it before then fails.
     */
    private PageSignUpBinding binding;
    //region Override Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onCreateView, which calls setView on it.
        viewModel = new SignUpFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.page_sign_up, container, false);
        View view = binding.getRoot();
        viewModel.setView(this);
        // Html.fromHtml turns the markup in these string resources into styled text for the bound
        // views.
        binding.setTermsText(Html.fromHtml(getString(R.string.terms_of_services)));
        binding.setPrivacyText(Html.fromHtml(getString(R.string.privacy_and)));

        // The guest ("try") button is shown only when this setting is true.
        boolean signUpPageType = RadioAppMainApplication.getInstance().settings.getBoolean("remoteConfigGuestPassValue");
        binding.setTryButtonVisible(signUpPageType);
        binding.setLoginEnabled(true);
        // Tapping the info panel toggles the tooltip through showInfo.
        binding.includedLytSignUpInfo.lytInfoMain.setOnClickListener(showInfoClick);
        checkRemoteConfig();
        return view;
    }

    /**
     * Each block reads one setting and falls back to a string resource when the key is missing or
     * its value is null or empty. For example, a missing "remoteConfigLanderTextValue" makes the
     * sign_up_title resource the heading.
     */
    private void checkRemoteConfig(){
        RadioAppMainApplication application = RadioAppMainApplication.getInstance();

        // The back button is hidden only when the mandatory-login key exists and is true; a
        // missing key or a false value shows it.
        if(application.settings.contains("remoteConfigMandatoryLoginValue")) {
            boolean isMandatoryLogin = application.settings.getBoolean("remoteConfigMandatoryLoginValue");
            if ( isMandatoryLogin ) {
                binding.setBackVisible(false);
            } else {
                binding.setBackVisible(true);
            }
        } else {
            binding.setBackVisible(true);
        }

        if(application.settings.contains("remoteConfigLanderTextValue")) {
            String remoteConfigLanderText = application.settings.getString("remoteConfigLanderTextValue");
            if ( remoteConfigLanderText != null && !remoteConfigLanderText.isEmpty() ) {
                binding.setSignUpTitle(remoteConfigLanderText);
            } else {
                binding.setSignUpTitle(getString(R.string.sign_up_title));
            }
        } else {
            binding.setSignUpTitle(getString(R.string.sign_up_title));
        }

        if(application.settings.contains("remoteConfigLanderInfoTextValue")) {
            String remoteConfigLanderInfoText = application.settings.getString("remoteConfigLanderInfoTextValue");
            if ( remoteConfigLanderInfoText != null && !remoteConfigLanderInfoText.isEmpty() ) {
                binding.setInfoButtonText(remoteConfigLanderInfoText);
            } else {
                binding.setInfoButtonText(getString(R.string.sign_up_info_text));
            }
        } else {
            binding.setInfoButtonText(getString(R.string.sign_up_info_text));
        }

        if(application.settings.contains("remoteConfigGuestButtonTextValue")) {
            String remoteConfigGuestButtonText = application.settings.getString("remoteConfigGuestButtonTextValue");
            if ( remoteConfigGuestButtonText != null && !remoteConfigGuestButtonText.isEmpty() ) {
                // Wraps the text in u tags so it renders underlined; a setting of "Try" becomes an
                // underlined "Try".
                binding.setTryButtonText(Html.fromHtml("<u>"+remoteConfigGuestButtonText+"</u>"));
            } else {
                binding.setTryButtonText(Html.fromHtml("<u>"+getString(R.string.guest_btn_text_value)+"</u>"));
            }
        } else {
            binding.setTryButtonText(Html.fromHtml("<u>"+getString(R.string.guest_btn_text_value)+"</u>"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement SignUpFragmentVM.SignUpListener, or this cast throws
        // ClassCastException.
        viewModel.init(getActivity(), (SignUpFragmentVM.SignUpListener) getActivity());
    }

    @Override
    public void bindData(SignUpFragmentVM viewModel) {
        // The binding is null until onCreateView, so a call that arrives before then is ignored.
        if (binding != null && viewModel!= null && binding != null) {
            binding.setViewModel(viewModel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Guarded in case onCreate never created the view model.
        if (viewModel != null) {

        viewModel.clearDown();
    }
    }
    //endregion

    //region Universal Methods
    @Override
    public void showPrivacyPolicy() {
        // Any exception while building or starting the intent is caught and logged, so the tap
        // then does nothing visible.
        try {
            Intent privacyIntent = new Intent(getActivity(), BrowserActivity.class);
            // The URL comes from the "privacyUrl" entry of the "urls" config group and is passed
            // with a title as the "url" and "title" extras.
            privacyIntent.putExtra("url", RadioAppMainApplication.getInstance().config.getValue("urls",
                    "privacyUrl"));
            privacyIntent.putExtra("title", getString(R.string.privacy_title_text));
            startActivity(privacyIntent);
        } catch (Exception e) {
            Log.e("", e.getStackTrace().toString());
        }
    }

    @Override
    public void showTerms() {
        try {
            Intent termsIntent = new Intent(getActivity(), BrowserActivity.class);
            // Same pattern as the privacy page, but with the "termsUrl" entry and the terms title.
            termsIntent.putExtra("url", RadioAppMainApplication.getInstance().config.getValue("urls",
                    "termsUrl"));
            termsIntent.putExtra("title", getString(R.string.tsandcs_title_text));
            startActivity(termsIntent);
        } catch (Exception e) {
            Log.e("", e.getStackTrace().toString());
        }
    }

    /**
     * Reads the binding, so it works only after onCreateView.
     */
    public boolean isTooltipVisible() {
        return binding.getTooltipVisible();
    }

    @Override
    public void showInfo() {
        if (getActivity() == null) return;
        // A toggle: while the tooltip is open the login and try buttons are disabled, and closing
        // it enables both again.
        if (binding.getTooltipVisible()) {
            binding.setTooltipVisible(false);
            binding.setLoginEnabled(true);
            binding.setTryEnabled(true);
        } else {
            binding.setTooltipVisible(true);
            binding.setLoginEnabled(false);
            binding.setTryEnabled(false);

            // Analytics are sent only when the tooltip opens. The tooltip has already changed
            // state before this block, so a failure here is swallowed without undoing it.
            try {
                RadioAppMainApplication application = RadioAppMainApplication.getInstance();

                // Logs the same text the info button shows: the setting when it is present and
                // non-empty, otherwise the sign_up_info_text resource.
                String remoteConfigLanderInfoText = null;
                if(application.settings.contains("remoteConfigLanderInfoTextValue")) {
                    remoteConfigLanderInfoText = application.settings.getString("remoteConfigLanderInfoTextValue");
                }
                if ( remoteConfigLanderInfoText == null || remoteConfigLanderInfoText.isEmpty() ) {
                    remoteConfigLanderInfoText = getString(R.string.sign_up_info_text);
                }
                application.analytics.sendAnalyticsEvent("Onboarding" , "Info" , remoteConfigLanderInfoText, 0);

                Bundle bundle = new Bundle();
                bundle.putString("text", remoteConfigLanderInfoText);
                application.firebaseAnalytics.logEvent("onboard_tutorial_info", bundle);
            } catch ( Exception e ) {}
        }
    }

    @Override
    public void close() {
        if (getActivity() == null) return;

        RadioAppMainApplication application = RadioAppMainApplication.getInstance();

        // HomeActivity starts only when neither "comingFromSettings" nor "comingFromInApp" is
        // present and true. For example, with comingFromSettings true, the activity just finishes.
        if(!application.settings.contains("comingFromSettings") || !application.settings.getBoolean("comingFromSettings")) {
            if (!application.settings.contains("comingFromInApp") || !application.settings.getBoolean("comingFromInApp")) {
                startActivity(new Intent(getActivity(), HomeActivity.class));
            }
        }
        // Runs in every case, so this activity always finishes after close.
        getActivity().finish();
    }
    //endregion

    //region OnClick Listeners
    View.OnClickListener showInfoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showInfo();
        }
    };
    //endregion

}

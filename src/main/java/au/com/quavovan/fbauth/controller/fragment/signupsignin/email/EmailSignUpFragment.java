/*
 * Runs email sign-up as a pager of step pages that the user moves through with one shared button
 * rather than by swiping. Before asking EmailSignUpFragmentVM to advance, the fragment validates
 * the fields of the page being left. It exposes showPage, showButtonEnabled, clearPages and
 * signUpToFirebaseWith through the view-model interface, and the button reads "next" until the
 * last page. Each page change re-runs init on the selected page fragment, so that page attaches
 * its view model to this fragment as its page listener. The email held by the host activity is
 * copied into the view model when the view is built.
 */
package au.com.quavovan.fbauth.controller.fragment.signupsignin.email;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.databinding.PageSignUpEmailBinding;
import au.com.quavovan.fbauth.controller.activity.LoginSignUpActivity;
import au.com.quavovan.fbauth.controller.adapter.EmailPagerAdapter;
import au.com.quavovan.fbauth.controller.fragment.signupsignin.SignUpSignInFragment;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpFragmentVM;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpPageListener;
import au.com.quavovan.util.KeyboardUtils;
import au.com.quavovan.view.CustomViewPager;

import com.google.firebase.auth.FirebaseAuth;

public class EmailSignUpFragment extends SignUpSignInFragment<EmailSignUpFragmentVM> implements EmailSignUpFragmentVM.ViewInterface, EmailSignUpPageListener {
    /**
     * Declared here, so this class's methods read this field and not the viewModel inherited from
     * SignUpSignInFragment.
     */
    public EmailSignUpFragmentVM viewModel;
    private EmailPagerAdapter adapter;
    private CustomViewPager cvpContent;
    private PageSignUpEmailBinding binding;
    //Override methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new EmailSignUpFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.page_sign_up_email, container, false);
        View view = binding.getRoot();
        viewModel.setView(this);
        // The host must be a LoginSignUpActivity; otherwise this cast throws.
        viewModel.email = ((LoginSignUpActivity) getActivity()).email;
        cvpContent = (CustomViewPager) view.findViewById(R.id.cvpContent);
        // The button starts disabled until showButtonEnabled(true) is called.
        binding.setSignUpEnable(false);
        binding.includedLytSignUpInfo.lytInfoMain.setOnClickListener(showInfoClick);

        adapter = new EmailPagerAdapter(getChildFragmentManager());
        cvpContent.setAdapter(adapter);
        cvpContent.setPagingEnabled(false);
        // Keeps pages within two positions of the current one alive, so from page 0 both page 1
        // and page 2 stay created.
        cvpContent.setOffscreenPageLimit(2);

        cvpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Re-initialises the newly shown page so its view model is bound to this fragment
                // as listener.
                if (adapter != null && adapter.getFragment(position) instanceof EmailSignUpPageFragment) {
                    EmailSignUpPageFragment emailSignUpPageFragment = (EmailSignUpPageFragment) adapter.getFragment(position);
                    emailSignUpPageFragment.init();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        checkRemoteConfig();
        // Opens on the first page, which also sets the button text to "next".
        showPage(0);
        return view;
    }

    private void checkRemoteConfig(){
        RadioAppMainApplication application = RadioAppMainApplication.getInstance();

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
    }

    //Universal methods
    @Override
    public void showButtonEnabled(boolean enabled) {
        binding.setSignUpEnable(enabled);
    }

    @Override
    public void clearPages() {
        // This swaps in a fresh adapter so the page fragments are recreated empty. The offscreen
        // limit stays 2, as at creation.
        if (adapter == null || cvpContent == null) return;
        adapter = null;
        adapter = new EmailPagerAdapter(getChildFragmentManager());
        cvpContent.setAdapter(adapter);
        cvpContent.setPagingEnabled(false);
        cvpContent.setOffscreenPageLimit(2);
    }

    @Override
    public void pageOneClick() {
        // Acts only while page 1 is showing; on any other page the call is ignored.
        if (getPageNumber() == 1) {
            viewModel.clickPageOne();
        }
    }

    @Override
    public void pageTwoClick() {
        // From page 0, the first page's fields must validate before moving on. From page 2, the
        // move goes ahead without validation. On page 1, nothing happens.
        if (getPageNumber() == 0) {
            if (getFragment(PageOneFragment.class.toString(), new Bundle()) == null) return;
            PageOneFragment pageFragment = (PageOneFragment)
                    getFragment(PageOneFragment.class.toString(), new Bundle());
            // A page whose view does not exist yet blocks the advance.
            if (pageFragment.getView() != null) {
                if (pageFragment.viewModel.validateFields()) {
                    viewModel.clickPageTwo();
                }
            }
        } else if (getPageNumber() == 2) {
            viewModel.clickPageTwo();
        }
    }

    @Override
    public void pageThreeClick() {
        // Advances only from page 1, and only when the second page's fields pass validation.
        if (getPageNumber() == 1) {
            if (getFragment(PageTwoFragment.class.toString(), new Bundle()) == null) return;
            PageTwoFragment pageFragment = (PageTwoFragment)
                    getFragment(PageTwoFragment.class.toString(), new Bundle());
            if (pageFragment.getView() != null) {
                if (pageFragment.viewModel.validateFields()) {
                    viewModel.clickPageThree();
                }
            }
        }
    }

    //Override methods
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must implement EmailSignUpFragmentVM.EmailSignUpListener, or this cast throws.
        viewModel.init(getActivity(), (EmailSignUpFragmentVM.EmailSignUpListener) getActivity());
    }

    @Override
    public void bindData(EmailSignUpFragmentVM viewModel) {
        binding.setViewModel(viewModel);
    }

    @Override
    public void close() {
        KeyboardUtils.hideKeyboard(this);
        // Hides the keyboard first, then pops the top back-stack entry.
        getFragmentManager().popBackStack();
    }

    //Universal Methods
    public void goBack() {
        // The view model holds the page number, so it decides where "back" leads.
        viewModel.previousPage();
    }

    public int getPageNumber() {
        return viewModel.getPageNumber();
    }

    @Override
    public void showPage(int pageNumber) {
        if (cvpContent == null) return;
        // The true argument animates the move to the page.
        cvpContent.setCurrentItem(pageNumber, true);
        // Last page shows the finish text, the others show next
        if (pageNumber == 2) {
            binding.setSignUpText(getString(R.string.all_finished));
        } else {
            binding.setSignUpText(getString(R.string.next));
        }
    }

    @Override
    public void signUpToFirebaseWith(FirebaseAuth mAuth, String email, String password) {
        if (mAuth == null) return;
        try {
            // Firebase is called only when both email and password are non-empty; otherwise
            // nothing happens and the view model gets no callback.
            if (email != null && !email.isEmpty() && password != null && !password.isEmpty()) {
                // Passing the activity scopes the listener to it, so the listener is removed if
                // the activity stops before the task completes.
                mAuth.createUserWithEmailAndPassword(email, password)
                        .addOnCompleteListener(getActivity(), viewModel);
            }
        } catch (Exception e) {
            // do not continue
        }
    }

    @Override
    public EmailSignUpFragmentVM getViewModel() {
        return viewModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (viewModel != null) {
            viewModel.clearDown();
        }
    }

    public boolean isTooltipVisible() {
        return binding.getTooltipVisible();
    }

    @Override
    public void showInfo() {
        if (getActivity() == null) return;
        // Opening the tooltip disables the sign-up button. Closing it sets the button enabled,
        // whatever its state was before.
        if (binding.getTooltipVisible()) {
            binding.setTooltipVisible(false);
            binding.setSignUpEnable(true);
        } else {
            binding.setTooltipVisible(true);
            binding.setSignUpEnable(false);

            // Analytics are sent only when the tooltip opens, using the same text and fallback as
            // the info button; any failure is swallowed.
            try {
                RadioAppMainApplication application = RadioAppMainApplication.getInstance();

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
            }catch (Exception e){}
        }
    }

    //region OnClick
    View.OnClickListener showInfoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showInfo();
        }
    };
    //endregion
}

/*
 * First page of the email sign-up pager. It inflates its bound layout and creates
 * PageOneFragmentVM in onCreate, then links that view model to the enclosing sign-up fragment as
 * its page listener. It also fills a spinner from the people_tiles array. The parent fragment
 * reads this page's viewModel to validate its fields before advancing.
 */
package au.com.quavovan.fbauth.controller.fragment.signupsignin.email;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingUtil;

import au.com.quavovan.R;
import au.com.quavovan.databinding.PageOneBinding;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpPageListener;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageOneFragmentVM;

public class PageOneFragment extends EmailSignUpPageFragment implements PageOneFragmentVM.ViewInterface {
    public PageOneFragmentVM viewModel;
    private PageOneBinding binding;
    private AppCompatSpinner spinner;
    //Override methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new PageOneFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.page_one, container, false);
        View view = binding.getRoot();
        viewModel.setView(this);
        // Runs here and again whenever the pager selects this page. The parent fragment must
        // implement EmailSignUpPageListener, or the cast in init throws.
        init();
        spinner = (AppCompatSpinner) view.findViewById(R.id.spinner);
        // Gives the spinner the initial focus on this page.
        spinner.requestFocus();
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.people_tiles, R.layout.spinner_style);
        spinner.setAdapter(adapter);
        return view;
    }

    //Universal methods
    @Override
    public void init() {
        // Returns early if called before onCreate has created the view model.
        if (viewModel == null) return;
        viewModel.init((EmailSignUpPageListener) getParentFragmentSupport());
    }

    //Override methods
    @Override
    public void bindData(PageOneFragmentVM viewModel) {
        binding.setViewModel(viewModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (viewModel != null) {
            viewModel.clearDown();
        }
    }

    /**
     * Builds the page with no arguments; all setup happens in the lifecycle methods.
     */
    public static PageOneFragment create() {
        PageOneFragment pageOneFragment = new PageOneFragment();
        return pageOneFragment;
    }
}

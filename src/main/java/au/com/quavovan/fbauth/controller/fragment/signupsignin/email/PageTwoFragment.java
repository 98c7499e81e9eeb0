/*
 * Second page of the email sign-up flow, with no listeners of its own. It inflates page_two,
 * registers itself as the view of a PageTwoFragmentVM, and initialises that view model with the
 * parent fragment as its page listener. bindData attaches whichever view model it receives to the
 * layout.
 */
package au.com.quavovan.fbauth.controller.fragment.signupsignin.email;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import au.com.quavovan.R;
import au.com.quavovan.databinding.PageTwoBinding;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpPageListener;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageTwoFragmentVM;

public class PageTwoFragment extends EmailSignUpPageFragment implements PageTwoFragmentVM.ViewInterface {

    private PageTwoBinding binding;
    public PageTwoFragmentVM viewModel;

    public PageTwoFragment () {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One view model per fragment instance, kept while the view is recreated. The field is
        // public, so other classes can read it directly.
        viewModel = new PageTwoFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.page_two, container, false);
        View view = binding.getRoot();
        viewModel.setView(this);
        // init runs after setView, so the view model already holds this fragment when it is
        // initialised.
        init();
        return view;
    }

    @Override
    public void init() {
        if (viewModel == null) {
            return;
        }
        // The parent fragment must implement EmailSignUpPageListener, or this cast throws
        // ClassCastException.
        viewModel.init((EmailSignUpPageListener)getParentFragmentSupport());
    }

    @Override
    public void bindData(PageTwoFragmentVM viewModel) {
        binding.setViewModel(viewModel);
    }

    public static PageTwoFragment create() {
        return new PageTwoFragment();
    }

}

/*
 * Third page of the email sign-up flow. It inflates the page_three layout, registers itself as the
 * view of a PageThreeFragmentVM, and feeds user input into that view model. The year of birth
 * comes from a YearPickerDialog, whose callback updates both the binding and the view model's yob
 * field and then asks the view model to validate. Postcode edits and the newsletter switch reach
 * the view model through listeners set on the binding. The view model is created in onCreate, so
 * it already exists when onCreateView calls setView and then init.
 */
package au.com.quavovan.fbauth.controller.fragment.signupsignin.email;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.databinding.PageThreeBinding;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.EmailSignUpPageListener;
import au.com.quavovan.fbauth.viewmodel.fragment.signupsignin.email.PageThreeFragmentVM;
import au.com.quavovan.view.YearPickerDialog;

public class PageThreeFragment extends EmailSignUpPageFragment implements PageThreeFragmentVM.ViewInterface, DatePickerDialog.OnDateSetListener {

    private PageThreeBinding binding;
    private PageThreeFragmentVM viewModel;

    public PageThreeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created once per fragment instance rather than per view, so a year or
        // postcode already entered is still held when the view is recreated.
        viewModel = new PageThreeFragmentVM();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.page_three, container, false);
        View view = binding.getRoot();
        // binding is assigned above before the view model can reach this fragment, because
        // bindData dereferences it.
        viewModel.setView(this);
        init();

        // The field starts in the light hint colour and turns black only when a year is already
        // held, the same colour onDateSet applies after a pick.
        binding.setYobColor(getResources().getColor(R.color.on_boarding_text_light));
        if (viewModel.yob != null && viewModel.yob.get() != null) {
            binding.setYear(viewModel.yob.get());
            binding.setYobColor(Color.BLACK);
        }
        // The live location postcode takes priority over the one saved in preferences under
        // location_postcode. If neither exists, the field is left unset.
        if (RadioAppMainApplication.getInstance().currentLocationPostCode != null)
            binding.setPostcodeText(RadioAppMainApplication.getInstance().currentLocationPostCode);
        else if (RadioAppMainApplication.getInstance().prefs.contains("location_postcode"))
            binding.setPostcodeText(RadioAppMainApplication.getInstance().prefs.getString("location_postcode", ""));
        binding.setPostcodeTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit copies the whole current text into the view model, so clearing the
                // field leaves an empty string there.
                viewModel.postcode.set(editable.toString());
            }
        });
        binding.setNewsletterChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewModel.newsLetterChanged(isChecked);
            }
        });
        return view;
    }

    @Override
    public void init() {
        // Guards against a call made before onCreate has created the view model.
        if (viewModel == null) {
            return;
        }
        // The parent fragment is cast to EmailSignUpPageListener, so this page must be hosted in a
        // fragment implementing it, or the cast throws ClassCastException.
        viewModel.init((EmailSignUpPageListener) getParentFragmentSupport());
    }

    @Override
    public void bindData(PageThreeFragmentVM viewModel) {
        binding.setViewModel(viewModel);
    }

    @Override
    public void openDialog() {
        try {
            YearPickerDialog fragmentDialog = YearPickerDialog.newInstance();
            fragmentDialog.setListener(this);
            // Showing a dialog after the activity has saved its state throws
            // IllegalStateException. That exception is logged and no picker appears.
            fragmentDialog.show(getActivity().getFragmentManager(), "YearPickerDialog");
        } catch (IllegalStateException exception) {
            Log.e(PageThreeFragment.class.getSimpleName(), exception.getMessage());
        }
    }

    public static PageThreeFragment create() {
        return new PageThreeFragment();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        binding.setYear(String.valueOf(year));
        binding.setYobColor(Color.BLACK);
        viewModel.yob.set(String.valueOf(year));
        viewModel.validate();
    }
}

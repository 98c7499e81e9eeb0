/*
 * Edits the user profile object held by the application through getUser_2: title, first and last
 * name, year of birth, postcode and newsletter flag. onCreate copies that object into the views,
 * with the text "Year of birth" standing for an unset year. Tapping the year row opens a
 * YearPickerDialog, whose onDateSet callback writes the chosen year into txtYob. saveChanges
 * rejects a postcode that is not four characters long. Otherwise it copies the view values back
 * into the object, writes it through FirebaseDatabaseManager and finishes.
 */
package au.com.quavovan.controller.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.fbauth.database.FirebaseDatabaseManager;
import au.com.quavovan.util.KeyboardUtils;
import au.com.quavovan.view.YearPickerDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.renvolia.framework.utils.Log;

public class ProfileActivity extends RadioAppActivity implements DatePickerDialog.OnDateSetListener {

  /**
   * Raw adapter over the people_tiles string array; its items are cast to String when saving the
   * title.
   */
  private ArrayAdapter spinnerAdapter;

  private AppCompatSpinner spinner;
  private TextInputEditText edtTxtFirstName;
  private TextInputEditText edtTxtLastName;
  private TextInputEditText edtTxtPostcode;
  private RelativeLayout txtYOB;
  private TextView txtYob;
  private AppCompatCheckBox txtNewsletter;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (radioApp == null)
      radioApp = RadioAppMainApplication.getInstance();

    Log.d("onCreate ()");

    super.onCreate(savedInstanceState);
    setContentView(R.layout.page_profile);

    spinner = (AppCompatSpinner) findViewById(R.id.spinner);
    edtTxtFirstName = (TextInputEditText) findViewById(R.id.edtTxtFirstName);
    edtTxtLastName = (TextInputEditText) findViewById(R.id.edtTxtLastName);
    edtTxtPostcode = (TextInputEditText) findViewById(R.id.edtTxtPostcode);
    txtYOB = (RelativeLayout) findViewById(R.id.txtYOB);
    txtYob = (TextView) findViewById(R.id.txtYob);
    txtNewsletter = (AppCompatCheckBox) findViewById(R.id.txtNewsletter);

    // Each view is null-checked during setup, so a view missing from the layout only skips its own
    // part.
    if (spinner != null) {
      spinnerAdapter = ArrayAdapter.createFromResource(ProfileActivity.this, R.array.people_tiles, R.layout.spinner_style);
      spinner.setAdapter(spinnerAdapter);
    }

    if (txtYOB != null) {
      txtYOB.setOnClickListener(onYOBClickListener);
    }

    if (radioApp.getUser_2() != null) {

      if (spinner != null) {
        // A null title selects the first spinner entry.
        if (radioApp.getUser_2().getTitle() != null)
          spinner.setSelection(spinnerAdapter.getPosition(radioApp.getUser_2().getTitle()));
        else
          spinner.setSelection(0);
      }

      if (edtTxtFirstName != null && radioApp.getUser_2().getFirstName() != null)
        edtTxtFirstName.setText(radioApp.getUser_2().getFirstName());

      if (edtTxtLastName != null && radioApp.getUser_2().getLastName() != null)
        edtTxtLastName.setText(radioApp.getUser_2().getLastName());

      if (txtYob != null) {
        // If there is no yearOfBirth, the year is taken from dob split on '/'. The third part is
        // used only when there are exactly three parts and it has four characters. For example,
        // "12/05/1980" gives "1980", while "1980-05-12" gives the placeholder.
        if (radioApp.getUser_2().getYearOfBirth() == null && radioApp.getUser_2().getDob() != null) {
          String[] dobString = radioApp.getUser_2().getDob().split("/");
          if (dobString != null && dobString.length > 0 && dobString.length == 3 && dobString[2].length() == 4)
            txtYob.setText(dobString[2]);
          else
            txtYob.setText("Year of birth");
        } else if (radioApp.getUser_2().getYearOfBirth() != null && !radioApp.getUser_2().getYearOfBirth().isEmpty())
          txtYob.setText(radioApp.getUser_2().getYearOfBirth());
        else
          txtYob.setText("Year of birth");
      }

      if (edtTxtPostcode != null && radioApp.getUser_2().getPostcode() != null)
        edtTxtPostcode.setText(radioApp.getUser_2().getPostcode());

      if (edtTxtPostcode != null && radioApp.getUser_2().getPostcode() != null)
        edtTxtPostcode.setText(radioApp.getUser_2().getPostcode());

      // newsletter is a nullable field read directly; null leaves the checkbox in its layout
      // state.
      if (txtNewsletter != null && radioApp.getUser_2().newsletter != null)
        txtNewsletter.setChecked(radioApp.getUser_2().newsletter);
    } else {
      if (txtYob != null)
        txtYob.setText("Year of birth");
    }

    KeyboardUtils.hideKeyboard(ProfileActivity.this);
  }


  /**
   * Back closes the screen and consumes the event; other keys go to the default handling.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Capture the back button on the device
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();

      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public void close(View view) {
    finish();
  }

  /**
   * The year row opens the picker dialog instead of taking typed input.
   */
  View.OnClickListener onYOBClickListener = v -> openDialog();

  public void saveChanges(View view) {
    // The postcode must be exactly four characters, so "300" shows the error dialog and nothing is
    // saved or closed.
    if (edtTxtPostcode.getText() == null || edtTxtPostcode.getText().toString() == null || edtTxtPostcode.getText().toString().length() != 4) {
      new AlertDialog.Builder(this)
        .setTitle(getString(R.string.error))
        .setMessage(getString(R.string.error_postcode))
        .setPositiveButton(getString(R.string.dialog_ok), null)
        .show();

      return;
    }

    if (radioApp.getUser_2() != null) {

      // Gender is only filled when it is null. A title of "Mr" in any case gives male, and any
      // other title gives female; an existing gender is kept.
      if (spinner.getSelectedItemPosition() >= 0) {
        radioApp.getUser_2().setTitle((String) spinnerAdapter.getItem(spinner.getSelectedItemPosition()));

        if (radioApp.getUser_2().getGender() == null)
          radioApp.getUser_2().setGender(((String) spinnerAdapter.getItem(spinner.getSelectedItemPosition())).equalsIgnoreCase("Mr") ? "male" : "female");
      }

      if (edtTxtFirstName.getText() != null && edtTxtFirstName.getText().toString() != null)
        radioApp.getUser_2().setFirstName(edtTxtFirstName.getText().toString());

      if (edtTxtLastName.getText() != null && edtTxtLastName.getText().toString() != null)
        radioApp.getUser_2().setLastName(edtTxtLastName.getText().toString());

      // The placeholder text is skipped so that an unset year is not stored as "Year of birth".
      if (txtYob.getText() != null && txtYob.getText().toString() != null && !"Year of birth".equals(txtYob.getText().toString())) {
        radioApp.getUser_2().setYearOfBirth(txtYob.getText().toString());
      }

      if (edtTxtPostcode.getText() != null && edtTxtPostcode.getText().toString() != null)
        radioApp.getUser_2().setPostcode(edtTxtPostcode.getText().toString());

      // The newsletter flag is always overwritten with the checkbox state, unlike the text fields.
      radioApp.getUser_2().setNewsletter(txtNewsletter.isChecked());
    }

    FirebaseDatabaseManager.getInstance().writeUser(radioApp.getUser_2(), false);

    finish();
  }


  private void openDialog() {
    try {
      YearPickerDialog dialog = YearPickerDialog.newInstance();
      dialog.setListener(ProfileActivity.this);

      // An IllegalStateException from showing the fragment is logged, and no picker appears.
      dialog.show(getFragmentManager(), "YearPickerDialog");
    } catch (IllegalStateException e) {
      android.util.Log.e("ProfileActivity", e.getMessage());
    }
  }

  /**
   * Only the year is used. Black text marks a chosen value, distinct from the placeholder.
   */
  @Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


    if (txtYob != null) {
      txtYob.setTextColor(Color.BLACK);
      txtYob.setText(String.valueOf(year));
    }
  }
}

/*
 * Collects a postcode through four single-character fields, moving focus forward as each one is
 * filled and hiding the keyboard after the last. The screen can be left three ways: done, skip or
 * back. Each way sets RESULT_OK with a permissionDenied extra of true, finishes, then logs an
 * event to both the app analytics and Firebase. Done also saves the joined digits in shared
 * preferences under location_postcode, but only when all four fields are non-empty.
 */
package au.com.quavovan.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;
import au.com.quavovan.util.KeyboardUtils;

import com.renvolia.framework.utils.Log;

public class PostcodeActivity extends RadioAppActivity {
    /**
     * The four digit fields, read left to right; their texts joined in that order form the
     * postcode.
     */
    private EditText edtDigit1;
    private EditText edtDigit2;
    private EditText edtDigit3;
    private EditText edtDigit4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // radioApp is filled from the application singleton before super.onCreate, so it is set
        // for all later code in this screen.
        if (radioApp == null) {
            radioApp = RadioAppMainApplication.getInstance();
        }

        Log.d("onCreate ()");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_postcode);

        edtDigit1 = (EditText) findViewById(R.id.edtDigit1);
        edtDigit2 = (EditText) findViewById(R.id.edtDigit2);
        edtDigit3 = (EditText) findViewById(R.id.edtDigit3);
        edtDigit4 = (EditText) findViewById(R.id.edtDigit4);
        // Must run after the findViewById calls, because it focuses and targets edtDigit1.
        showKeyboard();
        // Each watcher moves focus to the next field once its own field holds exactly one
        // character; an emptied field keeps focus.
        edtDigit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    edtDigit2.requestFocus();
                }
            }
        });
        edtDigit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    edtDigit3.requestFocus();
                }
            }
        });
        edtDigit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    edtDigit4.requestFocus();
                }
            }
        });
        // The last field hides the keyboard instead of moving focus, as there is no next field.
        edtDigit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1) {
                    KeyboardUtils.hideKeyboard(PostcodeActivity.this);
                }
            }
        });
    }

    public void showKeyboard() {
        edtDigit1.requestFocus();
        // SHOW_IMPLICIT asks for the soft keyboard without forcing it, and the null check skips
        // the request if the service is unavailable.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(edtDigit1, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shared by all three exit paths, each of which builds a fresh Intent before setResult.
     */
    Intent resultIntent;

    /**
     * Skip returns the same result as done but stores nothing; finish only schedules the close, so
     * the analytics calls after it still run, logging value 0.
     */
    public void onSkipClickListener(View view) {
        resultIntent = new Intent();
        resultIntent.putExtra("permissionDenied", true);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();

        app.analytics.sendAnalyticsEvent("Onboarding",
                "Tutorial Step Skip",
                "Postcode",
                0L);

        Bundle bundle = new Bundle();
        radioApp.firebaseAnalytics.logEvent("onboard_tutorial_step_skip",
                bundle);
    }

    public void onDoneClickListener(View view) {
        // Any empty field shows a toast and leaves the screen open; for digits 3, 0, 0, 0 the
        // string "3000" is saved and logged.
        if (edtDigit1.getText().toString().isEmpty() || edtDigit2.getText().toString().isEmpty() || edtDigit3.getText().toString().isEmpty() || edtDigit4.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please complete all the fields", Toast.LENGTH_SHORT).show();
        } else {
            radioApp.prefs.edit().putString("location_postcode", edtDigit1.getText().toString()+edtDigit2.getText().toString()+edtDigit3.getText().toString()+edtDigit4.getText().toString()).apply();
            resultIntent = new Intent();
            resultIntent.putExtra("permissionDenied", true);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();

            // Integer.parseInt drops leading zeros, so "0800" is logged here as 800, while the
            // prefs entry and the Firebase bundle keep the string "0800".
            app.analytics.sendAnalyticsEvent("Onboarding",
                    "Location Info",
                    "Postcode",
                    Integer.parseInt(
                            edtDigit1.getText().toString() + edtDigit2.getText().toString() + edtDigit3.getText().toString() + edtDigit4.getText().toString()
                    )
            );

            Bundle bundle = new Bundle();
            bundle.putString("postcode",
                    edtDigit1.getText().toString() + edtDigit2.getText().toString() + edtDigit3.getText().toString() + edtDigit4.getText().toString()
            );

            radioApp.firebaseAnalytics.logEvent("location_info",
                    bundle);
        }
    }

    /**
     * The back key takes the same path as skip; the method returns false for every key, so the
     * event is reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("onKeyDown()");
        // Capture the back button on the device
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            resultIntent = new Intent();
            resultIntent.putExtra("permissionDenied", true);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();

            app.analytics.sendAnalyticsEvent("Onboarding",
                    "Tutorial Step Skip",
                    "Postcode",
                    0L);

            Bundle bundle = new Bundle();
            radioApp.firebaseAnalytics.logEvent("onboard_tutorial_step_skip",
                    bundle);
        }
        return false;
    }
}

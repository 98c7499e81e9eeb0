package au.com.quavovan.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Lets the user pick a year of birth. The chosen year goes to the listener's onDateSet with
 * month 0 and day 1 (there is no DatePicker, so the view argument is null).
 */
public class YearPickerDialog extends DialogFragment {

    private static final int MIN_YEAR = 1900;

    private DatePickerDialog.OnDateSetListener listener;

    public static YearPickerDialog newInstance() {
        return new YearPickerDialog();
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        final NumberPicker yearPicker = new NumberPicker(getActivity());
        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(currentYear);
        yearPicker.setValue(currentYear - 25);
        yearPicker.setWrapSelectorWheel(false);

        return new AlertDialog.Builder(getActivity())
                .setView(yearPicker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) listener.onDateSet(null, yearPicker.getValue(), 0, 1);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }
}

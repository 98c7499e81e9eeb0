/*
 * Shows a 24-hour time picker in an alert dialog, preset from the saved AlarmHour and AlarmMinute.
 * When OK is pressed, it reports the chosen time to the OnTimeSetListener given through
 * setListener. The listener must be set before the dialog is shown, because the OK handler calls
 * it without a null check. radioApp is fetched in onCreate, which runs before onCreateDialog reads
 * settings from it.
 */
package au.com.quavovan.controller.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatImageButton;

import au.com.quavovan.R;
import au.com.quavovan.RadioAppMainApplication;

public class AlarmPickerDialog extends DialogFragment{

    private TimePicker timePicker;
    private TimePickerDialog.OnTimeSetListener listener;
    private RadioAppMainApplication radioApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        radioApp = RadioAppMainApplication.getInstance();
    }


    public static AlarmPickerDialog newInstance() {
        AlarmPickerDialog alarmPickerDialog = new AlarmPickerDialog();
        return alarmPickerDialog;
    }

    public void setListener(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.RadioAppAlertDialogStyle);

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View alarmPickerView = inflater.inflate(R.layout.alarm_picker, null);

        // The picker's image buttons are hidden by a recursive walk, and any exception from it is
        // ignored so the dialog still opens.
        timePicker = alarmPickerView.findViewById(R.id.timAlarm);
        timePicker.setIs24HourView(true);
        try {
            setImageButtonToGone(timePicker);
        }catch (Exception ignore){

        }

        // A -1 from either setting leaves the picker at its default time.
        if(radioApp.settings.getInt("AlarmHour") != -1 && radioApp.settings.getInt("AlarmMinute") != -1) {
            timePicker.setCurrentHour(radioApp.settings.getInt("AlarmHour"));
            timePicker.setCurrentMinute(radioApp.settings.getInt("AlarmMinute"));
        }

        builder.setView(alarmPickerView)
                // Add action buttons
                .setPositiveButton(R.string.ok_text, (dialog, id) -> {
                    // getHour and getMinute exist from API 23, and older versions use the
                    // deprecated getters for the same values. AlarmFragment.onTimeSet does not
                    // read the view, so null is passed.
                    if(Build.VERSION.SDK_INT >= 23){
                        listener.onTimeSet(null, timePicker.getHour(), timePicker.getMinute());
                    }
                    else {
                        listener.onTimeSet(null, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                    }
                })
                .setNegativeButton(R.string.cancel_text, (dialog, id) -> {
                        AlarmPickerDialog.this.getDialog().cancel();
                });
        return builder.create();
    }

    /**
     * Descends only into LinearLayout children and hides each AppCompatImageButton found there;
     * other view groups are not searched.
     */
    private void setImageButtonToGone(ViewGroup parent){

        for (int i = 0; i < parent.getChildCount(); i++) {

            View v = parent.getChildAt(i);

            if (v instanceof LinearLayout) {

                setImageButtonToGone((ViewGroup) v);
            } else if (v instanceof AppCompatImageButton) {

                v.setVisibility(View.GONE);
            }
        }
    }
}

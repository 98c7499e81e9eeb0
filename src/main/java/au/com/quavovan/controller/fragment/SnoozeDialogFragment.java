/*
 * Shows an alert that cannot be cancelled, offering snooze, stop or continue, with the snooze
 * length in minutes inserted into the message. Snooze and stop go to the host activity's
 * SnoozeDialogListener, while continue only dismisses the dialog.
 */
package au.com.quavovan.controller.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import au.com.quavovan.R;

public class SnoozeDialogFragment extends DialogFragment {

    public interface SnoozeDialogListener {
        void onSnoozeSnoozeClick(final DialogFragment dialogFragment);
        void onSnoozeStopClick(final DialogFragment dialogFragment);
    }

    /**
     * Defaults to 1 and must be set before onCreateDialog builds the message.
     */
    private int snoozeTimeMins = 1;
    public SnoozeDialogListener mListener;

    public void setSnoozeTime(final int snoozeTimeMins) {
        this.snoozeTimeMins = snoozeTimeMins;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement SnoozeDialogListener to receive events
            mListener = (SnoozeDialogListener) activity;
        } catch (final ClassCastException e) {
            // Rethrown with the host's description, so a host without the interface fails at
            // attach time rather than on a button tap.
            throw new ClassCastException(activity.toString() + " must implement SnoozeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_snooze_title);

        // setSnoozeTime(5), for example, puts 5 where the #NO_OF_MINUTES# placeholder was.
        builder.setMessage(getString(R.string.dialog_snooze_message).replace("#NO_OF_MINUTES#", String.valueOf(snoozeTimeMins)));
        builder.setPositiveButton(R.string.dialog_snooze_snooze_button, (dialog, id) -> mListener.onSnoozeSnoozeClick(SnoozeDialogFragment.this));
        builder.setNeutralButton(R.string.dialog_snooze_stop_button, (dialog, id) -> mListener.onSnoozeStopClick(SnoozeDialogFragment.this));
        builder.setNegativeButton(R.string.dialog_snooze_continue_button, (dialog, id) -> {
            dismiss();
        });
        // Create the AlertDialog object and return it
        Dialog dialog = builder.create();
        // Back presses and outside touches do not dismiss the dialog, so the user must pick a
        // button.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }
}

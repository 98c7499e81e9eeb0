/*
 * newInstance puts the title and message in the fragment's arguments, which the framework keeps
 * across re-creation; onAttach takes the host as listener when it fits, and onCreateDialog builds
 * an AlertDialog from the arguments whose buttons report back to that listener with this fragment.
 */
package com.renvolia.framework.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A message with OK and Cancel. The answer goes to the hosting activity when it implements
 * {@link MessageDialogListener}.
 */
public class MessageDialogFragment extends DialogFragment {

    public interface MessageDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);

        void onDialogNegativeClick(DialogFragment dialog);
    }

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    private MessageDialogListener listener;

    public static MessageDialogFragment newInstance(String title, String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, so both buttons then
        // just close the dialog without telling anyone.
        if (context instanceof MessageDialogListener) listener = (MessageDialogListener) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment made with the plain constructor has no arguments; an empty bundle is read
        // instead, so title and message both come out null rather than throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Passes this fragment, so a host showing several dialogs can tell them apart,
                    // e.g. by their tags.
                    if (listener != null) listener.onDialogPositiveClick(this);
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    if (listener != null) listener.onDialogNegativeClick(this);
                })
                .create();
    }
}

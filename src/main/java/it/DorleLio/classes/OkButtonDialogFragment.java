package it.DorleLio.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * Message dialog with a single OK button. The text comes from the "dialogMessage" argument.
 */
public class OkButtonDialogFragment extends DialogFragment {

    // Use this instance of the interface to deliver action events
    OkButtonDialogListener mListener;

    /* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks.
     * Each method passes the DialogFragment in case the host needs to query it. */
    public interface OkButtonDialogListener {
        public void onOkButtonDialogPositiveClick(DialogFragment dialog);
    }


    /**
     * The listener is bound only when attached to an Activity. With any other context, mListener
     * stays null.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        if (context instanceof Activity){
            Activity activity = (Activity) context;
            // Verify that the host activity implements the callback interface
            try {
                // Instantiate the OkButtonDialogListener so we can send events to the host
                mListener = (OkButtonDialogListener) activity;
            } catch (ClassCastException e) {
                // The activity doesn't implement the interface, throw exception
                throw new ClassCastException(activity.toString() + " must implement OkButtonDialogListener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancellable, so OK is the only user action that closes the dialog and reaches the
        // host.
        setCancelable(false);

        // Arguments must be set before showing. Without them, requireNonNull throws.
        return new AlertDialog.Builder(getActivity())
                .setMessage(Objects.requireNonNull(getArguments()).getString("dialogMessage"))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The fragment itself is passed so the host can tell which dialog was
                    // confirmed.
                    mListener.onOkButtonDialogPositiveClick(OkButtonDialogFragment.this);
                })
                .create();
    }
}

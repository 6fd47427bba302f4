package it.DorleLio.classes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import it.DorleLio.LearnToRunApp;
import it.DorleLio.R;

import java.util.Objects;

/**
 * Non-cancellable dialog showing the update notes and the licence text. The host activity must
 * implement EulaDialogListener.
 */
public class EulaDialogFragment extends DialogFragment {

    // Use this instance of the interface to deliver action events
    EulaDialogListener mListener;

    /* The activity that creates an instance of this dialog fragment must
     * implement this interface in order to receive event callbacks. */
    public interface EulaDialogListener {
        public void onEulaDialogPositiveClick();
    }

    private LearnToRunApp app;
    private FragmentActivity myActivity;

    /**
     * The cast is checked at creation, so a host without the listener fails here rather than when
     * OK is tapped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the EulaDialogListener so we can send events to the host
            mListener = (EulaDialogListener) getActivity();
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(Objects.requireNonNull(getActivity()).toString() + " must implement EulaDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        myActivity = getActivity();

        // The app instance and the strings are read through the activity, so a detached fragment
        // throws here.
        Objects.requireNonNull(myActivity);
        app = (LearnToRunApp) myActivity.getApplication();

        // Both the fragment and the dialog are non-cancellable, so back press or an outside tap
        // cannot skip the choice.
        setCancelable(false);
        String title = myActivity.getString(R.string.app_name) + " v" + app.versionInfo.versionName;

        String changeLog = myActivity.getString(R.string.updates) + "\n\n" + myActivity.getString(R.string.eula);

        return new AlertDialog.Builder(myActivity)
            .setCancelable(false)
            .setTitle(title)
            .setMessage(changeLog)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                // Acceptance is stored before the host is notified, so the host already sees it
                // set.
                app.setEulaAccepted(true);
                mListener.onEulaDialogPositiveClick();
            })
            .setNegativeButton(android.R.string.cancel, (dialog, which) ->
            {
                // Declining closes the host activity and records nothing.
                myActivity.finish();
            })
            .create();
    }
}

package it.DorleLio;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import it.DorleLio.classes.EulaDialogFragment;

/**
 * Launcher: asks for the EULA until it is accepted, then opens the trainings list.
 */
public class MainFragmentActivity extends AppCompatActivity implements EulaDialogFragment.EulaDialogListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LearnToRunApp app = (LearnToRunApp) getApplication();
		if (app.getEulaAccepted()) {
			openTrainings();
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		// A recreated activity finds the dialog shown before and does not add a second one.
		if (fm.findFragmentByTag("dialogEula") == null)
			new EulaDialogFragment().show(fm, "dialogEula");
	}

	@Override
	public void onEulaDialogPositiveClick() {
		openTrainings();
	}

	private void openTrainings() {
		startActivity(new Intent(this, TrainingsFragmentActivity.class));
		finish();
	}
}

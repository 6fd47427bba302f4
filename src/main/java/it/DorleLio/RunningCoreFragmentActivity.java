/*
 * Shows a workout run in progress and, on its first creation, starts the run. When a workout and a
 * time are selected and no start stamp exists, it loads them through timeController, stamps the
 * start with System.nanoTime and sends one broadcast to AlarmReceiver. After that it only reads
 * the shared state in LearnToRunApp, redrawing it once a second on the main looper while the
 * screen is resumed. Closing the final dialog clears its flag and finishes the screen.
 */
package it.DorleLio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import it.DorleLio.classes.AlarmReceiver;
import it.DorleLio.classes.OkButtonDialogFragment;
import it.DorleLio.classes.timeController;

import java.util.Locale;

/**
 * Class to manage the activity "running": starts the run chosen in the times list and shows its
 * state, kept in LearnToRunApp and advanced by AlarmReceiver.
 */
public class RunningCoreFragmentActivity extends AppCompatActivity implements
		OkButtonDialogFragment.OkButtonDialogListener {

	private LearnToRunApp app;
	private TextView txtTimer;
	private TextView txtTimeKind;
	private Button btnPause;
	/**
	 * Bound to the main looper so that refresh can touch the views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			showState();
			// Reposts itself every second. onPause removes it, so redraws stop while the screen is
			// hidden.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.running);
		app = (LearnToRunApp) getApplication();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setSubtitle(getString(R.string.txtRunning));
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		txtTimer = findViewById(R.id.txtTimer);
		txtTimeKind = findViewById(R.id.txtTimeKind);
		btnPause = findViewById(R.id.btnPause);
		btnPause.setOnClickListener(v -> {
			// calcElapsedTime leaves the stamp alone while paused: restamp it, so the pause is not
			// counted as run time.
			if (app.getUserPaused()) app.setLastNanoTime(System.nanoTime());
			app.setUserPaused(!app.getUserPaused());
			showState();
		});

		// A recreated screen during a run starts nothing again.
		if (app.getLastNanoTime() == 0 && app.getLastWorkout() != -1 && app.getLastTime() != -1) {
			timeController controller = new timeController(app, this);
			controller.loadTimes(app.getLastWorkout(), app.getLastTime());
			controller.updateWorkout();
			// Set before the broadcast so the flag is already in place when the receiver first
			// runs.
			app.setScheduleAlarm(true);
			// The stamp is made nonzero before the broadcast, so the first tick sees a run in
			// progress, and a recreated screen fails the guard above.
			app.setLastNanoTime(System.nanoTime());
			sendBroadcast(new Intent(this, AlarmReceiver.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Draws once at once, and refresh then keeps itself going.
		handler.post(refresh);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(refresh);
		super.onPause();
	}

	/** shows the time left in the current segment, walk or run, and the final dialog */
	private void showState() {
		// Rounds up to whole seconds and treats a negative value as zero. For example, 179001 ms
		// gives (179001 + 999) / 1000 = 180, which shows as 3:00, while 1 ms still shows 0:01.
		long seconds = (Math.max(app.getLastTimerDuration(), 0) + 999) / 1000;
		// A fixed locale keeps the digits and the format the same on any device language.
		txtTimer.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
		txtTimeKind.setText(app.getRest() ? R.string.txtWalk : R.string.txtRun);
		btnPause.setText(app.getUserPaused() ? R.string.txtResume : R.string.txtPause);

		FragmentManager fm = getSupportFragmentManager();
		// The tag check stops a second dialog from being added on every one-second refresh while
		// the flag stays true.
		if (app.getShowFinalPopup() && fm.findFragmentByTag("dialogFinal") == null) {
			Bundle bundleDialog = new Bundle();
			bundleDialog.putString("dialogMessage", getString(R.string.txtWorkoutCompleted));
			OkButtonDialogFragment dialogFinal = new OkButtonDialogFragment();
			dialogFinal.setArguments(bundleDialog);
			dialogFinal.show(fm, "dialogFinal");
		}
	}

	@Override
	public void onOkButtonDialogPositiveClick(DialogFragment dialog) {
		// Only the final dialog closes the screen, and a dialog with any other tag is ignored.
		if ("dialogFinal".equals(dialog.getTag())) {
			app.setShowFinalPopup(false);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Only this screen closes, and nothing here resets the run state held in
			// LearnToRunApp.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

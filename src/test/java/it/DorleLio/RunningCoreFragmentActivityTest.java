/*
 * Drives a whole run from start to end under Robolectric. The test taps the first time in workout
 * 23's times list and starts the running screen from the intent the list produced. It moves time
 * forward by moving the stored nanoTime stamp back and then firing the next alarm held by
 * ShadowAlarmManager. It checks the screen's text, the datainit and datacomplete columns read
 * through the content providers, the half-time flag, that no alarm is left and the final dialog.
 */
package it.DorleLio;

import static it.DorleLio.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import it.DorleLio.db.TimesContentProvider;
import it.DorleLio.db.WorkoutsContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RunningCoreFragmentActivityTest {

	private final LearnToRunApp app = (LearnToRunApp) RuntimeEnvironment.getApplication();
	/**
	 * Alarms scheduled during the run land in this shadow, where passMinutes finds and fires them.
	 */
	private final ShadowAlarmManager alarms = shadowOf(
			(AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** workout 23 of training 1: walk 3, run 45, walk 3 minutes */
	@Test
	public void runFromTimesListMarksEachTimeAndEnds() throws Exception {
		// left over from an earlier run: the tap must clear it
		app.setRunTime(60 * 60000L);
		Intent times = new Intent(app, TimesFragmentActivity.class).putExtra("idWorkout", 23);
		TimesFragmentActivity list = Robolectric.buildActivity(TimesFragmentActivity.class, times).setup().get();
		ListView listTimes = list.findViewById(R.id.listTimes);
		Rows.await(listTimes, 3);
		// The later checks rely on the next two times having the _id values first + 1 and first +
		// 2.
		int first = Integer.parseInt(text(Rows.row(listTimes, 0), R.id.idTime));
		Rows.tap(listTimes, 0);
		RunningCoreFragmentActivity run = Robolectric.buildActivity(RunningCoreFragmentActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// Lets the first refresh and any posted work run before the screen is read.
		idle();
		View screen = run.findViewById(android.R.id.content);
		assertEquals("3:00", text(screen, R.id.txtTimer));
		assertEquals("Walk", text(screen, R.id.txtTimeKind));
		// Starting the run fills the workout's start column.
		assertNotNull(value(WorkoutsContentProvider.CONTENT_URI, "datainit", "idworkout=23"));
		assertFalse(app.getHalfTimePlayed());

		// a paused tick changes nothing, and the pause is not counted once resumed
		run.findViewById(R.id.btnPause).performClick();
		// While paused, the three minutes pushed onto the stamp are not counted, and resuming
		// restamps the start, so they are thrown away.
		passMinutes(3);
		assertEquals("3:00", text(screen, R.id.txtTimer));
		run.findViewById(R.id.btnPause).performClick();
		// The first walk is still open because the paused minutes never counted.
		assertNull(value(TimesContentProvider.CONTENT_URI, "datacomplete", "_id=" + first));

		passMinutes(3);
		assertNotNull(value(TimesContentProvider.CONTENT_URI, "datacomplete", "_id=" + first));
		assertNull(value(TimesContentProvider.CONTENT_URI, "datacomplete", "_id=" + (first + 1)));
		assertEquals("45:00", text(screen, R.id.txtTimer));
		assertEquals("Run", text(screen, R.id.txtTimeKind));

		// After 3 + 45 = 48 of the 51 minutes, the run is past its 25.5-minute half, so the
		// half-time flag must be set.
		passMinutes(45);
		assertNotNull(value(TimesContentProvider.CONTENT_URI, "datacomplete", "_id=" + (first + 1)));
		assertEquals("Walk", text(screen, R.id.txtTimeKind));
		assertTrue(app.getHalfTimePlayed());

		passMinutes(3);
		assertNotNull(value(TimesContentProvider.CONTENT_URI, "datacomplete", "_id=" + (first + 2)));
		// the tick that ended the run was the last one to schedule another
		passMinutes(0);
		// No alarm is left to fire after the run has ended.
		assertNull(alarms.peekNextScheduledAlarm());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Workout completed", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// OK on the final dialog closes the screen and clears the popup flag.
		assertTrue(run.isFinishing());
		assertFalse(app.getShowFinalPopup());
	}

	/** stands for the minutes passed, then delivers the next tick and lets the screen refresh */
	private void passMinutes(int minutes) {
		// Moving the stamp back by that many minutes makes the next tick measure them as passed,
		// without waiting. For example, 3 minutes is 180_000_000_000 ns. The long literal keeps
		// the product from overflowing an int.
		app.setLastNanoTime(app.getLastNanoTime() - minutes * 60_000_000_000L);
		// Needs an alarm to be scheduled, since it fires whatever peekNextScheduledAlarm returns.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		idle();
	}

	private static void idle() {
		// Runs main-looper tasks due within one second, which includes one pass of the screen's
		// refresh Runnable.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private String value(Uri uri, String column, String where) {
		try (Cursor cursor = app.getContentResolver().query(uri, new String[] { column }, where, null, null)) {
			// The where clause must match a row. A null column comes back as null, which the
			// assertions use to tell open times from completed ones.
			cursor.moveToFirst();
			return cursor.getString(0);
		}
	}
}

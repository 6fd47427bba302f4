/*
 * Robolectric tests of the three list screens and how each hands off to the next. The trainings
 * list passes idTraining, the workouts list passes idWorkout, and the times list sets lastWorkout
 * and lastTime in LearnToRunApp before starting the running screen. Each test waits for the list's
 * loader through Rows, reads row TextViews, taps a row and reads the next started intent. The
 * workouts test also changes the times through the context menu and the provider and waits for the
 * list to reload, and a missing id extra must show an error dialog that closes the screen.
 */
package it.DorleLio;

import static it.DorleLio.Rows.row;
import static it.DorleLio.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import it.DorleLio.db.TimesContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * A null extra builds the intent with no extra at all, and id is then ignored.
	 */
	private static <T extends Activity> T start(Class<T> screen, String extra, int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (extra != null) intent.putExtra(extra, id);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Intent next(Activity activity) {
		// Robolectric removes the intent from its queue, so each call returns the next started
		// activity or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void trainingsListOpensTheTappedTraining() throws Exception {
		TrainingsFragmentActivity activity = start(TrainingsFragmentActivity.class, null, 0);
		ListView list = activity.findViewById(R.id.listTrainings);
		Rows.await(list, 3);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Training 2", text(row(list, 1), R.id.txtTitle));
		assertEquals("Training 1 with longer durations.", text(row(list, 1), R.id.txtDescription));
		Rows.tap(list, 1);
		Intent order = next(activity);
		assertEquals(WorkoutsFragmentActivity.class.getName(), order.getComponent().getClassName());
		// The tapped row's training id travels in the extra.
		assertEquals(2, order.getIntExtra("idTraining", -1));
	}

	@Test
	public void workoutsListMarksCompletedAndNew() throws Exception {
		WorkoutsFragmentActivity activity = start(WorkoutsFragmentActivity.class, "idTraining", 1);
		ListView list = activity.findViewById(R.id.listWorkouts);
		Rows.await(list, 25);
		View first = row(list, 0);
		assertEquals("Workout 1", text(first, R.id.txtTitle));
		assertEquals("New", text(first, R.id.txtState));
		assertEquals("33", text(first, R.id.txtTotalTime));
		// The state image stays hidden while the workout is new.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.imgState).getVisibility());

		markFirst(list, 0);
		assertFirstState(list, "Completed");
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imgState).getVisibility());
		ContentValues open = new ContentValues();
		open.putNull("datacomplete");
		// Reopening one time of workout 1 through the provider notifies its uri, and the list
		// reloads to show the workout as in progress.
		activity.getContentResolver().update(TimesContentProvider.CONTENT_URI, open, "_id=11", null);
		assertFirstState(list, "In progress");
		markFirst(list, 1);
		assertFirstState(list, "New");
		// a menu item may hold its own copy of the title text
		String title = new String(activity.getString(R.string.txtMarkCompleted));
		// The title is a separate String with the same text, so this passes only if the screen
		// compares the title by its content.
		assertTrue(activity.onContextItemSelected(new RoboMenuItem(1).setTitle(title)));
		assertFirstState(list, "Completed");

		Rows.tap(list, 0);
		Intent order = next(activity);
		assertEquals(TimesFragmentActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(1, order.getIntExtra("idWorkout", -1));
	}

	/** the list reloads on a background thread after the provider's notification */
	private static void assertFirstState(ListView list, String state) throws Exception {
		// Waits until the state matches or the wait gives up, and the assertion then fails with
		// the expected text if it never matched.
		Rows.await(() -> state.equals(text(row(list, 0), R.id.txtState)));
		assertEquals(state, text(row(list, 0), R.id.txtState));
	}

	/** long press on the first workout, then the menu item: 0 mark completed, 1 mark new */
	private static void markFirst(ListView list, int item) throws Exception {
		// Idling first gives the list its child views, so getChildAt(0) is not null.
		shadowOf(Looper.getMainLooper()).idle();
		list.showContextMenuForChild(list.getChildAt(0));
		// Robolectric shows the context menu as an AlertDialog, and the item is picked by its
		// index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void timesListStartsARunAtTheTappedTime() throws Exception {
		// Marks time _id 1 completed before the screen opens, so its first row must read
		// Completed.
		ContentValues done = new ContentValues();
		done.put("datacomplete", "2026-01-01 10:00:00");
		RuntimeEnvironment.getApplication().getContentResolver()
				.update(TimesContentProvider.CONTENT_URI, done, "_id=1", null);
		TimesFragmentActivity activity = start(TimesFragmentActivity.class, "idWorkout", 1);
		ListView list = activity.findViewById(R.id.listTimes);
		Rows.await(list, 11);
		assertEquals("3", text(row(list, 0), R.id.txtTime));
		assertEquals("Walk", text(row(list, 0), R.id.txtTimeKind));
		assertEquals("Completed", text(row(list, 0), R.id.txtState));
		assertEquals("Run", text(row(list, 1), R.id.txtTimeKind));
		assertEquals("New", text(row(list, 1), R.id.txtState));

		Rows.tap(list, 1);
		assertEquals(RunningCoreFragmentActivity.class.getName(), next(activity).getComponent().getClassName());
		LearnToRunApp app = (LearnToRunApp) activity.getApplication();
		assertEquals(1, app.getLastWorkout());
		// lastTime holds the tapped time's _id, which is 2, not its list position, which is 1.
		assertEquals(2, app.getLastTime());
	}

	@Test
	public void missingIdsShowErrorsThatCloseTheScreens() {
		// Opened with no id extra, each screen must show its own error message.
		Activity workouts = start(WorkoutsFragmentActivity.class, null, 0);
		assertErrorCloses(workouts, "Error err0001");
		Activity times = start(TimesFragmentActivity.class, null, 0);
		assertErrorCloses(times, "Error err0002");
	}

	private static void assertErrorCloses(Activity screen, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK on the error dialog finishes the screen.
		assertTrue(screen.isFinishing());
	}
}

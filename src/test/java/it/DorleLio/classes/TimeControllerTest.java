/*
 * Tests timeController against the seeded database. One test checks what loadTimes sets when a run
 * starts at a middle time, and the other checks when calcElapsedTime marks the half-way point,
 * using the application as both constructor arguments.
 */
package it.DorleLio.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import it.DorleLio.LearnToRunApp;
import it.DorleLio.db.TimesContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeControllerTest {

	private final LearnToRunApp app = (LearnToRunApp) RuntimeEnvironment.getApplication();
	private final timeController controller = new timeController(app, app);

	/** workout 9 of training 1: 3, 5, 2, 5, 2, 5, 2, 10, 2 minutes, walking first */
	@Test
	public void runStartedAtAMiddleTimeCountsFromThere() {
		int fourth;
		try (Cursor times = app.getContentResolver().query(TimesContentProvider.CONTENT_URI,
				new String[] { "_id" }, "idworkout=9", null, "_id")) {
			times.moveToPosition(3);
			// The fourth time of workout 9 in _id order is its first 5-minute run.
			fourth = times.getInt(0);
		}
		controller.loadTimes(9, fourth);
		assertEquals(4, app.getTimesDone());
		assertEquals(9, app.getTimesCounter());
		// Five minutes is 300000 ms.
		assertEquals(5 * 60000, app.getLastTimerDuration());
		assertFalse(app.getRest());
		// half of the 26 minutes from the fourth time to the end
		assertEquals(13 * 60000, app.getHalfTime());
	}

	@Test
	public void halfWayIsPassedWhenRunAndWalkReachIt() {
		app.setLastTimerDuration(10 * 60000);
		app.setHalfTime(60000);
		// Forty seconds of walking alone stay under the 60 s halfTime.
		tick(40);
		assertFalse(app.getHalfTimePlayed());
		app.setRest(false);
		tick(40);
		assertTrue(app.getHalfTimePlayed());
		// The values are checked with >= because real nanoTime keeps advancing between the stamp
		// and the calculation.
		assertTrue(app.getRestTime() >= 40000 && app.getRunTime() >= 40000);
	}

	private void tick(int secondsAgo) {
		app.setLastNanoTime(System.nanoTime() - secondsAgo * 1_000_000_000L);
		controller.calcElapsedTime(1, 1);
	}
}

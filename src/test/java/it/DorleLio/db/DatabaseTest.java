/*
 * Checks the seeded data through the content providers and the upgrade of a version-1 database
 * file. The first test counts trainings, the workouts of training 2 and the times of workout 1,
 * then updates workout 1's times and checks that only they are marked. The second test writes a
 * version-1 file with two trainings by hand, then opens DatabaseHelper twice and checks that
 * training 3 and its 25 workouts each appear once.
 */
package it.DorleLio.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import it.DorleLio.db.classes.TimesTable;
import it.DorleLio.db.classes.TrainingsTable;
import it.DorleLio.db.classes.WorkoutsTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void providersGiveSeededDataAndUpdateSelectedRows() {
		ContentResolver resolver = context.getContentResolver();
		try (Cursor trainings = resolver.query(TrainingsContentProvider.CONTENT_URI, null, null, null, null)) {
			assertEquals(3, trainings.getCount());
		}
		try (Cursor workouts = resolver.query(WorkoutsContentProvider.CONTENT_URI,
				new String[] { "idworkout" }, "idtraining=?", new String[] { "2" }, "idworkout")) {
			assertEquals(25, workouts.getCount());
			workouts.moveToFirst();
			// The workouts of training 2 are numbered 26 to 50, continuing after training 1's 1 to
			// 25.
			assertEquals(26, workouts.getInt(0));
			workouts.moveToLast();
			assertEquals(50, workouts.getInt(0));
		}
		try (Cursor times = resolver.query(TimesContentProvider.CONTENT_URI,
				new String[] { "duration", "rest" }, "idworkout=?", new String[] { "1" }, "_id")) {
			assertEquals(11, times.getCount());
			times.moveToFirst();
			assertEquals(3, times.getInt(0));
			assertEquals(1, times.getInt(1));
		}

		ContentValues done = new ContentValues();
		done.put("datacomplete", "2026-01-01 10:00:00");
		// update returns the number of changed rows, which is the 11 times of workout 1.
		assertEquals(11, resolver.update(TimesContentProvider.CONTENT_URI, done, "idworkout=?",
				new String[] { "1" }));
		try (Cursor completed = resolver.query(TimesContentProvider.CONTENT_URI,
				new String[] { "idworkout" }, "datacomplete is not null", null, null)) {
			assertEquals(11, completed.getCount());
			while (completed.moveToNext()) assertEquals(1, completed.getInt(0));
		}
	}

	@Test
	public void versionOneDatabaseGetsTrainingThreeOnce() {
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
				context.getDatabasePath("DorleLioDatabase.db"), null);
		TrainingsTable.onCreate(old);
		WorkoutsTable.onCreate(old);
		TimesTable.onCreate(old);
		old.execSQL("insert into trainings (idtraining,title) values (1,'one'),(2,'two')");
		// Version 1 makes the helper treat the file as old when it next opens it.
		old.setVersion(1);
		old.close();

		// The second open finds the file already current and must not add training 3 again.
		for (int open = 0; open < 2; open++) {
			DatabaseHelper helper = new DatabaseHelper(context);
			SQLiteDatabase db = helper.getReadableDatabase();
			assertEquals(1, DatabaseUtils.queryNumEntries(db, "trainings", "idtraining=3"));
			assertEquals(3, DatabaseUtils.queryNumEntries(db, "trainings"));
			assertEquals(25, DatabaseUtils.queryNumEntries(db, "workouts", "idtraining=3"));
			helper.close();
		}
	}
}

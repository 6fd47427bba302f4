package it.DorleLio.db.classes;

import android.database.sqlite.SQLiteDatabase;

/**
 * The workouts table: the 25 workouts of each training. datainit is null until the workout is
 * started.
 */
public class WorkoutsTable {

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL("create table workouts ("
				+ "_id integer primary key autoincrement, "
				+ "idtraining integer not null, "
				+ "idworkout integer not null, "
				+ "title text not null, "
				+ "datainit text"
				+ ");");
	}
}

package it.DorleLio.db.classes;

import android.database.sqlite.SQLiteDatabase;

/**
 * The times table: the walk and run segments of each workout, in _id order. duration is in
 * minutes, rest is 1 for walk and 0 for run, datacomplete is null until the segment is done.
 */
public class TimesTable {

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL("create table times ("
				+ "_id integer primary key autoincrement, "
				+ "idworkout integer not null, "
				+ "duration integer not null, "
				+ "rest integer not null, "
				+ "datacomplete text"
				+ ");");
	}
}

package it.DorleLio.db.classes;

import android.database.sqlite.SQLiteDatabase;

/**
 * The trainings table: one row a training program.
 */
public class TrainingsTable {

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL("create table trainings ("
				+ "_id integer primary key autoincrement, "
				+ "idtraining integer not null, "
				+ "title text not null, "
				+ "description text"
				+ ");");
	}
}

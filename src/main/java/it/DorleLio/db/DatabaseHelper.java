/*
 * Creates the app's SQLite database and fills it with three fixed training programs. On first
 * creation, onCreate builds the trainings, workouts and times tables through the static table
 * helpers, then calls seedData. seedData runs one insert routine per training, and each routine
 * adds the training row, its 25 workout rows and an ordered run of time rows for every workout
 * through insertTimeScript. Workout ids are global across trainings: the workout inserts use fixed
 * offsets of 0, 25 and 50, and insertTimeScript computes the same offset from the training id, so
 * the two must stay in step. onUpgrade adds the third training when the stored version is 1 and
 * the requested one is 2.
 */
package it.DorleLio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import it.DorleLio.R;
import it.DorleLio.db.classes.TimesTable;
import it.DorleLio.db.classes.TrainingsTable;
import it.DorleLio.db.classes.WorkoutsTable;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper uses this name for the database file. Changing it makes the helper look for
	 * a different file, so a new database would be created and seeded.
	 */
	private static final String DATABASE_NAME = "DorleLioDatabase.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file. It calls onCreate when
	 * there is no database yet and onUpgrade when the stored version is lower, passing both
	 * numbers.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * Needed only by the seeding code, which resolves titles and descriptions from string
	 * resources. The resolved text is what gets stored, so the rows keep the language that was
	 * active when the database was created or upgraded.
	 */
	private final Context context;

	/**
	 * Only records the name and version. SQLiteOpenHelper opens the file, and runs onCreate or
	 * onUpgrade, on the first getReadableDatabase or getWritableDatabase call.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// The tables are created before seedData runs because every seed statement inserts into
		// them.
		TrainingsTable.onCreate(database);
		WorkoutsTable.onCreate(database);
		TimesTable.onCreate(database);
		seedData(database);
	}

	/**
	 * The ids 1, 2 and 3 are not free choices. Each routine hardcodes its workout id offset (0,
	 * 25, 50), while insertTimeScript derives the offset as (id - 1) * 25. Passing any other id
	 * would attach time rows to workouts of a different training.
	 */
	private void seedData(SQLiteDatabase db) {// Allenamento 1
		insertTrainingOne(db, 1, context.getString(R.string.training_title_1), context.getString(R.string.training_description_1));
		// Allenamento 2
		insertTrainingTwo(db, 2, context.getString(R.string.training_title_2), context.getString(R.string.training_description_2));
		// Allenamento 3
		insertTrainingThree(db, 3, context.getString(R.string.training_title_3), context.getString(R.string.training_description_3));

	}

	/**
	 * Adds training one, its workouts with ids 1 to 25, and a timed run for each workout. Every
	 * run written here opens and closes with a rest-1 row, with pairs of rest-0 and rest-1 rows in
	 * between.
	 */
	private void insertTrainingOne(SQLiteDatabase db, int idTraining,
			String title, String description) {
		int i;
		// Title and description are bound as arguments, so resource text containing quotes does
		// not alter the statement.
		db.execSQL("insert into trainings (idtraining,title,description) values (?,?,?);",
				new Object[] { idTraining, title, description });
		// Each title is the resource string, a space and i. The number restarts at 1 in each
		// training, so only idworkout tells workouts of different trainings apart.
		for (i = 1; i <= 25; i++) {
			db.execSQL("insert into workouts (idtraining,idworkout,title) values (?,?,?);",
					new Object[] { idTraining, i,
							context.getString(R.string.workout_title) + " " + i });
		}
		int j;
		// Scheda allenamento 1
		for (i = 1; i <= 3; i++) {
			// Workouts 1 to 3 share one run: an opening rest row, then ten rows alternating rest 0
			// and 1. That gives 11 rows, all with duration 3 in this training.
			insertTimeScript(db, idTraining, i, 3, 1);
			// Starts at 1 so that the first toggle yields 0. The rows after the opening one go 0,
			// 1, 0 and so on, and the tenth pass writes 1, so the run ends on rest.
			int rest = 1;

			for (j = 1; j <= 10; j++) {
				rest = (rest == 1) ? 0 : 1;
				insertTimeScript(db, idTraining, i, 3, rest);
			}
		}
		// scheda allenamento 2
		for (i = 4; i <= 7; i++) {
			// Workouts 4 to 7: an opening rest, two pairs of 3 active and 3 rest, then three pairs
			// of 5 active and 3 rest. That is 1 + 4 + 6 = 11 rows each.
			insertTimeScript(db, idTraining, i, 3, 1);
			for (j = 1; j <= 2; j++) {
				insertTimeScript(db, idTraining, i, 3, 0);
				insertTimeScript(db, idTraining, i, 3, 1);
			}

			for (j = 1; j <= 3; j++) {
				insertTimeScript(db, idTraining, i, 5, 0);
				insertTimeScript(db, idTraining, i, 3, 1);
			}
		}
		// scheda allenamento 3
		// 1° settimana
		// 1 allenamento
		insertTimeScript(db, idTraining, 8, 3, 1);
		// From workout 8 on, each run is written out by hand, and the loop bound sets how many
		// active/rest pairs follow the opening rest. Here five pairs give workout 8 eleven rows.
		for (i = 1; i <= 5; i++) {
			insertTimeScript(db, idTraining, 8, 5, 0);
			insertTimeScript(db, idTraining, 8, 3, 1);
		}
		// 2 Allenamento
		insertTimeScript(db, idTraining, 9, 3, 1);
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 9, 5, 0);
			insertTimeScript(db, idTraining, 9, 2, 1);
		}
		// After three pairs of 5 active and 2 rest, workout 9 ends with a longer active row of 10
		// and a rest of 2. That is 1 + 6 + 2 = 9 rows.
		insertTimeScript(db, idTraining, 9, 10, 0);
		insertTimeScript(db, idTraining, 9, 2, 1);
		// 3 Allenamento
		insertTimeScript(db, idTraining, 10, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 10, 5, 0);
			insertTimeScript(db, idTraining, 10, 2, 1);
		}

		// Workout 10 runs two pairs of 5/2, then two pairs of 10/3, so the rest after the longer
		// rows is also longer.
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 10, 10, 0);
			insertTimeScript(db, idTraining, 10, 3, 1);
		}
		// 2° settimana
		// 4 Allenamento
		insertTimeScript(db, idTraining, 11, 3, 1);
		insertTimeScript(db, idTraining, 11, 5, 0);
		insertTimeScript(db, idTraining, 11, 2, 1);
		// Workout 11 has one 5/2 pair, then three 10/3 pairs.
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 11, 10, 0);
			insertTimeScript(db, idTraining, 11, 3, 1);
		}
		// 5 Allenamento
		insertTimeScript(db, idTraining, 12, 3, 1);
		insertTimeScript(db, idTraining, 12, 5, 0);
		insertTimeScript(db, idTraining, 12, 3, 1);
		// Workout 12 is the first run with rest rows of 5, following its two active rows of 15.
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 12, 15, 0);
			insertTimeScript(db, idTraining, 12, 5, 1);
		}
		// 6 Allenamento
		insertTimeScript(db, idTraining, 13, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 13, 10, 0);
			insertTimeScript(db, idTraining, 13, 3, 1);
		}
		insertTimeScript(db, idTraining, 13, 15, 0);
		insertTimeScript(db, idTraining, 13, 3, 1);
		// 3 settimana
		// 7 Allenamento
		insertTimeScript(db, idTraining, 14, 3, 1);
		insertTimeScript(db, idTraining, 14, 10, 0);
		insertTimeScript(db, idTraining, 14, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 14, 15, 0);
			insertTimeScript(db, idTraining, 14, 3, 1);
		}
		// 8 Allenamento
		insertTimeScript(db, idTraining, 15, 3, 1);
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 15, 15, 0);
			insertTimeScript(db, idTraining, 15, 3, 1);
		}
		// 9 Allenamento
		insertTimeScript(db, idTraining, 16, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 16, 15, 0);
			insertTimeScript(db, idTraining, 16, 3, 1);
		}
		// Workout 16 closes with an active row of 20 and a rest of 4. Workouts 17 to 19 then keep
		// rests of 4 while the active rows grow to 20, 25 and 30.
		insertTimeScript(db, idTraining, 16, 20, 0);
		insertTimeScript(db, idTraining, 16, 4, 1);
		// 4° settimana
		// 10 Allenamento
		insertTimeScript(db, idTraining, 17, 3, 1);
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 17, 20, 0);
			insertTimeScript(db, idTraining, 17, 4, 1);
		}
		// 11 Allenamento
		insertTimeScript(db, idTraining, 18, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 18, 25, 0);
			insertTimeScript(db, idTraining, 18, 4, 1);
		}

		// 12 Allenamento
		insertTimeScript(db, idTraining, 19, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 19, 30, 0);
			insertTimeScript(db, idTraining, 19, 4, 1);
		}
		// 5° settimana
		// 13 Allenamento
		insertTimeScript(db, idTraining, 20, 3, 1);
		// From workout 20 on no loops remain: each run is the opening rest followed by one or two
		// single active/rest pairs.
		insertTimeScript(db, idTraining, 20, 25, 0);
		insertTimeScript(db, idTraining, 20, 3, 1);
		insertTimeScript(db, idTraining, 20, 35, 0);
		insertTimeScript(db, idTraining, 20, 3, 1);
		// 14 Allenamento
		insertTimeScript(db, idTraining, 21, 3, 1);
		insertTimeScript(db, idTraining, 21, 35, 0);
		insertTimeScript(db, idTraining, 21, 3, 1);
		insertTimeScript(db, idTraining, 21, 25, 0);
		insertTimeScript(db, idTraining, 21, 3, 1);
		// 15 Allenamento
		insertTimeScript(db, idTraining, 22, 3, 1);
		insertTimeScript(db, idTraining, 22, 40, 0);
		insertTimeScript(db, idTraining, 22, 3, 1);
		insertTimeScript(db, idTraining, 22, 20, 0);
		insertTimeScript(db, idTraining, 22, 3, 1);
		// 6° settimana
		// 16 Allenamento
		insertTimeScript(db, idTraining, 23, 3, 1);
		// Workouts 23 to 25 have a single active row between two rests of 3, with the active
		// duration rising 45, 50, 60.
		insertTimeScript(db, idTraining, 23, 45, 0);
		insertTimeScript(db, idTraining, 23, 3, 1);

		// 17 Allenamento
		insertTimeScript(db, idTraining, 24, 3, 1);
		insertTimeScript(db, idTraining, 24, 50, 0);
		insertTimeScript(db, idTraining, 24, 3, 1);

		// 18 Allenamento
		insertTimeScript(db, idTraining, 25, 3, 1);
		insertTimeScript(db, idTraining, 25, 60, 0);
		insertTimeScript(db, idTraining, 25, 3, 1);

	}

	/**
	 * Training two follows the same structure as training one, with the same numbers of rows per
	 * workout. Most active rows carry larger durations, while rest rows mostly keep training one's
	 * values. Its workout ids are 26 to 50.
	 */
	private void insertTrainingTwo(SQLiteDatabase db, int idTraining,
			String title, String description) {
		int i;
		db.execSQL("insert into trainings (idtraining,title,description) values (?,?,?);",
				new Object[] { idTraining, title, description });
		for (i = 1; i <= 25; i++) {
			// i + 25 must equal what insertTimeScript computes for training id 2. For example,
			// local workout 1 becomes 26 in both places.
			db.execSQL("insert into workouts (idtraining,idworkout,title) values (?,?,?);",
					new Object[] { idTraining, (i + 25),
							context.getString(R.string.workout_title) + " " + i });
		}
		int j;
		// Scheda allenamento 1

		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, i, 3, 1);
			int rest = 1;

			for (j = 1; j <= 10; j++) {
				// An if/else replaces the toggle used in training one because active and rest rows
				// here carry different durations, 10 and 3. rest starts at 1, so the first pass
				// writes an active row and the tenth writes a rest row.
				if (rest == 1) {
					insertTimeScript(db, idTraining, i, 10, 0);
					rest = 0;
				} else {
					insertTimeScript(db, idTraining, i, 3, 1);
					rest = 1;
				}
			}
		}
		// scheda allenamento 2
		for (i = 4; i <= 7; i++) {
			// Workouts 4 to 7: an opening rest, two pairs of 10 active and 3 rest, then three
			// pairs of 15 active and 3 rest.
			insertTimeScript(db, idTraining, i, 3, 1);
			for (j = 1; j <= 2; j++) {
				insertTimeScript(db, idTraining, i, 10, 0);
				insertTimeScript(db, idTraining, i, 3, 1);
			}

			for (j = 1; j <= 3; j++) {
				insertTimeScript(db, idTraining, i, 15, 0);
				insertTimeScript(db, idTraining, i, 3, 1);
			}
		}
		// scheda allenamento 3
		// 1° settimana
		// 1 allenamento
		insertTimeScript(db, idTraining, 8, 3, 1);
		// Five pairs of 15 active and 3 rest give workout 8 eleven rows, the same count as in
		// training one.
		for (i = 1; i <= 5; i++) {
			insertTimeScript(db, idTraining, 8, 15, 0);
			insertTimeScript(db, idTraining, 8, 3, 1);
		}
		// 2 Allenamento
		insertTimeScript(db, idTraining, 9, 3, 1);
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 9, 15, 0);
			insertTimeScript(db, idTraining, 9, 2, 1);
		}
		insertTimeScript(db, idTraining, 9, 20, 0);
		insertTimeScript(db, idTraining, 9, 2, 1);
		// 3 Allenamento
		insertTimeScript(db, idTraining, 10, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 10, 15, 0);
			insertTimeScript(db, idTraining, 10, 2, 1);
		}

		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 10, 20, 0);
			insertTimeScript(db, idTraining, 10, 3, 1);
		}
		// 2° settimana
		// 4 Allenamento
		insertTimeScript(db, idTraining, 11, 3, 1);
		insertTimeScript(db, idTraining, 11, 15, 0);
		insertTimeScript(db, idTraining, 11, 2, 1);
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 11, 20, 0);
			insertTimeScript(db, idTraining, 11, 3, 1);
		}
		// 5 Allenamento
		insertTimeScript(db, idTraining, 12, 3, 1);
		insertTimeScript(db, idTraining, 12, 15, 0);
		insertTimeScript(db, idTraining, 12, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 12, 30, 0);
			insertTimeScript(db, idTraining, 12, 5, 1);
		}
		// 6 Allenamento
		insertTimeScript(db, idTraining, 13, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 13, 20, 0);
			insertTimeScript(db, idTraining, 13, 3, 1);
		}
		insertTimeScript(db, idTraining, 13, 30, 0);
		insertTimeScript(db, idTraining, 13, 3, 1);
		// 3 settimana
		// 7 Allenamento
		insertTimeScript(db, idTraining, 14, 3, 1);
		insertTimeScript(db, idTraining, 14, 20, 0);
		insertTimeScript(db, idTraining, 14, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 14, 30, 0);
			insertTimeScript(db, idTraining, 14, 3, 1);
		}
		// 8 Allenamento
		insertTimeScript(db, idTraining, 15, 3, 1);
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 15, 30, 0);
			insertTimeScript(db, idTraining, 15, 3, 1);
		}
		// 9 Allenamento
		insertTimeScript(db, idTraining, 16, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 16, 30, 0);
			insertTimeScript(db, idTraining, 16, 3, 1);
		}
		// As in training one, workout 16 ends with the only active row of 40 and the first rest of
		// 4 in its run.
		insertTimeScript(db, idTraining, 16, 40, 0);
		insertTimeScript(db, idTraining, 16, 4, 1);
		// 4° settimana
		// 10 Allenamento
		insertTimeScript(db, idTraining, 17, 3, 1);
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 17, 40, 0);
			insertTimeScript(db, idTraining, 17, 4, 1);
		}
		// 11 Allenamento
		insertTimeScript(db, idTraining, 18, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 18, 50, 0);
			insertTimeScript(db, idTraining, 18, 4, 1);
		}

		// 12 Allenamento
		insertTimeScript(db, idTraining, 19, 3, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 19, 60, 0);
			insertTimeScript(db, idTraining, 19, 4, 1);
		}
		// 5° settimana
		// 13 Allenamento
		insertTimeScript(db, idTraining, 20, 3, 1);
		insertTimeScript(db, idTraining, 20, 50, 0);
		insertTimeScript(db, idTraining, 20, 3, 1);
		insertTimeScript(db, idTraining, 20, 70, 0);
		insertTimeScript(db, idTraining, 20, 3, 1);
		// 14 Allenamento
		insertTimeScript(db, idTraining, 21, 3, 1);
		insertTimeScript(db, idTraining, 21, 70, 0);
		insertTimeScript(db, idTraining, 21, 3, 1);
		insertTimeScript(db, idTraining, 21, 50, 0);
		insertTimeScript(db, idTraining, 21, 3, 1);
		// 15 Allenamento
		insertTimeScript(db, idTraining, 22, 3, 1);
		insertTimeScript(db, idTraining, 22, 80, 0);
		insertTimeScript(db, idTraining, 22, 3, 1);
		insertTimeScript(db, idTraining, 22, 40, 0);
		insertTimeScript(db, idTraining, 22, 3, 1);
		// 6° settimana
		// 16 Allenamento
		insertTimeScript(db, idTraining, 23, 3, 1);
		// The last three workouts again hold a single active row, growing 90, 100, 120, framed by
		// rests of 3.
		insertTimeScript(db, idTraining, 23, 90, 0);
		insertTimeScript(db, idTraining, 23, 3, 1);

		// 17 Allenamento
		insertTimeScript(db, idTraining, 24, 3, 1);
		insertTimeScript(db, idTraining, 24, 100, 0);
		insertTimeScript(db, idTraining, 24, 3, 1);

		// 18 Allenamento
		insertTimeScript(db, idTraining, 25, 3, 1);
		insertTimeScript(db, idTraining, 25, 120, 0);
		insertTimeScript(db, idTraining, 25, 3, 1);

	}

	/**
	 * Adds training three with workout ids 51 to 75. It is called both from seedData and from
	 * onUpgrade, and it inserts only its own rows, so it does not depend on the other two
	 * trainings being present. Rest rows are mostly 2 here instead of 3.
	 */
	private void insertTrainingThree(SQLiteDatabase db, int idTraining,
			String title, String description) {
		int i;
		db.execSQL("insert into trainings (idtraining,title,description) values (?,?,?);",
				new Object[] { idTraining, title, description });
		for (i = 1; i <= 25; i++) {
			db.execSQL("insert into workouts (idtraining,idworkout,title) values (?,?,?);",
					new Object[] { idTraining, (i + 50),
							context.getString(R.string.workout_title) + " " + i });
		}
		int j;
		// Scheda allenamento 1
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, i, 2, 1);
			int rest = 1;

			// Every row of workouts 1 to 3 in this training has duration 2, so only the rest flag
			// changes from row to row.
			for (j = 1; j <= 10; j++) {
				rest = (rest == 1) ? 0 : 1;
				insertTimeScript(db, idTraining, i, 2, rest);
			}
		}
		// scheda allenamento 2
		for (i = 4; i <= 7; i++) {
			// Same layout as workouts 4 to 7 of training one, with active rows of 2 and then 3 and
			// rests of 2.
			insertTimeScript(db, idTraining, i, 2, 1);
			for (j = 1; j <= 2; j++) {
				insertTimeScript(db, idTraining, i, 2, 0);
				insertTimeScript(db, idTraining, i, 2, 1);
			}

			for (j = 1; j <= 3; j++) {
				insertTimeScript(db, idTraining, i, 3, 0);
				insertTimeScript(db, idTraining, i, 2, 1);
			}
		}
		// scheda allenamento 3
		// 1° settimana
		// 1 allenamento
		insertTimeScript(db, idTraining, 8, 2, 1);
		for (i = 1; i <= 5; i++) {
			insertTimeScript(db, idTraining, 8, 3, 0);
			insertTimeScript(db, idTraining, 8, 2, 1);
		}
		// 2 Allenamento
		insertTimeScript(db, idTraining, 9, 2, 1);
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 9, 3, 0);
			// Workouts 9 to 11 are the only runs in training three with rest rows of 1.
			insertTimeScript(db, idTraining, 9, 1, 1);
		}
		insertTimeScript(db, idTraining, 9, 5, 0);
		insertTimeScript(db, idTraining, 9, 1, 1);
		// 3 Allenamento
		insertTimeScript(db, idTraining, 10, 2, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 10, 3, 0);
			insertTimeScript(db, idTraining, 10, 1, 1);
		}

		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 10, 5, 0);
			insertTimeScript(db, idTraining, 10, 2, 1);
		}
		// 2° settimana
		// 4 Allenamento
		insertTimeScript(db, idTraining, 11, 2, 1);
		insertTimeScript(db, idTraining, 11, 3, 0);
		insertTimeScript(db, idTraining, 11, 1, 1);
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 11, 5, 0);
			insertTimeScript(db, idTraining, 11, 2, 1);
		}
		// 5 Allenamento
		insertTimeScript(db, idTraining, 12, 2, 1);
		insertTimeScript(db, idTraining, 12, 3, 0);
		insertTimeScript(db, idTraining, 12, 2, 1);
		for (i = 1; i <= 2; i++) {
			// Workout 12's two active rows of 8 are the first followed by a rest of 3, matching
			// the longer rest at this point in the other trainings.
			insertTimeScript(db, idTraining, 12, 8, 0);
			insertTimeScript(db, idTraining, 12, 3, 1);
		}
		// 6 Allenamento
		insertTimeScript(db, idTraining, 13, 2, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 13, 5, 0);
			insertTimeScript(db, idTraining, 13, 2, 1);
		}
		insertTimeScript(db, idTraining, 13, 8, 0);
		insertTimeScript(db, idTraining, 13, 2, 1);
		// 3 settimana
		// 7 Allenamento
		insertTimeScript(db, idTraining, 14, 2, 1);
		insertTimeScript(db, idTraining, 14, 5, 0);
		insertTimeScript(db, idTraining, 14, 2, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 14, 8, 0);
			insertTimeScript(db, idTraining, 14, 2, 1);
		}
		// 8 Allenamento
		insertTimeScript(db, idTraining, 15, 2, 1);
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 15, 8, 0);
			insertTimeScript(db, idTraining, 15, 2, 1);
		}
		// 9 Allenamento
		insertTimeScript(db, idTraining, 16, 2, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 16, 8, 0);
			insertTimeScript(db, idTraining, 16, 2, 1);
		}
		insertTimeScript(db, idTraining, 16, 10, 0);
		insertTimeScript(db, idTraining, 16, 2, 1);
		// 4° settimana
		// 10 Allenamento
		insertTimeScript(db, idTraining, 17, 2, 1);
		for (i = 1; i <= 3; i++) {
			insertTimeScript(db, idTraining, 17, 10, 0);
			insertTimeScript(db, idTraining, 17, 2, 1);
		}
		// 11 Allenamento
		insertTimeScript(db, idTraining, 18, 2, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 18, 13, 0);
			insertTimeScript(db, idTraining, 18, 2, 1);
		}

		// 12 Allenamento
		insertTimeScript(db, idTraining, 19, 2, 1);
		for (i = 1; i <= 2; i++) {
			insertTimeScript(db, idTraining, 19, 15, 0);
			insertTimeScript(db, idTraining, 19, 2, 1);
		}
		// 5° settimana
		// 13 Allenamento
		insertTimeScript(db, idTraining, 20, 2, 1);
		insertTimeScript(db, idTraining, 20, 13, 0);
		insertTimeScript(db, idTraining, 20, 2, 1);
		insertTimeScript(db, idTraining, 20, 18, 0);
		insertTimeScript(db, idTraining, 20, 2, 1);
		// 14 Allenamento
		insertTimeScript(db, idTraining, 21, 2, 1);
		insertTimeScript(db, idTraining, 21, 18, 0);
		insertTimeScript(db, idTraining, 21, 2, 1);
		insertTimeScript(db, idTraining, 21, 13, 0);
		insertTimeScript(db, idTraining, 21, 2, 1);
		// 15 Allenamento
		insertTimeScript(db, idTraining, 22, 2, 1);
		insertTimeScript(db, idTraining, 22, 20, 0);
		insertTimeScript(db, idTraining, 22, 2, 1);
		insertTimeScript(db, idTraining, 22, 10, 0);
		insertTimeScript(db, idTraining, 22, 2, 1);
		// 6° settimana
		// 16 Allenamento
		insertTimeScript(db, idTraining, 23, 2, 1);
		// The last three workouts hold one active row each, growing 23, 25, 30, between rests of
		// 2.
		insertTimeScript(db, idTraining, 23, 23, 0);
		insertTimeScript(db, idTraining, 23, 2, 1);

		// 17 Allenamento
		insertTimeScript(db, idTraining, 24, 2, 1);
		insertTimeScript(db, idTraining, 24, 25, 0);
		insertTimeScript(db, idTraining, 24, 2, 1);

		// 18 Allenamento
		insertTimeScript(db, idTraining, 25, 2, 1);
		insertTimeScript(db, idTraining, 25, 30, 0);
		insertTimeScript(db, idTraining, 25, 2, 1);

	}

	/**
	 * Turns a per-training workout number into the global id as idWorkout + (idTraining - 1) * 25.
	 * For example, training 2, workout 3 gives 3 + 25 = 28. Each call adds one row and stores no
	 * position, so within a workout only the order of the calls sets the order of its rows.
	 */
	private void insertTimeScript(SQLiteDatabase db, int idTraining,
			int idWorkout, int duration, int rest) {
		db.execSQL("insert into times (idworkout,duration,rest) values ("
				+ (idWorkout + (idTraining - 1) * 25)
				+ ","
				+ duration
				+ "," + rest + ");");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the step from version 1 to 2 changes data. It adds training three and leaves
		// existing rows as they are, while any other pair of versions leaves the database
		// unchanged. A database created at version 2 never reaches this branch, because onCreate
		// already seeded training three, so the training-3 rows are inserted once on either path.
		if (oldVersion == 1 && newVersion == 2) {
			insertTrainingThree(db, 3, context.getString(R.string.training_title_3), context.getString(R.string.training_description_3));
		}
	}
}

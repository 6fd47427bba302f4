package it.DorleLio.db;

import android.net.Uri;

/** Gives the workouts table to the screens, the cursor adapters and timeController. */
public class WorkoutsContentProvider extends TableContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://it.DorleLio.db.WorkoutsContentProvider/workouts");

	public WorkoutsContentProvider() {
		super("workouts");
	}
}

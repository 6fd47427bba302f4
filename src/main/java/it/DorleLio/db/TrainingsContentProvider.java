package it.DorleLio.db;

import android.net.Uri;

/** Gives the trainings table to the screens, the cursor adapters and timeController. */
public class TrainingsContentProvider extends TableContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://it.DorleLio.db.TrainingsContentProvider/trainings");

	public TrainingsContentProvider() {
		super("trainings");
	}
}

package it.DorleLio.db;

import android.net.Uri;

/** Gives the times table to the screens, the cursor adapters and timeController. */
public class TimesContentProvider extends TableContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://it.DorleLio.db.TimesContentProvider/times");

	public TimesContentProvider() {
		super("times");
	}
}

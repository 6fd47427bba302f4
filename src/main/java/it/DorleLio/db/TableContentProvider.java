package it.DorleLio.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider over one table of the DatabaseHelper database. The screens, the cursor
 * adapters and timeController only query and update: the other members do nothing.
 */
public abstract class TableContentProvider extends ContentProvider {

	private final String table;
	private DatabaseHelper database;

	protected TableContentProvider(String table) {
		this.table = table;
	}

	@Override
	public boolean onCreate() {
		database = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = database.getReadableDatabase().query(table, projection, selection,
				selectionArgs, null, null, sortOrder);
		// lets a CursorLoader reload when update notifies the uri
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = database.getWritableDatabase().update(table, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}

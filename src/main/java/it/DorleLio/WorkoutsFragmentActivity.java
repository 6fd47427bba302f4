/*
 * Lists the workouts of one training program, whose id arrives as the "idTraining" extra, and
 * opens the time segments of a tapped workout. A long press gives a menu to mark the workout
 * completed or new. Loading follows the same path as the other lists: fillData attaches an empty
 * workoutCursorAdapter and starts a loader that filters workouts by idTraining, ordered by
 * idworkout. The context menu stores the pressed workout's id as each item's id, and
 * onContextItemSelected uses it to update both the workout row and its time rows through the
 * content resolver. A missing id shows an error dialog whose OK button closes the activity.
 */
package it.DorleLio;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import it.DorleLio.classes.OkButtonDialogFragment;
import it.DorleLio.classes.workoutCursorAdapter;
import it.DorleLio.db.TimesContentProvider;
import it.DorleLio.db.WorkoutsContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

/**
 * Class to manage the activity "workouts"
 * 
 */
public class WorkoutsFragmentActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,
OkButtonDialogFragment.OkButtonDialogListener {

	ListView list;
	private workoutCursorAdapter adapter;
	private static final int LOADER_ID = 1;
	private AppCompatActivity myContext;
	ActionBar actionBar;
	/**
	 * Holds -1 when the intent has no id; it is the query argument in onCreateLoader.
	 */
	private int idTraining;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.workouts);
		myContext=this;

        FragmentManager fm = getSupportFragmentManager();

        actionBar = getSupportActionBar();
        actionBar.setSubtitle(myContext.getString(R.string.txtWorkouts));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

		// set up the ListView
		list = findViewById(R.id.listWorkouts);
		// Long-pressing a row now calls onCreateContextMenu with that row's
		// AdapterContextMenuInfo.
		registerForContextMenu(list);
		list.setDividerHeight(8);
		list.setOnItemClickListener((parent, view, position, id) -> {
			Intent order = new Intent(myContext, TimesFragmentActivity.class);
			order.putExtra("idWorkout",
					(Integer.parseInt(((TextView) view.findViewById(R.id.idWorkout)).getText().toString())));
			startActivity(order);
		});

		// show dialog if no given id in intent
		OkButtonDialogFragment dialogErrorNoWorkout = (OkButtonDialogFragment) fm
				.findFragmentByTag("dialogErrorNoWorkout");
		// A dialog restored after rotation is found here by tag, so it is not shown twice; no id
		// is read and nothing loads then.
		if (dialogErrorNoWorkout == null) {

			idTraining = getIntent().getIntExtra("idTraining", -1);
			if (idTraining != -1)
				fillData();
			else {
				Bundle bundleDialog = new Bundle();
				// err0001 marks a missing training id, while the times screen uses err0002 for a
				// missing workout id.
				bundleDialog.putString("dialogMessage", myContext.getString(R.string.txtError) + " err0001");
				dialogErrorNoWorkout = new OkButtonDialogFragment();
				dialogErrorNoWorkout.setArguments(bundleDialog);
				dialogErrorNoWorkout.show(fm, "dialogErrorNoWorkout");
			}
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The cast holds because only the ListView is registered for a context menu, and it
		// supplies AdapterContextMenuInfo.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The pressed workout's id becomes the item id of both entries, so for workout 7 both
		// items carry id 7; the order values put "completed" first.
		menu.add(0, Integer.parseInt(((TextView) info.targetView.findViewById(R.id.idWorkout)).getText().toString()),
				0, getString(R.string.txtMarkCompleted));
		menu.add(1, Integer.parseInt(((TextView) info.targetView.findViewById(R.id.idWorkout)).getText().toString()),
				1, getString(R.string.txtMarkNew));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Items are told apart by their localized title, since the item id holds the workout id
		// and not the action.
		if (getString(R.string.txtMarkCompleted).contentEquals(item.getTitle())) {
			// Locale.US keeps the timestamp digits and separators the same whatever the device
			// language.
			SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			// The same Date feeds both updates, so the workout's datainit and its times'
			// datacomplete get the same timestamp.
			Date date = new Date();
			ContentValues valueInit = new ContentValues();
			valueInit.put("datainit", SDF.format(date));
			String where = "idworkout=?";
			String selectionArgs[] = { Integer.toString(item.getItemId()) };
			// Updates the workout rows whose idworkout equals the id stored in the menu item.
			getContentResolver().update(WorkoutsContentProvider.CONTENT_URI, valueInit, where, selectionArgs);

			ContentValues dataCompleteTimes = new ContentValues();
			dataCompleteTimes.put("datacomplete", SDF.format(date));
			String whereTimes = "idworkout=?";
			String selectionArgsTimes[] = { Integer.toString(item.getItemId()) };
			// Marks every time segment of the workout as completed; the times screen reads this
			// datacomplete column.
			getContentResolver().update(TimesContentProvider.CONTENT_URI, dataCompleteTimes, whereTimes,
					selectionArgsTimes);

			return true;
		} else if (getString(R.string.txtMarkNew).contentEquals(item.getTitle())) {
			ContentValues valueInit = new ContentValues();
			// Writing NULL clears the start date, so the workout reads as new again.
			valueInit.putNull("datainit");
			String where = "idworkout=?";
			String selectionArgs[] = { Integer.toString(item.getItemId()) };
			getContentResolver().update(WorkoutsContentProvider.CONTENT_URI, valueInit, where, selectionArgs);

			ContentValues dataCompleteTimes = new ContentValues();
			// Clears datacomplete on all of the workout's segments so they match the reset
			// workout.
			dataCompleteTimes.putNull("datacomplete");
			String whereTimes = "idworkout=?";
			String selectionArgsTimes[] = { Integer.toString(item.getItemId()) };
			getContentResolver().update(TimesContentProvider.CONTENT_URI, dataCompleteTimes, whereTimes,
					selectionArgsTimes);

			return true;
		}
		// Returning false leaves items this method does not recognise to other handlers.
		return false;
	}

	@Override
	public void onOkButtonDialogPositiveClick(DialogFragment dialog) {
		String tag = dialog.getTag();
        // Only the missing-id dialog closes the screen; a dialog without a tag makes
        // requireNonNull throw.
        if(Objects.requireNonNull(tag).equals("dialogErrorNoWorkout"))myContext.finish();
	}

	/** populate screen with rows taken from db */
	private void fillData() {
		// The adapter is created empty and must exist before onLoadFinished swaps a cursor into
		// it.
		adapter = new workoutCursorAdapter(myContext, null, 0);
		list.setAdapter(adapter);
		LoaderManager.getInstance(myContext).initLoader(LOADER_ID, null, this);
	}

    /** creates a new loader after the initLoader () call */
    @Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The "_id" column is required by the cursor adapter; idworkout fills the hidden view that
		// clicks and the menu read.
		String[] projection = { "_id", "title", "datainit", "idworkout" };
		String[] selectionArguments = { Integer.toString(idTraining) };
		// Sorting by idworkout lists workouts in id order, not by title or date.
		return new CursorLoader(this, WorkoutsContentProvider.CONTENT_URI, projection,
				"idtraining=?", selectionArguments,
				"idworkout");
	}

    /** manage loader finished */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// The old cursor is not closed here; the loader that made it closes it.
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			myContext.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}

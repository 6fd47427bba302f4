/*
 * Lists the time segments of one workout, whose id arrives as the "idWorkout" intent extra, and
 * starts a running session for the tapped segment. onCreate reads the id and calls fillData, which
 * attaches an empty adapter and starts a loader. onCreateLoader queries the times provider for
 * that id, and the loaded cursor is swapped into the adapter, then removed on reset. Tapping a row
 * resets the session state kept in the application object, stores the workout and segment ids
 * there and opens the running screen. A missing id shows an error dialog whose OK button closes
 * the activity.
 */
package it.DorleLio;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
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
import it.DorleLio.classes.timeCursorAdapter;
import it.DorleLio.db.TimesContentProvider;

import java.util.Objects;

/**
 * Class to manage the activity "times"
 * 
 */
public class TimesFragmentActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		OkButtonDialogFragment.OkButtonDialogListener {

	ListView list;
	private timeCursorAdapter adapter;
    private LearnToRunApp app;
    /**
     * Identifies this screen's single cursor loader; onCreateLoader does not look at the id it
     * receives.
     */
    private static final int LOADER_ID = 2;
	private AppCompatActivity myContext;
	ActionBar actionBar;
	/**
	 * Holds -1 when the intent has no id; onCreateLoader uses it as the query argument, so it must
	 * be set before fillData runs.
	 */
	private int idWorkout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.times);
		myContext=this;
        app=((LearnToRunApp) this.getApplication());
        FragmentManager fm = getSupportFragmentManager();

        actionBar = getSupportActionBar();
        actionBar.setSubtitle(myContext.getString(R.string.txtTimes));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // set up the ListView
        list = findViewById(R.id.listTimes);
		list.setDividerHeight(8);
        list.setOnItemClickListener((parent, view, position, id) ->{
			// Resets the session fields first so timers, counters, pause flag and song title from
			// an earlier run do not leak into the new session.
			app.setLastWorkout(-1);
			app.setLastTime(-1);
			app.setLastNanoTime(0L);
			app.setLastTimerDuration(0L);
			app.setTxtTimer(0L);
			app.setTimesDone(0);
			app.setTimesCounter(0);
			app.setRest(true);
			app.setHalfTime(0L);
			app.setUserPaused(false);
			app.setHalfTimePlayed(false);
			app.setShowFinalPopup(false);
			app.setSongTitle("");
			app.setRunTime(0L);
			app.setRestTime(0L);

			app.setLastWorkout(idWorkout);
			// The segment id comes from the row's hidden idTime view; parseInt throws if that text
			// is not a number.
			app.setLastTime(Integer.parseInt(((TextView) view.findViewById(R.id.idTime)).getText().toString()));
			Intent order = new Intent(myContext, RunningCoreFragmentActivity.class);
			startActivity(order);
		});

        // show dialog if no given id in intent
        OkButtonDialogFragment dialogErrorNoWorkout = (OkButtonDialogFragment) fm.findFragmentByTag("dialogErrorNoTime");
        // After a rotation the FragmentManager restores the dialog by tag, so this check avoids
        // stacking a second copy; in that case no id is read and no loader starts.
        if (dialogErrorNoWorkout == null){						
			idWorkout=getIntent().getIntExtra("idWorkout", -1);
			if(idWorkout!=-1) fillData();
			else{
				Bundle bundleDialog= new Bundle();
				bundleDialog.putString("dialogMessage", myContext.getString(R.string.txtError) + " err0002");
				dialogErrorNoWorkout = new OkButtonDialogFragment();
				dialogErrorNoWorkout.setArguments(bundleDialog);
				dialogErrorNoWorkout.show(fm, "dialogErrorNoTime");
			}
		}		
	}
	
	@Override
	public void onOkButtonDialogPositiveClick(DialogFragment dialog) {
		String tag = dialog.getTag();
        // Only the missing-id dialog closes the screen; requireNonNull throws if a dialog was
        // shown without a tag.
        if(Objects.requireNonNull(tag).equals("dialogErrorNoTime"))myContext.finish();
	}
	
	/** populate screen with rows taken from db */
	private void fillData() {
		// The adapter starts with no cursor, so the list is empty until the loader delivers, and
		// it must exist before onLoadFinished uses it.
		adapter=new timeCursorAdapter(myContext, null, 0);
		list.setAdapter(adapter);
		LoaderManager.getInstance(myContext).initLoader(LOADER_ID, null, this);
	}

    /** creates a new loader after the initLoader () call */
    @Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Cursor adapters need the "_id" column, so it is always in the projection.
		String[] projection = { "_id", "rest", "duration", "datacomplete" };
		String[] selectionArguments={Integer.toString(idWorkout)};
		return new CursorLoader(this, TimesContentProvider.CONTENT_URI, projection, "idworkout=?",
				selectionArguments, "_id");
	}

    /** manage loader finished */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor hands back the old cursor without closing it; the loader owns and closes its
		// cursors.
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

/*
 * Shows all training programs from the trainings provider in a list and opens the workouts screen
 * for the tapped program. onCreate sets up the action bar and list, then fillData starts loader 0
 * and binds a SimpleCursorAdapter that copies the title, description and idtraining columns into
 * the row layout's views. The cursor is swapped into the adapter when loading finishes and removed
 * on reset. The tapped row's hidden idTraining text is parsed and passed on as the "idTraining"
 * extra.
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
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import it.DorleLio.db.TrainingsContentProvider;

import java.util.Objects;

/**
 * Class to manage the activity "trainings"
 * 
 */
public class TrainingsFragmentActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>{

	ListView list;
	private SimpleCursorAdapter adapter;
	private AppCompatActivity myContext;
	ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trainings);
		myContext = this;

        actionBar = getSupportActionBar();
        // Fails at once with a NullPointerException if the theme provides no action bar, rather
        // than later at setSubtitle.
        Objects.requireNonNull(actionBar);
        actionBar.setSubtitle(myContext.getString(R.string.txtTrainigPrograms));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // set up the ListView
        list = findViewById(R.id.listTrainings);
		list.setDividerHeight(8);
        list.setOnItemClickListener((parent, view, position, id) -> {
			Intent order = new Intent(myContext, WorkoutsFragmentActivity.class);
			// Takes the id from the row's idTraining view, filled from the idtraining column;
			// non-numeric text makes parseInt throw.
			order.putExtra("idTraining",
					(Integer.parseInt(((TextView) view.findViewById(R.id.idTraining)).getText().toString())));
			startActivity(order);
		});

		fillData();

	}

	/** populate screen with rows taken from db */
	private void fillData() {
		String[] from;
		int[] to;
		// Columns and views pair by position: the first column fills txtTitle, the second
		// txtDescription, the third idTraining.
		from = new String[] { "title", "description", "idtraining" };
		to = new int[] { R.id.txtTitle, R.id.txtDescription, R.id.idTraining };
		LoaderManager.getInstance(myContext).initLoader(0, null, this);
		adapter = new SimpleCursorAdapter(this, R.layout.row_training_show, null, from, to, 0);
		list.setAdapter(adapter);
	}

    /** creates a new loader after the initLoader () call */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// With no selection and no sort order, every training is returned in the provider's
		// default order.
		String[] projection = { "_id", "title", "description", "idtraining" };
		return new CursorLoader(this, TrainingsContentProvider.CONTENT_URI, projection, null, null,
				null);
	}

    /** manage loader finished */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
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

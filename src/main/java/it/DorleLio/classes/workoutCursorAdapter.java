/*
 * Binds each workout to a list row. For every bound row it runs a separate query of that workout's
 * intervals to work out its state and total minutes. A workout with a null value in column 2 shows
 * as new. Otherwise it shows as completed when every interval has a completion date, and as in
 * progress when any does not.
 */
package it.DorleLio.classes;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.content.CursorLoader;

import it.DorleLio.R;
import it.DorleLio.db.TimesContentProvider;

import java.util.Objects;

public class workoutCursorAdapter extends CursorAdapter
{
    private final LayoutInflater inflater;
    private final Context myContext;

    public workoutCursorAdapter(Context context, Cursor c, int flags)
    {
        super(context, c, flags);
        this.myContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        //populate listview manually
        CursorLoader cursorLoader;

        String[] mSelectionArgs = new String[1];
        mSelectionArgs[0] = String.valueOf(cursor.getInt(cursor.getColumnIndex("idworkout")));

        String[] mProjection =
                {
                        "_id",
                        "datacomplete",
                        "duration"
                };

        String mSelectionClause = "idworkout=?";
        // This query runs on the thread that calls bindView, once per row each time the row is
        // bound.
        cursorLoader = new CursorLoader(myContext, TimesContentProvider.CONTENT_URI, mProjection, mSelectionClause, mSelectionArgs, null);

        Cursor curEventTimes = cursorLoader.loadInBackground();

        // completed starts true, so a started workout with no intervals counts as completed. total
        // sums durations in minutes; for example, 2, 3 and 5 give 10.
        boolean completed = true;
        int total = 0;
        if (curEventTimes != null && curEventTimes.getCount() > 0)
        {
            curEventTimes.moveToFirst();
            do
            {
                // Indexes follow the projection: 1 is datacomplete and 2 is duration.
                if (curEventTimes.getString(1) == null)
                    completed = false;

                total = total + curEventTimes.getInt(2);
            }
            while (curEventTimes.moveToNext());

        }
        Objects.requireNonNull(curEventTimes).close();

        TextView txtIDWorkout = view.findViewById(R.id.idWorkout);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtState = view.findViewById(R.id.txtState);
        TextView txtTotalTime = view.findViewById(R.id.txtTotalTime);
        ImageView imgState = view.findViewById(R.id.imgState);

        int iIDWorkout = cursor.getInt(cursor.getColumnIndex("idworkout"));
        String sIDWorkout = String.valueOf(iIDWorkout);
        String title = cursor.getString(cursor.getColumnIndex("title"));

        String sState = null;
        int resID;

        // Column 2 of the workout cursor is read by position, so this depends on that cursor's
        // column order. A null there shows the workout as new with no icon.
        if (cursor.getString(2) == null)
        {
            sState = myContext.getString(R.string.txtNew);
            resID = -1;
        }
        else
        {
            if(completed)
            {
                sState = myContext.getString(R.string.txtCompleted);
                resID = R.drawable.completed;
            }
            else
            {
                sState = myContext.getString(R.string.txtProgress);
                resID = R.drawable.running;
            }

        }

        // -1 means no icon. The view is set INVISIBLE rather than GONE so the row keeps its
        // layout.
        if(resID == -1)
            imgState.setVisibility(View.INVISIBLE);
        else
        {
            imgState.setVisibility(View.VISIBLE);
            imgState.setImageResource(resID);
        }

        txtIDWorkout.setText(sIDWorkout);
        txtTitle.setText(title);
        txtState.setText(sState);
        txtTotalTime.setText(String.valueOf(total));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return inflater.inflate(R.layout.row_workout_show, parent, false);
    }
}

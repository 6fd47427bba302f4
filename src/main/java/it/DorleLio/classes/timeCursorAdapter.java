/*
 * Binds each interval record to a list row showing its id, its duration, a walk or run label and a
 * new or completed state. newView inflates the row layout, and bindView fills it from the cursor's
 * _id, duration, rest and datacomplete columns.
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

import it.DorleLio.R;

public class timeCursorAdapter extends CursorAdapter
{
    private final LayoutInflater inflater;
    private final Context myContext;

    public timeCursorAdapter(Context context, Cursor c, int flags)
    {
        super(context, c, flags);
        this.myContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        TextView txtIDTime = view.findViewById(R.id.idTime);
        TextView txtTime = view.findViewById(R.id.txtTime);
        TextView txtKindTime = view.findViewById(R.id.txtTimeKind);
        TextView txtState = view.findViewById(R.id.txtState);
        ImageView imgState = view.findViewById(R.id.imgState);

        int iIDTime = cursor.getInt(cursor.getColumnIndex("_id"));
        String time = String.valueOf(cursor.getInt(cursor.getColumnIndex("duration")));
        String sIDTime = String.valueOf(iIDTime);

        String timeKind = myContext.getString(R.string.txtWalk);
        // A rest value of 0 shows as run; any other value shows as walk.
        if(cursor.getInt(cursor.getColumnIndex("rest")) == 0)
        {
            timeKind = myContext.getString(R.string.txtRun);
        }

        txtIDTime.setText(sIDTime);
        txtTime.setText(time);
        txtKindTime.setText(timeKind);

        String sState = myContext.getString(R.string.txtNew);
        int resID = -1;
        // A non-null completion date marks the interval completed and shows the icon. Otherwise
        // the icon is set INVISIBLE, which keeps its space so rows stay aligned.
        if (cursor.getString(cursor.getColumnIndex("datacomplete"))!=null)
        {
            sState = myContext.getString(R.string.txtCompleted);
            resID = R.drawable.completed;
        }

        if (resID == -1)
        {
            imgState.setVisibility(View.INVISIBLE);
        }
        else
        {
            imgState.setVisibility(View.VISIBLE);
            imgState.setImageResource(resID);
        }

        txtState.setText(sState);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return inflater.inflate(R.layout.row_time_show, parent, false);
    }
}

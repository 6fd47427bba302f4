/*
 * Drives a running workout timer from alarms. Each time the alarm fires, it first checks that
 * scheduling is still wanted, that a workout and time are loaded, and that the start stamp is
 * nonzero. If so, it advances the timer through timeController under a wake lock and then re-arms
 * itself two seconds later. When any check fails, no new alarm is set, so the cycle stops by
 * itself.
 */
package it.DorleLio.classes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import it.DorleLio.LearnToRunApp;

public class AlarmReceiver extends BroadcastReceiver
{
    /**
     * Created on the first broadcast that passes the schedule check, then reused by this receiver
     * instance.
     */
    private timeController timeController = null;
    @Override
    public void  onReceive(Context context, Intent intent)
    {
        Log.i("Jordan", "onReceive called");
        LearnToRunApp app = (LearnToRunApp) context.getApplicationContext();
        if (!app.getScheduleAlarm())
        {
            Log.i("Jordan", "false");
            return;
        }
        else
        {
            Log.i("Jordan", "true");
            if (timeController==null)
                timeController = new timeController(app, context);

            int workout = app.getLastWorkout();
            int time = app.getLastTime();

            // A value of -1 means no workout or time is loaded. A zero nano stamp is what stopRun
            // writes when a run ends.
            if (workout!=-1 && time!=-1 && app.getLastNanoTime()!=0)
            {
                WakeLocker.acquire(context);
                timeController.calcElapsedTime(time, workout);
                WakeLocker.release();

                // reschedule this receiver in 2 seconds
                Intent i = new Intent(context, AlarmReceiver.class);
                // The same request code and intent give a matching PendingIntent each time, so the
                // new alarm replaces the previous one rather than adding another.
                PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(context, 100, i, 0);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 2000, pendingAlarmIntent), pendingAlarmIntent);
                else
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, pendingAlarmIntent);
            }
        }

    }

}

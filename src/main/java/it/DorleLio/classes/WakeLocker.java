/*
 * Keeps at most one static partial wake lock around short bursts of work. acquire drops any
 * previous lock before taking a new one, and release lets it go and clears the reference.
 */
package it.DorleLio.classes;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker
{
    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context)
    {
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        wakeLock = pm.newWakeLock((PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "appdev:DorleLioAlarmLock");
        wakeLock.acquire();
    }

    public static void release()
    {
        if (wakeLock != null)
        {
            if (wakeLock.isHeld())
                wakeLock.release();

            wakeLock = null;
        }
    }
}

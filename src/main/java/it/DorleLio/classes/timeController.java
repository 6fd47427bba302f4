/*
 * Advances a walk/run interval workout one tick at a time and announces the changes with sounds.
 * calcElapsedTime subtracts the nanoTime gap since the last tick from the remaining interval, adds
 * it to the run or rest total and queues a half-way cue. When the interval expires it calls
 * goToNextTime, which marks that interval complete in the database and then loads the next one, or
 * calls stopRun after the last. All run state lives in LearnToRunApp, where loadTimes sets the
 * counters and half time that the ticks then read. Queued sound resources play in order on one
 * background thread that holds audio focus, and music is steered by broadcasts.
 */
package it.DorleLio.classes;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.loader.content.CursorLoader;

import it.DorleLio.LearnToRunApp;
import it.DorleLio.R;
import it.DorleLio.db.TimesContentProvider;
import it.DorleLio.db.WorkoutsContentProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class timeController implements AudioManager.OnAudioFocusChangeListener
{
    /**
     * Broadcast actions for other components; each has a prebuilt Intent that is reused on every
     * send.
     */
    public static final String BROADCAST_ACTION_STOPSERVICE = "it.DorleLio.stopservice";
    public static final Intent intentStopService = new Intent (BROADCAST_ACTION_STOPSERVICE);
    public static final String BROADCAST_ACTION_PLAYMUSIC = "it.DorleLio.playmusic";
    public static final Intent intentPlayMusic = new Intent (BROADCAST_ACTION_PLAYMUSIC);
    public static final String BROADCAST_ACTION_PAUSEMUSIC = "it.DorleLio.pausemusic";
    public static final Intent intentPauseMusic = new Intent (BROADCAST_ACTION_PAUSEMUSIC);
    public static final String BROADCAST_ACTION_STOPMUSIC = "it.DorleLio.stopmusic";
    public static final Intent intentStopMusic = new Intent (BROADCAST_ACTION_STOPMUSIC);
    public static final String BROADCAST_ACTION_SKIPSONG = "it.DorleLio.skipsong";
    public static final Intent intentSkipSong = new Intent (BROADCAST_ACTION_SKIPSONG);

    /**
     * Set when a clip starts and cleared by the completion listener, so the player thread starts
     * the next clip only after the current one ends. volatile makes the change visible across
     * threads.
     */
    volatile boolean playing = false;
    /**
     * A new player thread is started only when this is null or has finished.
     */
    volatile Thread playAudioThread = null;
    /**
     * Posts database writes to the Looper of the thread that built this object.
     */
    private final Handler handlerUpdateDB;
    private final LearnToRunApp app;
    private final Context myContext;
    /**
     * Filled by the timer tick and emptied by the player thread, hence synchronized.
     */
    private final List<Integer> listAudios;
    private final AudioManager mAudioManager;

    //deve arrivare il context per ottenere l'acceso al resolver per i contentproviders
    public timeController(LearnToRunApp app, Context ctx)
    {
        this.app = app;
        this.myContext = ctx;

        this.listAudios = Collections.synchronizedList(new ArrayList<>());
        this.mAudioManager = (AudioManager) myContext.getSystemService(Context.AUDIO_SERVICE);
        // new Handler() needs a Looper on the current thread, so one is prepared if the thread has
        // none.
        if (Looper.myLooper() == null)
            Looper.prepare();

        this.handlerUpdateDB = new Handler();
    }

    public void calcElapsedTime (int idTime, int idWorkout)
    {
        if(app.getUserPaused()) return;

        long remaining = app.getLastTimerDuration();
        long lastNanoTime = app.getLastNanoTime();
        boolean rest = app.getRest();
        long runTime = app.getRunTime();
        long walkTime = app.getRestTime();
        long halfTime = app.getHalfTime();

        long nanotime = System.nanoTime();
        // The nanosecond gap divided by 1,000,000 gives milliseconds. For example, 2,050,000,000
        // ns gives 2050 ms, which is taken from remaining and added to the current run or rest
        // total.
        long elapsedTime = (nanotime - lastNanoTime) / 1000000; // in milliseconds

        // The stamp is stored first so the next tick measures only the time since this one.
        app.setLastNanoTime(nanotime);
        Log.i("setLastNanoTime", Long.toString(nanotime));
        Log.i("setLastNanoTime", Long.toString(app.getLastNanoTime()));

        remaining -= elapsedTime;
        app.setLastTimerDuration(remaining);
        Log.i("remaining", Long.toString(remaining));

        //aggiorno i contatori run e walking
        if(rest)
        {
            walkTime += elapsedTime;
            app.setRestTime(walkTime);
        }
        else
        {
            runTime += elapsedTime;
            app.setRunTime(runTime);
        }

        //controllo il tempo della metà percorso
        if(runTime + walkTime >= halfTime)
        {
            if(!app.getHalfTimePlayed())
            {
                app.setHalfTimePlayed(true);
                int audio = 0;
                if (app.getVoiceEnabled()) audio = R.raw.half;
                addPlayMessage(0);
                addPlayMessage(audio);
            }
        }

        // Any overrun is dropped, because goToNextTime starts the next interval at its full
        // length.
        if(remaining <= 0)
        {
            goToNextTime(idTime, idWorkout);
        }

        // Called on every tick so that clips queued above, or left in the list, get played.
        trySendAudios();
    }

    /**
     * timesDone is the array index of the next interval. For example, with 5 intervals and
     * timesDone 2, row 2 (the third) becomes current and timesDone becomes 3. When timesDone
     * equals the total, the run ends instead.
     */
    private void goToNextTime(int idTime, int idWorkout)
    {
        //aggiorna il DB sul record del tempo
        handlerUpdateDB.post(new updateDBRunnable(false, idTime));
        //carico il tempo successivo del workout e lo setto in LearnToRunApp
        //controllo se era l'ultimo (completed)
        int total = app.getTimesCounter();
        int counter = app.getTimesDone();

        if(total == counter)
        {
            //completed
            stopRun();
        }
        else
        {
            //carico il tempo successivo
            int[][] arrTimes = getArrayTimes(idWorkout);
            // Durations are stored in minutes, so a duration of 3 becomes 180000 ms.
            app.setLastTime(arrTimes[counter][0]);
            app.setLastTimerDuration(arrTimes[counter][1] * 60000);

            boolean bPlayContinue;
            // A rest value of 1 marks a walk. Music keeps playing for run intervals, and for walks
            // only when the continue-music setting is on.
            bPlayContinue = arrTimes[counter][2] != 1;

            app.setRest(arrTimes[counter][2] == 1);

            if(app.getAppPlayerEnabled())
            {
                if(bPlayContinue || app.getContinueMusic())
                {
                    myContext.sendBroadcast(intentPlayMusic);
                }
                else
                {
                    myContext.sendBroadcast(intentPauseMusic);
                }
            }

            int audioRun = 0;
            if (app.getVoiceEnabled()) audioRun = getAudioMessage(arrTimes[counter][2] == 1);

            int sound = 0;
            if (app.getBellEnabled()) sound = R.raw.bell;
            addPlayMessage(sound);
            addPlayMessage(audioRun);

            app.setTimesDone(counter + 1);
        }
    }

    /**
     * Stamps the start date of the workout stored as the last workout, through the handler.
     */
    public void updateWorkout()
    {
        handlerUpdateDB.post(new updateDBRunnable(true, app.getLastWorkout()));
    }

    /**
     * Resets the shared run state to idle. The zero nano stamp is what makes AlarmReceiver stop
     * re-arming. Music stop is broadcast before the end sounds are queued, and the service stop is
     * broadcast after the player thread is started.
     */
    public void stopRun()
    {
        app.setLastNanoTime(0);
        app.setShowFinalPopup(true);
        app.setLastTimerDuration(0);
        app.setTxtTimer(0);

        app.setTimesDone(0);
        app.setTimesCounter(0);

        app.setRest(true);
        app.setHalfTime(0);
        app.setUserPaused(false);
        app.setHalfTimePlayed(false);

        //MediaPlayer stop and destroy
        myContext.sendBroadcast(intentStopMusic);

        int audioEnd = 0;
        if (app.getVoiceEnabled()) audioEnd = R.raw.completed;

        int sound = 0;
        if (app.getBellEnabled()) sound = R.raw.bell;

        addPlayMessage(sound);
        addPlayMessage(audioEnd);
        trySendAudios();
        //stop service
        myContext.sendBroadcast(intentStopService);

    }

    //carica l'array dei tempi del workout: id, durata, rest
    private int[][] getArrayTimes(int idWorkout)
    {
        //popolo l'array delle equence vuoto
        int[][] times = null;

        CursorLoader cursorLoader;

        String[] mSelectionArgs = new String[1];
        mSelectionArgs[0] = Integer.toString(idWorkout);

        String[] mProjection =
                {
                        "_id",
                        "duration",
                        "rest"
                };
        String mSelectionClause = "idworkout=?";
        String mSortOrder = "_id";

        // loadInBackground runs the query on the calling thread. Rows sorted by _id put each
        // interval at its index as used by loadTimes and goToNextTime. Each row holds the id, the
        // duration in minutes and the rest flag, and null is returned when no rows match.
        cursorLoader = new CursorLoader(myContext, TimesContentProvider.CONTENT_URI, mProjection, mSelectionClause, mSelectionArgs, mSortOrder);

        Cursor cursor = cursorLoader.loadInBackground();

        if (cursor != null && cursor.getCount()>0)
        {
            int i = 0;
            //dimensiono l'array con il numero di righe nel cursore e con l'indice delle colonne

            times = new int[cursor.getCount()][3];
            //carico l'array con i dati del cursore
            cursor.moveToFirst();
            do
            {
                times[i][0] = cursor.getInt(cursor.getColumnIndex("_id"));
                times[i][1] = cursor.getInt(cursor.getColumnIndex("duration"));
                times[i][2] = cursor.getInt(cursor.getColumnIndex("rest"));
                i++;
            }
            while (cursor.moveToNext());
        }
        // requireNonNull throws NullPointerException if the provider returned no cursor.
        Objects.requireNonNull(cursor).close();
        return times;
    }

    /**
     * Makes the interval whose id equals iLastTime current at its full duration and sums the
     * durations of it and every higher id. For example, ids 10, 11, 12 with durations 2, 3, 5
     * minutes and iLastTime 11 give timesDone 2, a timer of 180000 ms and halfTime
     * (180000+300000)/2 = 240000. timesCounter ends as the row count, or 0 when there are no rows.
     */
    public void loadTimes(int idWorkout, int iLastTime)
    {
        int counter = 0;
        long halfTime = 0;

        //carico l'array dei tempi eseguiti
        int[][] timesArr = getArrayTimes(idWorkout);

        //ciclo l'array per popolare LearnToRunApp
        if (timesArr != null)
        {
            for (counter = 0; counter < timesArr.length; counter++)
            {
                if (timesArr[counter][0] == iLastTime)
                {
                    //setto il tempo corrente
                    app.setLastTimerDuration(timesArr[counter][1] * 60000);
                    app.setTimesDone(counter + 1);
                    app.setRest(timesArr[counter][2]==1);
                }
                // Compares ids, matching the _id order the array was loaded in.
                if (timesArr[counter][0]>=iLastTime)
                    halfTime = halfTime + ((long) timesArr[counter][1] * 60000);
            }
        }
        app.setTimesCounter(counter);
        app.setHalfTime(halfTime / 2); //corrisponde alla durata totale rimanente / 2

    }

//region AUDIOPLAYING
    public void addPlayMessage(int messageID)
    {
        // Zero stands for a disabled sound and is never queued.
        if (messageID != 0)
            listAudios.add(messageID);
    }

    //controlla se ci sono messaggi in lista e se gia c'era o meno il thread di riproduzione
    private void trySendAudios()
    {
        //se il thread di riproduzione è gia attivo usciamo

        Log.i("learntorun", "trySendAudios");

        // If a player thread is still alive it is left to drain the shared list, whose size it
        // re-checks in its loops.
        if(playAudioThread==null||playAudioThread.isAlive()==false)
        {
            Log.i("learntorun", "trySendAudiosPassed");
            playAudioThread = new Thread()
            {
                public void run()
                {
                    // Up to six focus requests are tried (attempts 0 to 5), each followed by a
                    // one-second pause. A granted request plays the queue and then gives focus
                    // back.
                    if (listAudios.size()>=1)
                    {
                        //comincia a chiedere il lock
                        int attempts = 0;

                        //riprova finché il focus non viene concesso
                        while(attempts <= 5 && listAudios.size()>=1)
                        {
                            int result = 0;
                            AudioFocusRequest audioFocusRequest = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            {
                                // The same AudioFocusRequest object is later passed to
                                // abandonAudioFocusRequest to release focus.
                                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE).build();
                                result = mAudioManager.requestAudioFocus(audioFocusRequest);
                            }
                            else
                                //essendo un Transient rilascio il focus una volta finito di trasmettere
                                result = mAudioManager.requestAudioFocus(timeController.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

                            try
                            {
                                Thread.sleep(1000); //lasciare tempo all'altra app di chiudersi
                            } catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
                            {
                                //finchè la play-list non è esaurita el'ultimo elemento non è stato play-ato
                                while(listAudios.size()>=1 || playing)
                                {
                                    //se non inizio un nuovo file se c'è una riproduzione in corso
                                    if(!playing && listAudios.size()>=1)
                                    {
                                        // playing is set before the clip is removed so the loop
                                        // keeps polling once a second until the completion
                                        // listener clears it.
                                        playing = true;
                                        // remove(0) plays clips in the order they were queued.
                                        final int mResId = listAudios.remove(0);
                                        try
                                        {
                                            MediaPlayer mp = new MediaPlayer();
                                            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                            mp.setLooping(false);
                                            // The listener releases this player and clears playing
                                            // once the clip ends.
                                            mp.setOnCompletionListener(new MyPlayMessageCompletionListener());

                                            mp.setVolume(1.0f, 1.0f);
                                            // The android.resource URI built from the package name
                                            // and raw resource id points to the clip, for example
                                            // R.raw.bell.
                                            mp.setDataSource(myContext,
                                                    Uri.parse("android.resource://"
                                                            + myContext.getPackageName() + "/"
                                                            + mResId));
                                            mp.prepare();
                                            mp.start();

                                        }
                                        catch (IOException e)
                                        {
                                            e.printStackTrace();
                                        }

                                    }
                                    try{
                                        Thread.sleep(1000);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                // One more second of pause after the last clip before focus is
                                // given back.
                                try{
                                    Thread.sleep(1000);
                                }
                                catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                {
                                    // il contatore dei tentativi di rilascio riusa quello dei tentativi di richiesta
                                    result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
                                    // Reusing the counter means release attempts also use up the
                                    // outer request budget. Release is retried up to six times
                                    // while it fails.
                                    attempts = 0;
                                    while(attempts <= 5 && result == AudioManager.AUDIOFOCUS_REQUEST_FAILED && audioFocusRequest != null)
                                    {
                                        result = mAudioManager.abandonAudioFocusRequest(audioFocusRequest);
                                        attempts++;
                                        try
                                        {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                else
                                    mAudioManager.abandonAudioFocus(timeController.this);
                            }
                            else
                                attempts++;
                        }
                    }

                }
            };
            playAudioThread.start();
        }
    }

    /**
     * Returns the walk clip for rest intervals and the run clip otherwise.
     */
    public int getAudioMessage(boolean isWalking)
    {
        int iRes;

        if(isWalking)
            iRes = R.raw.walk;
        else
            iRes = R.raw.run;

        return iRes;
    }

    /**
     * An inner class so it can clear the outer playing flag. Each MediaPlayer plays one clip and
     * is released here.
     */
    public class MyPlayMessageCompletionListener implements MediaPlayer.OnCompletionListener
    {
        public void onCompletion(MediaPlayer mp)
        {
            playing = false;
            mp.stop();
            mp.reset();
            mp.release();
        }
    }
//endregion

//region AUDIO_FOCUS_CHANGE

    @Override
    public void onAudioFocusChange(int focusChange)
    {
    }
//endregion

//region UPDATEDB_RUNNABLE
    final class updateDBRunnable implements Runnable
    {
        /**
         * When true, the workout's start date is written, keyed by idworkout. When false, the
         * interval's completion date is written, keyed by _id.
         */
        private final boolean bWorkout;
        private final int nID;

        public updateDBRunnable(boolean workout, int id)
        {
            bWorkout = workout;
            nID = id;
        }
        @Override
        public void run()
        {
            Log.i("updateDB", "pre");
            //preparo il ContentValues
            ContentValues values;
            // Stored as text in yyyy-MM-dd HH:mm:ss format. Locale.US keeps the digits in ASCII.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = new Date();

            values = new ContentValues();

            if(bWorkout)
            {
                // aggiorno il DB del workout con la data di inizio
                values.put("datainit", dateFormat.format(date));

                String mSelectionClause = "idworkout=?";
                String[] mSelectionArgs = {Integer.toString(nID)};
                myContext.getContentResolver().update(WorkoutsContentProvider.CONTENT_URI, values, mSelectionClause, mSelectionArgs);
            }
            else
            {
                // time completed
                // aggiorno il DB con la data completamento
                values.put("datacomplete", dateFormat.format(date));

                String mSelectionClause = "_id=?";
                String[] mSelectionArgs = {Integer.toString(nID)};
                myContext.getContentResolver().update(TimesContentProvider.CONTENT_URI, values, mSelectionClause, mSelectionArgs);
            }
            Log.i("updateDB", "post");
        }
    }
//endregion
}

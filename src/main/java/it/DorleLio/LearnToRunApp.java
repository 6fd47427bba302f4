/*
 * Keeps the state of the run in progress as plain in-memory fields with getters and setters, and
 * reads the user's settings from the default SharedPreferences opened in onCreate. Only the EULA
 * flag is ever written back to the preferences, so every other field starts from its initializer
 * each time the process starts. The settings getters use the preferences field, so they work only
 * after onCreate has run. The voice and bell settings default to on, and the app player and
 * continue-music settings default to off.
 */
package it.DorleLio;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * Application object. It keeps the state of the run in progress, shared by the screens, the
 * alarm receiver and timeController, and reads the settings from the default SharedPreferences.
 */
public class LearnToRunApp extends Application {

	/**
	 * Filled in onCreate with this app's own package info, asked for with no extra flags.
	 */
	public PackageInfo versionInfo;
	/**
	 * Null until onCreate runs, and every settings getter reads through it.
	 */
	private SharedPreferences preferences;

	// -1 means no workout or time selected
	private int lastWorkout = -1;
	/**
	 * RunningCoreFragmentActivity starts a run only when this and lastWorkout both differ from -1
	 * and lastNanoTime is still 0.
	 */
	private int lastTime = -1;
	// 0 means no run in progress, which ends AlarmReceiver's tick chain
	private long lastNanoTime = 0;
	// milliseconds left in the current time
	private long lastTimerDuration = 0;
	private long txtTimer = 0;
	/**
	 * TimeControllerTest shows that loading workout 9 from its fourth time gives 4 here and 9 in
	 * timesCounter.
	 */
	private int timesDone = 0;
	private int timesCounter = 0;
	// true while walking
	private boolean rest = true;
	/**
	 * In milliseconds. For workout 9 started at its fourth time, 26 minutes remain, so
	 * TimeControllerTest expects 13 * 60000.
	 */
	private long halfTime = 0;
	/**
	 * Flipped by the pause button of RunningCoreFragmentActivity.
	 */
	private boolean userPaused = false;
	/**
	 * TimeControllerTest sees this stay false after 40 s walked against a 60 s halfTime, and turn
	 * true after a further 40 s run.
	 */
	private boolean halfTimePlayed = false;
	/**
	 * While true, RunningCoreFragmentActivity shows the final dialog, and its OK button sets this
	 * back to false.
	 */
	private boolean showFinalPopup = false;
	private String songTitle = "";
	// milliseconds run and walked in the current run
	private long runTime = 0;
	private long restTime = 0;
	/**
	 * Set to true by RunningCoreFragmentActivity before it sends the first broadcast to
	 * AlarmReceiver.
	 */
	private boolean scheduleAlarm = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before any settings getter is called.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			// The lookup uses this app's own package name, and the checked exception is rethrown
			// unchecked, so a failure stops onCreate.
			versionInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean getEulaAccepted() {
		// Defaults to false, so a fresh install gets the EULA dialog.
		return preferences.getBoolean("eulaAccepted", false);
	}

	public void setEulaAccepted(boolean accepted) {
		// apply updates the in-memory preferences at once and writes the file in the background. A
		// new LearnToRunApp instance reads the value back, as MainFragmentActivityTest checks.
		preferences.edit().putBoolean("eulaAccepted", accepted).apply();
	}

	public boolean getVoiceEnabled() {
		return preferences.getBoolean("voiceEnabled", true);
	}

	public boolean getBellEnabled() {
		return preferences.getBoolean("bellEnabled", true);
	}

	public boolean getAppPlayerEnabled() {
		return preferences.getBoolean("appPlayerEnabled", false);
	}

	public boolean getContinueMusic() {
		return preferences.getBoolean("continueMusic", false);
	}

	public int getLastWorkout() {
		return lastWorkout;
	}

	public void setLastWorkout(int lastWorkout) {
		this.lastWorkout = lastWorkout;
	}

	public int getLastTime() {
		return lastTime;
	}

	public void setLastTime(int lastTime) {
		this.lastTime = lastTime;
	}

	public long getLastNanoTime() {
		return lastNanoTime;
	}

	public void setLastNanoTime(long lastNanoTime) {
		this.lastNanoTime = lastNanoTime;
	}

	public long getLastTimerDuration() {
		return lastTimerDuration;
	}

	public void setLastTimerDuration(long lastTimerDuration) {
		this.lastTimerDuration = lastTimerDuration;
	}

	public void setTxtTimer(long txtTimer) {
		this.txtTimer = txtTimer;
	}

	public int getTimesDone() {
		return timesDone;
	}

	public void setTimesDone(int timesDone) {
		this.timesDone = timesDone;
	}

	public int getTimesCounter() {
		return timesCounter;
	}

	public void setTimesCounter(int timesCounter) {
		this.timesCounter = timesCounter;
	}

	public boolean getRest() {
		return rest;
	}

	public void setRest(boolean rest) {
		this.rest = rest;
	}

	public long getHalfTime() {
		return halfTime;
	}

	public void setHalfTime(long halfTime) {
		this.halfTime = halfTime;
	}

	public boolean getUserPaused() {
		return userPaused;
	}

	public void setUserPaused(boolean userPaused) {
		this.userPaused = userPaused;
	}

	public boolean getHalfTimePlayed() {
		return halfTimePlayed;
	}

	public void setHalfTimePlayed(boolean halfTimePlayed) {
		this.halfTimePlayed = halfTimePlayed;
	}

	public boolean getShowFinalPopup() {
		return showFinalPopup;
	}

	public void setShowFinalPopup(boolean showFinalPopup) {
		this.showFinalPopup = showFinalPopup;
	}

	public void setSongTitle(String songTitle) {
		this.songTitle = songTitle;
	}

	public long getRunTime() {
		return runTime;
	}

	public void setRunTime(long runTime) {
		this.runTime = runTime;
	}

	public long getRestTime() {
		return restTime;
	}

	public void setRestTime(long restTime) {
		this.restTime = restTime;
	}

	public boolean getScheduleAlarm() {
		return scheduleAlarm;
	}

	public void setScheduleAlarm(boolean scheduleAlarm) {
		this.scheduleAlarm = scheduleAlarm;
	}
}

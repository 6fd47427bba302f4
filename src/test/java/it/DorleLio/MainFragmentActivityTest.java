/*
 * Robolectric tests of the EULA launcher. launch builds MainFragmentActivity from a launcher
 * intent and runs its lifecycle through setup, and click taps a button of the newest AlertDialog.
 * One test accepts the EULA and checks that the trainings screen opens, that a fresh LearnToRunApp
 * reads the acceptance back from the preferences, and that a later launch skips the dialog. The
 * other declines and checks that nothing starts, that the flag stays false and that the dialog
 * comes back on the next launch.
 */
package it.DorleLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

	private MainFragmentActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), MainFragmentActivity.class.getName());
		return Robolectric.buildActivity(MainFragmentActivity.class, launcher).setup().get();
	}

	private void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Drains the main looper so the dialog's click callbacks have run before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eulaAcceptedOpensTrainingsAndStaysAccepted() throws Exception {
		MainFragmentActivity activity = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Learn to Run v1.0", shadowOf(dialog).getTitle().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(TrainingsFragmentActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// a new application instance reads the acceptance back
		LearnToRunApp restarted = new LearnToRunApp();
		// attachBaseContext is protected, so reflection is needed to give the new instance a base
		// context before its onCreate opens the preferences.
		Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
		attach.setAccessible(true);
		attach.invoke(restarted, RuntimeEnvironment.getApplication().getBaseContext());
		restarted.onCreate();
		assertTrue(restarted.getEulaAccepted());

		// The acceptance is now stored, so this launch must go straight to the trainings screen
		// and finish.
		MainFragmentActivity later = launch();
		assertEquals(TrainingsFragmentActivity.class.getName(),
				shadowOf(later).getNextStartedActivity().getComponent().getClassName());
		assertTrue(later.isFinishing());
	}

	@Test
	public void eulaDeclinedClosesAndIsAskedAgain() {
		MainFragmentActivity activity = launch();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// Declining starts no other screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(((LearnToRunApp) activity.getApplication()).getEulaAccepted());
		launch();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}

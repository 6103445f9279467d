/*
 * Tests WalkMe end to end under Robolectric. A real PedometerService is bound in, accelerometer
 * samples are fed to it, and the main looper's clock is advanced to run the activity's
 * once-a-second tick. The display and walkdata.dat are checked afterwards. save and load use the
 * same object-stream format as the activity, and today builds an entry that matches the activity's
 * own date key.
 */
package com.melrenex.walkmefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WalkMeTest {

	private Application app;
	private Sensor accelerometer;
	private PedometerService service;
	private ActivityController<WalkMe> controller;
	private WalkMe activity;

	/** walkdata.dat as WalkMe writes it */
	static void save(walkDay... days) throws Exception {
		// Objects are written one after another into one stream, replacing any previous file.
		ObjectOutputStream output = new ObjectOutputStream(RuntimeEnvironment.getApplication()
				.openFileOutput("walkdata.dat", Context.MODE_PRIVATE));
		for (walkDay day : days) {
			output.writeObject(day);
		}
		output.close();
	}

	static ArrayList<walkDay> load() throws Exception {
		ArrayList<walkDay> days = new ArrayList<walkDay>();
		ObjectInputStream input = new ObjectInputStream(RuntimeEnvironment.getApplication()
				.openFileInput("walkdata.dat"));
		// Only end of file ends the loop; any other read failure fails the test, unlike in the
		// activity's loader.
		try {
			while (true) {
				days.add((walkDay) input.readObject());
			}
		} catch (java.io.EOFException end) {
		}
		return days;
	}

	static walkDay today(int steps) {
		Calendar cal = Calendar.getInstance();
		// The month is made 1-based as in WalkMe.onCreate, so dateString equals the one the
		// activity looks for.
		return new walkDay(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.YEAR), cal.get(Calendar.DAY_OF_WEEK), steps, 0, 0, 0, 0);
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		accelerometer = PedometerServiceTest.addAccelerometer();
	}

	/** WalkMe launched with PedometerService bound as the system binds it */
	private void launch() {
		Intent intent = new Intent(app, PedometerService.class);
		// The service is created before the activity, and its binder is registered with the shadow
		// application so WalkMe's bindService connects to this instance.
		service = Robolectric.buildService(PedometerService.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, PedometerService.class), service.onBind(intent));
		controller = Robolectric.buildActivity(WalkMe.class).setup();
		activity = controller.get();
		// Delivers onServiceConnected, which seeds the service with today's steps.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void walkFor(int seconds) {
		// All samples are sent at once; the idle then runs one tick per simulated second, each
		// reading the count already reached.
		PedometerServiceTest.walk(accelerometer, 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void countsAWalkOnFromTodaysStepsAndSavesTheDay() throws Exception {
		// A day from 2020 is saved ahead of today's, and it must come back first with its date
		// unchanged.
		walkDay earlier = new walkDay(1, 1, 2020, 4, 500, 20, 375, 60000, 0);
		save(earlier, today(100));
		launch();
		// Today's saved 100 steps show before counting starts.
		assertEquals("100", text(R.id.steps));

		activity.findViewById(R.id.StartStopWalking).performClick();
		assertEquals("Stop", text(R.id.StartStopWalking));
		walkFor(3);
		int steps = Integer.parseInt(text(R.id.steps));
		// The count exceeds 100 because the service continued from the 100 passed on connection.
		assertTrue("steps " + steps, steps > 100);
		// With the default metric step of 75 cm, distance is steps × 0.75 m, divided by 1000 for
		// km.
		assertEquals(WalkingStatsSingle.round(steps * 0.75 / 1000, 2) + " km", text(R.id.distance));
		assertNotEquals("00:00:00", text(R.id.time));

		activity.findViewById(R.id.StartStopWalking).performClick();
		assertEquals("Start", text(R.id.StartStopWalking));
		// Stopping saved the list: the old day and today's, in file order.
		ArrayList<walkDay> days = load();
		assertEquals(2, days.size());
		assertEquals("1.1.2020", days.get(0).dateString());
		assertEquals(today(0).dateString(), days.get(1).dateString());
		assertEquals(steps, days.get(1).getSteps());
		assertEquals(steps * 0.04, days.get(1).getCalories(), 1e-9);
		// At least one tick fell in a second that the service counted as walking.
		assertTrue(days.get(1).getTime() >= 1000);
	}

	@Test
	public void imperialStepLengthIsInInches() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("units", "2")
				.putString("steplength", "30").commit();
		launch();
		activity.findViewById(R.id.StartStopWalking).performClick();
		walkFor(2);
		int steps = Integer.parseInt(text(R.id.steps));
		assertTrue(steps > 0);
		// Same formula as the tick and showDay: 30 inches × 0.0254 m per step, divided by 1609.344
		// for miles.
		assertEquals(WalkingStatsSingle.round(steps * 30 * 0.0254 / 1609.344, 2) + " mi", text(R.id.distance));
	}

	@Test
	public void changedAlgorithmTakesEffectOnResume() throws Exception {
		launch();
		// algorithm 2 needs per-sample changes above sensitivity / 10, which this walk lacks
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("algorithm", "2").commit();
		// Pausing and resuming makes onResume re-read the preference and pass algorithm 2 to the
		// connected service.
		controller.pause().resume();
		activity.findViewById(R.id.StartStopWalking).performClick();
		walkFor(2);
		// No file was saved in this test, so today starts at 0 steps and stays there.
		assertEquals("0", text(R.id.steps));
	}

	@Test
	public void optionsMenuOpensTheScreensAndSetsSensitivity() throws Exception {
		launch();
		String[] screens = { "Statistics", "Settings", "Black screen" };
		int[] items = { WalkMe.MENU_STATS, WalkMe.MENU_SETTINGS, WalkMe.MENU_BLACK };
		Class<?>[] opened = { WalkingStats.class, WalkMeSettings.class, BlackScreen.class };
		for (int i = 0; i < items.length; i++) {
			// Each menu item must report itself handled and start its screen, checked in click
			// order.
			assertTrue(shadowOf(activity).clickMenuItem(items[i]));
			assertEquals(screens[i], opened[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		shadowOf(activity).clickMenuItem(WalkMe.MENU_SENSITIVITY);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.SensitivityBarD);
		// The bar starts at the activity's default of 50.
		assertEquals(50, bar.getProgress());
		bar.setProgress(20);
		assertEquals("20", ((TextView) dialog.findViewById(R.id.SensitivityValue)).getText().toString());
		// The same service instance received the new value through the binder.
		assertEquals(20, service.sensitivity, 0);
	}

	@Test
	public void exitSavesAndStopsTheService() throws Exception {
		launch();
		activity.findViewById(R.id.StartStopWalking).performClick();
		walkFor(2);
		shadowOf(activity).clickMenuItem(WalkMe.MENU_EXIT);
		assertTrue(activity.isFinishing());
		assertEquals(PedometerService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The file in this test held only today's entry, so that entry comes first and matches the
		// shown count.
		assertEquals(Integer.parseInt(text(R.id.steps)), load().get(0).getSteps());
	}
}

/*
 * Runs the main screen of a step counter. It keeps every recorded day in a list read from
 * walkdata.dat, picks or creates the entry for today, and shows that entry's steps, distance,
 * calories and walking time. It starts and binds PedometerService and, once connected, seeds the
 * service with today's saved steps and the chosen detector. The start button starts the service's
 * meter and a once-a-second tick that copies the service's count into today's entry and redraws
 * the screen. Stop and exit halt both and save the list, which is also saved on every pause; the
 * service is reached through pedometer, which is set only after the connection arrives.
 */
package com.melrenex.walkmefree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * @class WalkMe
 * @brief the launcher: starts the step counter and shows today's walk
 */

public class WalkMe extends Activity {

	/**
	 * Item ids for the options menu; onOptionsItemSelected switches on the same values.
	 */
	static final int MENU_STATS = 0;
	static final int MENU_SETTINGS = 1;
	static final int MENU_SENSITIVITY = 2;
	static final int MENU_BLACK = 3;
	static final int MENU_EXIT = 4;

	private IPedometerService pedometer;
	/**
	 * True between a start click and stopCounting, and it decides what the next button click does.
	 */
	private boolean counting = false;
	/**
	 * Value shown on the sensitivity bar, 50 until the bar is moved; it reaches the service only
	 * when the bar changes and is never written to preferences.
	 */
	private int sensitivity = 50;

	/**
	 * 1 means metric, with steplength in centimetres; any other value means inches and miles.
	 */
	int measuringsystem = 1;
	int steplength = 75;
	int algorithm = 3;

	private ArrayList<walkDay> walkDays;
	/**
	 * An element of walkDays itself, so tick's updates land in the list that saveWalkDays writes.
	 */
	private walkDay today;

	private TextView StepsView;
	private TextView DistanceView;
	private TextView CaloriesView;
	private TextView TimeView;
	private Button StartStopWalking;

	/**
	 * Main-looper handler, so tick runs on the UI thread and may set the views directly.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			pedometer = IPedometerService.Stub.asInterface(service);
			try {
				// the service goes on from the steps already saved for today
				pedometer.setSteps(today.getSteps());
				// Applies the algorithm read by loadSettings; onResume does the same for later
				// changes.
				pedometer.setDetector(algorithm);
			} catch (RemoteException e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			pedometer = null;
		}
	};

	/**
	 * Once a second while counting: the service's steps, and the second as walking time when the
	 * service says the user walks.
	 */
	private Runnable tick = new Runnable() {
		public void run() {
			try {
				int steps = pedometer.getSteps();
				if (pedometer.isWalking()) {
					// Walking time grows by one tick's 1000 ms only in seconds when the service
					// reports walking, so it has one-second resolution.
					today.setTime(today.getTime() + 1000);
				}
				double metres;
				if (measuringsystem == 1) {
					// Step length in centimetres over 100: 1000 steps at 75 cm give 750.0 m.
					metres = steps * steplength / 100.0;
				} else {
					// Step length in inches times 0.0254 m per inch: 1000 steps at 30 inches give
					// 762.0 m.
					metres = steps * steplength * 0.0254;
				}
				today.setSteps(steps);
				today.setDistance(metres);
				// Calories come from the step count alone at 0.04 kcal a step: 1000 steps give 40
				// kcal.
				today.setCalories(steps * 0.04);
			} catch (RemoteException e) {
			}
			showDay();
			// The tick reschedules itself; stopCounting and onDestroy remove it.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		StepsView = (TextView) findViewById(R.id.steps);
		DistanceView = (TextView) findViewById(R.id.distance);
		CaloriesView = (TextView) findViewById(R.id.calories);
		TimeView = (TextView) findViewById(R.id.time);
		StartStopWalking = (Button) findViewById(R.id.StartStopWalking);
		StartStopWalking.setOnClickListener(startStopOnClickListener);

		loadSettings();
		loadWalkDays();

		// month is 1-based, as in walkDay.dateString
		Calendar cal = Calendar.getInstance();
		walkDay day = new walkDay(cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR),
				cal.get(Calendar.DAY_OF_WEEK));
		// Matching is by dateString, so the first saved entry with today's date is reused; without
		// one, a fresh day is appended and saved later.
		for (int i = 0; i < walkDays.size(); i++) {
			if (walkDays.get(i).dateString().equals(day.dateString())) {
				today = walkDays.get(i);
				break;
			}
		}
		if (today == null) {
			today = day;
			walkDays.add(today);
		}
		// Shows the saved numbers at once, before the service is connected.
		showDay();

		Intent service = new Intent(this, PedometerService.class);
		// The service is started as well as bound, so it keeps running after unbinding until
		// stopService is called on exit.
		startService(service);
		bindService(service, connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads anything changed on the settings screen; new units and step length apply from
		// the next tick or showDay.
		loadSettings();
		// Null until the connection arrives, as on the first resume; onServiceConnected then sends
		// the algorithm itself.
		if (pedometer != null) {
			try {
				pedometer.setDetector(algorithm);
			} catch (RemoteException e) {
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saves whenever the screen leaves the foreground, also while counting.
		saveWalkDays();
	}

	@Override
	public void onDestroy() {
		// The pending tick is removed first so it no longer calls the service after unbinding.
		handler.removeCallbacks(tick);
		unbindService(connection);
		super.onDestroy();
	}

	private void loadSettings() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The preferences are stored as strings and parsed here; a value that is not a whole
		// number makes parseInt throw.
		measuringsystem = Integer.parseInt(prefs.getString("units", "1"));
		steplength = Integer.parseInt(prefs.getString("steplength", "75"));
		algorithm = Integer.parseInt(prefs.getString("algorithm", "3"));
	}

	private View.OnClickListener startStopOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (counting) {
					stopCounting();
				} else {
					pedometer.startMeter();
					counting = true;
					StartStopWalking.setText("Stop");
					// The first tick runs one second after the click.
					handler.postDelayed(tick, 1000);
				}
			} catch (RemoteException e) {
			}
		}
	};

	private void stopCounting() throws RemoteException {
		// stopMeter is called first, so if it throws, the counting state, the button and the tick
		// stay as they were and nothing is saved here.
		pedometer.stopMeter();
		counting = false;
		StartStopWalking.setText("Start");
		handler.removeCallbacks(tick);
		saveWalkDays();
	}

	private void showDay() {
		StepsView.setText(Integer.toString(today.getSteps()));
		if (measuringsystem == 1) {
			// Metres over 1000, rounded to two places: 750 m shows as 0.75 km, while 762 m over
			// 1609.344 gives about 0.47 mi.
			DistanceView.setText(WalkingStatsSingle.round(today.getDistance() / 1000, 2) + " km");
		} else {
			DistanceView.setText(WalkingStatsSingle.round(today.getDistance() / 1609.344, 2) + " mi");
		}
		// The cast drops the fraction: 40.96 kcal shows as 40.
		CaloriesView.setText((int) today.getCalories() + " kcal");
		TimeView.setText(WalkingStatsSingle.timeToString(today.getTime()));
	}

	/**
	 * walkdata.dat as WalkingStatsList reads it; a missing file leaves the list empty.
	 */
	private void loadWalkDays() {
		walkDays = new ArrayList<walkDay>();
		try (ObjectInputStream input = new ObjectInputStream(
					openFileInput("walkdata.dat"))) {
			// Reading ends when readObject throws, as at the end of the file, and the catch keeps
			// the days read so far; a missing file throws at open and leaves the list empty.
			while (true) {
				Object object = input.readObject();
				if (object == null)
					break;
				// Objects of any other type are skipped.
				if (object instanceof walkDay)
					walkDays.add((walkDay) object);
			}
		} catch (Exception e) {
		}
	}

	private void saveWalkDays() {
		try {
			// Rewrites the whole file from the list, in list order, replacing its previous
			// contents; errors are ignored.
			ObjectOutputStream output = new ObjectOutputStream(openFileOutput(
					"walkdata.dat", Context.MODE_PRIVATE));
			for (int i = 0; i < walkDays.size(); i++) {
				output.writeObject(walkDays.get(i));
			}
			output.close();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_STATS, 0, "Statistics");
		menu.add(0, MENU_SETTINGS, 0, "Settings");
		menu.add(0, MENU_SENSITIVITY, 0, "Sensitivity");
		menu.add(0, MENU_BLACK, 0, "Black screen");
		menu.add(0, MENU_EXIT, 0, "Exit");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_STATS:
			startActivity(new Intent(this, WalkingStats.class));
			return true;
		case MENU_SETTINGS:
			startActivity(new Intent(this, WalkMeSettings.class));
			return true;
		case MENU_SENSITIVITY:
			showSensitivity();
			return true;
		case MENU_BLACK:
			startActivity(new Intent(this, BlackScreen.class));
			return true;
		case MENU_EXIT:
			// Stops the meter and saves before the service itself is stopped.
			try {
				stopCounting();
			} catch (RemoteException e) {
			}
			// onDestroy unbinds, and then the stopped service ends
			stopService(new Intent(this, PedometerService.class));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void showSensitivity() {
		View layout = getLayoutInflater().inflate(R.layout.sensitivity, null);
		final TextView value = (TextView) layout.findViewById(R.id.SensitivityValue);
		SeekBar bar = (SeekBar) layout.findViewById(R.id.SensitivityBarD);
		// The bar and its label start from the kept value.
		bar.setProgress(sensitivity);
		value.setText(Integer.toString(sensitivity));
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Every change, whether by touch or from code, is stored and sent to the service
				// at once.
				sensitivity = progress;
				value.setText(Integer.toString(progress));
				try {
					pedometer.setSensitivity(progress);
				} catch (RemoteException e) {
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		// OK has no listener and only closes the dialog, since the value is already applied.
		new AlertDialog.Builder(this).setTitle("Sensitivity").setView(layout)
				.setPositiveButton("OK", null).show();
	}
}

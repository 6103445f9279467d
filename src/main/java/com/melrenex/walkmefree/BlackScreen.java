/*
 * Shows a full-screen black layout while holding a full wake lock and setting this window's
 * brightness to 0.01, so the display stays on but nearly dark. The wake lock is taken in onCreate
 * and released in onDestroy. Back closes the activity only on a second press. The first press sets
 * onePress and starts a timer whose first tick, about 500 ms later, clears the flag again on the
 * UI thread.
 */
package com.melrenex.walkmefree;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

/**Black activity to turn off LCD display
 *  
 */
public class BlackScreen extends Activity {

	Cursor cursor;
	private PowerManager.WakeLock wakelock;

	private float originalBright;
	private boolean onePress = false;
	private Timer buttonPressTimer;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.black);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
		wakelock.acquire();
		setBrightness(0.01f);
	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * Cancels the timer on its first tick, so the 1000 ms repeat period never runs and each timer
	 * clears onePress only once.
	 */
	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			onePress = false;
			buttonPressTimer.cancel();
		}
	};

	private void TimerMethod() {
		// This method is called directly by the timer
		// and runs in the same thread as the timer.

		// We call the method that will work with the UI
		// through the runOnUiThread method.
		this.runOnUiThread(Timer_Tick);

	}

	public void startTimer() {
		buttonPressTimer = new Timer();

		buttonPressTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				TimerMethod();
			}

		}, 500, 1000);
	}

	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		wakelock.release();
		if (buttonPressTimer != null) {
			buttonPressTimer.cancel();
		}
		super.onDestroy();
	}

	public void setBrightness(float brightness) {
		WindowManager.LayoutParams lp;
		lp = getWindow().getAttributes();
		lp.screenBrightness = brightness;
		getWindow().setAttributes(lp);
	}

	/**
	 * Back presses are consumed by returning true; every other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!onePress)
				startTimer();
			if (onePress)
				finish();
			onePress = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}

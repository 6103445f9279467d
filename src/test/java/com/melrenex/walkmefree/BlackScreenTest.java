/*
 * Tests BlackScreen under Robolectric. The window is dimmed to 0.01 brightness with a wake lock
 * held until the activity is destroyed, and the back key finishes the screen only on a second
 * press that quickly follows the first.
 */
package com.melrenex.walkmefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class BlackScreenTest {

	/**
	 * Each test gets a fresh activity taken through create, start and resume.
	 */
	private ActivityController<BlackScreen> controller = Robolectric.buildActivity(BlackScreen.class).setup();
	private BlackScreen black = controller.get();

	private void back() {
		black.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void dimsAndHoldsTheScreenUntilDestroyed() {
		assertEquals(0.01f, black.getWindow().getAttributes().screenBrightness, 0);
		// The latest wake lock created, taken to be the screen's own.
		PowerManager.WakeLock wakelock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakelock.isHeld());
		controller.destroy();
		assertFalse(wakelock.isHeld());
	}

	@Test
	public void secondBackPressFinishes() {
		back();
		assertFalse(black.isFinishing());
		back();
		assertTrue(black.isFinishing());
	}

	@Test
	public void backPressesFarApartDoNotFinish() throws Exception {
		back();
		// the timer forgets the first press after half a second
		Thread.sleep(1000);
		// Runs the timer that became due during the sleep, so the first press is forgotten before
		// the second one.
		shadowOf(Looper.getMainLooper()).idle();
		back();
		assertFalse(black.isFinishing());
	}
}

/*
 * Tests the preference checks of WalkMeSettings. The step-length listener refuses bad input with a
 * toast, and changing units switches the step-length prompt between centimetres and inches.
 */
package com.melrenex.walkmefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalkMeSettingsTest {

	private WalkMeSettings settings = Robolectric.buildActivity(WalkMeSettings.class).setup().get();

	/**
	 * Calls the listener directly, as the preference would before storing, and returns whether the
	 * value is accepted.
	 */
	private static boolean change(Preference preference, String value) {
		return preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	@Test
	public void stepLengthMustBeAWholeNumberAboveZero() {
		EditTextPreference steplength = (EditTextPreference) settings.findPreference("steplength");
		// Empty, negative, zero and a number beyond int range are all refused with the same
		// message.
		String[] refused = { "", "-5", "0", "99999999999" };
		for (String value : refused) {
			assertFalse(value, change(steplength, value));
			assertEquals(value + " is not a valid step length. Please enter a value greater than 0",
					ShadowToast.getTextOfLatestToast());
		}
		assertTrue(change(steplength, "75"));
	}

	@Test
	public void unitsChangeTheStepLengthPrompt() {
		EditTextPreference steplength = (EditTextPreference) settings.findPreference("steplength");
		ListPreference units = (ListPreference) settings.findPreference("units");
		assertEquals("Set your step length (cm)", steplength.getDialogMessage());
		change(units, "2");
		assertEquals("2", units.getValue());
		assertEquals("Set your step length (inches)", steplength.getDialogMessage());
		// Switching back shows that the prompt follows each change, not only the first one.
		change(units, "1");
		assertEquals("Set your step length (cm)", steplength.getDialogMessage());
	}
}

/*
 * Builds the settings screen from the preferences resource and hooks listeners onto the units list
 * and the step length entry. The "units" string preference, where "1" means centimetres and any
 * other value means inches, picks the prompt shown in the step length dialog. That prompt is set
 * once at start-up and again on every units change. A typed step length is stored only if
 * numberCheck accepts it.
 */
package com.melrenex.walkmefree;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.math.BigInteger;

/**
 * @class WalkMeSettings
 * @brief used to programatically initialize the settings menu, and set listeners for the menu
 */

public class WalkMeSettings extends PreferenceActivity {

	/**
	 * Unit code from the "units" preference; 1 gives centimetre wording and any other value gives
	 * inches.
	 */
	int measuringsystem = 1;

	SharedPreferences prefs;

	EditTextPreference st;

	private ListPreference unitsList;

	/**
	 * The result of numberCheck decides whether the framework stores the typed value; false keeps
	 * the old step length.
	 */
	Preference.OnPreferenceChangeListener numberCheckListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			return numberCheck(newValue);
		}
	};
	
	/**
	 * when the settings screen is opened, initialize the activity
	 */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);

		unitsList = (ListPreference) getPreferenceScreen().findPreference(
				"units");

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		measuringsystem = Integer.parseInt(prefs.getString("units", "1"));
		st = (EditTextPreference) getPreferenceScreen().findPreference(
				"steplength");

		unitsList = (ListPreference) findPreference("units");

		unitsList
				.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

					@Override
					public boolean onPreferenceChange(Preference preference,
							Object newValue) {
						String units = newValue.toString();
						// setValue stores the choice itself, so the read below already sees the
						// new units, and returning false stops the framework from applying it a
						// second time.
						unitsList.setValue(units);
						
						measuringsystem = Integer.parseInt(prefs.getString("units", "1"));
						
						if (measuringsystem == 1) {
							st.setDialogMessage("Set your step length (cm)");
							} else {
							st.setDialogMessage("Set your step length (inches)");
							}
						return false;
					}
				});

		if (measuringsystem == 1) {
			st.setDialogMessage("Set your step length (cm)");
		} else {
			st.setDialogMessage("Set your step length (inches)");
		}

		Preference steplength = getPreferenceScreen().findPreference(
				"steplength");
		steplength.setOnPreferenceChangeListener(numberCheckListener);
	}

	/**
	 * A step length is accepted only if it is non-empty, made up of digits alone, within an int and
	 * above zero. So "-5", "1.5", "0" and "99999999999" all get the toast and are rejected.
	 */
	private boolean numberCheck(Object newValue) {

		boolean validnumber = false;

		// Order matters here: the pattern also matches an empty string, the digit pattern keeps
		// BigInteger from throwing on signs or dots, and the BigInteger bound keeps parseInt from
		// overflowing.
		if (!(newValue.toString().equals(""))
				&& newValue.toString().matches("\\d*")
				&& new BigInteger(newValue.toString()).compareTo(
						BigInteger.valueOf(Integer.MAX_VALUE)) <= 0
				&& Integer.parseInt(newValue.toString()) > 0) {
			validnumber = true;
		}

		else {
			Toast.makeText(this,
					newValue + " is not a valid step length."
							+ " Please enter a value greater than 0", Toast.LENGTH_SHORT).show();

		}
		return validnumber;
	}
}

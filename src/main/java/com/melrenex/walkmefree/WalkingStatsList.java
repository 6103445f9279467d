/*
 * Lists every stored day of walking data, one row per day, in reverse of the order the days were
 * read from the file. On creation it reads the units preference, loads all walkDay objects from
 * the private file walkdata.dat into walkDays, reverses that list and hands it to WalkdayAdapter.
 * The adapter's rows read from the same list by position. Time is shown as hours, minutes and
 * seconds, and distance in kilometres or miles depending on the units.
 */
package com.melrenex.walkmefree;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * @class WalkingStatsList
 * @brief used to display walk data for all collected days
 */

public class WalkingStatsList extends ListActivity {

	static final int ID_DATEPICKER = 0;

	int measuringsystem = 1;

	/**
	 * Filled by loadWalkDays and indexed by position in getView, so it must stay the same list
	 * that was passed to the adapter.
	 */
	private ArrayList<walkDay> walkDays;

	/**
	 * when the activity is brought up, initialize the list and fill it with walkdays
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walkstatslist);

		walkDays = new ArrayList<walkDay>();

		loadSettings();
		loadWalkDays();
		// Reverses the file order so the last stored day is shown at the top.
		Collections.reverse(walkDays);
		setListAdapter(new WalkdayAdapter(this, R.layout.row, walkDays));

	}

	/**
	 * sets the default units for use on the stats
	 */
	
	private void loadSettings() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		measuringsystem = Integer.parseInt(prefs.getString("units", "1"));
	}

	/**
	 * retrieves walkday objects from the serialized file
	 */
	
	public void loadWalkDays() { // retrieve walk data from serialized file

		try (ObjectInputStream input = new ObjectInputStream(
					openFileInput("walkdata.dat"))) {

			// Reading stops at a null object or at the exception thrown past the last object; the
			// empty catch also turns a missing or unreadable file into an empty or partial list.
			while (true) {
				Object object = input.readObject();

				if (object == null)
					break;

				if (object instanceof walkDay)
					walkDays.add((walkDay) object);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * method to generate strings for time for the list
	 */
	
	public String timeToString(long time) {
		int decimalLenght = 2;
		long millis = time;
		String secondPrintString;
		String minutePrintString;
		String hourPrintString;

		// builds the zero-padded format "%02d"
		String printFormat = String.format("%%0%dd", decimalLenght);

		// Milliseconds are cut to whole seconds and then split by 60 twice; 3725000 ms gives 1 h,
		// 2 min and 5 s, printed as "01:02:05". Hours are not wrapped, and %02d is only a minimum
		// width, so 100 hours prints as "100".
		millis = millis / 1000;
		long sec = millis % 60;
		millis /= 60;
		long minute = millis % 60;
		millis /= 60;
		long hour = millis;

		secondPrintString = String.format(printFormat, sec);
		minutePrintString = String.format(printFormat, minute);
		hourPrintString = String.format(printFormat, hour);

		return hourPrintString + ":" + minutePrintString + ":"
				+ secondPrintString;
	}

	/**
	 * method used to round decimal places in the stats
	 */
	
	public double round(double valueToRound, int numberOfDecimalPlaces) {
		double multipicationFactor = 1.0;
		double fudge = 0.0000005;
		// Each decimal place multiplies the factor by 10 and divides the fudge by 10. With 2
		// places, 1.2345 becomes 123.4500005 after scaling, rounds to 123 and returns 1.23. Zero
		// or negative places round to a whole number.
		while (numberOfDecimalPlaces > 0) {
			multipicationFactor *= 10;
			fudge /= 10;
			numberOfDecimalPlaces--;
		}
		double interestedInZeroDPs = valueToRound + fudge;
		return Math.round(interestedInZeroDPs * multipicationFactor)
				/ multipicationFactor;
	}

	/** method used to populate the list with walk data
	 */
	
	public class WalkdayAdapter extends ArrayAdapter<walkDay> {
		public WalkdayAdapter(Context context, int textViewResourceId,
				ArrayList<walkDay> wd) {
			super(context, textViewResourceId, wd);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.row, parent, false);

			String day = "";
			String steps = "";
			String time = "";
			String calories = "";
			String distance = "";
			String weekday = "";

			day = walkDays.get(position).getDay() + "."
					+ walkDays.get(position).getMonth() + "."
					+ walkDays.get(position).getYear();

			steps = String.valueOf(walkDays.get(position).getSteps());
			time = timeToString(walkDays.get(position).getTime());
			calories = Integer.toString((int) walkDays.get(position)
					.getCalories());
			weekday = walkDays.get(position).GetWeekdayName();

			// This caption belongs to the activity layout, not the row, so it is looked up on the
			// activity and set again for every row drawn.
			TextView dc = (TextView) findViewById(R.id.distancecapt);

			// Stored distance is divided by 1000 for kilometres or by 1609.344 for miles, then
			// rounded to 2 places; 2500 gives 2.5 km or 1.55 mi.
			if (measuringsystem == 1) {
				dc.setText("Distance (km)");
				distance = String.valueOf(round(walkDays.get(position)
						.getDistance() / 1000, 2));

			} else {
				dc.setText("Distance (mi)");
				distance = String.valueOf(round(walkDays.get(position)
						.getDistance() / 1609.344, 2));
			}

			TextView datefield = (TextView) row.findViewById(R.id.datefield);
			TextView stepsfield = (TextView) row.findViewById(R.id.stepsfield);
			TextView timefield = (TextView) row.findViewById(R.id.timefield);
			TextView distancefield = (TextView) row
					.findViewById(R.id.distancefield);
			TextView caloriesfield = (TextView) row
					.findViewById(R.id.caloriesfield);

			datefield.setText(weekday + " " + day);
			stepsfield.setText(steps);
			timefield.setText(time);
			distancefield.setText(distance);
			caloriesfield.setText(calories);

			return row;
		}

	}
}

/*
 * Shows the walking statistics of one chosen day, today by default. On creation it reads the units
 * preference, loads all walkDay objects from walkdata.dat and looks up today's date. The button
 * opens a date picker, and the chosen date goes through the same lookup. Dates are matched as text
 * in the form day.month.year, with a one-based month and no zero padding, so the strings built
 * here must match walkDay.dateString exactly. A matching day fills the steps, distance,
 * percentage, calories and time fields; no match shows a toast and dashes.
 */
package com.melrenex.walkmefree;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * @class WalkingStatsSingle
 * @brief used to display walk data for a single day
 */

public class WalkingStatsSingle extends Activity {

	private TextView DayField;
	private Button SelectDay;

	private TextView PercentField;
	private TextView StepsField;
	private TextView DistanceField;
	private TextView TimeField;
	private TextView CaloriesField;

	/**
	 * Initial date for the picker dialog, filled by the button listener before showDialog; the
	 * month here is zero-based, as Calendar gives it.
	 */
	private int year, month, day;

	static final int ID_DATEPICKER = 0;

	int measuringsystem = 1;

	private ArrayList<walkDay> walkDays;

	/**
	 * initializes the single day menu
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walkstatssingle);

		walkDays = new ArrayList<walkDay>();

		DayField = (TextView) findViewById(R.id.DateField);

		StepsField = (TextView) findViewById(R.id.StepsField);
		DistanceField = (TextView) findViewById(R.id.DistanceField);
		TimeField = (TextView) findViewById(R.id.TimeField);
		CaloriesField = (TextView) findViewById(R.id.CaloriesField);
		PercentField = (TextView) findViewById(R.id.PercentField);

		SelectDay = (Button) findViewById(R.id.SelectDay);
		SelectDay.setOnClickListener(datePickerButtonOnClickListener);

		loadSettings();
		loadWalkDays();

		TextView dc = (TextView) findViewById(R.id.distancecapt);

		if (measuringsystem == 1) {
			dc.setText("Distance (km)");
		} else {
			dc.setText("Distance (mi)");
		}

		Calendar cal = Calendar.getInstance();
		int curDay = cal.get(Calendar.DAY_OF_MONTH); // get the date and month
														// for today
		int curMonth = cal.get(Calendar.MONTH) + 1;
		int curYear = cal.get(Calendar.YEAR);
		getSelectedDate(curDay + "." + curMonth + "." + curYear); // select

		DayField.setText(curDay + "." + curMonth + "." + curYear); // show
																	// today's
																	// stats by
																	// default

	}
	
	/**
	 * for showing the default measuring system
	 */
	
	private void loadSettings() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		measuringsystem = Integer.parseInt(prefs.getString("units", "1"));
	}

	private View.OnClickListener datePickerButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) { // open a date picker dialog for
										// selecting a date
			final Calendar c = Calendar.getInstance();
			// These fields must be set before showDialog, since onCreateDialog builds the picker
			// from them.
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);

			showDialog(ID_DATEPICKER);
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) { // create the date picker dialog
		switch (id) {
		case ID_DATEPICKER:
			DatePickerDialog dialog = new DatePickerDialog(this,
					DateSetListener, year, month, day);
			return dialog;
		}
		// Any id other than ID_DATEPICKER gets no dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener DateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) { // when a date has been selected, change the
									// day field to this, and search for stats

			String date = String.valueOf(dayOfMonth) + "."
					+ String.valueOf(monthOfYear + 1) + "."
					+ String.valueOf(year);

			DayField.setText(date); // change day field
			getSelectedDate(date); // search for stats

		}

	};

	public void getSelectedDate(String date) { // find any stats for this day
												// in the loaded walk data

		boolean correctday = false;

		// Linear scan: the first day whose dateString equals the given text wins, and the loop
		// stops there.
		for (int i = 0; i < walkDays.size(); i++) {
			if (walkDays.get(i).dateString().equals(date)) { // does this day
																// match
																// anything?

				correctday = true;

				StepsField.setText(Integer.toString(walkDays.get(i).getSteps()));

				if (measuringsystem == 1) {
					DistanceField.setText(Double.toString(round(walkDays.get(i)
							.getDistance() / 1000, 2)));
				} else {
					DistanceField.setText(Double.toString(round(walkDays.get(i)
							.getDistance() / 1609.344, 2)));
				}
				// Steps are measured against 10000 a day; 7500 steps gives 75.0, and the cast
				// truncates, so 9999 steps shows 99%.
				double percent = ((double) (walkDays.get(i).getSteps()) / 10000) * 100;
				PercentField.setText((int) percent
						+ "% of the daily recommendation.");
				CaloriesField.setText(Integer.toString((int) walkDays.get(i)
						.getCalories()));
				TimeField.setText(timeToString(walkDays.get(i).getTime()));

				break;
			}
		}
		// Reached when walkDays is empty or when no stored date string matches.
		if (!correctday) {

			Toast.makeText(getApplicationContext(),
					"No walking statistics found for the given date.",
					Toast.LENGTH_LONG).show();
			StepsField.setText("-");
			DistanceField.setText("-");
			CaloriesField.setText("-");
			TimeField.setText("-");
		}

	}

	public void loadWalkDays() {

		try (ObjectInputStream input = new ObjectInputStream(
					openFileInput("walkdata.dat"))) {

			// Reading ends at a null object or at the exception thrown after the last one; the
			// empty catch leaves walkDays empty or partly filled when the file is missing or
			// unreadable.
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

	public static String timeToString(long time) {

		int decimalLenght = 2;

		long millis = time;
		String secondPrintString;
		String minutePrintString;
		String hourPrintString;

		// builds the zero-padded format "%02d"
		String printFormat = String.format("%%0%dd", decimalLenght);

		// Whole seconds are split by 60 twice. 59999 ms gives "00:00:59" because the milliseconds
		// are truncated, and hours keep growing past 99 since %02d is only a minimum width.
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
	 * A tiny fudge is added before rounding half up. With 2 places it is 0.000000005, so 1.235,
	 * which the double holds just below itself, gives 1.24, while 2.3446 gives 2.34.
	 */
	public static double round(double valueToRound, int numberOfDecimalPlaces) {
		double multipicationFactor = 1.0;
		double fudge = 0.0000005;
		// Zero or negative places skip the loop, leaving a factor of 1 and a fudge of 0.0000005,
		// so the value is rounded to a whole number.
		while (numberOfDecimalPlaces > 0) {
			multipicationFactor *= 10;
			fudge /= 10;
			numberOfDecimalPlaces--;
		}
		double interestedInZeroDPs = valueToRound + fudge;
		return Math.round(interestedInZeroDPs * multipicationFactor)
				/ multipicationFactor;
	}

}

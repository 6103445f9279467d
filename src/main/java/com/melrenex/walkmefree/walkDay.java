/*
 * Holds one day's walking record, a date with its weekday plus steps, calories, distance and
 * elapsed time, and is read back from the stats file through Java object serialization. Readers
 * match days by dateString and divide distance by 1000 or by 1609.344, treating it as metres,
 * while time is read as milliseconds.
 */
package com.melrenex.walkmefree;

import java.io.Serializable;

/**
 * @class walkDay
 * @brief includes all the information related to a single day's walk data
 */

public class walkDay implements Serializable {

	private int day;
	private int month;
	private int year;
	private int weekday;
	private int steps;
	private double calories;
	private double distance;
	private long time;
	private int id;

	/**
	 * With this constructor, steps, calories, distance, time and id all start at zero.
	 */
	public walkDay(int day, int month, int year, int weekday) {

		this.day = day;
		this.month = month;
		this.year = year;
		this.weekday = weekday;
	}

	public walkDay(int day, int month, int year, int weekday, int steps,
			double calories, double distance, long time, int id) {
		this.day = day;
		this.month = month;
		this.year = year;
		this.weekday = weekday;
		this.steps = steps;
		this.calories = calories;
		this.distance = distance;
		this.time = time;
		this.id = id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public double getAvgSpeed() {
		// Time is first cut to whole seconds by long division, so 2500 ms counts as 2 s. Below
		// 1000 ms the divisor is 0, and the double result is Infinity, or NaN when distance is
		// also 0.
		return distance / (time / 1000);
	}

	public int getDay() {
		return day;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	public int getWeekday() {
		return weekday;
	}

	public String GetWeekdayName() {
		String name = null;

		// Numbering follows the day constants of java.util.Calendar, 1 for Sunday through 7 for
		// Saturday; any other value returns null.
		if (weekday == 1) {
			name = "Sunday";
		}
		if (weekday == 2) {
			name = "Monday";
		}
		if (weekday == 3) {
			name = "Tuesday";
		}
		if (weekday == 4) {
			name = "Wednesday";
		}
		if (weekday == 5) {
			name = "Thursday";
		}
		if (weekday == 6) {
			name = "Friday";
		}
		if (weekday == 7) {
			name = "Saturday";
		}

		return name;
	}

	public int getSteps() {
		return steps;
	}

	public double getCalories() {
		return calories;
	}

	public double getDistance() {
		return distance;
	}

	public long getTime() {
		return time;
	}

	public void setSteps(int x) {
		steps = x;
	}

	public void setCalories(double x) {
		calories = x;
	}

	public void setDistance(double x) {
		distance = x;
	}

	public void setTime(long x) {
		this.time = x;
	}

	public String dateString() {
		return day + "." + month + "." + year;
	}

	@Override
	public String toString() {
		return steps + "\t" + calories + "\t" + distance + "\t" + time + "\t"
				+ day + "." + month + "." + year;
	}

}

/*
 * Tests the statistics screens against data written with WalkMeTest.save. The single-day view
 * opens on today, and it shows dashes and a toast for a date with no entry. The list shows saved
 * days newest first with weekday names. Both views convert distance to miles when units is "2",
 * and the tab host opens them as tabs 0 and 1.
 */
package com.melrenex.walkmefree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalkingStatsTest {

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void imperial() {
		// A units preference of "2" selects miles, as in WalkMe.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("units", "2").commit();
	}

	private static walkDay todayWalked() {
		// 7500 steps, 5625 m, 300 kcal and 3725000 ms, which is 1 h 2 min 5 s.
		walkDay today = WalkMeTest.today(7500);
		today.setDistance(5625);
		today.setCalories(300);
		today.setTime(3725000);
		return today;
	}

	@Test
	public void singleDayShowsTodayAndAPickedDayWithoutData() throws Exception {
		walkDay today = todayWalked();
		// Another day is saved first, so the view must find today's entry rather than take the
		// first one.
		WalkMeTest.save(new walkDay(2, 1, 2021, 7), today);
		WalkingStatsSingle activity = Robolectric.buildActivity(WalkingStatsSingle.class).setup().get();
		View root = activity.getWindow().getDecorView();

		assertEquals(today.dateString(), text(root, R.id.DateField));
		assertEquals("7500", text(root, R.id.StepsField));
		assertEquals("Distance (km)", text(root, R.id.distancecapt));
		// 5625 m over 1000, rounded to two places, gives 5.63.
		assertEquals("5.63", text(root, R.id.DistanceField));
		// This is the text expected for 7500 steps.
		assertEquals("75% of the daily recommendation.", text(root, R.id.PercentField));
		assertEquals("300", text(root, R.id.CaloriesField));
		assertEquals("01:02:05", text(root, R.id.TimeField));

		root.findViewById(R.id.SelectDay).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// In the picker, month 0 is January; the date field shows it 1-based as 2.1.2001.
		dialog.updateDate(2001, 0, 2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2.1.2001", text(root, R.id.DateField));
		assertEquals("-", text(root, R.id.StepsField));
		assertEquals("-", text(root, R.id.DistanceField));
		assertEquals("-", text(root, R.id.TimeField));
		// No saved day matches 2.1.2001.
		assertEquals("No walking statistics found for the given date.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void singleDayInMiles() throws Exception {
		imperial();
		WalkMeTest.save(todayWalked());
		View root = Robolectric.buildActivity(WalkingStatsSingle.class).setup().get().getWindow().getDecorView();
		assertEquals("Distance (mi)", text(root, R.id.distancecapt));
		// 5625 / 1609.344 ≈ 3.495, which rounds to 3.50 and prints as 3.5.
		assertEquals("3.5", text(root, R.id.DistanceField));
	}

	@Test
	public void listShowsNewestFirstWithWeekdayAndConvertedDistance() throws Exception {
		imperial();
		// The days are saved oldest first; weekdays 6 and 7 are Calendar.FRIDAY and
		// Calendar.SATURDAY.
		WalkMeTest.save(new walkDay(1, 1, 2021, 6, 100, 4, 1609.344, 61000, 0),
				new walkDay(2, 1, 2021, 7, 200, 8, 3218.688, 122000, 0));
		WalkingStatsList activity = Robolectric.buildActivity(WalkingStatsList.class).setup().get();
		ListView list = activity.getListView();
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 holds the later day, so the list is reversed against file order.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Saturday 2.1.2021", text(row, R.id.datefield));
		assertEquals("200", text(row, R.id.stepsfield));
		// 122000 ms is 2 min 2 s.
		assertEquals("00:02:02", text(row, R.id.timefield));
		// 3218.688 m is exactly two miles.
		assertEquals("2.0", text(row, R.id.distancefield));
		assertEquals("8", text(row, R.id.caloriesfield));
		assertEquals("Distance (mi)", text(activity.getWindow().getDecorView(), R.id.distancecapt));
		assertEquals("Friday 1.1.2021", text(list.getAdapter().getView(1, null, list), R.id.datefield));
	}

	@Test
	public void tabsOpenSingleDayAndList() {
		WalkingStats activity = Robolectric.buildActivity(WalkingStats.class).setup().get();
		TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		Class<?>[] opened = { WalkingStatsSingle.class, WalkingStatsList.class };
		for (int i = 0; i < 2; i++) {
			tabHost.setCurrentTab(i);
			// Each tab's content is an intent naming the activity it opens.
			assertEquals(opened[i].getName(), shadowOf(shadowOf(tabHost).getCurrentTabSpec())
					.getContentAsIntent().getComponent().getClassName());
		}
	}
}

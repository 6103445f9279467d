package com.melrenex.walkmefree;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * @class WalkingStats
 * @brief used to programatically initialize the stat viewing menu, with separate tabs
 */

public class WalkingStats extends TabActivity {
	
	/**
	 * initialize the tab menu for the stat viewing menu
	 */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Each tab hosts its own activity through an Intent. Both tabs therefore load walk data
		// and settings on their own.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.walkstats);

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

		TabHost.TabSpec SingleStat = tabHost.newTabSpec("tid1");
		TabHost.TabSpec ListStat = tabHost.newTabSpec("tid2");

		SingleStat.setIndicator("Single day").setContent(new Intent(this, WalkingStatsSingle.class));
		ListStat.setIndicator("List all days").setContent(new Intent(this, WalkingStatsList.class));

		tabHost.addTab(SingleStat);
		tabHost.addTab(ListStat);
	}
}

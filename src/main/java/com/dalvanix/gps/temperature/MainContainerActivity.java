/*
 * Main screen with two tabs, trip and history, each showing its fragment inside a FragmentTabHost.
 * onCreate keeps the sliding menu on the left but disables sliding. It then sets the layout before
 * building the tabs, so the tab host can be found. The options menu adds a logout item that opens
 * the confirmation. onDestroy disconnects the IO client when one is held.
 */
package com.dalvanix.gps.temperature;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.dalvanix.gps.temperature.frgs.TripFragment;
import com.dalvanix.gps.temperature.frgs.TripHistoryFragment;
import com.dalvanix.socketio.IOClient;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class MainContainerActivity extends BaseActivity {

	private IOClient ioClient;
	private FragmentTabHost tabHost;

	public MainContainerActivity() {
		super(R.string.app_name_short);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSlidingMenu().setMode(SlidingMenu.LEFT);
		this.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		this.getSlidingMenu().setSlidingEnabled(false);

		setContentView(R.layout.act_main_container);

		this.init();

	}

	private void init() {
		this.tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab; the tab fragments are placed in realtabcontent through
		// this activity's fragment manager.
		this.tabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);

		this.addTab(R.string.trip, TripFragment.class);
		this.addTab(R.string.history, TripHistoryFragment.class);
	}



	/**
	 * The localized title is the tab's tag and, upper-cased, its label; each tab starts with an
	 * empty argument Bundle.
	 */
	private TextView addTab(int resId, Class fragment) {
		String title = this.getString(resId);
		View tabview = this.getLayoutInflater().inflate(R.layout.item_tab, null);
		TextView textView = (TextView) tabview.findViewById(R.id.tv_title);
		textView.setText(title.toUpperCase());
		TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(title);
		tabSpec.setIndicator(tabview);
		this.tabHost.addTab(tabSpec, fragment, new Bundle());
		return textView;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Logout opens the confirmation first, and the item is still passed to BaseActivity so its
		// home handling runs.
		if (item.getItemId() == R.id.item_logout) {
			App.logout(this);
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(R.menu.main_container_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.ioClient != null)
			this.ioClient.disconnect();
	}



}

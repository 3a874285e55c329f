/*
 * Loads the saved settings, current trip and trip history from preferences into App, applies the
 * saved language, and shows the splash layout. After splashTime it opens MainContainerActivity
 * when the settings hold a non-empty IMEI, and UserActivity otherwise. Pressing back sets
 * isFinish, which the delayed task checks so that nothing is started after the user has left.
 */
package com.dalvanix.gps.temperature;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.dalvanix.beans.Settings;
import com.dalvanix.beans.Trip;
import com.dalvanix.beans.TripHistory;
import com.dalvanix.services.SavePrefs;
import com.dalvanix.utils.TypefaceUtility;
import com.dalvanix.utils.Utils;

public class SplashActivity extends Activity {

	/**
	 * Delay in milliseconds before the delayed task runs; 2000 means two seconds of splash.
	 */
	protected int splashTime = 2000;
	
	private boolean isFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Settings settings = new SavePrefs<Settings>(this, Settings.class).load();
		if(settings!= null){
			Utils.changeLanguage(this, settings.getLang(), false);
		}
		// Set even when load returned null, and the routing check below treats null the same as
		// having no IMEI.
		App.setSettings(settings);
		Trip trip = new SavePrefs<Trip>(this, Trip.class).load();
		App.setTrip(trip);
		TripHistory tripHistory = new SavePrefs<TripHistory>(this, TripHistory.class).load();
		App.setTripHistory(tripHistory);
		setContentView(R.layout.act_splash);
		TypefaceUtility.changeFont(this);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Skips only the screen start after back was pressed; the fade transition below
				// still runs.
				if(!isFinish){
					Class<?> cls  = settings != null && !Utils.isEmpty(settings.getImei(), true) ? MainContainerActivity.class : UserActivity.class;
					Utils.startIntent(SplashActivity.this, cls, false, true);
				}
				overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
			}
		}, splashTime);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		isFinish = true;
		finish();
	}
	
	public void poweredByButtonAction(View view){
		Utils.openURL(this, getString(R.string.powered_by_url));
	}

}

/*
 * Application class holding app-wide constants and static session state: the current trip, sensor
 * trip, trip history, settings, tracker update listeners and device address. The getters for the
 * history and the update list create empty instances on first use, while the other getters may
 * return null until a value is set. logout asks for confirmation, and logoutAccessDenied shows a
 * notice that cannot be dismissed. Both lead to logoutAction, which clears in-memory state through
 * closeApp, wipes the stored settings, trip and history, and opens UserActivity.
 */
package com.dalvanix.gps.temperature;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvanix.beans.SensorTrip;
import com.dalvanix.beans.Settings;
import com.dalvanix.beans.Trip;
import com.dalvanix.beans.TripHistory;
import com.dalvanix.services.SavePrefs;
import com.dalvanix.socketio.IOUpdates;
import com.dalvanix.utils.TypefaceUtility;
import com.dalvanix.utils.Utils;

import java.util.ArrayList;

public class App extends Application {

	public static final boolean TESTING = false;

	public static String API_URL = "https://api.gps-portal.example/?r=";

	public static final String FONT_NAME = "fonts/DroidSansArabic.ttf";

	public static final boolean CHANGE_FONT = true;

	public static final String DOMAIN = "gps-portal.example";
	public static final String WEB_URL = "http://" + DOMAIN;
	public static final String SOCKET_URL = "http://" + DOMAIN + ":12100";

	public static final boolean SHOW_LOG = false;

	public static final String TAG = "GPSTemp";
	private static SensorTrip sensorTrip;
	private static TripHistory tripHistory;
	private static Settings settings;
	private static ArrayList<IOUpdates> trackerUpdatesList;
	private static Trip trip;
	private static String deviceAddress;

	public static void setSensorTrip(SensorTrip sensorTrip) {
		App.sensorTrip = sensorTrip;
	}

	public static SensorTrip getSensorTrip() {
		return sensorTrip;
	}

	public static void setTripHistory(TripHistory tripHistory) {
		App.tripHistory = tripHistory;
	}

	public static TripHistory getTripHistory() {
		// Created on demand, so callers such as TripHistoryAdapter do not receive null, including
		// after closeApp resets it.
		if (App.tripHistory == null)
			App.tripHistory = new TripHistory();
		return tripHistory;
	}

	public static void setSettings(Settings settings) {
		App.settings = settings;
	}

	public static Settings getSettings() {
		return settings;
	}

	public static ArrayList<IOUpdates> getTrackerUpdatesList() {
		if (App.trackerUpdatesList == null) {
			App.trackerUpdatesList = new ArrayList<IOUpdates>();
		}
		return trackerUpdatesList;
	}

	public static void logout(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.logout_confirm);
		builder.setTitle(R.string.confirmation);

		builder.setPositiveButton(Utils.getString(activity, R.string.yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				App.logoutAction(activity);
			}
		});
		// The negative button has no listener, so choosing no only dismisses the dialog.
		builder.setNegativeButton(Utils.getString(activity, R.string.no), null);
		AlertDialog dialog = builder.show();
		Utils.changeDialogThemeTitle(activity, dialog, true);
		TypefaceUtility.changeFont(activity, dialog);
	}

	public static void logoutAction(Activity activity) {
		App.closeApp(activity);
		// Clears the persisted Settings, Trip and TripHistory so none of them survive into the
		// next session.
		new SavePrefs<Settings>(activity, Settings.class).clear();
		new SavePrefs<Trip>(activity, Trip.class).clear();
		new SavePrefs<TripHistory>(activity, TripHistory.class).clear();
		activity.startActivity(new Intent(activity, UserActivity.class));
		// Finishing after starting UserActivity means Back from the login screen does not return
		// here.
		activity.finish();
	}

	public static void logoutAccessDenied(final Activity activity) {
		// Posted to the UI thread so it can be called from a response callback on another thread.
		// The dialog ignores Back and outside taps, leaving OK, which logs out, as the only way
		// out.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				alert.setMessage(activity.getString(R.string.access_denied_logout));
				alert.setNeutralButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						App.logoutAction(activity);
					}
				});

				AlertDialog dialog = alert.show();
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				Utils.changeDialogThemeTitle(activity, dialog, true);
				TypefaceUtility.changeFont(activity, dialog);
			}
		});
	}

	public static void closeApp(Activity activity) {
		// The list is cleared in place rather than set to null, so anyone holding its reference
		// sees it empty.
		App.getTrackerUpdatesList().clear();
		App.setTrip(null);
		App.setTripHistory(null);
		App.setBluetoothAddress(null);
		App.setSettings(null);
		App.setSensorTrip(null);
	}

	public static void setBluetoothAddress(String address) {
		App.deviceAddress = address;
	}

	public static String getDeviceAddress() {
		return App.deviceAddress;
	}

	public static void setTrip(Trip trip) {
		App.trip = trip;
	}

	public static Trip getTrip() {
		return trip;
	}

}

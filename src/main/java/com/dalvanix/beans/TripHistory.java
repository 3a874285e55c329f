package com.dalvanix.beans;

import java.util.ArrayList;

/**
 * The printed trips, saved as JSON by SavePrefs.
 */
public class TripHistory {

	private ArrayList<SensorTrip> list = new ArrayList<SensorTrip>();

	public ArrayList<SensorTrip> getList() {
		return list;
	}
}

package com.dalvanix.beans;

/**
 * One reading: its date ("yyyy-MM-dd HH:mm:ss") and value.
 */
public class SensorTripData {

	private String date;
	private double val;

	public String getDate() {
		return date;
	}

	public double getVal() {
		return val;
	}
}

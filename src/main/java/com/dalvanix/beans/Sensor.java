package com.dalvanix.beans;

/**
 * One sensor of a SensorTrip with its readings.
 */
public class Sensor {

	private SensorTripData[] degrees;

	public SensorTripData[] getDegrees() {
		return degrees;
	}
}

package com.dalvanix.beans;

/**
 * The readings of a device's sensors for a trip, as temperature/getDegrees sends them; the
 * customer name and dates are set when the trip goes to the history.
 */
public class SensorTrip {

	private String name;
	private String plate;
	private Sensor[] sensors;
	private String customerName;
	private String startDate;
	private String endDate;

	public String getName() {
		return name;
	}

	public String getPlate() {
		return plate;
	}

	public Sensor[] getSensors() {
		return sensors;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}

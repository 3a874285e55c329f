package com.dalvanix.beans;

/**
 * The current trip; status as TripFragment numbers it, dates as "yyyy-MM-dd HH:mm:ss".
 */
public class Trip {

	private int status;
	private String startDate;
	private String endDate;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

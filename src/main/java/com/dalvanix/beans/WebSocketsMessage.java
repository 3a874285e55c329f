package com.dalvanix.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WebSocketsMessage implements Serializable {

	@SerializedName(value = "cv")
	private int conectionValid;

	@SerializedName(value = "lv")
	private int locationValid;

	@SerializedName(value = "o")
	private long odemeter;

	@SerializedName(value = "eh")
	private double engineHours;

	@SerializedName(value = "e")
	private String signal;

	@SerializedName(value = "d")
	private List<List<Object>> positionData;

	@SerializedName(value = "v")
	private final boolean visible = true;
	@SerializedName(value = "f")
	private final boolean finished = false;
	@SerializedName(value = "s")
	private final boolean stopped = false;
	@SerializedName(value = "a")
	private final String address = "";
	@SerializedName(value = "l")
	private final String[] errors = new String[] {};

	/**
	 * @return the conectionValid
	 */
	public int getConectionValid() {
		return conectionValid;
	}

	/**
	 * @param conectionValid
	 *            the conectionValid to set
	 */
	public void setConectionValid(int conectionValid) {
		this.conectionValid = conectionValid;
	}

	/**
	 * @return the locationValid
	 */
	public int getLocationValid() {
		return locationValid;
	}

	/**
	 * @param locationValid
	 *            the locationValid to set
	 */
	public void setLocationValid(int locationValid) {
		this.locationValid = locationValid;
	}

	/**
	 * @return the odemeter
	 */
	public long getOdemeter() {
		return odemeter;
	}

	/**
	 * @param odemeter
	 *            the odemeter to set
	 */
	public void setOdemeter(long odemeter) {
		this.odemeter = odemeter;
	}

	/**
	 * @return the engineHours
	 */
	public double getEngineHours() {
		return engineHours;
	}

	/**
	 * @param engineHours
	 *            the engineHours to set
	 */
	public void setEngineHours(double engineHours) {
		this.engineHours = engineHours;
	}

	/**
	 * @return the signal
	 */
	public String getSignal() {
		return signal;
	}

	/**
	 * @param signal
	 *            the signal to set
	 */
	public void setSignal(String signal) {
		this.signal = signal;
	}

	/**
	 * @return the positionData
	 */
	public List<List<Object>> getPositionData() {
		return positionData;
	}

	/**
	 * @param positionData
	 *            the positionData to set
	 */
	public void setPositionData(List<List<Object>> positionData) {
		this.positionData = positionData;
	}

	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @return the finished
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * @return the stopped
	 */
	public boolean isStopped() {
		return stopped;
	}

	/**
	 * @return the errors
	 */
	public String[] getErrors() {
		return errors;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

}

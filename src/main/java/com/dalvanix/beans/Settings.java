/*
 * Holds the logged-in device's IMEI, user id and API key and the chosen language; the tests treat
 * a stored Settings as logged in and a null load from SavePrefs as logged out.
 */
package com.dalvanix.beans;

/**
 * The logged-in device and the chosen language, saved as JSON by SavePrefs.
 */
public class Settings {

	private String imei;
	private long userId;
	private String apiKey;
	private String lang;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
}

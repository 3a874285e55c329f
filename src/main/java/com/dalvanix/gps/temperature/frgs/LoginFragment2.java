/*
 * Login screen with two fields that sends the trimmed IMEI and the untrimmed password in a
 * LoginRequest to the temperature login endpoint. If a DeviceResponse comes back with the success
 * message, the returned IMEI, user id and API key are saved to preferences and set on App, and
 * then MainContainerActivity opens. Any other message shows a login-failure alert. Field checks
 * run in order and stop at the first missing value.
 */
package com.dalvanix.gps.temperature.frgs;

import android.view.View;
import android.widget.EditText;

import com.dalvanix.beans.Settings;
import com.dalvanix.gps.temperature.App;
import com.dalvanix.gps.temperature.MainContainerActivity;
import com.dalvanix.gps.temperature.R;
import com.dalvanix.services.Paramters;
import com.dalvanix.services.SavePrefs;
import com.dalvanix.services.request.LoginRequest;
import com.dalvanix.services.response.DeviceResponse;
import com.dalvanix.services.response.ResponsePacket;
import com.dalvanix.utils.ApplicationDialogs;
import com.dalvanix.utils.Utils;

public class LoginFragment2 extends BaseFragment {
	
	private EditText imeiEditText;
	
	private EditText passwordEditText;
	
	public LoginFragment2() {
		super(R.layout.frg_login2,R.string.login,R.drawable.lancher);
	}

	@Override
	public void init() {
		addButtonClickListener(R.id.btn_submit);
		imeiEditText = (EditText) findViewById(R.id.et_imei);
		passwordEditText = (EditText) findViewById(R.id.et_password);
	}

	public void submitButtonAction(View v){
			// Both fields lose the keyboard before the checks, whichever one had focus.
			ApplicationDialogs.hideKeyboard(getActivity(), imeiEditText);
			ApplicationDialogs.hideKeyboard(getActivity(), passwordEditText);
			// IMEI is checked first, so when both fields are empty only its alert shows.
			if(Utils.isEmpty(imeiEditText, true)){
				ApplicationDialogs.showMissing(getActivity(), R.string.imei);
			}else if(Utils.isEmpty(passwordEditText, false)){
				ApplicationDialogs.showMissing(getActivity(), R.string.account_password);
			}else{
				LoginRequest request = new LoginRequest();
				request.setImei(imeiEditText.getText().toString().trim());
				// Spaces are kept as typed, while the IMEI above is trimmed.
				request.setPassword(passwordEditText.getText().toString());
				makeRequest(Paramters.TEMPERATURE_LOGIN, DeviceResponse.class, this, request);
			}
	}

	@Override
	public void successResponse(Object response, String tag) {
		// Base handles the response first; this screen acts only when access is not denied.
		super.successResponse(response, tag);
		if(!isAccessDenied()){
			// Ignores anything that is not a DeviceResponse tagged with the login constant.
			if(response instanceof DeviceResponse && tag.equals(Paramters.TEMPERATURE_LOGIN)){
				DeviceResponse deviceResponse = (DeviceResponse)response;
				// Only an exact match with the success constant counts as a login; any other
				// message shows the failure alert.
				if (deviceResponse.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
					SavePrefs<Settings> settingsSavePrefs = new SavePrefs<Settings>(getActivity(), Settings.class);
					// A fresh object holding only the three values from the server; the entered
					// password is not stored in it.
					Settings settings = new Settings();
					settings.setImei(deviceResponse.getImei());
					settings.setUserId(deviceResponse.getUserId());
					settings.setApiKey(deviceResponse.getApiKey());
					// Written to preferences before App is updated and the main screen opens, so a
					// later launch skips login.
					settingsSavePrefs.save(settings);
					App.setSettings(settings);
					Utils.startIntent(getActivity(), MainContainerActivity.class, false, true);
				} else{
					ApplicationDialogs.infoAlertDialog(getActivity(), getString(R.string.login_fail));
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The submit button is the only view registered, through init.
		switch (v.getId()) {
			case R.id.btn_submit:
				submitButtonAction(v);
			break;
		}
	}
}

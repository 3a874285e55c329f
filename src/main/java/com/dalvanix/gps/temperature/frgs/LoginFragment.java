/*
 * Login screen that trims the text of one code field and sends it as the IMEI in a LoginRequest to
 * the temperature login endpoint. If a DeviceResponse comes back with the success message, the
 * IMEI, user id and API key it returns are saved to preferences and set on App, and then
 * MainContainerActivity opens. Any other message shows a login-failure alert.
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

public class LoginFragment extends BaseFragment {
	
	private EditText codeEditText;
	
	public LoginFragment() {
		super(R.layout.frg_login,R.string.login,R.drawable.lancher);
	}

	@Override
	public void init() {
		addButtonClickListener(R.id.btn_submit);
		// Looked up in init because the view tree is ready only after onViewCreated.
		codeEditText = (EditText) findViewById(R.id.et_code);
	}

	public void submitButtonAction(View v){
			ApplicationDialogs.hideKeyboard(getActivity(), codeEditText);
				// Empty input shows a missing-code alert and sends no request.
				if (Utils.isEmpty(codeEditText, true)) {
					ApplicationDialogs.showMissing(getActivity(), R.string.code);
				} else {
					LoginRequest request = new LoginRequest();
					request.setImei(codeEditText.getText().toString().trim());
					makeRequest(Paramters.TEMPERATURE_LOGIN, DeviceResponse.class, this, request);
				}
			}

	@Override
	public void successResponse(Object response, String tag) {
		// Base sees every response first; this screen goes on only when isAccessDenied returns
		// false.
		super.successResponse(response, tag);
		if(!isAccessDenied()){
			// Only DeviceResponse objects tagged with the login constant are handled here.
			if(response instanceof DeviceResponse && tag.equals(Paramters.TEMPERATURE_LOGIN)){
				DeviceResponse deviceResponse = (DeviceResponse)response;
				// Exact string match with the success constant; any other message goes to the
				// failure alert.
				if (deviceResponse.getMessage().equals(ResponsePacket.MESSAGE_SUCCESS)) {
					SavePrefs<Settings> settingsSavePrefs = new SavePrefs<Settings>(getActivity(), Settings.class);
					// Built new, so values such as the language from the previously saved Settings
					// are not copied into it.
					Settings settings = new Settings();
					settings.setImei(deviceResponse.getImei());
					settings.setUserId(deviceResponse.getUserId());
					settings.setApiKey(deviceResponse.getApiKey());
					// Saved before the next screen opens, so SplashActivity finds the stored IMEI
					// on a later launch and goes straight to the main screen.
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
		// Only the submit button is registered in init, so this is the only case.
		switch (v.getId()) {
			case R.id.btn_submit:
				submitButtonAction(v);
			break;
		}
	}
}

/*
 * Helper, owned by an activity, that runs network requests behind a loading dialog and reacts to
 * their results. makeRequest checks connectivity, shows the dialog and passes the call to
 * RequestConnection. successResponse and failResponse both hide the dialog. A success carrying a
 * ResponsePacket is checked for the access-denied message, which sets accessDenied and starts the
 * forced logout. The constructor casts the activity to BaseActivity, so it must be one.
 */
package com.dalvanix.gps.temperature;

import android.app.Activity;
import android.app.ProgressDialog;

import com.dalvanix.services.RequestConnection;
import com.dalvanix.services.RequestListener;
import com.dalvanix.services.response.ResponsePacket;
import com.dalvanix.utils.ApplicationDialogs;
import com.dalvanix.utils.Logger;
import com.dalvanix.utils.TypefaceUtility;

public class Base {
	private Activity activity;
	protected boolean accessDenied;
	protected ProgressDialog loadingDialog;
	protected BaseActivity baseActivity;

	public Base(Activity activity) {
		super();
		this.activity = activity;
		TypefaceUtility.changeFont(activity);
		this.baseActivity = (BaseActivity) activity;
	}

	public BaseActivity getBaseActivity() {
		return baseActivity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void successResponse(Object response, String apiName) {
		hideLoading();
		if (response instanceof ResponsePacket) {
			checkValidAccess((ResponsePacket) response);
		}
	}

	public void failResponse(String apiName) {
		hideLoading();
		Logger.show(apiName);
		showCheckInternet();

	}

	public void makeRequest(String apiName, Class<?> cls, RequestListener<Object> reqListener, Object postMap) {
		// Without a connection no request is sent and no loading dialog appears; the user sees
		// only the no-internet alert.
		if (ApplicationDialogs.isConnectionOn(this.getActivity())) {
			showLoading();
			RequestConnection.makeRequest(apiName, cls, reqListener, postMap);
		} else {
			showCheckInternet();

		}
	}

	public void showCheckInternet() {
		ApplicationDialogs.alertDialog(this.getActivity(), this.getString(R.string.check_internet_connection),
				this.getString(R.string.no_internet_connection), this.getString(R.string.close), false);
	}

	/**
	 * 
	 * To check if current access valid or not
	 */
	public void checkValidAccess(ResponsePacket responsePacket) {

		if (responsePacket.getMessage().equals(ResponsePacket.MESSAGE_ACCESS_DENIED)) {
			accessDenied = true;
			App.logoutAccessDenied(getActivity());
		} else {
			accessDenied = false;
		}
	}

	public void showLoading(int... text) {
		// Returns early while a dialog is already showing, so overlapping requests share one
		// dialog; the optional argument picks its text and defaults to please_wait.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			return;
		}
		int res_text = text.length > 0 ? text[0] : R.string.please_wait;

		loadingDialog = ApplicationDialogs.showLoadingDialog(getActivity(), getString(res_text));
	}

	private String getString(int resId) {
		return this.getActivity().getString(resId);
	}

	public void hideLoading() {
		ApplicationDialogs.dismissLoadingDialog(loadingDialog);
	}

	public void onResume(int title, int icon) {
		// A zero title leaves the action bar as it is.
		if (baseActivity == null || title == 0) {
			return;
		}
		baseActivity.setIcon(icon);
		baseActivity.setTitle(title);
	}

	/**
	 * @return the accessDenied
	 */
	public boolean isAccessDenied() {
		return accessDenied;
	}
}

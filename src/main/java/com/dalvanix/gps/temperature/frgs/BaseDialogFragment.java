/*
 * Base for dialog fragments. It inflates the layout id given to the constructor, sets the dialog
 * title, restyles the dialog and applies the app font, and only then calls the subclass's init.
 * Requests and their success, failure and access-denied results are passed on to a Base helper
 * created in onAttach, so none of these may be used before attachment. Views registered with
 * addButtonClickListener send taps to onClick, which subclasses override.
 */
package com.dalvanix.gps.temperature.frgs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.dalvanix.gps.temperature.Base;
import com.dalvanix.gps.temperature.BaseActivity;
import com.dalvanix.services.RequestListener;
import com.dalvanix.utils.TypefaceUtility;
import com.dalvanix.utils.Utils;

public abstract class BaseDialogFragment extends DialogFragment implements RequestListener<Object>, View.OnClickListener {

	/**
	 * Null until onAttach runs; every request and response method goes through it.
	 */
	protected Base base;

	/**
	 * Layout resource id inflated in onCreateView.
	 */
	protected int layout;

	/**
	 * String resource id that onViewCreated sets as the dialog title.
	 */
	protected int title;

	protected int icon;

	public BaseDialogFragment(int layout,int title, int icon) {
		super();
		this.layout = layout;
		this.title = title;
		this.icon = icon;
	} 

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		base = new Base(activity);
	}

	public View findViewById(int id) {
		// getView() is null before onCreateView returns, so only call this from init onward.
		return getView().findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout parameters on the XML root are not applied.
		return inflater.inflate(layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Dialog dialog = getDialog();
		dialog.setTitle(title);
		Utils.changeDialogThemeTitle(getActivity(), dialog, false);
		TypefaceUtility.changeFont(getActivity(), view);
		// Called last, after the title, theme and font are set, so subclasses can look up views
		// with findViewById.
		init();
	}

	protected abstract void init();

	@Override
	public void onClick(View v) {
		
	}

	protected void addButtonClickListener(int id) {
		findViewById(id).setOnClickListener(this);
	}

	protected void makeRequest(String url, Class<?> classOfT, RequestListener<Object> requestListener, Object request){
		base.makeRequest(url, classOfT, requestListener, request);
	}
	
	@Override
	public void successResponse(Object response, String tag) {
		base.successResponse(response, tag);
	}

	@Override
	public void failResponse(String message) {
		base.failResponse(message);
	}
	
	public boolean isAccessDenied(){
		return base.isAccessDenied();
	}
	
	public BaseActivity getBaseActivity() {
		return base.getBaseActivity();
	}
}

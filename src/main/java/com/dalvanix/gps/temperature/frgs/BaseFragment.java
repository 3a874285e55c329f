/*
 * Base for content fragments. It inflates the layout id given to the constructor, routes clicks on
 * the root view and on registered buttons to onClick, applies the app font, turns on the options
 * menu and then calls the subclass's init. A Base helper created in onAttach receives the title
 * and icon on each resume. It also carries the requests and their success, failure and
 * access-denied results, so it must exist before any of these are used.
 */
package com.dalvanix.gps.temperature.frgs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalvanix.gps.temperature.Base;
import com.dalvanix.gps.temperature.BaseActivity;
import com.dalvanix.services.RequestListener;
import com.dalvanix.utils.TypefaceUtility;

public abstract class BaseFragment extends Fragment implements RequestListener<Object>, View.OnClickListener {

	/**
	 * Null until onAttach runs.
	 */
	protected Base base;

	protected int layout;

	protected int title;

	protected int icon;

	public BaseFragment(int layout,int title, int icon) {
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
		// getView() is null before onCreateView returns, so this works only from init onward.
		return getView().findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The root view also sends taps to onClick, so an override gets clicks from empty areas
		// under the root view's id.
		view.setOnClickListener(this);
		TypefaceUtility.changeFont(getActivity(), view);
		setHasOptionsMenu(true);
		// Runs after the font and menu setup, when the view hierarchy can already be searched.
		init();
	}

	protected abstract void init();

	@Override
	public void onClick(View v) {
		
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Passed to Base on every resume, not only the first, so it is repeated after this
		// fragment returns from the back stack.
		base.onResume(title, icon);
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

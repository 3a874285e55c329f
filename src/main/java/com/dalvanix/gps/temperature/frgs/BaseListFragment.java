/*
 * Base for list fragments. It inflates a custom layout, applies the app font, turns on the options
 * menu and calls the subclass's init. Like the other bases, it passes title and icon to a Base
 * helper on each resume, and passes requests and their success, failure and access-denied results
 * to it. It also holds an optional search field that clearSearch empties, and a BaseAdapter
 * reference that a subclass sets.
 */
package com.dalvanix.gps.temperature.frgs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.ListFragment;

import com.dalvanix.adapters.BaseAdapter;
import com.dalvanix.gps.temperature.Base;
import com.dalvanix.gps.temperature.BaseActivity;
import com.dalvanix.services.RequestListener;
import com.dalvanix.utils.ApplicationDialogs;
import com.dalvanix.utils.TypefaceUtility;

public abstract class BaseListFragment extends ListFragment implements RequestListener<Object>, View.OnClickListener {

	/**
	 * Created in onAttach; null before the fragment is attached.
	 */
	protected Base base;

	protected int layout;

	protected int title;

	protected int icon;

	/**
	 * Stays null unless a subclass assigns it, and then clearSearch does nothing.
	 */
	protected EditText searchEditText;

	/**
	 * Kept apart from the adapter given to setListAdapter; only setBaseAdapter fills it.
	 */
	protected BaseAdapter<?> adapter;
	
	public BaseListFragment(int layout,int title, int icon) {
		super();
		this.layout = layout;
		this.title = title;
		this.icon = icon;
	} 
	
	public void setBaseAdapter(BaseAdapter<?> adapter) {
		this.adapter = adapter;
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		base = new Base(activity);
	}

	public View findViewById(int id) {
		return getView().findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This replaces ListFragment's default view, so the layout must contain a ListView with
		// the id android.R.id.list, or getListView and setListAdapter fail.
		return inflater.inflate(layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TypefaceUtility.changeFont(getActivity(), view);
		setHasOptionsMenu(true);
		// Runs after super.onViewCreated, which lets ListFragment find the list view in the
		// inflated layout.
		init();
	}

	protected abstract void init();

	@Override
	public void onClick(View v) {
		
	}

	public void clearSearch(){
		if(searchEditText != null){
			// The keyboard is hidden before the text is cleared.
			ApplicationDialogs.hideKeyboard(getActivity(), searchEditText);
			searchEditText.setText("");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so title and icon are restored when this list comes back into
		// view.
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

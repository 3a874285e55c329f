/*
 * Left menu list built on BaseListFragment that fills its list through a MenuAdapter and sends
 * item taps to onItemClick.
 */
package com.dalvanix.gps.temperature.frgs;

import android.view.View;
import android.widget.AdapterView;

import com.dalvanix.adapters.MenuAdapter;
import com.dalvanix.beans.MenuItem;
import com.dalvanix.gps.temperature.R;

public class LeftMenuFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

	public LeftMenuFragment() {
		super(R.layout.frg_left_menu,R.string.app_name,R.drawable.lancher);
	}

	@Override
	protected void init() {
		// A zero-length array, so the adapter starts with no rows.
		MenuItem[] values = new MenuItem[0];
		setListAdapter(new MenuAdapter(values, getActivity()));
		// Set in init because the list view exists only once onViewCreated has run.
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		
	}
}

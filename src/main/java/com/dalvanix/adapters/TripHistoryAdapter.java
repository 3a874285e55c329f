/*
 * Adapter listing past sensor trips taken from the app-wide trip history, showing customer name,
 * start date and end date per row; a search matches only the customer name.
 */
package com.dalvanix.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalvanix.beans.SensorTrip;
import com.dalvanix.gps.temperature.App;
import com.dalvanix.gps.temperature.R;

public class TripHistoryAdapter extends BaseAdapter<SensorTrip> {

	public TripHistoryAdapter(Activity activity) {
		// The history items are copied into the adapter's own lists here, so later changes to the
		// history need updateData to appear.
		super(R.layout.item_trip_history, activity, App.getTripHistory().getList());
	}

	@Override
	public void initView(SensorTrip t, View convertView, int position) {
		((TextView) convertView.findViewById(R.id.tv_customer)).setText(t.getCustomerName());
		((TextView) convertView.findViewById(R.id.tv_start_date)).setText(t.getStartDate());
		((TextView) convertView.findViewById(R.id.tv_end_date)).setText(t.getEndDate());

	}

	@Override
	public String[] getSearchField(SensorTrip t) {
		return new String[] { t.getCustomerName() };
	}

}

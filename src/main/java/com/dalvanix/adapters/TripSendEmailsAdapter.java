/*
 * Adapter for an editable list of email addresses that starts empty; each row shows one address
 * and a delete button for that row.
 */
package com.dalvanix.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalvanix.gps.temperature.R;

public class TripSendEmailsAdapter extends BaseAdapter<String> {

	public TripSendEmailsAdapter(Activity activity) {
		super(R.layout.item_send_email, activity, new String[0]);
	}

	@Override
	public void initView(String t, View convertView, final int position) {
		((TextView) convertView.findViewById(R.id.tv_email)).setText(t);
		convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is the visible index at bind time; deleteItem removes that entry from
				// both lists and refreshes the view.
				deleteItem(position);
			}
		});

	}

	@Override
	public String[] getSearchField(String t) {
		return new String[] { t };
	}

}

/*
 * Adapter that shows each MenuItem as an item_menu row, filling a title text and an icon image,
 * and lets the inherited filter search by item name.
 */
package com.dalvanix.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvanix.beans.MenuItem;
import com.dalvanix.gps.temperature.R;

/**
 * 
 * Menu list adapter to display menu items
 * 
 */
public class MenuAdapter extends BaseAdapter<MenuItem> {

	/**
	 * 
	 * @param list
	 *            - menu items
	 * @param activity
	 *            - current activity
	 */
	public MenuAdapter(MenuItem[] list, Activity activity) {
		super(R.layout.item_menu, activity, list);
	}

	@Override
	public void initView(MenuItem entity, View convertView, int position) {
		((TextView) convertView.findViewById(R.id.tv_title)).setText(entity.getName());
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(entity.getIcon());

	}

	/**
	 * Only the name is searched, so a query matches when the name contains it, ignoring case.
	 */
	@Override
	public String[] getSearchField(MenuItem t) {
		return new String[] { t.getName() };
	}

}

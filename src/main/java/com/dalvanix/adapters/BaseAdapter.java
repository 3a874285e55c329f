/*
 * Generic list adapter that keeps two copies of its items: a master list of everything loaded and
 * a visible list that filtering narrows. updateData rebuilds both lists and refreshes the view.
 * filter refills only the visible list from the master list. getCount, getItem and get read the
 * visible list. Subclasses supply initView to bind one row and getSearchField to name the strings
 * a search is matched against. addItem and deleteItem change both lists together.
 */
package com.dalvanix.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvanix.utils.TypefaceUtility;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 
 * Base adapter extended from abstract base adapter {@link android.widget.BaseAdapter}
 * for listview
 *
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Activity activity = null;

	/**
	 * Layout file for current item
	 */
	private int layout;
	/**
	 * Master list of all loaded items; filter reads it but never changes it.
	 */
	private ArrayList<T> arrayList;
	/**
	 * Visible list, the subset shown after filtering; every position the adapter receives indexes
	 * into this list.
	 */
	private ArrayList<T> list;

	public BaseAdapter(int layout, Activity activity, T[] items) {
		this.layout = layout;
		this.activity = activity;

		this.updateData(items);

	}

	public BaseAdapter(int layout, Activity activity, ArrayList<T> items) {
		this(layout, activity, (T[]) items.toArray());
	}

	public void updateData(ArrayList<T> p) {
		this.updateData((T[]) p.toArray());
	}

	/**
	 * Both lists get fresh ArrayList instances, so a reference returned earlier by getList no
	 * longer follows the adapter.
	 */
	public void updateData(T[] p) {
		this.list = new ArrayList<T>();
		this.arrayList = new ArrayList<T>();
		for (T t : p) {
			this.list.add(t);
			this.arrayList.add(t);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; passing parent with false gives the row its layout
		// params without attaching it.
		View v = LayoutInflater.from(this.activity).inflate(this.layout, parent, false);
		this.initView(this.get(position), v, position);
		TypefaceUtility.changeFont(activity, v.getRootView());
		return v;
	}

	public void filter(String charText) {
		// Case is folded with the default locale, so the query "Tr" becomes "tr" and matches a
		// field "Trip A"; an empty query restores the whole master list.
		charText = charText.toLowerCase(Locale.getDefault());
		list.clear();
		if (charText.length() == 0) {
			list.addAll(arrayList);
		} else {
			for (T ts : arrayList) {
				String[] fetchFields = getSearchField(ts);
				for (String f : fetchFields) {
					if (f.toLowerCase().contains(charText))
						list.add(ts);
				}

			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public abstract void initView(T dataObject, View view, final int index);


	public abstract String[] getSearchField(T t);

	/**
	 * @return the activity
	 */
	public Activity getActivity() {
		return activity;
	}

	public T get(int index) {
		return this.list.get(index);
	}


	/**
	 * Removes by visible position, then removes the same object from the master list by equals.
	 */
	public boolean deleteItem(int index) {
		T t = this.getList().remove(index);
		if (t != null) {
			this.arrayList.remove(t);
			this.notifyDataSetChanged();
			return true;
		}
		return false;
	}

	public boolean addItem(T item) {
		if (this.getList().contains(item))
			return false;
		this.getList().add(item);
		this.arrayList.add(item);
		this.notifyDataSetChanged();
		return true;
	}

	public ArrayList<T> getList() {
		return list;
	}
}

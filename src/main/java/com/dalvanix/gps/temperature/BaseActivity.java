/*
 * Base activity that adds a sliding left menu, a styled action bar title and fragment navigation,
 * and hands request handling to a Base helper. onCreate builds the Base and sets the menu behind
 * the content. It adds a LeftMenuFragment only on a fresh start and reuses the restored one
 * otherwise. Back and the home button pop the fragment back stack, and when the stack is empty
 * they ask whether to close the app. Network changes are listened for only between onResume and
 * onPause. Request results arriving through RequestListener go to Base, which also holds the
 * access-denied flag.
 */
package com.dalvanix.gps.temperature;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.ListFragment;

import com.dalvanix.gps.temperature.frgs.LeftMenuFragment;
import com.dalvanix.services.NetworkChangeReceiver;
import com.dalvanix.services.RequestListener;
import com.dalvanix.utils.Logger;
import com.dalvanix.utils.TypefaceUtility;
import com.dalvanix.utils.Utils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 
 * Base class for all activities with shared request handling and navigation
 * 
 */
public class BaseActivity extends SlidingFragmentActivity implements NetworkChangeReceiver.NetworkChangeListenr,
		RequestListener {

	/**
	 * Hex form of the white color, computed in onCreate.
	 */
	private String actionBarTextColor;

	/**
	 * Drawable for the action bar icon; zero means none, and the home button is enabled only for a
	 * nonzero icon other than the launcher one.
	 */
	private int icon;

	/**
	 * String resource id of the title; the action bar text is always read from this field.
	 */
	private int title;

	protected ListFragment mFrag;

	protected Base base;

	/**
	 * Subclasses pass their title resource here, and it is applied at the end of onCreate.
	 */
	public BaseActivity(int title) {
		this.title = title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Base must exist before any request or response callback, since makeRequest,
		// successResponse, failResponse and isAccessDenied all use it.
		this.base = new Base(this);
		this.actionBarTextColor = Utils.getHexColor(this, R.color.white);
		
		this.setBehindContentView(R.layout.act_base);
		// After recreation the fragment manager restores the menu fragment itself, so here it is
		// only looked up and not added a second time.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			mFrag = new LeftMenuFragment();
			t.replace(R.id.menu_frame, mFrag);
			t.commit();
		} else {
			mFrag = (ListFragment) this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}
		
		SlidingMenu sm = this.getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		this.setTitle(this.title);



	}

	/**
	 * The text shown comes from the title field, not from the argument, which is why setTitle(int)
	 * stores the id before calling here. On Honeycomb and later the platform title view is found
	 * by its identifier name, and when that lookup returns zero the text is left unstyled.
	 */
	@Override
	public void setTitle(CharSequence title) {
		ActionBar actionBar = this.getActionBar();
		if (this.icon != 0) {
			actionBar.setIcon(this.icon);
		}
		actionBar.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.header_bg)));
		int titleId = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			titleId = this.getResources().getIdentifier("action_bar_title", "id", "android");
		} else {
			titleId = android.R.id.title;
		}
		if (titleId > 0) {
			TextView titleTextView = (TextView) findViewById(titleId);
			titleTextView.setText(this.getString(this.title));
			titleTextView.setTextColor(this.getResources().getColor(R.color.white));
			TypefaceUtility.changeFont(this, titleTextView);
		}
		actionBar.setHomeButtonEnabled(this.icon != 0 && this.icon != R.drawable.lancher);
	}

	@Override
	public void setTitle(int title) {
		this.title = title;
		this.setTitle(this.getString(title));
	}

	/**
	 * Removes any fragment tagged dialog before showing the new one, so only one exists at a time;
	 * the back stack entry lets Back dismiss it.
	 */
	public void showDialogFragment(DialogFragment newFragment) {
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
		Fragment prev = this.getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		newFragment.show(ft, "dialog");
	}

	/**
	 * Replaces the main container content and records the step so previousFragment can return to
	 * the earlier fragment.
	 */
	public void changeFragment(Fragment fragment) {
		FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

		ft.replace(R.id.frame_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	public void previousFragment() {
		FragmentManager fm = this.getSupportFragmentManager();

		// With an empty back stack there is no fragment to return to, so the close confirmation is
		// shown instead.
		if (fm.getBackStackEntryCount() < 1) {
			this.closeApp();
		} else {
			fm.popBackStackImmediate();
		}
	}

	public void closeApp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.confirmation);
		builder.setMessage(R.string.close_app_confirmation);
		builder.setPositiveButton(this.getString(R.string.yes), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				BaseActivity.this.finish();
				App.closeApp(BaseActivity.this);

			}
		});
		builder.setNegativeButton(this.getString(R.string.no), null);
		AlertDialog dialog = builder.show();
		Utils.changeDialogThemeTitle(this, dialog, true);
		TypefaceUtility.changeFont(this, dialog);
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	@Override
	public void onBackPressed() {
		this.previousFragment();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean handled = super.onMenuItemSelected(featureId, item);

		// The home button behaves like Back, while the superclass result is still returned.
		if (item.getItemId() == android.R.id.home) {
			this.previousFragment();
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the registration in onResume, so only a visible activity receives network
		// change callbacks.
		NetworkChangeReceiver.removeNetworkChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		NetworkChangeReceiver.addNetworkChangeListener(this);
	}

	@Override
	public void updateNetworkStatus(boolean isConnected, int networkType) {
		Logger.show("Connected: " + isConnected);

	}

	public void setMenuItemsVisible(boolean visible, Menu menu, int... ids) {
		for (int id : ids) {
			MenuItem mi = menu.findItem(id);
			if (mi != null)
				mi.setVisible(visible);
		}
	}

	public void setMenuItemsVisible(boolean visible, Menu menu) {
	}

	protected void makeRequest(String apiName, Class<?> cls, RequestListener<Object> reqListener, Object postMap) {

		this.base.makeRequest(apiName, cls, reqListener, postMap);

	}

	@Override
	public void successResponse(Object response, String apiName) {
		this.base.successResponse(response, apiName);

	}

	@Override
	public void failResponse(String apiName) {
		this.base.failResponse(apiName);

	}

	
	/**
	 * @return the accessDenied
	 */
	public boolean isAccessDenied() {
		return base.isAccessDenied();
	}

}

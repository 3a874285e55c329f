/*
 * Stand-in for the SlidingMenu library's activity, which no registry here serves: an androidx
 * FragmentActivity that keeps the view given to setBehindContentView in the window beside the
 * content, so the fragments that callers put there find their containers.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
		}
		return slidingMenu;
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, getSlidingMenu(), false));
		attachMenu();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Setting the content empties the window's content frame, the menu with it.
		super.setContentView(layoutResID);
		attachMenu();
	}

	private void attachMenu() {
		if (slidingMenu != null && slidingMenu.getParent() == null) {
			addContentView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}

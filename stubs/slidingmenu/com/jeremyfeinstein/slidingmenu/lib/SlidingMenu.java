/*
 * Stand-in for the SlidingMenu library, which no registry here serves: written from this app's
 * callers only (BaseActivity, MainContainerActivity, UserActivity). It holds the menu view behind
 * the content, closed, and keeps the settings the callers give it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private int mode = LEFT;
	private int touchModeAbove;
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;
	private boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
		// The menu starts closed.
		setVisibility(View.GONE);
	}

	/** Puts the menu view behind the content. */
	public void setMenu(View menu) {
		removeAllViews();
		addView(menu);
	}

	public void setMode(int mode) {
		this.mode = mode;
		applyOffset();
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	/** The part of the content that stays in sight when the menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		applyOffset();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	private void applyOffset() {
		setPadding(mode == LEFT ? 0 : behindOffset, 0, mode == LEFT ? behindOffset : 0, 0);
	}
}

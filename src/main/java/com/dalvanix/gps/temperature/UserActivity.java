/*
 * Hosts the login flow. The sliding menu is turned off, and a LoginFragment is added on first
 * creation. Back pops the fragment stack, or closes the app when the stack holds one entry or
 * none.
 */
package com.dalvanix.gps.temperature;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dalvanix.gps.temperature.frgs.LoginFragment;

public class UserActivity extends BaseActivity {
	
	public UserActivity() {
		super(R.string.login);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSlidingMenu().setSlidingEnabled(false);
		setContentView(R.layout.act_user);
		// A recreated screen gets its login fragment back from the saved back stack.
		if (savedInstanceState == null)
			changeFragment(new LoginFragment());
	}
	
	@Override
	public void previousFragment() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() <= 1) {
			closeApp();
		} else {
			fm.popBackStackImmediate();
		}
	}
}

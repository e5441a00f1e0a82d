/*
 * Hosts MainFragment and, at creation and on each new intent, may open the login or register
 * screen after a short delay, depending on intent flags.
 */
package com.pelnetor.car.ui;

import android.content.Intent;
import android.os.Bundle;

import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.tab.MainFragment;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.ui.base.SingleFragmentActivity;
import com.pelnetor.car.utils.LogUtils;

public class MainActivity extends SingleFragmentActivity {
	
	public static final String KEY_FOR_LOGIN = "car.key.FOR_LOGIN";
	public static final String KEY_FOR_REGISTER = "car.key.FOR_REGISTER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleLogin(getIntent());
	}

	@Override
	protected BaseFragment createFragment() {
		return MainFragment.newInstance();
	}
	
	/**
	 * Adds nothing to the base restore; restoring state is left entirely to the superclass.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The TAB extra, 0 by default, is only logged here and does not switch the shown fragment.
		int tab = intent.getIntExtra("car.key.TAB", 0);
		LogUtils.d(this, "tab: " + tab);
		handleLogin(intent);
	}
	
	/**
	 * A null intent counts as neither flag, and when both flags are true login wins and register
	 * is skipped.
	 */
	private void handleLogin(Intent intent) {
		
		final boolean lForLogin = intent != null ? intent.getBooleanExtra(KEY_FOR_LOGIN, false) : false;
		final boolean lForRegister = intent != null ? intent.getBooleanExtra(KEY_FOR_REGISTER, false) : false;

		
		if(lForLogin || lForRegister) {
			// The runnable is posted to the decor view, so it runs on the UI thread about 200 ms
			// later rather than during onCreate or onNewIntent.
			getWindow().getDecorView().postDelayed(
					new Runnable() {
						public void run() {
							if(lForLogin) {
								UserManager.showLogin(MainActivity.this);
							} else {
								UserManager.showRegister(MainActivity.this);
							}

						}
					}
					, 200);

		}
	}

}

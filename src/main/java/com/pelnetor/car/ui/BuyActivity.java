/*
 * Hosts the BuyFragment and can open the login or register screen, both at creation and on each
 * new intent, based on intent flags. After the base onCreate it handles the intent first and then
 * starts the push service with the application context.
 */
package com.pelnetor.car.ui;

import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.pelnetor.car.fragment.BuyFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.manager.UserManager;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class BuyActivity extends SingleFragmentActivity {
	
	public static final String KEY_FOR_LOGIN = "car.key.FOR_LOGIN";
	public static final String KEY_FOR_REGISTER = "car.key.FOR_REGISTER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleLogin(getIntent());
		//初始化推送服务
		PushManager.getInstance().initialize(this.getApplicationContext());
	}
	
	@Override
	protected BaseFragment createFragment() {
		return BuyFragment.newInstance();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleLogin(intent);
	}
	
	/**
	 * A null intent counts as neither flag, and when both flags are true only login is shown.
	 */
	private void handleLogin(Intent intent) {
		
		final boolean lForLogin = intent != null ? intent.getBooleanExtra(KEY_FOR_LOGIN, false) : false;
		final boolean lForRegister = intent != null ? intent.getBooleanExtra(KEY_FOR_REGISTER, false) : false;
		
		if(lForLogin || lForRegister) {
			// Posting to the decor view runs the call on the UI thread about 200 ms later, outside
			// onCreate or onNewIntent.
			getWindow().getDecorView().postDelayed(
					new Runnable() {
						public void run() {
							if(lForLogin) {
								UserManager.showLogin(BuyActivity.this);
							} else {
								UserManager.showRegister(BuyActivity.this);
							}

						}
					}
					, 200);

		}
	}

}

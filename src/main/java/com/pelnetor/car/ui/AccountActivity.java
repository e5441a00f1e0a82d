/*
 * Shows an AccountFragment inside the single-fragment base activity, built without reading
 * anything from the launching intent.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.account.AccountFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class AccountActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		return AccountFragment.newInstance();
	}

}

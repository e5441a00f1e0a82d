/*
 * Hosts an InviteFragment in the single-fragment base activity, created without any arguments from
 * the intent.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.account.InviteFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class InviteActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		return InviteFragment.newInstance();
	}

}

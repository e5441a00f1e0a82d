package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.account.ProfileFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

/**
 * Hosts ProfileFragment as the only fragment of this activity.
 */
public class ProfileActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		return ProfileFragment.newInstance();
	}

}

package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.SettingsFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

/**
 * Hosts SettingsFragment as the only fragment of this activity.
 */
public class SettingsActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		return SettingsFragment.newInstance();
	}

}

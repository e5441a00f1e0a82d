package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.other.EnterFragment;
import com.pelnetor.car.ui.base.NavigatorFragmentActivity;

/**
 * Launcher: hosts the splash, which moves on to the intro through this navigator.
 */
public class EnterActivity extends NavigatorFragmentActivity {

	@Override
	protected BaseFragment createInitialFragment() {
		return EnterFragment.newInstance();
	}

}

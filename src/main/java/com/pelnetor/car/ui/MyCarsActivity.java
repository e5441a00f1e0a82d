/*
 * Starts a navigator-based flow at MyCarsFragment and passes it the intent's FOR_SELECTION flag,
 * which is false when missing.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.account.MyCarsFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.NavigatorFragmentActivity;

public class MyCarsActivity extends NavigatorFragmentActivity {

	@Override
	protected BaseFragment createInitialFragment() {

		boolean forSelection = getIntent().getBooleanExtra("car.key.FOR_SELECTION", false);
		return MyCarsFragment.newInstance(forSelection);
	}

}

/*
 * Starts a navigator-based flow at the oil card list and passes it two intent flags, FOR_SELECTION
 * and HAS_AGENT, each of which is false when absent.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.account.OilCardListFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.NavigatorFragmentActivity;

public class OilCardActivity extends NavigatorFragmentActivity {

	@Override
	protected BaseFragment createInitialFragment() {

		boolean forSelection = getIntent().getBooleanExtra("car.key.FOR_SELECTION", false);
		boolean hasAgent = getIntent().getBooleanExtra("car.key.HAS_AGENT", false);
		return OilCardListFragment.newInstance(forSelection, hasAgent);
	}

}

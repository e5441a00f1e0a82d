/*
 * Starts a navigator-based flow whose first screen is an AddAddressFragment, configured from the
 * launching intent.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.account.AddAddressFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.model.account.AddressItemInfo;
import com.pelnetor.car.ui.base.NavigatorFragmentActivity;

public class AddAddressActivity extends NavigatorFragmentActivity {

	@Override
	protected BaseFragment createInitialFragment() {
		// The address to edit may be absent, which gives null; FOR_SELECTION is false when that
		// extra is missing.
		return AddAddressFragment.newInstance((AddressItemInfo) getIntent().getSerializableExtra("car.key.TO_EDIT"),
				getIntent().getBooleanExtra("car.key.FOR_SELECTION", false));
	}

}

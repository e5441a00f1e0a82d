/*
 * Shows the address list and passes the intent's FOR_SELECTION flag to the fragment; a missing
 * extra means false.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.account.AddressListFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class AddressListActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		return AddressListFragment.newInstance(getIntent().getBooleanExtra("car.key.FOR_SELECTION", false));
	}

}

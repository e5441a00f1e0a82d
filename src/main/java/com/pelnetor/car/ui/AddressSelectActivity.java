/*
 * An activity on the single-fragment base whose only override is the fragment factory.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class AddressSelectActivity extends SingleFragmentActivity {

	@Override
	protected BaseFragment createFragment() {
		return null;
	}

}

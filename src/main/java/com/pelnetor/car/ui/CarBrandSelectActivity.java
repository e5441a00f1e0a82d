/*
 * Shows the car brand picker by returning a fresh CarBrandSelectFragment, without consulting the
 * launching intent.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.account.CarBrandSelectFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class CarBrandSelectActivity extends SingleFragmentActivity {

	@Override
	protected BaseFragment createFragment() {

		return CarBrandSelectFragment.newInstance();
	}

}

/*
 * Hosts an OilOrderFragment in the single-fragment base activity, built without any intent
 * arguments.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.OilOrderFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class OrderListActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		return OilOrderFragment.newInstance();
	}

}

/*
 * Shows the coupon list and forwards the intent's FOR_SELECTION flag to the fragment, using false
 * when the extra is absent.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.CouponListFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class CouponActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		return CouponListFragment.newInstance(getIntent().getBooleanExtra("car.key.FOR_SELECTION", false));
	}

}

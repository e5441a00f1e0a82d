/*
 * Picks one of two add-car screens from the launching intent: the rescue variant when the
 * USER_FOR_RESCUE flag is true, otherwise a plain AddCarFragment.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.RescueAddCarFragment;
import com.pelnetor.car.fragment.account.AddCarFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.model.rescue.RescueDetailInfo;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class AddCarActivity extends SingleFragmentActivity {
	
	public static final String KEY_USE_FOR_RESCUE = "car.key.USER_FOR_RESCUE";

	@Override
	protected BaseFragment createFragment() {
		boolean forSelection = getIntent().getBooleanExtra("car.key.FOR_SELECTION", false);
		boolean useForRescue = getIntent().getBooleanExtra(KEY_USE_FOR_RESCUE, false);
		// Only the rescue branch reads RESCUE_DETAIL_INFO, and the cast throws ClassCastException
		// if another type was stored there.
		return useForRescue ? RescueAddCarFragment.newInstance((RescueDetailInfo)
				getIntent().getSerializableExtra("car.key.RESCUE_DETAIL_INFO"))
				: AddCarFragment.newInstance();
	}

}

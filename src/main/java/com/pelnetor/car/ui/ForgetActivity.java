/*
 * Starts a navigator-based flow whose first screen is ForgetPasswordStep1, created with a null
 * first argument and the value 1.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.user.ForgetPasswordStep1;
import com.pelnetor.car.ui.base.NavigatorFragmentActivity;

public class ForgetActivity extends NavigatorFragmentActivity {

	@Override
	protected BaseFragment createInitialFragment() {
		return ForgetPasswordStep1.newInstance(null, 1);
	}

}

/*
 * Hosts an ApplyOilCardDescFragment in the single-fragment base activity, and reads no intent
 * extras and passes none on.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.ApplyOilCardDescFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class ApplyOilCardDescActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		return ApplyOilCardDescFragment.newInstance();
	}

}

package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.fragment.rescue.RescueDetailFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class RescueDetailActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		// A missing ID extra gives the fragment null.
		return RescueDetailFragment.newInstance(getIntent().getStringExtra("car.key.ID"));
	}

}

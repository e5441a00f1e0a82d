/*
 * Hosts the about screen by handing the single-fragment base a new AboutFragment, and overrides
 * nothing else.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.account.AboutFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class AboutActivity extends SingleFragmentActivity {

	@Override
	protected BaseFragment createFragment() {
		return AboutFragment.newInstance();
	}

}

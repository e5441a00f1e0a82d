/*
 * Shows the feedback list by returning a new FeedbackListFragment; it uses no extras from the
 * launching intent.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.account.FeedbackListFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class FeedbackActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		return FeedbackListFragment.newInstance();
	}

}

/*
 * Hosts a PostListFragment in the single-fragment base activity, built without any arguments from
 * the intent.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.PostListFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class EventListActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		return PostListFragment.newInstance();
	}

}

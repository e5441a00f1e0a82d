/*
 * Shows the order pager at the position taken from the intent, and first records a push-click
 * event when the activity came from a push.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.fragment.account.MyOrderFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class MyOrderActivity extends SingleFragmentActivity {
	
	@Override
	protected BaseFragment createFragment() {
		
		int pos = getIntent().getIntExtra("car.key.PAGER_POSITION", 0);
		// Only positions 2 and 0 are reported, with codes 7 and 4; any other position records
		// nothing.
		if(isFromPush()) {
			if(pos == 2) {
				TDManager.onPostFromPushClick(7);
			} else if(pos == 0) {
				TDManager.onPostFromPushClick(4);
			}
		}
		
		// RETURN_PAGE defaults to 3.
		return MyOrderFragment.newInstance(pos, getIntent().getIntExtra("car.key.RETURN_PAGE", 3));
	}

}

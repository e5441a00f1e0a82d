/*
 * Drives a drill-down place picker. It opens at the province level, pushToLevel stacks a deeper
 * level, and pop reports the level left showing. The intent's maximum level is kept for every
 * pushed fragment.
 */
package com.pelnetor.car.ui;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.PlaceSelectFragment;
import com.pelnetor.car.fragment.base.BaseFragment;
import com.pelnetor.car.ui.base.SingleFragmentActivity;

public class PlaceSelectActivity extends SingleFragmentActivity {

	/**
	 * The level last pushed or popped to; it stays 0 until one of those calls runs.
	 */
	private int mCurrentLevel;

	private int maxLevel;

	@Override
	protected BaseFragment createFragment() {

		maxLevel = getIntent().getIntExtra("car.key.MAX_LEVEL", PlaceSelectFragment.LEVEL_DISTRICT);
		return PlaceSelectFragment.newInstance(PlaceSelectFragment.LEVEL_PROVINCE, null, maxLevel);
	}

	public void pushToLevel(int level, String parentId) {

		// Pushing the level that is already current is ignored, so two calls with the same level
		// add only one entry.
		if (mCurrentLevel != level) {

			getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.open_enter_slide, R.anim.open_exit_slide, R.anim.close_enter_slide,
							R.anim.close_exit_slide)
					.add(R.id.single_fragment_container, PlaceSelectFragment.newInstance(level, parentId, maxLevel))
					.addToBackStack(String.valueOf(level)).commit();

			this.mCurrentLevel = level;
		}
	}

	/** The back press pops the top entry; returns the level shown below it. */
	public int pop() {
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		int n = fm.getBackStackEntryCount();
		// With entries named 1 and 2, n is 2 and the result is 1; with one entry or none, the
		// province level is returned.
		return mCurrentLevel = n > 1 ? Integer.parseInt(fm.getBackStackEntryAt(n - 2).getName()) : PlaceSelectFragment.LEVEL_PROVINCE;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		PlaceSelectFragment.clearSelected();
	}

}

/*
 * Lets the refreshing list act as a single-choice picker when the fragment arguments ask for
 * selection. In that mode, leaving through back or the left item returns the checked item to the
 * calling activity with RESULT_OK, under KEY_SELECTION_RESULT. With nothing checked,
 * allowNoSelected chooses between finishing with a null result and setting RESULT_CANCELED.
 */
package com.pelnetor.car.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import com.pelnetor.car.model.Info;

import java.io.Serializable;

public abstract class SelectableListFragment<I extends Info>
		extends RefreshListFragment<I> {
	public static final String KEY_FOR_SELECTION = "car.key.FOR_SELECTION";
	public static final String KEY_SELECTED_ID = "car.key.SELECTED_ID";
	public static final String KEY_SELECTION_RESULT = "car.key.SELECTION_RESULT";

	protected static final int CHECK_NONE = -1;

	protected boolean mForSelection = false;
	protected String mSelectedId;
	protected int mCheckedPosition = CHECK_NONE;

	@Override
	protected void initialRefreshableView(ListView refreshableView) {
		super.initialRefreshableView(refreshableView);
		if (mForSelection) {
			refreshableView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
	}

	@Override
	protected void onFetchArguments(@NonNull Bundle args) {
		super.onFetchArguments(args);
		mForSelection = args.getBoolean(KEY_FOR_SELECTION, false);
		// The previous selection is read from the hosting activity's intent, not from the fragment
		// arguments.
		mSelectedId = mActivity.getIntent().getStringExtra(KEY_SELECTED_ID);
	}

	protected void setResult(Serializable result) {
		Intent data = new Intent();
		data.putExtra(KEY_SELECTION_RESULT, result);
		mActivity.setResult(Activity.RESULT_OK, data);
	}

	protected boolean handleSelection() {
		if (!mForSelection) {
			return false;
		}

		// A negative position means nothing is checked. A position at or past the adapter's count
		// would be the footer rather than a data row.
		int position = getRefreshListView().getCheckedItemPosition();
		if (position < 0 || position >= mAdapter.getCount()) {
			return handleNoSelected();
		}

		Object results = mAdapter.getItem(getRefreshListView().getCheckedItemPosition());
		if (results == null) {
			return handleNoSelected();
		}

		// Items in the adapter must be Serializable for this cast to succeed.
		setResult((Serializable) results);
		finish();
		return true;
	}

	protected boolean handleNoSelected() {
		if (allowNoSelected()) {
			setResult(null);
			finish();
			return true;
		} else {
			// Returns false so the base back or left-item handling still runs, with the cancelled
			// result already set.
			mActivity.setResult(Activity.RESULT_CANCELED);
			return false;
		}
	}

	@Override
	protected boolean onBackKeyUp() {
		// When handleSelection consumes the event, the base handling is skipped.
		return handleSelection() || super.onBackKeyUp();
	}

	@Override
	public boolean onLeftItemSelected(View button) {
		return handleSelection() || super.onLeftItemSelected(button);
	}

	protected boolean allowNoSelected() {
		return false;
	}
}

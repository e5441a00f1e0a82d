/*
 * Shows the paged list of violation orders, built on the shared order-list base. It provides the
 * adapter and fetches each page with a list request. It hands the results back to the base with a
 * forMore flag that tells a next-page load from a first-page load. When the list is empty, its
 * button leaves for the home screen.
 */
package com.pelnetor.car.fragment;

import android.os.Bundle;
import android.view.View;

import com.pelnetor.car.adapter.ViolationOrderListAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.fragment.account.BaseOrderFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.NavigationManager;
import com.pelnetor.car.model.violation.ViolationOrderItemInfo;
import com.pelnetor.car.model.violation.ViolationOrderListInfo;

public class ViolationOrderFragment extends BaseOrderFragment<ViolationOrderItemInfo> {
	public static ViolationOrderFragment newInstance() {
		Bundle bundle = new Bundle();
		ViolationOrderFragment f = new ViolationOrderFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected BaseListAdapter<? extends BaseViewHolder<? extends View>, ViolationOrderItemInfo> onCreateAdapter() {
		return new ViolationOrderListAdapter(mActivity);
	}

	@Override
	protected void getPageData() {
		super.getPageData();
		showProgress(true);
		getFirstPage();
	}

	@Override
	protected boolean showActionBar() {
		return false;
	}

	@Override
	protected CharSequence getEmptyButtonText() {
		return "查违章";
	}

	@Override
	protected void onEmptyButtonClick() {
		// The empty-state button goes back to the home screen, passing 1 to backToHome.
		NavigationManager.backToHome(mActivity, 1);
	}

	@Override
	protected void getListData(final boolean forMore) {
		super.getListData(forMore);
		doRequest(RequestFactory.createViolationOrderListRequest(mPage, new ApiRequestListener<ViolationOrderListInfo>(this) {
			@Override
			public void onSuccess(ViolationOrderListInfo response) {
				handleResponse(response, forMore);
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				handleFailure(forMore);
				toast(errMsg);
			}

			@Override
			public void onFinish() {
				hideProgress();
			}
		}));
	}
}

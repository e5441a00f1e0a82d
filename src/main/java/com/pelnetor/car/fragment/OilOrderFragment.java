/*
 * Shows the logged-in user's oil orders as a paged list through OrderListAdapter. getPageData
 * shows progress and asks for the first page. getListData sends an order-list request for mPage
 * and passes the result or the failure back to the base order fragment together with the forMore
 * flag. When the list is empty, the button leads back to the home screen.
 */
package com.pelnetor.car.fragment;

import android.os.Bundle;
import android.view.View;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.OrderListAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.fragment.account.BaseOrderFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.NavigationManager;
import com.pelnetor.car.model.OilOrderItemInfo;
import com.pelnetor.car.model.account.OrderListInfo;

public class OilOrderFragment extends BaseOrderFragment<OilOrderItemInfo> {

    public static OilOrderFragment newInstance() {
        final Bundle args = new Bundle();
        final OilOrderFragment fragment = new OilOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_order;
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected boolean needLoginState() {
        return true;
    }


    @Override
    protected BaseListAdapter<? extends BaseViewHolder<? extends View>, OilOrderItemInfo> onCreateAdapter() {
        return new OrderListAdapter(mActivity);
    }

    /**
     * Text of the button shown on an empty order list. Tapping it goes back home through
     * onEmptyButtonClick.
     */
    @Override
    protected CharSequence getEmptyButtonText() {
        return "马上加油";
    }

    @Override
    protected void onEmptyButtonClick() {
        NavigationManager.backToHome(mActivity);
    }

    @Override
    protected boolean showActionBar() {
        return false;
    }

    @Override
    protected void getPageData() {
        super.getPageData();
        // The progress shown here is hidden by the request listener's onFinish.
        showProgress(true);
        getFirstPage();
    }

    @Override
    protected void getListData(final boolean forMore) {
        // mPage is read only after the base call, so the request uses whatever page value the base
        // has set for this forMore mode.
        super.getListData(forMore);
        // 发送请求
        doRequest(RequestFactory.createOrderListRequest(mPage, new ApiRequestListener<OrderListInfo>(this) {

            @Override
            public void onSuccess(final OrderListInfo response) {
                // forMore tells handleResponse whether this page is the first page or a further
                // page.
                OilOrderFragment.this.handleResponse(response, forMore);
            }

            @Override
            public void onFailure(final int errCode, final String errMsg) {
                // The server's message is shown first, and then handleFailure receives the same
                // forMore flag the request was made with.
                OilOrderFragment.this.toast(errMsg);
                OilOrderFragment.this.handleFailure(forMore);
            }

            @Override
            public void onFinish() {
                OilOrderFragment.this.hideProgress();
            }
        }));
    }

}

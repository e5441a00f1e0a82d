/*
 * Shows a popup list of recharge detail items for one project and amount. newInstance puts both
 * values in the argument bundle, and onFetchArguments reads them back. When getPageData runs, it
 * sends a detail request with those two values, and a successful response goes to fillView, which
 * fills the list adapter. A failure shows the server message as a toast. A check 500 ms later
 * shows the progress indicator only if the request has not finished by then; onFinish marks the
 * load done and hides progress.
 */
package com.pelnetor.car.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.RechargeDetailListAdapter;
import com.pelnetor.car.fragment.base.PopupFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.model.RechargeDetailListInfo;
import com.pelnetor.car.utils.IntentFactory;

/**
 * 充值详情列表
 */
public class RechargeDetailFragment extends PopupFragment {
    public static final String KEY_PROJECT_ID = "car.key.PROJECT_ID";
    public static final String KEY_AMOUNT = "car.key.AMOUNT";

    @Bind(R.id.recharge_detail_more_bt)
    Button mMoreBt;
    @Bind(R.id.recharge_detail_content_list)
    ListView mContentLv;

    /**
     * Reset to false when a request starts and set to true in onFinish; the delayed check in
     * getPageData reads it to decide whether progress is shown.
     */
    private boolean mLoadFinish = false;
    private String mPrjId;
    private String mAmount;

    private RechargeDetailListAdapter mAdapter;

    public static RechargeDetailFragment newInstance(String prjId, String amount) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PROJECT_ID, prjId);
        bundle.putString(KEY_AMOUNT, amount);
        RechargeDetailFragment fragment = new RechargeDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle arguments) {
        super.onFetchArguments(arguments);
        mPrjId = arguments.getString(KEY_PROJECT_ID);
        mAmount = arguments.getString(KEY_AMOUNT);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_recharge_detail;
    }

    /**
     * The layout has its own close view bound to onCloseButtonClick, which dismisses the popup.
     */
    @Override
    protected boolean showCloseButton() {
        return false;
    }

    @Override
    @OnClick(R.id.recharge_detail_close_ib)
    public void onCloseButtonClick() {
        dismiss();
    }

    /**
     * Records the click for the current project, opens the detail page in the web gateway
     * activity, then dismisses this popup.
     */
    @OnClick(R.id.recharge_detail_more_bt)
    public void onMoreButtonClick() {
        // 详情介绍
        TDManager.onProjectMoreDetailClick(mPrjId);
        startActivity(IntentFactory.createWebGatewayIntent(mActivity, "https://car.example/info#tab=xiangqingjieshao"));
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A null response leaves the list as it was. The adapter is created and attached only for the
     * first non-null response; later responses reuse it and just replace its items.
     */
    private void fillView(RechargeDetailListInfo info) {
        if (info != null) {
            if (mAdapter == null) {
                mAdapter = new RechargeDetailListAdapter(mActivity);
                mContentLv.setAdapter(mAdapter);
            }

            mAdapter.setData(info.getItems());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void getPageData() {
        super.getPageData();
        // Cleared before the request is sent, so the delayed check below can see whether this
        // request has finished.
        mLoadFinish = false;

        // 获取详情
        doRequest(RequestFactory.createRechargeDetailInfoRequest(mPrjId, mAmount, new ApiRequestListener<RechargeDetailListInfo>(null) {
            @Override
            public void onSuccess(RechargeDetailListInfo response) {
                fillView(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                toast(msg);
            }

            @Override
            public void onFinish() {
                mLoadFinish = true;
                hideProgress();
            }
        }));

        // Example: a reply after 200 ms sets mLoadFinish before this runs at 500 ms, so no
        // progress appears; a reply after 800 ms lets progress show at 500 ms, and onFinish hides
        // it.
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mLoadFinish) {
                    showProgress();
                }
            }
        }, 500);
    }
}

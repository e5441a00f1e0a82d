/*
 * Shows a paged list of the user's rescue orders beneath a rescue phone row. getPageData shows
 * progress and requests the first page. Each page request sends mPage and, on success, stores the
 * returned phone, shows it in mTelTv and passes the response to handleResponse with its forMore
 * flag. Tapping the phone area asks for confirmation in a dialog before dialling the stored
 * number.
 */
package com.pelnetor.car.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pelnetor.car.R;
import com.pelnetor.car.adapter.RescueOrderListAdapter;
import com.pelnetor.car.adapter.base.BaseListAdapter;
import com.pelnetor.car.adapter.base.BaseViewHolder;
import com.pelnetor.car.fragment.account.BaseOrderFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.library.CDialog;
import com.pelnetor.car.manager.NavigationManager;
import com.pelnetor.car.model.rescue.RescueOrderItemInfo;
import com.pelnetor.car.model.rescue.RescueOrderListInfo;
import com.pelnetor.car.utils.TelUtils;

/**
 * 救援订单
 */
public class RescueOrderFragment extends BaseOrderFragment<RescueOrderItemInfo> {

    /**
     * Null until a page loads successfully; onTelAreaClick does nothing while it is empty.
     */
    private String mRescueTel;

    @Bind(R.id.rescue_tel_text_tv)
    protected TextView mTelTv;

    public static RescueOrderFragment newInstance() {
        Bundle bundle = new Bundle();
        RescueOrderFragment fragment = new RescueOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rescue_order;
    }

    @Override
    protected BaseListAdapter<? extends BaseViewHolder<? extends View>, RescueOrderItemInfo> onCreateAdapter() {
        return new RescueOrderListAdapter(mActivity);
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
        return "马上购买";
    }

    @Override
    protected void onEmptyButtonClick() {
        NavigationManager.backToHome(mActivity, 2);
    }

    @Override
    protected void getListData(final boolean forMore) {
        super.getListData(forMore);

        // 获取救援订单
        doRequest(RequestFactory.createRescueOrderListRequest(mPage, new ApiRequestListener<RescueOrderListInfo>(this) {
            @Override
            public void onSuccess(RescueOrderListInfo response) {
                // Every successful page, first or later, overwrites the stored phone and its
                // label.
                mRescueTel = response.getPhone();
                mTelTv.setText(String.format(getString(R.string.rescue_tel), mRescueTel));
                handleResponse(response, forMore);
            }

            @Override
            public void onFailure(int code, String msg) {
                // handleFailure receives the same forMore flag that this request was made with.
                handleFailure(forMore);
                toast(msg);
            }

            @Override
            public void onFinish() {
                // Hides the progress that getPageData showed.
                hideProgress();
            }
        }));
    }

    @OnClick(R.id.rescue_tel_area)
    public void onTelAreaClick() {
        // An empty number, such as before any page has loaded, means the tap is ignored.
        if (!TextUtils.isEmpty(mRescueTel)) {
            new CDialog.Builder(mActivity).setTitle("").setMessage("是否呼叫救援电话 " + mRescueTel + " ？")
                    .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dials only after the user confirms; the negative button just closes
                            // the dialog.
                            TelUtils.telNumber(mActivity, mRescueTel);
                        }
                    }).setNegativeButton("取消", null).create().show();
        }
    }
}

/*
 * Payment popup for a set of violations on one car. It reads the violation ids, the amount, the
 * fee and the car id from the arguments, and it dismisses itself when the ids or the car id are
 * missing. It shows the count and the amount plus the fee. Buying sends the ids as one
 * comma-joined string with the chosen pay channel. If the server replies with error -2010, it
 * opens certificate upload and buys again with the same channel once that screen returns
 * RESULT_OK.
 */
package com.pelnetor.car.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.pelnetor.car.fragment.base.BasePayPopupFragment;
import com.pelnetor.car.fragment.web.RechargeFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiResponseErrorHandler;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.ui.UploadCertActivity;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.ListUtils;
import com.pelnetor.car.utils.MoneyUtils;

import java.io.Serializable;
import java.util.List;

public class ViolationPayFragment extends BasePayPopupFragment {
    public static final String KEY_IDS = "car.key.IDS", KEY_TOTAL_AMOUNT = "car.key.TOTAL_AMOUNT", KEY_FEE = "car.key.FEE", KEY_CAR_ID = "car.key.CAR_ID";

    public static ViolationPayFragment newInstance(List<String> ids, double totalAmount, double fee, String carId) {
        Bundle bundle = new Bundle();
        // The id list is stored as a Serializable and read back with an unchecked cast, so the
        // List passed in must be serializable.
        bundle.putSerializable(KEY_IDS, (Serializable) ids);
        bundle.putDouble(KEY_TOTAL_AMOUNT, totalAmount);
        bundle.putDouble(KEY_FEE, fee);
        bundle.putString(KEY_CAR_ID, carId);
        ViolationPayFragment f = new ViolationPayFragment();
        f.setArguments(bundle);
        return f;
    }

    public static final int REQUEST_CERT = 200;
    private List<String> mIds;
    private double mTotalAmount, mFee;
    private String mCarId;

    @Override
    protected void onFetchArguments(@NonNull Bundle bundle) {
        super.onFetchArguments(bundle);
        mIds = (List<String>) bundle.getSerializable(KEY_IDS);
        mTotalAmount = bundle.getDouble(KEY_TOTAL_AMOUNT);
        mFee = bundle.getDouble(KEY_FEE);
        mCarId = bundle.getString(KEY_CAR_ID);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no ids or no car id there is nothing to pay for, so the popup closes before any of
        // its rows are filled.
        if (ListUtils.isEmpty(mIds) || TextUtils.isEmpty(mCarId)) {
            toast("数据错误");
            dismiss();
            return;
        }
        TDManager.onViolationPayPageShow();
        mInfoItem0.setVisibility(View.GONE);
        mInfoItem1.set("选择违章", mIds.size() + "条");
        // The amount shown is the violation total plus the service fee, and the fee is repeated in
        // the row's note.
        double totalAmount = mTotalAmount + mFee;
        mInfoItem2.set("实际支付", MoneyUtils.formatMoney(totalAmount) + "元", "包含服务费" + MoneyUtils.formatPlainMoney(mFee) + "元");
    }

    @Override
    protected void buy(PayChannel payChannel) {
        // The ids are joined with commas and the trailing comma is dropped. For example, ["a",
        // "b"] becomes "a,b"; an empty list would give an empty string.
        StringBuilder idsString = new StringBuilder();
        for (String id : mIds) {
            idsString.append(id).append(",");
        }
        if (idsString.length() > 0) {
            idsString.deleteCharAt(idsString.length() - 1);
        }
        doRequest(RequestFactory.createViolationBuyRequest(payChannel.getRechargeType(), mCarId, idsString.toString(), new ViolationBuyRequestListener(null, payChannel)));
    }

    @Override
    protected int getObjectType() {
        return RechargeFragment.OBJ_TYPE_VIOLATION;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the return path from certificate upload: on RESULT_OK the same buy runs again
        // with the current pay channel.
        if (requestCode == REQUEST_CERT && resultCode == Activity.RESULT_OK) {
            //重试
            buy(getPayChannel());
        }
    }

    private class ViolationBuyRequestListener extends BuyRequestListener {

        public ViolationBuyRequestListener(ApiResponseErrorHandler responseErrorHandler, PayChannel payChannel) {
            super(responseErrorHandler, payChannel);
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // Error -2010 is handled here by hiding progress and launching the upload screen for
            // this car; every other error goes to the base listener.
            if (errCode == -2010) {
                hideProgress();
                toast("需要上传证件");
                //上传证件
                Intent intent = IntentFactory.createIDIntent(mActivity, UploadCertActivity.class, mCarId);
                startActivityForResult(intent, REQUEST_CERT);
            } else {
                super.onFailure(errCode, errMsg);
            }
        }
    }
}

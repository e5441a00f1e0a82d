/*
 * Shows a payment popup for buying a rescue package for one car. newInstance packs the package
 * details and the car into the arguments Bundle, onFetchArguments reads them back into fields, and
 * onViewCreated fills three info rows or closes the popup when either is missing. When the user
 * picks a pay channel, buy sends one purchase request built from the channel, the package id and
 * the car's details, and the base class's BuyRequestListener handles the result.
 */
package com.pelnetor.car.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.pelnetor.car.fragment.base.BasePayPopupFragment;
import com.pelnetor.car.fragment.web.RechargeFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.model.car.CarItemInfo;
import com.pelnetor.car.model.rescue.RescueDetailInfo;
import com.pelnetor.car.utils.MoneyUtils;

public class RescuePayFragment extends BasePayPopupFragment {

    /**
     * Bundle keys shared by newInstance and onFetchArguments; both values travel as Serializable
     * objects.
     */
    public static final String KEY_RESCUE_SET = "car.key.RESCUE_SET";
    public static final String KEY_RESCUE_CAR_INFO = "car.key.RESCUE_CAR_INFO";

    private RescueDetailInfo mRescueSetItemInfo;
    private CarItemInfo mCarItemInfo;

    public static RescuePayFragment newInstance(RescueDetailInfo rescueSetItemInfo, CarItemInfo carItemInfo) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_RESCUE_SET, rescueSetItemInfo);
        args.putSerializable(KEY_RESCUE_CAR_INFO, carItemInfo);
        RescuePayFragment fragment = new RescuePayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull Bundle arguments) {
        super.onFetchArguments(arguments);
        mRescueSetItemInfo = (RescueDetailInfo) arguments.getSerializable(KEY_RESCUE_SET);
        mCarItemInfo = (CarItemInfo) arguments.getSerializable(KEY_RESCUE_CAR_INFO);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If either argument is missing there is nothing to show or buy, so the popup closes
        // instead of filling the rows.
        if (mRescueSetItemInfo == null || mCarItemInfo == null) {
            dismiss();
        } else {
            TDManager.onRescuePayPageShow();
            mInfoItem0.set("绑定车辆", mCarItemInfo.getCarNumber());
            mInfoItem1.set("救援礼包", mRescueSetItemInfo.getDetailTitle());
            // The third row shows the package amount as formatted by MoneyUtils.formatMoney,
            // followed by the yuan suffix.
            mInfoItem2.set("实际支付", MoneyUtils.formatMoney(mRescueSetItemInfo.getAmount()) + "元", "");
        }
    }

    @Override
    protected void buy(PayChannel payChannel) {
        // Reads both fields without null checks and relies on onViewCreated having found them
        // present. The request carries the car's number, engine code, car code, name, mobile,
        // brand id and serial id.
        doRequest(RequestFactory.createRescueBuyRequest(payChannel.getRechargeType(), mRescueSetItemInfo.getId(),mCarItemInfo.getCarNumber(), mCarItemInfo.getEngineCode(), mCarItemInfo.getCarCode(), mCarItemInfo.getName(), mCarItemInfo.getMobile(), mCarItemInfo.getBrandId(), mCarItemInfo.getSerialId(), new BuyRequestListener(null, payChannel)));
    }

    @Override
    protected int getObjectType() {
        return RechargeFragment.OBJ_TYPE_RESCUE;
    }
}

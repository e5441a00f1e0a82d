/*
 * Payment popup for an oil-card recharge package. newInstance packs the package, amounts, oil
 * card, coupon id and address into the arguments. onFetchArguments reads them back into fields,
 * and onViewCreated relies on those fields to fill three info rows. buy posts a purchase request;
 * on success it stores the order id and pays through Alipay with the returned params, or through
 * the other channel with the order id.
 */
package com.pelnetor.car.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.pelnetor.car.R;
import com.pelnetor.car.fragment.base.BasePayPopupFragment;
import com.pelnetor.car.fragment.web.RechargeFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.manager.TDManager;
import com.pelnetor.car.model.account.AddressItemInfo;
import com.pelnetor.car.model.oilcard.OilCardItemInfo;
import com.pelnetor.car.model.project.BuyPostInfo;
import com.pelnetor.car.model.project.HomeInfo;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.MoneyUtils;

/**
 * 加油充值购买界面碎片
 */
public class OilPayFragment extends BasePayPopupFragment {

    /**
     * Keys for the arguments bundle; newInstance writes each one.
     */
    public static final String KEY_PROJECT = "car.key.PROJECT";
    public static final String KEY_PERIOD_RECHARGE_AMOUNT = "car.key.PERIOD_RECHARGE_AMOUNT";
    public static final String KEY_PAY_AMOUNT = "car.key.PAY_AMOUNT";
    public static final String KEY_FEE_AMOUNT = "car.key.FEE_AMOUNT";
    public static final String KEY_OIL_CARD = "car.key.KEY_OIL_CARD";
    public static final String KEY_ADDRESS = "car.key.KEY_ADDRESS";
    public static final String KEY_COUPON_ID = "car.key.COUPON_ID";

    /**
     * Filled in onFetchArguments. onViewCreated and buy read mProjectInfo, and buy reads mOilCard
     * without a null check.
     */
    private HomeInfo.ProjectInfo mProjectInfo;
    private double mPeriodRechargeAmount;
    private double mPayAmount;
    private double mFeeAmount;
    private OilCardItemInfo mOilCard;
    private String mCouponId;

    public static OilPayFragment newInstance(final HomeInfo.ProjectInfo projectInfo, final double periodRechargeAmount,
                                             final double payAmount, final double feeAmount,
                                             final OilCardItemInfo oilCardItemInfo, final String couponId,
                                             final AddressItemInfo addressItemInfo) {
        final Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_PROJECT, projectInfo);
        arguments.putDouble(KEY_PERIOD_RECHARGE_AMOUNT, periodRechargeAmount);
        arguments.putDouble(KEY_PAY_AMOUNT, payAmount);
        arguments.putDouble(KEY_FEE_AMOUNT, feeAmount);
        arguments.putSerializable(KEY_OIL_CARD, oilCardItemInfo);
        arguments.putString(KEY_COUPON_ID, couponId);
        arguments.putSerializable(KEY_ADDRESS, addressItemInfo);

        final OilPayFragment fragment = new OilPayFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void onFetchArguments(@NonNull final Bundle arguments) {
        super.onFetchArguments(arguments);
        mProjectInfo = (HomeInfo.ProjectInfo) arguments.getSerializable(KEY_PROJECT);
        // getDouble gives 0.0 for a missing key, so a missing fee reads as "no fee" in
        // onViewCreated and buy.
        mPeriodRechargeAmount = arguments.getDouble(KEY_PERIOD_RECHARGE_AMOUNT);
        mPayAmount = arguments.getDouble(KEY_PAY_AMOUNT);
        mFeeAmount = arguments.getDouble(KEY_FEE_AMOUNT);
        mOilCard = (OilCardItemInfo) arguments.getSerializable(KEY_OIL_CARD);
        mCouponId = arguments.getString(KEY_COUPON_ID);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_pay_popup;
    }

    @Override
    protected int getObjectType() {
        return RechargeFragment.OBJ_TYPE_OIL;
    }

    @Override
    protected boolean needLoginState() {
        return true;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A period of 0 is counted as 1 so that the shown total stays the per-period amount. For
        // example, 100 per period shows formatMoney(100) for period 0 or 1, and formatMoney(300)
        // for period 3.
        int period = mProjectInfo.getPerid();
        if (period == 0) {
            period = 1;
        }
        mInfoItem0.set("选择套餐", mProjectInfo.getTitle());
        mInfoItem1.set("充值金额", MoneyUtils.formatMoney(mPeriodRechargeAmount * period) + "元");
        // The third row gets an invoice-fee note only when mFeeAmount is above zero; otherwise the
        // note is an empty string.
        mInfoItem2.set("实际支付：", MoneyUtils.formatMoney(mPayAmount) + "元", mFeeAmount > 0 ? "包含发票手续费" + MoneyUtils.formatMoney(mFeeAmount) + "元" : "");

        TDManager.onPayPageShown();
    }

    @Override
    protected void buy(final PayChannel payChannel) {
        // The request sends one period's amount converted with fen2yuan, not the multiplied total
        // shown in the info row. The invoice flag is true exactly when there is a positive fee.
        doRequest(RequestFactory.createBuyPostRequest(payChannel.getRechargeType(),
                                                      mProjectInfo.getId(), MoneyUtils.fen2yuan(mPeriodRechargeAmount),
                                                      mOilCard.getId(), mCouponId, mFeeAmount > 0, null, false, new ApiRequestListener<BuyPostInfo>(null) {
                    @Override
                    public void onSuccess(final BuyPostInfo response) {
                        // The order id is kept on the fragment before payment starts, and
                        // payWithEpay is given that stored id.
                        OilPayFragment.this.mOrderId = response.getOrderId();
                        final String payInfo = response.getParams();
                        LogUtils.d(this, payInfo);
                        // Only Alipay uses the params string from the response; every other
                        // channel pays with the order id alone.
                        if (payChannel == PayChannel.Alipay) {
                            OilPayFragment.this.payWithAli(payInfo);
                        }
                        else {
                            OilPayFragment.this.payWithEpay(OilPayFragment.this.mOrderId);
                        }
                    }

                    @Override
                    public void onFailure(final int errCode, final String errMsg) {
                        OilPayFragment.this.toast(errMsg);
                    }

                    @Override
                    public void onFinish() {
                        // When the request ends, progress is hidden and the submit button can be
                        // pressed again.
                        OilPayFragment.this.hideProgress();
                        mSubmitButton.setEnabled(true);
                    }
                }));
    }

}

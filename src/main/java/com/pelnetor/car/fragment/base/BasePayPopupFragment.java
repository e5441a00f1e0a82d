/*
 * Shows a payment popup on top of PopupFragment: it loads the available recharge channels into two
 * radio-style rows, lets a subclass place the order through buy, then pays either through the
 * Alipay SDK on a worker thread or by opening a recharge screen. After Alipay reports success it
 * polls the order detail request chosen by getObjectType until the order reaches the paid status
 * or the retries run out, then opens a result screen or reports failure. mOrderId, mRetryTimes and
 * mAliReturnSuccess carry state across these steps, and mPayHandler is created in onViewCreated
 * before any Alipay result arrives.
 */
package com.pelnetor.car.fragment.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.pelnetor.car.R;
import com.pelnetor.car.fragment.web.RechargeFragment;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.http.listener.ApiResponseErrorHandler;
import com.pelnetor.car.library.CDialog;
import com.pelnetor.car.model.BaseOrderItemInfo;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.model.RechargeChannelInfo;
import com.pelnetor.car.model.project.BuyPostInfo;
import com.pelnetor.car.ui.ResultActivity;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.utils.IntentFactory;
import com.pelnetor.car.utils.LogUtils;
import com.pelnetor.car.utils.PayResult;
import com.pelnetor.car.utils.TelUtils;
import com.pelnetor.car.view.CheckableListItem;
import com.pelnetor.car.view.PayChannelItem;
import com.pelnetor.car.view.PayInfoItem;

import java.lang.ref.WeakReference;

/**
 * Base订单支付窗口
 */
public abstract class BasePayPopupFragment extends PopupFragment implements CheckableListItem.OnCheckedChangeListener {

    /**
     * Recharge type codes; PayChannel.create maps RECHARGE_TYPE_ALI to Alipay and every other
     * code, including RECHARGE_TYPE_LL, to Epay.
     */
    public static final int RECHARGE_TYPE_LL = 0;
    public static final int RECHARGE_TYPE_ALI = 1;
    public static final int RECHARGE_TYPE_EPAY = 2;
    @Bind(R.id.pay_platform_epay_item)
    PayChannelItem mPayItem1;
    @Bind(R.id.pay_platform_alipay_item)
    PayChannelItem mPayItem2;
    /**
     * Rows in display order; index i is paired with item i of mRechargeChannelInfo in both
     * getPageData and getPayChannel, so the array length caps how many channels can be offered.
     */
    PayChannelItem[] mPayChannelItems = new PayChannelItem[2];
    /**
     * Set only by the channel request's onSuccess; until then it is null, which makes
     * getPayChannel return null.
     */
    RechargeChannelInfo mRechargeChannelInfo;
    @Bind(R.id.pay_info_item_0)
    protected PayInfoItem mInfoItem0;
    @Bind(R.id.pay_info_item_1)
    protected PayInfoItem mInfoItem1;
    @Bind(R.id.pay_info_item_2)
    protected PayInfoItem mInfoItem2;
    @Bind(R.id.pay_popup_submit_bt)
    protected Button mSubmitButton;
    /**
     * Set once Alipay returns a success code; gotoFailure reads it to choose the contact-support
     * dialog over a plain toast.
     */
    protected boolean mAliReturnSuccess = false;
    protected String mOrderId;
    protected int mOrderStatus;
    private static final int MSG_WHAT_ALI = 1;
    private static final int MSG_WHAT_EPAY = 2;
    private PayHandler mPayHandler;
    /**
     * Retries left after the first detail poll; checkOrderDetail also reads it and uses the
     * shorter delay only while it is still 5.
     */
    private int mRetryTimes = 5;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.fragment_pay_popup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is created here on the main thread, so Alipay results posted from the worker
        // thread are handled there; the weak reference lets the fragment be collected while a
        // payment is pending.
        mPayHandler = new PayHandler(new WeakReference<>(this));
        mPayChannelItems[0] = mPayItem1;
        mPayChannelItems[1] = mPayItem2;
        mPayItem1.setOnCheckedChangedListener(this);
        mPayItem2.setOnCheckedChangedListener(this);
        // The first row starts selected, and both rows stay hidden until the channel list arrives
        // and getPageData shows the ones that have a channel.
        mPayItem1.setChecked(true);

        mPayItem1.setVisibility(View.GONE);
        mPayItem2.setVisibility(View.GONE);
    }

    @Override
    protected boolean dismissWhenTouchBackground() {
        // Returning false keeps the popup open when its background is tapped.
        return false;
    }

    @OnClick(R.id.pay_popup_submit_bt)
    public void onSubmitButtonClick() {
        PayChannel payChannel = getPayChannel();
        if (payChannel == null) {
            toast("请选择有效支付方式");
            return;
        }
        // The button stays disabled until onPause or BuyRequestListener.onFinish re-enables it,
        // which blocks repeat taps while the purchase is under way.
        mSubmitButton.setEnabled(false);

        showProgress();
        buy(payChannel);
    }

    @Override
    public void onPause() {
        super.onPause();
        mSubmitButton.setEnabled(true);
    }

    /**
     * Returns null when no row is checked or the checked slot has no loaded channel.
     */
    protected PayChannel getPayChannel() {
        PayChannel payChannel = null;
        for (int i = 0; i < mPayChannelItems.length; i++) {
            // A row counts only if it is checked and its index is within the loaded list; e.g.
            // with one channel loaded, a checked second row gives null. The first match wins.
            if (mPayChannelItems[i].isChecked() && mRechargeChannelInfo != null && i < mRechargeChannelInfo.getItems().size()) {
                // A recharge type of 1 yields Alipay; any other value, such as 0 or 2, yields
                // Epay.
                payChannel = PayChannel.create(mRechargeChannelInfo.getItems().get(i).getRechargeType());
                break;
            }
        }
        return payChannel;
    }

    /**
     * Called from onSubmitButtonClick with a non-null channel, after the progress indicator is
     * shown and submit is disabled.
     */
    protected abstract void buy(PayChannel payChannel);

    @Override
    public void onCheckedChangeListener(CheckableListItem item, boolean checked) {
        // Makes the rows act like radio buttons: an attempt to uncheck a row re-checks it, and
        // checking a row unchecks every other row.
        if (!checked) {
            item.setChecked(true, false);
            return;
        }
        for (PayChannelItem i : mPayChannelItems) {
            if (i != item) {
                i.setChecked(false, false);
            }
        }
    }

    @Override
    protected void getPageData() {
        super.getPageData();
        showProgress();
        doRequest(RequestFactory.createRechargeChannelRequest(
                new ApiRequestListener<RechargeChannelInfo>(null) {
                    @Override
                    public void onSuccess(RechargeChannelInfo response) {
                        mRechargeChannelInfo = response;
                        // Rows past the returned count are hidden; e.g. a one-item response shows
                        // only the first row, while a two-item response shows both.
                        int length = response.getItems().size();
                        for (int i = 0; i < mPayChannelItems.length; i++) {
                            if (i >= length) {
                                mPayChannelItems[i].setVisibility(View.GONE);
                            } else {
                                mPayChannelItems[i].setVisibility(View.VISIBLE);
                                mPayChannelItems[i].setChannel(response.getItems().get(i));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        toast(errMsg);
                        // With no channel list no payment can be chosen, so the popup closes.
                        dismiss();
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }
                }
        ));
    }

    public void payWithAli(final String payInfo) {

        // The pay call runs on a new thread rather than the main thread, and its raw result string
        // goes back through mPayHandler as an MSG_WHAT_ALI message.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                String result = alipay.pay(payInfo);
                LogUtils.d(this, result);
                mPayHandler.sendMessage(mPayHandler.obtainMessage(MSG_WHAT_ALI, result));
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    protected void payWithEpay(String payInfo) {
        // An empty value only shows an error toast and keeps the popup open; otherwise the popup
        // closes and the recharge screen opens with this popup's object type and
        // RECHARGE_TYPE_EPAY.
        if (TextUtils.isEmpty(payInfo)) {
            toast("数据错误");
        } else {
            dismiss();
            startActivity(IntentFactory.createRechargeIntent(mActivity, payInfo, getObjectType(), RECHARGE_TYPE_EPAY));
        }

    }

    protected abstract int getObjectType();

    private static class PayHandler extends Handler {

        private WeakReference<BasePayPopupFragment> mPayFragmentWeakReference;

        public PayHandler(WeakReference<BasePayPopupFragment> payFragmentWeakReference) {
            mPayFragmentWeakReference = payFragmentWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only Alipay results are handled, and if the fragment has already been collected the
            // result is dropped.
            switch (msg.what) {
                case MSG_WHAT_ALI:
                    if (mPayFragmentWeakReference.get() != null) {
                        mPayFragmentWeakReference.get().onAliPayFinish(msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void checkAliPayResult(String orderId, String resultInfo) {
        if (TextUtils.isEmpty(resultInfo)) {
            gotoFailure("未获得返回结果");
        } else {
            PayResult payResult = new PayResult(resultInfo);
            String resultStatus = payResult.getResultStatus();
            // A status of 9000 or 8000 counts as paid by Alipay and starts polling the server for
            // the order; 6001 shows a cancel message and any other status a failure message, and
            // both of these close the popup.
            if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                mAliReturnSuccess = true;
                showProgress();
                checkOrderDetail();
            } else {
                if (TextUtils.equals(resultStatus, "6001")) {
                    toast("取消支付");
                } else {
                    toast("支付失败");
                }
                dismiss();
            }
        }
    }

    protected void onAliPayFinish(Object msgObj) {
        String resultInfo = (String) msgObj;
        checkAliPayResult(mOrderId, resultInfo);
    }


    /**
     * Uses up one retry and schedules another poll, and returns false once mRetryTimes is 0. Trace
     * from 5: the first unpaid result drops it to 4 and asks whether to keep waiting, then 3, 2, 1
     * and 0 poll directly, so at most six detail requests go out before gotoFailure.
     */
    protected boolean requestRetry() {
        boolean needRetry = false;
        if (mRetryTimes > 0) {
            mRetryTimes--;
            if (mRetryTimes == 4) {
                hideProgress();
                DialogFactory.makeAlertDialog(mActivity, "", "正在努力查询结果\n是否继续等待？", "等待",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog replaced the progress indicator, so progress is shown
                                // again before the next poll.
                                showProgress(true, true);
                                checkOrderDetail();
                            }
                        }, "不等待", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hideProgress();
                                dismiss();
                            }
                        }, false).show();
            } else {
                checkOrderDetail();
            }
            needRetry = true;
        }
        return needRetry;
    }

    protected void checkOrderDetail() {
        // The first poll after payment waits 2000 ms; each later poll waits 5000 ms because
        // mRetryTimes is below 5 by then.
        int delay = (mRetryTimes == 5) ? 2000 : 5000;
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (getObjectType()) {
                    case RechargeFragment.OBJ_TYPE_OIL:
                        doRequest(RequestFactory.createOilOrderDetailRequest(mOrderId, new OrderRequestListener(null)));
                        break;
                    case RechargeFragment.OBJ_TYPE_RESCUE:
                        doRequest(RequestFactory.createRescueOrderDetailInfo(mOrderId, new OrderRequestListener(null)));
                        break;
                    case RechargeFragment.OBJ_TYPE_VIOLATION:
                        doRequest(RequestFactory.createViolationOrderDetailInfo(mOrderId, new OrderRequestListener(null)));
                        break;
                    // An unknown object type sends no request, so polling stops without a success
                    // or failure being shown.
                    default:
                        break;
                }
            }
        }, delay);
    }

    /**
     * Handles each order detail response, where the order status decides between success, another
     * retry and failure.
     */
    protected class OrderRequestListener<T extends BaseOrderItemInfo> extends ApiRequestListener<T> {

        public OrderRequestListener(ApiResponseErrorHandler apiErrorHandler) {
            super(apiErrorHandler);
        }

        @Override
        public void onSuccess(T response) {
            // Only the paid status ends polling successfully; any other status is retried through
            // requestRetry until it returns false.
            if (response.getStatus() == BaseOrderItemInfo.STATUS_PAY) {
                toast("购买成功");
                gotoSuccess(response);
            } else {
                // 请求不成功，重试
                if (!requestRetry()) {
                    gotoFailure("购买失败");
                }
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // A request error ends polling at once, without using the remaining retries.
            gotoFailure(errMsg);
        }

        @Override
        public void onFinish() {

        }
    }

    protected void gotoFailure(String tips) {
        hideProgress();
        // The support dialog appears only when Alipay reported success and mOrderStatus is 0;
        // every other failure shows tips and closes the popup.
        if (mAliReturnSuccess && mOrderStatus == 0) {
            new CDialog.Builder(mActivity)
                    .setTitle("支付失败")
                    .setMessage("如有问题请联系客服")
                    .setPositiveButton("联系客服", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TelUtils.telNumber(mActivity, "400-000-0000");
                            dismiss();
                        }
                    })
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                        }
                    })
                    .create().show();
        } else {
            toast(tips);
            dismiss();
        }
    }

    /**
     * Closes the popup, then opens the result screen with the object type and the order detail
     * under the two extra keys.
     */
    private void gotoSuccess(Info orderDetail) {
        dismiss();
        Intent intent = IntentFactory.createSimpleIntent(mActivity, ResultActivity.class);
        intent.putExtra("car.key.RESULT_TYPE", getObjectType());
        intent.putExtra("car.key_RESULT_INFO", orderDetail);
        startActivity(intent);
    }


    /**
     * Records the order id from the buy response and starts payment on the channel given at
     * construction.
     */
    public class BuyRequestListener extends ApiRequestListener<BuyPostInfo> {

        private PayChannel mPayChannel;

        public BuyRequestListener(ApiResponseErrorHandler apiErrorHandler, PayChannel payChannel) {
            super(apiErrorHandler);
            mPayChannel = payChannel;
        }

        @Override
        public void onSuccess(BuyPostInfo response) {
            mOrderId = response.getOrderId();
            String payInfo = response.getParams();
            LogUtils.d(this, payInfo);
            // Alipay receives the params from the response, while any other channel passes
            // mOrderId to payWithEpay instead.
            if (mPayChannel == PayChannel.Alipay) {
                payWithAli(payInfo);
            } else {
                payWithEpay(mOrderId);
            }
            // Progress is hidden once payment starts; the Alipay path shows it again if its result
            // leads to polling.
            hideProgress();
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            hideProgress();
            toast(errMsg);
        }

        @Override
        public void onFinish() {
            // Re-enables submit when the buy request completes, undoing the disable in
            // onSubmitButtonClick.
            mSubmitButton.setEnabled(true);
        }
    }

    public enum PayChannel {
        Alipay(RECHARGE_TYPE_ALI), Epay(RECHARGE_TYPE_EPAY);

        int mRechargeType;

        PayChannel(int rechargeType) {
            this.mRechargeType = rechargeType;
        }

        /**
         * Falls back to Epay for any code other than RECHARGE_TYPE_ALI, so it never returns null.
         */
        static PayChannel create(int rechargeType) {
            PayChannel channel;
            switch (rechargeType) {
                case RECHARGE_TYPE_ALI:
                    channel = Alipay;
                    break;
                default:
                    channel = Epay;
                    break;
            }
            return channel;
        }

        public int getRechargeType() {
            return mRechargeType;
        }
    }

}

/*
 * Opens a payment web page for one order and then confirms the outcome by polling the order's
 * detail API. newInstance packs the order id, object type and recharge type as GET parameters for
 * a fixed payment URL. onFetchArguments reads the id and type back, and onViewCreated closes the
 * page if either is missing. shouldInterceptCallbackAction catches the server's callback_app
 * redirect and stores either an error message or a replacement order id. checkResult then shows
 * the error or starts polling, and OrderRequestListener keeps polling through requestRetry until
 * the order reports paid status or five retries are spent.
 */
package com.pelnetor.car.fragment.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.pelnetor.car.http.IDUtils;
import com.pelnetor.car.http.RequestFactory;
import com.pelnetor.car.http.listener.ApiRequestListener;
import com.pelnetor.car.http.listener.ApiResponseErrorHandler;
import com.pelnetor.car.model.BaseOrderItemInfo;
import com.pelnetor.car.model.GatewayParam;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.ui.ResultActivity;
import com.pelnetor.car.utils.DialogFactory;
import com.pelnetor.car.utils.IntentFactory;

import java.util.HashSet;

public class RechargeFragment extends BaseWebGatewayFragment {

  public static final String KEY_OBJECT_TYPE = "car.key.OBJECT_TYPE";
  public static final String KEY_ORDER_ID = "car.key.ORDER_ID";
  public static final String KEY_RECHARGE_TYPE = "car.key.RECHARGE_TYPE";

  public static final int OBJ_TYPE_INVALID = -1;
  public static final int OBJ_TYPE_OIL = 0;
  public static final int OBJ_TYPE_RESCUE = 1;
  public static final int OBJ_TYPE_VIOLATION = 2;

  /**
   * Retries left after the first poll. The untouched value 5 also tells doCheckResult that no
   * retry has happened yet, which selects the shorter first delay.
   */
  private int mRetryTimes = 5;
  private String mOrderId;
  /**
   * Message from the callback URL's msg parameter. When it is non-empty, checkResult shows it and
   * closes the page instead of polling.
   */
  private String errMessage;
  private int mObjType;

  public static RechargeFragment newInstance(String orderId, int objType, int rechargeType) {
    Bundle args = new Bundle();
    args.putString(KEY_ORDER_ID, orderId);
    args.putInt(KEY_OBJECT_TYPE, objType);
    args.putInt(KEY_RECHARGE_TYPE, rechargeType);

    // url
    args.putString("car.key.URL", "https://autoservice.example/user/recharge/pay");
    args.putInt("car.key.METHOD", RequestMethod.GET);

    // params
    HashSet<GatewayParam> params = new HashSet<>();
    params.add(new GatewayParam("order_id", orderId));
    // Only -1 is rejected here; any other value, such as 3, is sent as object_type unchanged.
    if (objType == OBJ_TYPE_INVALID) {
      throw new IllegalArgumentException("object type must be one of 0, 1, 2");
    }
    params.add(new GatewayParam("object_type", String.valueOf(objType)));
    params.add(new GatewayParam("recharge_type", String.valueOf(rechargeType)));
    args.putSerializable("car.key.PARAMS", params);

    // title
    args.putString("car.key.PAGE_TITLE", "支付");

    RechargeFragment f = new RechargeFragment();
    f.setArguments(args);
    return f;
  }

  @Override
  protected void onFetchArguments(@NonNull Bundle args) {
    super.onFetchArguments(args);

    // The defaults of an empty id and OBJ_TYPE_INVALID make missing arguments fail the check in
    // onViewCreated.
    mOrderId = args.getString(KEY_ORDER_ID, "");
    mObjType = args.getInt(KEY_OBJECT_TYPE, OBJ_TYPE_INVALID);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (TextUtils.isEmpty(mOrderId) || mObjType == OBJ_TYPE_INVALID) {
      toast("数据错误");
      finish();
    }
  }

  @Override
  protected boolean shouldInterceptCallbackAction(WebView view, Uri url) {
    String host = url.getHost();
    String path = url.getPath();

    boolean stop = false;
    // Matches a URL only when its host contains the service domain and its path contains
    // callback_app, and returning true stops it loading. For example, a callback with id=88 and no
    // msg sets mOrderId to 88, while one with msg set stores the error and keeps the old id.
    if (!TextUtils.isEmpty(host) && host.contains("autoservice.example")
        && !TextUtils.isEmpty(path) && path.contains("callback_app")) {
      errMessage = url.getQueryParameter("msg");
      if (TextUtils.isEmpty(errMessage)) {
        String id = url.getQueryParameter("id");
        if (IDUtils.validId(id)) {
          mOrderId = id;
        }
      }
      stop = true;
    }

    return stop;
  }

  @Override
  public boolean shouldInterceptBackAction(Uri url) {
    String host = url.getHost();
    boolean intercept;

    // Hosts that are empty or contain the service domain keep the base behaviour; any other host
    // is always intercepted.
    if (TextUtils.isEmpty(host) || (!TextUtils.isEmpty(host) && host.contains("autoservice.example"))) {
      intercept = super.shouldInterceptBackAction(url);
    } else {
      intercept = true;
    }

    return intercept;
  }

  @Override
  public void checkResult(Uri url) {
    if (!TextUtils.isEmpty(errMessage)) {
      toast(errMessage);
      finish();
    } else {
      showProgress(true, true);
      doCheckResult();
    }
  }

  /**
   * Spends one retry and polls again, returning false once all five are used so that the caller
   * reports failure. Tracing from 5: checkResult makes the first poll, and the first unpaid result
   * drops the count to 4 and asks the user whether to keep waiting. Later unpaid results poll
   * directly, and the sixth unpaid result finds 0.
   */
  private boolean requestRetry() {
    boolean retried = false;
    if (mRetryTimes > 0) {
      mRetryTimes--;
      retried = true;

      if (mRetryTimes == 4) {
        DialogFactory.makeAlertDialog(mActivity, "", "正在努力查询结果\n是否继续等待？", "等待",
            new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                doCheckResult();
              }
            }, "不等待", new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Declining ends the page without a failure toast.
                finish();
              }
            }, false).show();
      } else {
        doCheckResult();
      }
    }

    return retried;
  }

  private void doCheckResult() {
    // The first poll waits 2000 ms and every retry waits 5000 ms. The runnable reads mOrderId only
    // when it runs, so an id taken from the callback is the one queried.
    int delay = (mRetryTimes == 5) ? 2000 : 5 * 1000;
    getContentView().postDelayed(new Runnable() {

      @Override
      public void run() {
        // Types outside the three known values match no case and send no request.
        switch (mObjType) {
        case OBJ_TYPE_OIL:
          doRequest(RequestFactory.createOilOrderDetailRequest(mOrderId, new OrderRequestListener<>(
            null)));
          break;

        case OBJ_TYPE_RESCUE:
          doRequest(RequestFactory.createRescueOrderDetailInfo(mOrderId, new OrderRequestListener<>(
            null)));
          break;

        case OBJ_TYPE_VIOLATION:
          doRequest(RequestFactory.createViolationOrderDetailInfo(mOrderId,
            new OrderRequestListener<>(null)));
          break;
        }
      }
    }, delay);
  }

  private void gotoSuccess(Info info) {
    Intent intent = IntentFactory.createSimpleIntent(mActivity, ResultActivity.class);
    // Passes the object type and the paid order info on to ResultActivity.
    intent.putExtra("car.key.RESULT_TYPE", mObjType);
    intent.putExtra("car.key_RESULT_INFO", info);
    startActivity(intent);
  }

  /**
   * Handles one order-detail response for any of the three order types. Every instance here is
   * built with a null error handler.
   */
  private class OrderRequestListener<T extends BaseOrderItemInfo> extends ApiRequestListener<T> {

    public OrderRequestListener(ApiResponseErrorHandler errorHandler) {
      super(errorHandler);
    }

    @Override
    public void onSuccess(T response) {
      int status = response.getStatus();
      // Any status other than STATUS_PAY counts as not yet paid and triggers another poll while
      // retries remain.
      if (status == BaseOrderItemInfo.STATUS_PAY) {
        toast("购买成功");
        gotoSuccess(response);
      } else {
        if (!requestRetry()) {
          toast("购买失败");
          finish();
        }
      }
    }

    @Override
    public void onFailure(int errCode, String msg) {
      toast(msg);
      finish();
    }

    @Override
    public void onFinish() {
    }

  }

}

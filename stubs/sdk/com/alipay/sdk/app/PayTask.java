package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask. Nothing is ever paid here: pay answers
 * resultStatus 6001 (user cancelled) in the SDK's result form
 * "resultStatus={..};memo={..};result={..}". Only tests in this package may change the status
 * through sResultStatus (e.g. "9000" for paid).
 */
public class PayTask {
    static volatile String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        String status = sResultStatus;
        boolean paid = "9000".equals(status);
        String memo = paid ? "" : "6001".equals(status) ? "用户中途取消" : "支付未完成";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + (paid ? orderInfo : "") + "}";
    }
}

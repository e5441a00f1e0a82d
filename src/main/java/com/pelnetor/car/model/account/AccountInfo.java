/*
 * Account summary deserialized from JSON: balance binds by its own name, while the other fields
 * take snake_case keys through @JSONField.
 */
package com.pelnetor.car.model.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class AccountInfo extends Info {

    /**
     * Money fields are doubles that default to 0.0, so a key absent from the JSON reads as zero
     * rather than as missing.
     */
    private double balance;

    @JSONField(name = "remain_amount")
    private double remainAmount;
    @JSONField(name = "repay_need_total")
    private double repayNeedTotal;
    @JSONField(name = "earning_total")
    private double earningTotal;
    /**
     * Filled from the doing_order_count key, which the Java name does not follow; stays 0 if the
     * key is absent.
     */
    @JSONField(name = "doing_order_count")
    private int progressingOrderCount;

    public double getBalance() {
        return this.balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getRemainAmount() {
        return this.remainAmount;
    }

    public void setRemainAmount(double remainAmount) {
        this.remainAmount = remainAmount;
    }

    public double getRepayNeedTotal() {
        return this.repayNeedTotal;
    }

    public void setRepayNeedTotal(double repayNeedTotal) {
        this.repayNeedTotal = repayNeedTotal;
    }

    public double getEarningTotal() {
        return this.earningTotal;
    }

    public void setEarningTotal(double earningTotal) {
        this.earningTotal = earningTotal;
    }

    public int getProgressingOrderCount() {
        return this.progressingOrderCount;
    }

    public void setProgressingOrderCount(int progressingOrderCount) {
        this.progressingOrderCount = progressingOrderCount;
    }
}

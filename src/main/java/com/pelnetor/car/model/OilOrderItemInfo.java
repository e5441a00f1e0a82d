/*
 * Holds one oil-card order as deserialized from JSON, with its payment, refund, coupon, fee and
 * repayment figures. getStatus returns the stored status, so the status constants from
 * BaseOrderItemInfo apply through the base type, and isFinished checks against them. getOrderDate
 * derives a display date from the raw time string.
 */
package com.pelnetor.car.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.utils.DateFormatter;

import java.text.ParseException;

public class OilOrderItemInfo extends BaseOrderItemInfo {

    private String id;
    /**
     * Raw status code from the JSON, compared against the STATUS_ constants inherited from
     * BaseOrderItemInfo.
     */
    private int status;

    /**
     * Timestamp string as received; getOrderDate passes it to DateFormatter.datetime2Time, so its
     * format must be one that method can parse.
     */
    private String time;
    /**
     * Amounts are plain doubles; a key absent from the JSON leaves its field at 0.0.
     */
    private double amount;
    @JSONField(name = "pay_amount")
    private double payAmount;
    @JSONField(name = "refund_amount")
    private double refundAmount;

    @JSONField(name = "prj_title")
    private String prjTitle;
    @JSONField(name = "oilcard_no")
    private String oilcardNo;
    @JSONField(name = "status_text")
    private String statusText;
    @JSONField(name = "oilcard_type")
    private int oilcardType;

    /**
     * Repayment progress: total and paid counts, the due time and amount of the next repayment,
     * and the sum already repaid.
     */
    @JSONField(name = "repay_total_num")
    private int repayTotalNum;
    @JSONField(name = "repay_paid_num")
    private int repayPaidNum;
    @JSONField(name = "next_repay_time")
    private String nextRepayTime;
    @JSONField(name = "next_repay_amount")
    private double nextRepayAmount;
    @JSONField(name = "repay_paid_amount")
    private double repayPaidAmount;

    private double fee;
    @JSONField(name = "need_repay_amount")
    private double needRepayAmount;

    @JSONField(name = "coupon_amount")
    private double couponAmount;

    @JSONField(name = "refund_fee")
    private double refundFee;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Overrides the base getter, which returns STATUS_NEW, so code holding a BaseOrderItemInfo
     * reads the deserialized status.
     */
    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getAmount() {
        return this.amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPayAmount() {
        return this.payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getOilcardNo() {
        return this.oilcardNo;
    }

    public void setOilcardNo(String oilcardNo) {
        this.oilcardNo = oilcardNo;
    }

    public int getOilcardType() {
        return this.oilcardType;
    }

    public void setOilcardType(int oilcardType) {
        this.oilcardType = oilcardType;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getPrjTitle() {
        return this.prjTitle;
    }

    public void setPrjTitle(String prjTitle) {
        this.prjTitle = prjTitle;
    }

    public int getRepayPaidNum() {
        return this.repayPaidNum;
    }

    public void setRepayPaidNum(int repayPaidNum) {
        this.repayPaidNum = repayPaidNum;
    }

    public int getRepayTotalNum() {
        return this.repayTotalNum;
    }

    public void setRepayTotalNum(int repayTotalNum) {
        this.repayTotalNum = repayTotalNum;
    }

    public String getNextRepayTime() {
        return this.nextRepayTime;
    }

    public void setNextRepayTime(String nextRepayTime) {
        this.nextRepayTime = nextRepayTime;
    }

    public double getNextRepayAmount() {
        return this.nextRepayAmount;
    }

    public void setNextRepayAmount(double nextRepayAmount) {
        this.nextRepayAmount = nextRepayAmount;
    }

    /**
     * True only for STATUS_FINISHED (5); for example, a refunded (4) or partly refunded (6) order
     * reports false.
     */
    public boolean isFinished() {
        return this.getStatus() == STATUS_FINISHED;
    }

    public double getRefundAmount() {
        return this.refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public double getRepayPaidAmount() {
        return this.repayPaidAmount;
    }

    public void setRepayPaidAmount(double repayPaidAmount) {
        this.repayPaidAmount = repayPaidAmount;
    }

    public double getFee() {
        return this.fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getCouponAmount() {
        return this.couponAmount;
    }

    public void setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
    }

    public double getRefundFee() {
        return this.refundFee;
    }

    public void setRefundFee(double refundFee) {
        this.refundFee = refundFee;
    }

    /**
     * Reformats time with DateFormatter.datetime2Time; a ParseException is printed and swallowed
     * rather than rethrown.
     */
    public String getOrderDate() {
        // Returned unchanged when parsing fails, so callers get a fixed placeholder instead of an
        // exception.
        String d = "0000-00-00";
        try {
            d = DateFormatter.datetime2Time(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public double getNeedRepayAmount() {
        return this.needRepayAmount;
    }

    public void setNeedRepayAmount(double needRepayAmount) {
        this.needRepayAmount = needRepayAmount;
    }
}

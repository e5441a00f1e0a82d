/*
 * Rescue order item built on BaseOrderItemInfo. It holds payment, refund and activation data read
 * through @JSONField names. Flags come as integers, and isActived() turns the activation flag into
 * a boolean.
 */
package com.pelnetor.car.model.rescue;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.BaseOrderItemInfo;

public class RescueOrderItemInfo extends BaseOrderItemInfo {

    private String id;
    /**
     * The numeric status and statusText are filled separately, and nothing in this class derives
     * one from the other.
     */
    private int status;
    @JSONField(name = "goods_name")
    private String goodsName;
    @JSONField(name = "car_number")
    private String carNumber;
    /**
     * pay_amount and refund_amount are separate doubles, and neither one is computed from the
     * other here.
     */
    @JSONField(name = "pay_amount")
    private double payAmount;
    @JSONField(name = "pay_time")
    private String payTime;
    @JSONField(name = "status_text")
    private String statusText;
    /**
     * Integer from is_actived; isActived() treats only 1 as active, so 0 or a missing key reads as
     * inactive.
     */
    @JSONField(name = "is_actived")
    private int isActived;
    /**
     * expired_time and pay_time stay unparsed strings.
     */
    @JSONField(name = "expired_time")
    private String expiredTime;
    @JSONField(name = "refund_amount")
    private double refundAmount;
    /**
     * Whole days from active_days; it is 0 when absent.
     */
    @JSONField(name = "active_days")
    private int activeDays;
    private String tel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getIsActived() {
        return isActived;
    }

    public void setIsActived(int isActived) {
        this.isActived = isActived;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getActiveDays() {
        return activeDays;
    }

    public void setActiveDays(int activeDays) {
        this.activeDays = activeDays;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * True only when the stored flag equals 1.
     */
    public boolean isActived() {
        return isActived == 1;
    }
}

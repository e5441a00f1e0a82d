/*
 * Holds one violation order: an id, a status code with its display text, the car number, the
 * amounts paid and refunded, and the pay time. @JSONField maps the snake_case JSON keys onto the
 * camelCase fields.
 */
package com.pelnetor.car.model.violation;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.BaseOrderItemInfo;

public class ViolationOrderItemInfo extends BaseOrderItemInfo {

    private String id;
    /**
     * Raw numeric status. statusText is set separately, and nothing here keeps the two in step.
     */
    private int status;
    @JSONField(name = "car_number")
    private String carNumber;
    /**
     * Money is held as a double. It stays 0 when the JSON omits the key, as does refundAmount.
     */
    @JSONField(name = "pay_amount")
    private double payAmount;
    /**
     * The time is kept as the string received; nothing here parses it.
     */
    @JSONField(name = "pay_time")
    private String payTime;
    @JSONField(name = "status_text")
    private String statusText;
    @JSONField(name = "refund_amount")
    private double refundAmount;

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

    public double getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }
}

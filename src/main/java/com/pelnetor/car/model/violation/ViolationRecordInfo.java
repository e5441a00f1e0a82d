/*
 * Describes one traffic violation record: an id, the amount, a fee, a pay status, a processability
 * flag, a reason, a location, a time and a credit. canProcess() turns the int flag into a boolean.
 */
package com.pelnetor.car.model.violation;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class ViolationRecordInfo extends Info {

    private String id;
    private double amount;
    /**
     * Held apart from amount; nothing here adds the two.
     */
    private double fee;
    @JSONField(name = "pay_status")
    private int payStatus;
    @JSONField(name = "can_process")
    private int canProcess;
    private String reason;
    private String location;
    private String time;
    /**
     * Whole-number value that stays 0 when the JSON omits it.
     */
    private int credit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getCanProcess() {
        return canProcess;
    }

    public void setCanProcess(int canProcess) {
        this.canProcess = canProcess;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    /**
     * Only exactly 1 counts. A value of 0, 2 or -1 gives false, and so does an absent key, because
     * it leaves the field at 0.
     */
    public boolean canProcess() {
        return canProcess == 1;
    }
}

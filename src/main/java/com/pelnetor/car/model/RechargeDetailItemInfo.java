/*
 * One recharge record: an amount kept as a double and its time kept as an unparsed string, plus
 * the inherited code and message.
 */
package com.pelnetor.car.model;

public class RechargeDetailItemInfo extends Info {

    private double amount;
    private String time;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

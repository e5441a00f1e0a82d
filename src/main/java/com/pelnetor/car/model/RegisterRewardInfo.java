/*
 * Response carrying a single registration reward amount as a double.
 */
package com.pelnetor.car.model;

public class RegisterRewardInfo extends Info {

    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}

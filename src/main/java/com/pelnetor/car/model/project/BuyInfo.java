/*
 * Carries a single number from a response: fastjson reads the JSON key "available_amount" into a
 * double.
 */
package com.pelnetor.car.model.project;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class BuyInfo extends Info {

    @JSONField(name = "available_amount")
    private double availableAmount;

    public double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }
}

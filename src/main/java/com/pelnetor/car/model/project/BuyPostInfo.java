/*
 * Purchase response: the order_id key is read into orderId, and params is kept as a single
 * unparsed string.
 */
package com.pelnetor.car.model.project;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class BuyPostInfo extends Info {

    @JSONField(name = "order_id")
    private String orderId;
    /**
     * Has no annotation, so it binds by name and stays null when absent.
     */
    private String params;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}

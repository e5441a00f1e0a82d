/*
 * Holds recharge detail items deserialized from the JSON key data; isEmpty returns true both for a
 * missing (null) list and for an empty one.
 */
package com.pelnetor.car.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RechargeDetailListInfo extends Info {

    @JSONField(name = "data")
    private List<RechargeDetailItemInfo> items;

    public List<RechargeDetailItemInfo> getItems() {
        return this.items;
    }

    public void setItems(List<RechargeDetailItemInfo> items) {
        this.items = items;
    }

    public boolean isEmpty() {
        return this.items == null || this.items.isEmpty();
    }
}

/*
 * Wraps car items read from the JSON key data; isEmpty guards against both a null list and one
 * with no elements.
 */
package com.pelnetor.car.model.car;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

import java.util.List;

public class CarListInfo extends Info {

    @JSONField(name = "data")
    private List<CarItemInfo> items;

    public List<CarItemInfo> getItems() {
        return this.items;
    }

    public void setItems(List<CarItemInfo> items) {
        this.items = items;
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }
}

/*
 * Car series items read from the JSON key data, with no isEmpty helper; getItems returns null
 * until setItems runs.
 */
package com.pelnetor.car.model.car;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

import java.util.List;

public class CarSerialListInfo extends Info {
    @JSONField(name = "data")
    private List<CarSerialItemInfo> items;

    public List<CarSerialItemInfo> getItems() {
        return this.items;
    }

    public void setItems(List<CarSerialItemInfo> items) {
        this.items = items;
    }
}

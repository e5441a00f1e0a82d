/*
 * Car brand sections deserialized from the JSON key data; isEmpty reports true for a null or an
 * empty list, so callers can cover both cases at once.
 */
package com.pelnetor.car.model.car;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

import java.util.List;

public class CarBrandListInfo extends Info {

    @JSONField(name = "data")
    private List<CarBrandSectionInfo> items;

    public List<CarBrandSectionInfo> getItems() {
        return this.items;
    }

    public void setItems(List<CarBrandSectionInfo> items) {
        this.items = items;
    }

    public boolean isEmpty() {
        return this.items == null || this.items.isEmpty();
    }
}

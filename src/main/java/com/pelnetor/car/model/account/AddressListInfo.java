/*
 * Address list taken from the JSON key data; isEmpty is true when the list is null or has no
 * elements, so one call covers both cases.
 */
package com.pelnetor.car.model.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

import java.util.List;

public class AddressListInfo extends Info {

    @JSONField(name = "data")
    private List<AddressItemInfo> items;

    public List<AddressItemInfo> getItems() {
        return this.items;
    }

    public void setItems(List<AddressItemInfo> items) {
        this.items = items;
    }

    public boolean isEmpty() {
        return this.items == null || this.items.isEmpty();
    }
}

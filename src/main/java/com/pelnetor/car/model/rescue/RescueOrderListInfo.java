/*
 * Holds one page of rescue orders with a phone string and a total count. The total is kept apart
 * from the item list, so nothing here makes it equal items.size().
 */
package com.pelnetor.car.model.rescue;

import com.pelnetor.car.model.IPageListInfo;
import com.pelnetor.car.model.Info;

import java.util.List;

public class RescueOrderListInfo extends Info implements IPageListInfo {

    private String phone;
    private int total;
    /**
     * Null until set, since nothing here creates the list.
     */
    private List<RescueOrderItemInfo> items;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RescueOrderItemInfo> getItems() {
        return items;
    }

    public void setItems(List<RescueOrderItemInfo> items) {
        this.items = items;
    }
}

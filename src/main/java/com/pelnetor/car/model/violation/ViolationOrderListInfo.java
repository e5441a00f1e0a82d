/*
 * Holds one page of violation orders: the reported total count and the item list for the current
 * page.
 */
package com.pelnetor.car.model.violation;

import com.pelnetor.car.model.IPageListInfo;
import com.pelnetor.car.model.Info;

import java.util.List;

public class ViolationOrderListInfo extends Info implements IPageListInfo {

    private int total;
    /**
     * Null until set. The total is stored separately and may differ from the list's size.
     */
    private List<ViolationOrderItemInfo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ViolationOrderItemInfo> getItems() {
        return items;
    }

    public void setItems(List<ViolationOrderItemInfo> items) {
        this.items = items;
    }
}

/*
 * One page of oil order items and an integer total, declared as an IPageListInfo like the other
 * list responses.
 */
package com.pelnetor.car.model.account;

import com.pelnetor.car.model.IPageListInfo;
import com.pelnetor.car.model.Info;
import com.pelnetor.car.model.OilOrderItemInfo;

import java.util.List;

public class OrderListInfo extends Info implements IPageListInfo {

    /**
     * Set from the response, not derived from items, so it can differ from the size of this page.
     */
    private int total;
    private List<OilOrderItemInfo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<OilOrderItemInfo> getItems() {
        return items;
    }

    public void setItems(List<OilOrderItemInfo> items) {
        this.items = items;
    }
}

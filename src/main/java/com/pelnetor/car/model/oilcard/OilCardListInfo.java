/*
 * One page of oil cards and an integer total, declared as an IPageListInfo like the other list
 * responses.
 */
package com.pelnetor.car.model.oilcard;

import com.pelnetor.car.model.IPageListInfo;
import com.pelnetor.car.model.Info;

import java.util.List;

public class OilCardListInfo extends Info implements IPageListInfo {

    /**
     * Taken from the response, not from the list's length.
     */
    private int total;
    private List<OilCardItemInfo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<OilCardItemInfo> getItems() {
        return items;
    }

    public void setItems(List<OilCardItemInfo> items) {
        this.items = items;
    }
}

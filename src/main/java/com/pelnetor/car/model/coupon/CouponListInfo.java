/*
 * One page of coupons and an integer total, declared as an IPageListInfo like the other list
 * responses.
 */
package com.pelnetor.car.model.coupon;

import com.pelnetor.car.model.IPageListInfo;
import com.pelnetor.car.model.Info;

import java.util.List;

public class CouponListInfo extends Info implements IPageListInfo {

    /**
     * Comes from the response, not from items.size().
     */
    private int total;
    private List<CouponItemInfo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CouponItemInfo> getItems() {
        return items;
    }

    public void setItems(List<CouponItemInfo> items) {
        this.items = items;
    }
}

/*
 * Holds the complete coupon list from a response; fastjson fills the items list from the JSON
 * array under the key "data".
 */
package com.pelnetor.car.model.coupon;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

import java.util.List;

/**
 * 所有优惠券
 *
 */
public class CouponAllListInfo extends Info {
    @JSONField(name = "data")
    private List<CouponItemInfo> items;

    public List<CouponItemInfo> getItems() {
        return items;
    }

    public void setItems(List<CouponItemInfo> items) {
        this.items = items;
    }
}

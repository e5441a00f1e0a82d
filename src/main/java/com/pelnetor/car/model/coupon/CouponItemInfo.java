/*
 * Coupon with id, amount, validity end time, title and description. Equality and hashing depend on
 * the id alone, so collections treat two coupons with the same id as one.
 */
package com.pelnetor.car.model.coupon;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class CouponItemInfo extends Info {

    private String id;
    private double amount;
    /**
     * Key valid_end_time; it is kept as a raw string and never parsed here.
     */
    @JSONField(name = "valid_end_time")
    private String validEndTime;
    private String title;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Equal only when the other object is a CouponItemInfo and both ids are the same non-null
     * string, whatever the amounts or titles. A null id makes it equal to no coupon.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CouponItemInfo && id != null && id.equals(((CouponItemInfo) o).id);
    }

    /**
     * Hashes the id alone to match equals, so coupons with the same id land in one HashSet bucket;
     * a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}

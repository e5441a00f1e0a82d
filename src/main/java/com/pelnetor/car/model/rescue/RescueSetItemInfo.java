/*
 * Describes one rescue package choice: an id, a numeric price with its own display text, a title,
 * a feature line and a description, each a plain field with a getter and a setter.
 */
package com.pelnetor.car.model.rescue;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class RescueSetItemInfo extends Info {

    private String id;
    /**
     * Numeric price. priceText is held apart, and nothing here derives one from the other.
     */
    private double price;
    /**
     * fastjson reads and writes this field under the key price_text rather than priceText.
     */
    @JSONField(name = "price_text")
    private String priceText;
    private String title;
    private String feature;
    private String desc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

/*
 * Rescue product detail: id, amount and tel, plus the title and description texts for its
 * sections. @JSONField maps the snake_case keys onto camelCase fields.
 */
package com.pelnetor.car.model.rescue;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class RescueDetailInfo extends Info {

    /**
     * id is a string and amount is a double; both bind by field name with no annotation.
     */
    private String id;
    private double amount;
    private String tel;
    /**
     * Heading text for the whole detail, read from detail_title.
     */
    @JSONField(name = "detail_title")
    private String detailTitle;
    /**
     * basic_title and basic_desc form one title and text pair.
     */
    @JSONField(name = "basic_title")
    private String basicTitle;
    @JSONField(name = "basic_desc")
    private String basicDesc;
    /**
     * feature_title and feature_desc form a second pair, mapped the same way.
     */
    @JSONField(name = "feature_title")
    private String featureTitle;
    @JSONField(name = "feature_desc")
    private String featureDesc;
    /**
     * Button label text from button_name; it stays null when absent.
     */
    @JSONField(name = "button_name")
    private String buttonName;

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

    /**
     * Kept as a raw string, with no formatting applied.
     */
    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    public String getBasicTitle() {
        return basicTitle;
    }

    public void setBasicTitle(String basicTitle) {
        this.basicTitle = basicTitle;
    }

    public String getBasicDesc() {
        return basicDesc;
    }

    public void setBasicDesc(String basicDesc) {
        this.basicDesc = basicDesc;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public String getFeatureDesc() {
        return featureDesc;
    }

    public void setFeatureDesc(String featureDesc) {
        this.featureDesc = featureDesc;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }
}

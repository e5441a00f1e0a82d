/*
 * Address entry whose location is split into province, city, district and a free-text line. It
 * also has a default flag that the server sends as the integer is_default.
 */
package com.pelnetor.car.model.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class AddressItemInfo extends Info {

    private String id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String district;
    private String address;
    /**
     * Raw integer from the server; only 1 means default, so 0, 2 or a missing key (left at 0) all
     * count as not default.
     */
    @JSONField(name = "is_default")
    private int isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Plain getter and setter of the number, so fastjson can bind is_default; isDefault() below
     * gives the boolean view.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * True only when the stored value equals 1.
     */
    public boolean isDefault() {
        return isDefault == 1;
    }
}

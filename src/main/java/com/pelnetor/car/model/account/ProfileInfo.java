/*
 * Profile fields from JSON, all kept as strings: create_time and default_address map through
 * @JSONField, and pcode binds by its own name.
 */
package com.pelnetor.car.model.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class ProfileInfo extends Info {

    @JSONField(name = "create_time")
    private String createTime;
    /**
     * No annotation, so this field binds to the pcode key by its field name.
     */
    private String pcode;
    @JSONField(name = "default_address")
    private String defaultAddress;

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPcode() {
        return this.pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getDefaultAddress() {
        return this.defaultAddress;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }
}

/*
 * User settings read from JSON, keeping create_time as a string and the violation-push flag as a
 * raw int.
 */
package com.pelnetor.car.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SettingsInfo extends Info {

    @JSONField(name = "create_time")
    private String createTime;

    /**
     * Stored as an int; isViolationPushOn treats only 1 as on, so 0, 2 or a missing key all read
     * as off.
     */
    @JSONField(name = "is_violation_push")
    private int isViolationPushOn;

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsViolationPushOn() {
        return this.isViolationPushOn;
    }

    public void setIsViolationPushOn(int isViolationPushOn) {
        this.isViolationPushOn = isViolationPushOn;
    }

    public boolean isViolationPushOn() {
        return this.getIsViolationPushOn() == 1;
    }
}

/*
 * Models the traffic violation home screen response, which fastjson fills from the keys named in
 * the annotations. It holds the banner's jump and image URLs, the car and the last query's time
 * and totals. Two integer flags, is_login and has_violation_info, are exposed both raw and through
 * boolean helpers that accept only 1.
 */
package com.pelnetor.car.model.violation;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

/**
 * 违章首页
 *
 */
public class ViolationHomeInfo extends Info {
    @JSONField(name = "jump_url")
    private String jumpUrl;
    @JSONField(name = "image_url")
    private String imageUrl;
    @JSONField(name = "car_id")
    private String carId;
    @JSONField(name = "is_login")
    private int isLogin;
    /**
     * The JSON key "has_violation_info" is read into hasLastQuery, so it is this flag that
     * hasLastQuery() reports.
     */
    @JSONField(name = "has_violation_info")
    private int hasLastQuery;
    @JSONField(name = "query_time")
    private String queryTime;
    @JSONField(name = "car_number")
    private String carNumber;
    @JSONField(name = "violation_total_count")
    private int violationTotalCount;
    /**
     * The penalty total arrives as "violation_total_amount" and is stored as an int, so any
     * fractional part in the response cannot be kept in this field.
     */
    @JSONField(name = "violation_total_amount")
    private int violationTotalPenaltyAmount;
    /**
     * The JSON key "violation_total_credit" holds the total credit count.
     */
    @JSONField(name = "violation_total_credit")
    private int violationTotalCreditCount;

    /**
     * True only for 1. A response without "is_login" leaves the field at 0, and this returns
     * false.
     */
    public boolean isLogin(){
        return getIsLogin() == 1;
    }

    /**
     * True only when has_violation_info is 1. Callers can use it to decide whether the query time
     * and totals above carry data.
     */
    public boolean hasLastQuery(){
        return getHasLastQuery() == 1;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public int getHasLastQuery() {
        return hasLastQuery;
    }

    public void setHasLastQuery(int hasLastQuery) {
        this.hasLastQuery = hasLastQuery;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public int getViolationTotalCount() {
        return violationTotalCount;
    }

    public void setViolationTotalCount(int violationTotalCount) {
        this.violationTotalCount = violationTotalCount;
    }

    public int getViolationTotalPenaltyAmount() {
        return violationTotalPenaltyAmount;
    }

    public void setViolationTotalPenaltyAmount(int violationTotalPenaltyAmount) {
        this.violationTotalPenaltyAmount = violationTotalPenaltyAmount;
    }

    public int getViolationTotalCreditCount() {
        return violationTotalCreditCount;
    }

    public void setViolationTotalCreditCount(int violationTotalCreditCount) {
        this.violationTotalCreditCount = violationTotalCreditCount;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}

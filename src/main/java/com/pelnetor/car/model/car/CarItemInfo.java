/*
 * A car record whose snake_case keys @JSONField maps onto fields, several under names that differ
 * from the key. Code must use the field and getter names, while the JSON keeps the annotated keys.
 */
package com.pelnetor.car.model.car;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

public class CarItemInfo extends Info {

    private String id;
    /**
     * car_number and car_code keep their meaning and only change case.
     */
    @JSONField(name = "car_number")
    private String carNumber;
    @JSONField(name = "car_code")
    private String carCode;
    /**
     * The key car_engine lands in engineCode.
     */
    @JSONField(name = "car_engine")
    private String engineCode;
    /**
     * The key user_name lands in name, so getName() returns that value and not a car name.
     */
    @JSONField(name = "user_name")
    private String name;
    private String mobile;
    /**
     * brand_id is kept as a string, the same type as the id in CarBrandItemInfo.
     */
    @JSONField(name = "brand_id")
    private String brandId;
    /**
     * The key type_id is stored as serialId, and the getter and setter use that name, not typeId.
     */
    @JSONField(name = "type_id")
    private String serialId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarCode() {
        return carCode;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public String getEngineCode() {
        return engineCode;
    }

    public void setEngineCode(String engineCode) {
        this.engineCode = engineCode;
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

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }
}

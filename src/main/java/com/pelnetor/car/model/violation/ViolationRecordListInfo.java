/*
 * Holds the violation records for one car: fastjson fills items from the "records" array and carId
 * from "car_id".
 */
package com.pelnetor.car.model.violation;

import com.alibaba.fastjson.annotation.JSONField;
import com.pelnetor.car.model.Info;

import java.util.ArrayList;

/**
 * 违章记录列表
 *
 */
public class ViolationRecordListInfo extends Info {
    /**
     * Declared as ArrayList rather than List, so fastjson builds that concrete type, and callers
     * get an ArrayList back from getItems.
     */
    @JSONField(name = "records")
    private ArrayList<ViolationRecordInfo> items;
    @JSONField(name = "car_id")
    private String carId;


    public ArrayList<ViolationRecordInfo> getItems() {
        return items;
    }

    public void setItems(ArrayList<ViolationRecordInfo> items) {
        this.items = items;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}

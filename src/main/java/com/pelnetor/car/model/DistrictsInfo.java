/*
 * Holds a list of province entries of type PlaceItemInfo, stored and returned exactly as set, so
 * getProvinces may return null.
 */
package com.pelnetor.car.model;

import com.pelnetor.car.model.violation.PlaceItemInfo;

import java.util.List;

public class DistrictsInfo extends Info {

    private List<PlaceItemInfo> provinces;

    public List<PlaceItemInfo> getProvinces() {
        return this.provinces;
    }

    public void setProvinces(List<PlaceItemInfo> provinces) {
        this.provinces = provinces;
    }
}

/*
 * A titled group of brands: title labels the section and items holds its CarBrandItemInfo entries
 * in response order.
 */
package com.pelnetor.car.model.car;

import com.pelnetor.car.model.Info;

import java.util.List;

public class CarBrandSectionInfo extends Info {

    private String title;
    private List<CarBrandItemInfo> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CarBrandItemInfo> getItems() {
        return items;
    }

    public void setItems(List<CarBrandItemInfo> items) {
        this.items = items;
    }
}

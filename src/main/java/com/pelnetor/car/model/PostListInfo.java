/*
 * List wrapper whose items are read from the JSON key data; isEmpty treats a null list the same as
 * an empty one.
 */
package com.pelnetor.car.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PostListInfo extends Info {

    @JSONField(name = "data")
    private List<PostItemInfo> items;

    public List<PostItemInfo> getItems() {
        return this.items;
    }

    public void setItems(List<PostItemInfo> items) {
        this.items = items;
    }

    public boolean isEmpty() {
        return this.items == null || this.items.isEmpty();
    }
}

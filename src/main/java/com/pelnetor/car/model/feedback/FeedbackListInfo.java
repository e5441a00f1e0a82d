/*
 * One page of feedback entries and an integer total, declared as an IPageListInfo like the other
 * list responses.
 */
package com.pelnetor.car.model.feedback;

import com.pelnetor.car.model.IPageListInfo;
import com.pelnetor.car.model.Info;

import java.util.List;

public class FeedbackListInfo extends Info implements IPageListInfo {

    /**
     * Set from the response, not computed from items.
     */
    private int total;
    private List<FeedbackItemInfo> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<FeedbackItemInfo> getItems() {
        return items;
    }

    public void setItems(List<FeedbackItemInfo> items) {
        this.items = items;
    }
}

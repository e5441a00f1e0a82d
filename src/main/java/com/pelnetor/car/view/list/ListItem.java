/*
 * Declares one no-argument setData method for list items to implement.
 */
package com.pelnetor.car.view.list;

public interface ListItem {
    void setData();
}

/*
 * A single-method callback that receives the BaseListItem whose add action was clicked.
 */
package com.pelnetor.car.adapter;

import com.pelnetor.car.view.BaseListItem;

public interface OnAddItemClickListener {
    void onAddItemClick(BaseListItem item);
}

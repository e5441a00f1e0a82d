/*
 * Callback that receives the position of an item whose delete control was clicked.
 */
package com.pelnetor.car.adapter.i;

public interface OnItemDeleteClickListener {
    void onItemDeleteClick(int pos);
}

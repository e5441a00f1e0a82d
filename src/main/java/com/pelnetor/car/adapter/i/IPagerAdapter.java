/*
 * Contract for adapters whose list of Info items can be replaced, extended or spliced in at an
 * index.
 */
package com.pelnetor.car.adapter.i;

import com.pelnetor.car.model.Info;

import java.util.List;

public interface IPagerAdapter<I extends Info> {
    void setData(List<I> data);
    void appendData(List<I> data);
    void insertData(List<I> data, int index);
}

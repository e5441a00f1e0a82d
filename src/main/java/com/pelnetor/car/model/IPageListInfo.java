/*
 * Contract for paged results: a total count plus a raw, untyped item list.
 */
package com.pelnetor.car.model;

import java.util.List;

public interface IPageListInfo {

    int getTotal();

    List getItems();

}

/*
 * Builds a place name by joining the names stored at keys 0, 1 and 2 of a map, falling back to a
 * given placeholder.
 */
package com.pelnetor.car.utils;

import android.text.TextUtils;

import com.pelnetor.car.model.violation.PlaceItemInfo;

import java.util.Map;

public class AddressParseUtils {
    public static String parse(Map<Integer, PlaceItemInfo> address, String holder) {
        if (address != null) {
            // Missing keys add nothing: {0: A, 2: C} gives "AC". When the joined text is empty,
            // the placeholder is returned unchanged.
            String name = getItemName(address, 0) +
                    getItemName(address, 1) +
                    getItemName(address, 2);
            if (!TextUtils.isEmpty(name)) {
                holder = name;
            }
        }
        return holder;
    }

    public static String getItemName(Map<Integer, PlaceItemInfo> address, int index) {
        PlaceItemInfo placeItemInfo = address.get(index);
        return placeItemInfo == null ? "" : placeItemInfo.getName();
    }
}

/*
 * Treats a null list and a list with no elements alike as empty.
 */
package com.pelnetor.car.utils;

import java.util.List;

/**
 * @brief List工具类
 *
 */
public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }
}

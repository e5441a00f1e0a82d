package com.pelnetor.car.manager;

import java.util.Arrays;
import java.util.List;

/**
 * Plate prefixes: the one-character abbreviations of the 31 provinces.
 */
public class CarNoHeadManager {

    private static final String[] HEADS = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤",
            "青", "藏", "川", "宁", "琼"};

    /**
     * Province names in the order of HEADS, as a location fix names them (without the suffix).
     */
    private static final String[] PROVINCES = {"北京", "天津", "上海", "重庆", "河北", "河南", "云南", "辽宁",
            "黑龙江", "湖南", "安徽", "山东", "新疆", "江苏", "浙江", "江西", "湖北", "广西", "甘肃", "山西",
            "内蒙古", "陕西", "吉林", "福建", "贵州", "广东", "青海", "西藏", "四川", "宁夏", "海南"};

    public static List<String> asList() {
        return Arrays.asList(HEADS);
    }

    public static String get(int index) {
        return HEADS[index];
    }

    /**
     * Gives 0 (京) for an unknown or empty name.
     */
    public static int findHead(String province) {
        if (province != null) {
            for (int i = 0; i < PROVINCES.length; i++) {
                if (province.startsWith(PROVINCES[i])) {
                    return i;
                }
            }
        }
        return 0;
    }
}

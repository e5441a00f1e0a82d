/*
 * Describes a place by id, name and pinyin, and orders places by their pinyin string through
 * compareTo.
 */
package com.pelnetor.car.model.violation;

import com.pelnetor.car.model.Info;

public class PlaceItemInfo extends Info implements Comparable<PlaceItemInfo> {

    private String id;
    private String name;
    private String pinyin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * By pinyin; a null pinyin sorts as "".
     */
    @Override
    public int compareTo(PlaceItemInfo another) {
        // Uses plain String.compareTo, so the order is by UTF-16 code units and case-sensitive.
        // For example "beijing" sorts before "shanghai", and "Zhuhai" sorts before "anhui" because
        // 'Z' is 90 and 'a' is 97.
        String a = pinyin == null ? "" : pinyin;
        return a.compareTo(another.pinyin == null ? "" : another.pinyin);
    }
}

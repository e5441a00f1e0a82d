/*
 * Section and index pair that create hands out from a static cache, so equal pairs share one
 * instance. create(section) stores -1 as the index.
 */
package com.pelnetor.car.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class IndexPath implements Serializable {

    /**
     * Keyed by createKey's "section|index" text, such as "2|5"; entries are never removed in this
     * class.
     */
    private static Map<String, IndexPath> sCache = new HashMap<>();

    private int section;
    private int index;

    private IndexPath(int section, int index) {
        this.section = section;
        this.index = index;
    }

    public static IndexPath create(int section, int index) {
        String key = createKey(section, index);
        IndexPath indexPath = sCache.get(key);
        if (indexPath == null) {
            indexPath = new IndexPath(section, index);
            sCache.put(key, indexPath);
        }
        return indexPath;
    }

    public static IndexPath create(int section) {
        return create(section, -1);
    }

    private static String createKey(int section, int index) {
        return section + "|" + index;
    }

    public int getSection() {
        return section;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        // For example, section 2 and index 5 give 20005. Equal pairs always produce equal hashes,
        // because equals compares both fields.
        return section * 10000 + index;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IndexPath) {
            IndexPath ano = (IndexPath) o;
            return ano.getIndex() == getIndex() && ano.getSection() == getSection();
        }
        return false;
    }

    /**
     * Returns the same "section|index" text that is used as the cache key.
     */
    public String desc() {
        return section + "|" + index;
    }
}

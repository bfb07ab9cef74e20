/*
 * Holds the current list filter, a guru id string and a FilterTag, and renders both as one
 * constraint string.
 */
package com.velvador.android.common;

import java.io.Serializable;

public class FilterState implements Serializable {
    String guruIds;
    FilterTag typeFilter;

    /**
     * Starts with no guru ids and the ALL tag.
     */
    public FilterState() {
        this.guruIds = "";
        this.typeFilter = FilterTag.ALL;
    }

    public void updateGuruFilter(String guruIds) {
        this.guruIds = guruIds;
    }

    public void updateTypeFilter(FilterTag tag) {
        typeFilter = tag;
    }

    public FilterTag getTypeFilter() {
        return typeFilter;
    }

    public String getGuruIds() {
        return guruIds;
    }

    /**
     * Joins with a semicolon: ids "abc" with EYES give "abc;eyes", and the defaults give ";all".
     */
    public String formatToConstrains() {
        return guruIds + ";" + typeFilter.getQueryString();
    }

}

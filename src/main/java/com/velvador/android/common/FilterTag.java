/*
 * Enumerates the categories a list can be filtered by. Each has a display name, a lowercase term
 * used in query strings and an icon drawable id.
 */
package com.velvador.android.common;

import com.velvador.android.R;

public enum FilterTag {
    ALL("All", "all", R.drawable.ic_select_all),
    EYES("Eyes", "eyes", R.drawable.eyes),
    FACE("Face", "face", R.drawable.face),
    Lips("Lip", "lip", R.drawable.lipstick),
    SKINCARE("Skin care", "skin care", R.drawable.skincare),
    TOOL("Others", "tool", R.drawable.tool);


    private String name;
    private int drawableId;
    private String queryString;

    /**
     * Arguments come as display name, query term, then drawable id, an order that differs from the
     * field declarations.
     */
    FilterTag(String displayName, String queryString, int drawableId) {
        this.name = displayName;
        this.drawableId = drawableId;
        this.queryString = queryString;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getQueryString() {
        return queryString;
    }
}

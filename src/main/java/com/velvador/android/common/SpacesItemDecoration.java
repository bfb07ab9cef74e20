/*
 * Gives every item of a RecyclerView the same margin on all four sides.
 */
package com.velvador.android.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space, in pixels, around every item of a list or grid.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets of neighbouring items add up: with space 8 there are 16 pixels between two
        // items but 8 at the list's edges.
        outRect.set(space, space, space, space);
    }
}

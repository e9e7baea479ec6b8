/*
 * Gives every RecyclerView item the same padding on all four sides, converted once from a
 * dimension resource to whole pixels. Neighbours therefore sit twice apart: 8 px per side gives 16
 * px between items, but only 8 px at the edges.
 */
package com.cyravan.artapp.Others;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space, read from a dimension resource, around every item of a grid.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public GridSpacingItemDecoration(Context context, int dimenRes) {
        space = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}

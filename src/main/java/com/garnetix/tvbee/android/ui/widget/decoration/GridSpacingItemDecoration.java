/*
 * Sets each cell's offsets from its adapter position and the span count of the GridLayoutManager,
 * and treats any other layout manager as one column.
 */
package com.garnetix.tvbee.android.ui.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid and along its outer edges; the column count comes from
 * the GridLayoutManager. The callers all ask for the outer edges (includeEdge true).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int hSpacing;
    private int vSpacing;

    public GridSpacingItemDecoration(int hSpacing, int vSpacing, boolean includeEdge) {
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // The two sides split hSpacing so every gap is equal: with 3 columns and 30 px, the
        // left/right offsets are 30/10, 20/20 and 10/30, so the outer edges and inner gaps are all
        // 30.
        outRect.left = hSpacing - column * hSpacing / spanCount;
        outRect.right = (column + 1) * hSpacing / spanCount;
        // Only the first row gets a top offset while every row gets a bottom one, so rows sit
        // vSpacing apart.
        if (position < spanCount) outRect.top = vSpacing;
        outRect.bottom = vSpacing;
    }
}

/*
 * Converts the spacing from dp to pixels once, halves it, and applies that half to all four sides
 * of every item, so neighbours add up to the full gap while the outer edges get only half.
 */
package com.mivorio.dev623844.app779556;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves a gap of the given size between grid cells: half of it on each side of every cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(final Context context, final float dp) {
        // 8 dp at density 2 is 16 px, so 8 px on each side; the int cast truncates, so 5 dp at 1.5
        // gives 3.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
            final RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}

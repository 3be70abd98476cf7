/*
 * Draws a thin divider between the items of a RecyclerView laid out in one direction.
 * getItemOffsets reserves a strip of thickness pixels after each item, below it when vertical and
 * to its right otherwise, and onDraw paints that same strip for each attached child. The two
 * methods must agree on orientation and size, or the paint lands over item content or leaves an
 * empty gap.
 */
package com.rennevio.OpinionMatter.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider of the given thickness in pixels after each row (VERTICAL) or column (HORIZONTAL).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int thickness;
    private final Paint paint = new Paint();

    /**
     * Any orientation other than LinearLayoutManager.VERTICAL is handled as horizontal by both
     * methods.
     */
    public DividerItemDecoration(Context context, int orientation, int thickness) {
        this.orientation = orientation;
        this.thickness = thickness;
        paint.setColor(0x40FFFFFF);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, thickness);
        } else {
            outRect.set(0, 0, thickness, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip spans the parent's width inside its padding and starts at the child's
                // bottom edge; with thickness 4 and a child ending at 120, it covers 120 to 124,
                // exactly the offset reserved above.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + thickness, paint);
            } else {
                canvas.drawRect(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + thickness, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}

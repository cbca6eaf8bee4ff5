// Stand-in for dinuscxj RecyclerItemDecoration's LinearOffsetsItemDecoration: an equal gap between the items of a linear list.
package com.dinuscxj.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearOffsetsItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private int offset;

    public LinearOffsetsItemDecoration(int orientation) {
        this.orientation = orientation;
    }

    /** Sets the gap in px (setItemOffsets). */
    public void b(int px) {
        offset = px;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.top = offset;
            } else {
                outRect.left = offset;
            }
        }
    }
}

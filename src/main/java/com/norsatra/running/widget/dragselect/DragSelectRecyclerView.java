package com.norsatra.running.widget.dragselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * A RecyclerView whose DragSelectRecyclerViewAdapter can be selected by dragging: after
 * setDragSelectActive(true, position) (from an item's long press) the finger's moves select the
 * range from that position to the item under it, until the finger lifts.
 */
public class DragSelectRecyclerView extends RecyclerView {

    private boolean dragSelectActive;
    private int initialSelection;
    private int lastDragged;
    private List<Integer> base;

    public DragSelectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragSelectActive(boolean active, int initialSelection) {
        dragSelectActive = active;
        if (active) {
            this.initialSelection = initialSelection;
            lastDragged = initialSelection;
            base = adapter().getSelectedPositions();
            adapter().selectRange(base, initialSelection, initialSelection);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!dragSelectActive) {
            return super.dispatchTouchEvent(e);
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragSelectActive = false;
            return super.dispatchTouchEvent(e);
        }
        View child = findChildViewUnder(e.getX(), e.getY());
        int position = child == null ? NO_POSITION : getChildAdapterPosition(child);
        if (position != NO_POSITION && position != lastDragged) {
            lastDragged = position;
            adapter().selectRange(base, initialSelection, position);
        }
        return true;
    }

    private DragSelectRecyclerViewAdapter<?> adapter() {
        return (DragSelectRecyclerViewAdapter<?>) getAdapter();
    }
}

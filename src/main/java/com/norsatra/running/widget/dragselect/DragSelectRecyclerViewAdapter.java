package com.norsatra.running.widget.dragselect;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * An adapter that keeps which positions are selected; subclasses show the state in onBindViewHolder
 * through getSelectedPositions(). Every change is reported with the new count.
 */
public abstract class DragSelectRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final TreeSet<Integer> selected = new TreeSet<>();
    private OnSelectionChangedListener listener;

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public void toggleSelection(int position) {
        if (!selected.remove(position)) {
            selected.add(position);
        }
        notifyItemChanged(position);
        changed();
    }

    /**
     * The selected positions in ascending order.
     */
    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(selected);
    }

    /**
     * Drag selection: the selection becomes {@code base} plus every position from {@code from} to
     * {@code to} (either order).
     */
    void selectRange(Collection<Integer> base, int from, int to) {
        selected.clear();
        selected.addAll(base);
        for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
            selected.add(i);
        }
        notifyItemRangeChanged(0, getItemCount());
        changed();
    }

    private void changed() {
        if (listener != null) {
            listener.onSelectionChanged(selected.size());
        }
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int count);
    }
}

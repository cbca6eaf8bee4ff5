package com.norsatra.running.widget.pickview.adapter;

import java.util.ArrayList;

/**
 * The entries a WheelView shows: the first {@code length} items of the list.
 */
public class ArrayWheelAdapter<T> {

    private final ArrayList<T> items;
    private final int length;

    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    public int getItemsCount() {
        return length;
    }

    public T getItem(int index) {
        return items.get(index);
    }
}

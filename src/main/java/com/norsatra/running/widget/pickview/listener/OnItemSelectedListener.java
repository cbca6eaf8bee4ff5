package com.norsatra.running.widget.pickview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

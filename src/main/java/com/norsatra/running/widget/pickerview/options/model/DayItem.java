package com.norsatra.running.widget.pickerview.options.model;

import com.norsatra.running.widget.pickview.model.PickerItem;

public class DayItem implements PickerItem {

    private final String text;

    public DayItem(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}

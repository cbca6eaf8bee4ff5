package com.norsatra.running.widget.pickerview.options.model;

import com.norsatra.running.widget.pickview.model.PickerItem;

public class MinuteItem implements PickerItem {

    private final String text;

    public MinuteItem(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}

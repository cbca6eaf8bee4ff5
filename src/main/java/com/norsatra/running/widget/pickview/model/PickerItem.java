package com.norsatra.running.widget.pickview.model;

/**
 * A wheel entry that supplies its own label.
 */
public interface PickerItem {
    String getText();
}

package com.norsatra.running.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of order details: the label on the left, the value on the right.
 */
public class OrderInfoView extends LinearLayout {

    public OrderInfoView(Context context, String label, String value) {
        super(context);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        TextView labelView = new TextView(context);
        labelView.setTextColor(0xFF888888);
        labelView.setText(label);
        addView(labelView);
        TextView valueView = new TextView(context);
        valueView.setTextColor(0xFF333333);
        valueView.setGravity(Gravity.END);
        valueView.setText(value);
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}

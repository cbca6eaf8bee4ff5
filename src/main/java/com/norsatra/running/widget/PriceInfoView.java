package com.norsatra.running.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One fee line: its name, the pricing rule in small grey text, and the price on the right.
 */
public class PriceInfoView extends LinearLayout {

    public PriceInfoView(Context context, String name, String rule, String price) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        TextView nameView = new TextView(context);
        nameView.setTextColor(0xFF333333);
        nameView.setText(name);
        addView(nameView);
        TextView ruleView = new TextView(context);
        ruleView.setTextColor(0xFF888888);
        ruleView.setTextSize(12);
        ruleView.setPadding(padding, 0, padding, 0);
        ruleView.setText(rule);
        addView(ruleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView priceView = new TextView(context);
        priceView.setTextColor(0xFF333333);
        priceView.setText(price);
        addView(priceView);
    }
}

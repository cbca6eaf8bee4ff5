/*
 * Static factories that build 12sp, wrap-content TextViews with 18dp left and right margins for a
 * LinearLayout parent. createSpacedTextView also adds a 6dp top margin.
 */
package com.norsatra.running.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.SizeUtils;

public class TextViews {

    public static TextView createTextView(Context context, String content) {
        TextView textView = new TextView(context);
        // These are LinearLayout.LayoutParams, so the margins only take effect when the view is
        // added to a LinearLayout.
        LinearLayout.LayoutParams layoutPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // SizeUtils.dp2px converts the dp margins to pixels for the current display density.
        layoutPrams.setMargins(SizeUtils.dp2px(18), 0, SizeUtils.dp2px(18), 0);
        textView.setLayoutParams(layoutPrams);
        textView.setTextSize(12f);
        textView.setText(content);
        return textView;
    }

    public static TextView createSpacedTextView(Context context, String content) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutPrams.setMargins(SizeUtils.dp2px(18), SizeUtils.dp2px(6), SizeUtils.dp2px(18), 0);
        textView.setLayoutParams(layoutPrams);
        textView.setTextSize(12f);
        textView.setText(content);
        return textView;
    }
}

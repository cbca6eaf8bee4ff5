package com.norsatra.running.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.model.resp.TimeRankingResp;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One of the user's own entries above the honour ranking: avatar, nickname, rank and run time.
 */
public class HonourHeader extends LinearLayout {

    public HonourHeader(Context context, TimeRankingResp.RunDataBean runData) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);
        setPadding(padding, padding, padding, padding);
        CircleImageView avatar = new CircleImageView(context);
        addView(avatar, (int) (40 * density), (int) (40 * density));
        ImageLoader.getInstance().displayImage(runData.getAvatar(), avatar, SampleApplicationLike.options);
        TextView nameView = new TextView(context);
        nameView.setPadding(padding, 0, padding, 0);
        nameView.setTextColor(0xFF333333);
        nameView.setText(runData.getUser_nicename() + "  第" + runData.getRanking_number() + "名");
        addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView timeView = new TextView(context);
        timeView.setTextColor(0xFFFF8B03);
        timeView.setText(runData.getRun_time());
        addView(timeView);
    }
}

/*
 * Shows a full-width popup about joining a region, with a cancel text that dismisses it and a
 * partly underlined join text that only shows a toast. The constructor inflates and configures the
 * window before setupDefaults looks up both views and makes this class their click listener.
 */
package com.norsatra.running.widget.popwin;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norsatra.running.R;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.DimPopupWindow;

public class JoinRegionPopWin extends DimPopupWindow implements View.OnClickListener {

    Context context;
    TextView tvConfirmCancel, tvToJoin;

    public JoinRegionPopWin(Context context) {
        super(context);
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_listener_region_open_dialog, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Outside taps do not close it; the cancel branch in onClick does.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.Top2BottomTransformInPopWin);
        setupDefaults();
    }

    private void setupDefaults() {
        tvConfirmCancel = getContentView().findViewById(R.id.tv_confirm_cancel);
        tvToJoin = getContentView().findViewById(R.id.tv_to_join);

        tvConfirmCancel.setOnClickListener(this);
        tvToJoin.setOnClickListener(this);

        SpannableString ss = new SpannableString("申请加盟：我要加盟该区域");

        //下划线 5-结尾
        ss.setSpan(new UnderlineSpan(), 5, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvToJoin.setText(ss);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm_cancel:
                dismiss();
                break;
            // The popup stays open after the toast.
            case R.id.tv_to_join:
                ToastUtils.show("我要加盟该区域", Toast.LENGTH_LONG);
                break;
        }
    }
}

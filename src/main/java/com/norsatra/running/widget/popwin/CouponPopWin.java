/*
 * Builds a full-width coupon popup. Its confirm button and close icon both dismiss it, and its
 * description line, with part of the text underlined, shows a toast when tapped. The constructor
 * inflates and configures the window, then setupDefaults looks up the views and makes this class
 * their click listener; the nested span class is a clickable span drawn without an underline.
 */
package com.norsatra.running.widget.popwin;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsatra.running.R;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.DimPopupWindow;

public class CouponPopWin extends DimPopupWindow implements View.OnClickListener {

    Context context2;
    Button btnCommit;
    ImageView ivQuit;
    TextView tvDescToCoupon;

    public CouponPopWin(Context context) {
        super(context);
        context2 = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_popup_window_coupon, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Tapping outside leaves the popup open; the closing paths are in onClick.
        setOutsideTouchable(false);
        setAnimationStyle(R.style.TransformInPopWin);
        // Runs after setContentView because it finds its views inside the content view.
        setupDefaults();
    }

    private void setupDefaults() {
        btnCommit = getContentView().findViewById(R.id.btn_commit);
        ivQuit = getContentView().findViewById(R.id.iv_quit);
        tvDescToCoupon = getContentView().findViewById(R.id.tv_desc_to_coupon);

        btnCommit.setOnClickListener(this);
        ivQuit.setOnClickListener(this);
        tvDescToCoupon.setOnClickListener(this);

        SpannableString ss = new SpannableString("请前往优惠券列表查看");
        // Indices 3 to 8, end exclusive, underline the five characters 优惠券列表 of the ten-character
        // string.
        ss.setSpan(new UnderlineSpan(), 3, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        new CouponLinkSpan("");
        tvDescToCoupon.setText(ss);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_commit:
                dismiss();
                break;
            case R.id.tv_desc_to_coupon:
                ToastUtils.show("点击了哥哥了", Toast.LENGTH_LONG);
                break;
            case R.id.iv_quit:
                dismiss();
                break;
        }
    }

    class CouponLinkSpan extends ClickableSpan {

        private String text;

        public CouponLinkSpan(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Not calling super leaves both the underline and the link colour off.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            ToastUtils.show("点击跳转", Toast.LENGTH_LONG);
        }
    }
}

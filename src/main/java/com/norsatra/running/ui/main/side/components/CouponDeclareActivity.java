/*
 * Shows coupon terms fetched from the server. initView sets up the toolbar with a back arrow that
 * closes the screen. It then requests the coupon options and renders the first string of the
 * returned list as HTML in tv_desc, with LinkTagHandler handling the tags that Html does not
 * handle itself. The MobclickAgent calls in onResume and onPause report when this screen is shown
 * and left.
 */
package com.norsatra.running.ui.main.side.components;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.LinkTagHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 优惠券说明页面
 */
public class CouponDeclareActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_c_order_num)
    TextView tv_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_declare);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the first list entry is shown, and any further entries are ignored. A failure
        // message from the server appears in a long toast.
        UserApi.getCouponOptions().subscribe(new LoadingSubscriber<List<String>>(this) {
            @Override
            protected void onDataReceived(List<String> strings) {
                // A null or empty list leaves the text as it was.
                if (strings != null && !strings.isEmpty()) {
                    String data = strings.get(0);
                    tv_desc.setText(Html.fromHtml(data, null, new LinkTagHandler(CouponDeclareActivity.this)));
                }
            }

            @Override
            protected void onMessage(String msg) {
                ToastUtils.show(msg, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onResume call is paired with the onPause call below, so the analytics record for
        // this page is opened and then closed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

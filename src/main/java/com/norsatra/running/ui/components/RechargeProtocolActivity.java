/*
 * Shows the recharge agreement: after binding its views it sets up the toolbar's back navigation,
 * requests the agreement from UserApi and passes the first returned option's value with tv_desc to
 * f_2. tv_desc is given a scrolling movement method so its own content can scroll. Analytics
 * sessions are opened and closed with the resume and pause callbacks.
 */
package com.norsatra.running.ui.components;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.OptionAbout;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zzhoujay.richtext.f_2;

import java.util.List;

public class RechargeProtocolActivity extends BaseActivity {

    @BindView(R.id.tv_c_order_num)
    TextView tv_desc;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_protocol);
        // Binding must come before initViews, which reads toolbar and tv_desc.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UserApi.getRechargeAgreement().subscribe(new LoadingSubscriber<List<OptionAbout>>(this) {
            @Override
            protected void onDataReceived(List<OptionAbout> resp) {
                // Only the first option is used; a null response leaves the text view unchanged,
                // and the list must hold at least one entry.
                if (resp != null) {
                    f_2.b(resp.get(0).getOption_value()).
                            a(tv_desc);
                }
            }

            @Override
            protected void onMessage(String message) {
                ToastUtils.show(message, Toast.LENGTH_LONG);
            }
        });
        // Lets tv_desc scroll its own text inside its bounds once the agreement text is set.
        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}

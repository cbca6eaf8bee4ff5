package com.norsatra.running.ui.main.inner;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.CommonApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.ApplyJoinReq;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.ToastUtils;

/**
 * Applies to run the service in a city that has no region yet (opened from the picker's region dialog).
 */
public class ApplyForJoinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_join);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("申请加盟");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ApplyJoinReq req = new ApplyJoinReq();
                req.setCity(text(R.id.et_city));
                req.setName(text(R.id.et_name));
                req.setMobile(text(R.id.et_phone));
                CommonApi.applyJoin(req).subscribe(new LoadingSubscriber<String>(ApplyForJoinActivity.this) {
                    @Override
                    protected void onDataReceived(String data) {
                        ToastUtils.show("申请已提交，我们会尽快与您联系", Toast.LENGTH_LONG);
                        finish();
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}

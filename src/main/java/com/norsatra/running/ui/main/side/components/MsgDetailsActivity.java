/*
 * Shows a message's detail page by loading the URL from the "url" extra into a ProgressWebView,
 * under a toolbar whose back arrow closes the screen.
 */
package com.norsatra.running.ui.main.side.components;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.widget.ProgressWebView;

/**
 * 消息详情页面
 */
public class MsgDetailsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.wv_desc)
    ProgressWebView wv_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_details);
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
        // The URL is read only here, during onCreate, so the page shown is the one from the intent
        // that started this activity.
        String msgUrl = getIntent().getStringExtra("url");
        wv_desc.loadUrl(msgUrl);
    }
}

package com.norsatra.running.ui.main.side.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.norsatra.running.R;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.RuleResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.widget.ProgressWebView;

import a.h_2;

/**
 * A help page: the page the server names for it, in a web view under a toolbar with back.
 */
public abstract class RulePageActivity extends BaseActivity {

    private final String title;

    protected RulePageActivity(String title) {
        this.title = title;
    }

    /** The request that names the page. */
    protected abstract h_2<RuleResp> page();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ProgressWebView web = (ProgressWebView) findViewById(R.id.wv_desc);
        page().b(new LoadingSubscriber<RuleResp>(this) {
            @Override
            protected void onDataReceived(RuleResp data) {
                web.loadUrl(data.getUrl());
            }
        });
    }
}

package com.norsatra.running.ui.components;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.norsatra.running.R;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.widget.ProgressWebView;

/**
 * A web page under a toolbar with back: extras "title" (shown in the toolbar) and "url" (the page).
 */
public class WebViewActivity extends BaseActivity {

    protected ProgressWebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web = (ProgressWebView) findViewById(R.id.wv_desc);
        loadPage();
    }

    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected void loadPage() {
        web.loadUrl(getIntent().getStringExtra("url"));
    }
}

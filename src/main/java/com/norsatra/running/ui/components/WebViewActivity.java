package com.norsatra.running.ui.components;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.norsatra.running.R;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.widget.ProgressWebView;

/**
 * A web page under a toolbar: extras "title" (shown in the toolbar) and "url" (the page).
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ProgressWebView) findViewById(R.id.wv_content)).loadUrl(getIntent().getStringExtra("url"));
    }
}

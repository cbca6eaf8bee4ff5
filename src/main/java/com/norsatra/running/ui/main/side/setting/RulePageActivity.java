package com.norsatra.running.ui.main.side.setting;

import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.RuleResp;
import com.norsatra.running.ui.components.WebViewActivity;

import rx.Observable;

/**
 * A help page: the page the server names for it, in the web page screen.
 */
public abstract class RulePageActivity extends WebViewActivity {

    private final String title;

    protected RulePageActivity(String title) {
        this.title = title;
    }

    /** The request that names the page. */
    protected abstract Observable<RuleResp> page();

    @Override
    protected String pageTitle() {
        return title;
    }

    @Override
    protected void loadPage() {
        page().subscribe(new LoadingSubscriber<RuleResp>(this) {
            @Override
            protected void onDataReceived(RuleResp data) {
                web.loadUrl(data.getUrl());
            }
        });
    }
}

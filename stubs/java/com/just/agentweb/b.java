// Stand-in for AgentWeb (obfuscated b): one builder that puts a WebView into the given parent and loads the URL.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class b {
    private final Activity activity;
    private WebView web;

    private b(Activity activity) {
        this.activity = activity;
    }

    public static b a(Activity activity) {
        return new b(activity);
    }

    public b a(ViewGroup parent, ViewGroup.LayoutParams params) {
        web = new WebView(activity);
        web.setWebViewClient(new WebViewClient());
        parent.addView(web, params);
        return this;
    }

    // Indicator, colour, create and ready steps: nothing to do.
    public b a() {
        return this;
    }

    public b d() {
        return this;
    }

    public b a(String url) {
        web.loadUrl(url);
        return this;
    }
}

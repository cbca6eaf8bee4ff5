package com.norsatra.running.ui.main.side.setting;

import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.model.resp.RuleResp;

import rx.Observable;

/**
 * 关于我们
 */
public class AboutActivity extends RulePageActivity {

    public AboutActivity() {
        super("关于我们");
    }

    @Override
    protected Observable<RuleResp> page() {
        return UserApi.getAboutRules();
    }
}

package com.norsatra.running.ui.main.side.setting;

import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.model.resp.RuleResp;

import rx.Observable;

/**
 * 使用须知
 */
public class UseKnowActivity extends RulePageActivity {

    public UseKnowActivity() {
        super("使用须知");
    }

    @Override
    protected Observable<RuleResp> page() {
        return UserApi.getUsageRules();
    }
}

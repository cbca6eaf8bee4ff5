package com.norsatra.running.ui.main.side.setting;

import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.model.resp.RuleResp;

import rx.Observable;

/**
 * 常见问题
 */
public class ProblemActivity extends RulePageActivity {

    public ProblemActivity() {
        super("常见问题");
    }

    @Override
    protected Observable<RuleResp> page() {
        return UserApi.getFaqRules();
    }
}

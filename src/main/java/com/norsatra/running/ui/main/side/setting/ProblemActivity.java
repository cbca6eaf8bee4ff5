package com.norsatra.running.ui.main.side.setting;

import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.model.resp.RuleResp;

import a.h_2;

/**
 * 常见问题
 */
public class ProblemActivity extends RulePageActivity {

    public ProblemActivity() {
        super("常见问题");
    }

    @Override
    protected h_2<RuleResp> page() {
        return UserApi.getFaqRules();
    }
}

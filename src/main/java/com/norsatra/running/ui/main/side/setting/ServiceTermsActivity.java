package com.norsatra.running.ui.main.side.setting;

import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.model.resp.RuleResp;

import a.h_2;

/**
 * 服务条款
 */
public class ServiceTermsActivity extends RulePageActivity {

    public ServiceTermsActivity() {
        super("服务条款");
    }

    @Override
    protected h_2<RuleResp> page() {
        return UserApi.getServiceAgreement();
    }
}

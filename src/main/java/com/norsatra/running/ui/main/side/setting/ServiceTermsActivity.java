package com.norsatra.running.ui.main.side.setting;

import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.model.resp.RuleResp;

import rx.Observable;

/**
 * 服务条款
 */
public class ServiceTermsActivity extends RulePageActivity {

    public ServiceTermsActivity() {
        super("服务条款");
    }

    @Override
    protected Observable<RuleResp> page() {
        return UserApi.getServiceAgreement();
    }
}

package com.norsatra.running.network.api2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import a.h_2;
import rx.schedulers.Schedulers;

import com.norsatra.running.network.client.ApiClient;
import com.norsatra.running.network.client.ResultWrapper;
import com.norsatra.running.network.model.resp.RuleResp;
import com.norsatra.running.network.model.resp.ShareResp;
import com.norsatra.running.network.model.resp.SmsResp;

/**
 * Share requests carry no fields besides act. accessToken() is the only other input sent with
 * them.
 */
public class ShareApi extends ApiHelper {

    public static h_2<ShareResp> getShareOrder() {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.share.order\""+"}")
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, ShareResp>() {
                    @Override
                    public ShareResp call(Object o) {
                        // The reply is re-serialized and bound to ShareResp, so that class's
                        // fields must match the server's keys.
                        return gson.fromJson(gson.toJson(o), ShareResp.class);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    public static h_2<RuleResp> getShareFace() {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.share.face\""+"}")
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, RuleResp>() {
                    @Override
                    public RuleResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), RuleResp.class);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }

    // 获取短信内容
    public static h_2<SmsResp> getShareSms() {
        // The act string must match the server's action name exactly. It does not follow the
        // method name.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.share.duanxin\""+"}")
                .a(ResultWrapper.applyBaseData())
                .r(new Func1<Object, SmsResp>() {
                    @Override
                    public SmsResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), SmsResp.class);
                    }
                })
                .d(Schedulers.io())
                .a(AndroidSchedulers.mainThread());
    }
}

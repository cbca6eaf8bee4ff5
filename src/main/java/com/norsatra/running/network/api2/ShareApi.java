/*
 * Fetches content for sharing from three parameterless token.share actions. Each body is only its
 * act field, each reply passes through ResultWrapper.applyBaseData() and is parsed into its own
 * model by a JSON round trip, and results arrive on the Android main thread.
 */
package com.norsatra.running.network.api2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

import com.norsatra.running.network.client.ApiClient;
import com.norsatra.running.network.client.ResultWrapper;
import com.norsatra.running.network.model.resp.RuleResp;
import com.norsatra.running.network.model.resp.ShareResp;
import com.norsatra.running.network.model.resp.SmsResp;

/**
 * Uses accessToken() and gson inherited from ApiHelper.
 */
public class ShareApi extends ApiHelper {

    /**
     * Returns the share.order payload parsed as ShareResp.
     */
    public static Observable<ShareResp> getShareOrder() {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.share.order\""+"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, ShareResp>() {
                    @Override
                    public ShareResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), ShareResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The share.face payload is parsed as RuleResp rather than a share-specific model.
     */
    public static Observable<RuleResp> getShareFace() {
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.share.face\""+"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, RuleResp>() {
                    @Override
                    public RuleResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), RuleResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 获取短信内容
    public static Observable<SmsResp> getShareSms() {
        // Sends the share.duanxin action with no extra fields.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.share.duanxin\""+"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, SmsResp>() {
                    @Override
                    public SmsResp call(Object o) {
                        // Rebuilds the payload as SmsResp through a JSON round trip.
                        return gson.fromJson(gson.toJson(o), SmsResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

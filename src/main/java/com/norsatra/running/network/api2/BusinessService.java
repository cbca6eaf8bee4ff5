package com.norsatra.running.network.api2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.Observable;

import com.norsatra.running.network.client.ApiClient;
import com.norsatra.running.network.client.ResultWrapper;
import com.norsatra.running.network.model.req.BusinReq;
import com.norsatra.running.network.model.resp.CheckBusinessResp;
import com.norsatra.running.network.model.resp.OptionAbout;
import com.norsatra.running.network.model.resp.RuleResp;
import com.norsatra.running.network.model.resp.SendThingType;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Requests without parameters are fixed JSON literals; the act value selects the server operation.
 * All calls send the cached token from accessToken().
 */
public class BusinessService extends ApiHelper {

    /***
     * 获取类型
     */
    public static Observable<List<SendThingType>> getBusinessKinds() {
        // TypeToken keeps the List element type, which erasure would otherwise lose; a plain
        // List.class would yield untyped maps.
        return ApiClient.createLocationApi().postJson(accessToken(), "{\"act\":\"token.business.getKinds\"}")
                .compose(ResultWrapper.<Object>applyBaseData())
                .map(new Func1<Object, List<SendThingType>>() {
                    @Override
                    public List<SendThingType> call(Object aVoid) {
                        return gson.fromJson(gson.toJson(aVoid), new TypeToken<List<SendThingType>>() {
                        }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 提交商家信息
     */
    public static Observable<String> submitBusiness(BusinReq businReq) {
        // The result is the payload re-serialized as JSON text, not a parsed object.
        return ApiClient.createLocationApi().postJson(accessToken(), gson.toJson(businReq))
                .compose(ResultWrapper.<Object>applyBaseData())
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object aVoid) {
                        return gson.toJson(aVoid);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取注册协议
     */
    public static Observable<List<OptionAbout>> getRegisterAgreement(){
        // Same list conversion as getBusinessKinds, with OptionAbout elements.
        return ApiClient.createLocationApi().postJson(accessToken(), "{\"act\":\"token.business.zhucexieyi\"}")
                .compose(ResultWrapper.<Object>applyBaseData())
                .map(new Func1<Object, List<OptionAbout>>() {
                    @Override
                    public List<OptionAbout> call(Object aVoid) {
                        return gson.fromJson(gson.toJson(aVoid), new TypeToken<List<OptionAbout>>() {
                        }.getType());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 注册规则
     */
    public static Observable<RuleResp> getRegisterRule(){
        // The act here is under token.option, not token.business like its neighbours.
        return ApiClient.createLocationApi().postJson(accessToken(),"{\"act\":\"token.option.changhuzhuce\"}")
                .compose(ResultWrapper.<Object>applyBaseData())
                .map(new Func1<Object, RuleResp>() {
                    @Override
                    public RuleResp call(Object aVoid) {
                        return gson.fromJson(gson.toJson(aVoid), RuleResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 是否已是商家
     */
    public static Observable<CheckBusinessResp> checkBusiness(){
        // Single-object payload, so the plain class suffices without a TypeToken.
        return ApiClient.createLocationApi().postJson(accessToken(),"{\"act\":\"token.business.checkBusiness\"}")
                .compose(ResultWrapper.<Object>applyBaseData())
                .map(new Func1<Object, CheckBusinessResp>() {
                    @Override
                    public CheckBusinessResp call(Object aVoid) {
                        return gson.fromJson(gson.toJson(aVoid), CheckBusinessResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

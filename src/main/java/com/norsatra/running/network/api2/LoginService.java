package com.norsatra.running.network.api2;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.Observable;

import com.norsatra.running.network.client.ApiClient;
import com.norsatra.running.network.client.ResultWrapper;
import com.norsatra.running.network.model.req.NormalWXLoginReq;
import com.norsatra.running.network.model.req.QQBindingReq;
import com.norsatra.running.network.model.req.QQLoginReq;
import com.norsatra.running.network.model.req.WXBindingReq;
import com.norsatra.running.network.model.resp.NormalWXLoginResp;

/**
 * Every method posts to the same api/ endpoint; the operation is chosen by the JSON request body.
 */
public class LoginService extends ApiHelper {

    /***
     * 微信正常登录
     */
    public static Observable<NormalWXLoginResp> wxLogin(NormalWXLoginReq req) {
        // The payload arrives untyped, so it is written back to JSON and parsed into
        // NormalWXLoginResp; qqLogin does the same with the same response class.
        return ApiClient.createLocationApi().postJson(accessToken(), gson.toJson(req))
                .compose(ResultWrapper.<Object>applyBaseData())
                .map(new Func1<Object, NormalWXLoginResp>() {
                    @Override
                    public NormalWXLoginResp call(Object aVoid) {
                        return gson.fromJson(gson.toJson(aVoid), NormalWXLoginResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /***
     * 微信绑定
     */
    public static Observable<String> wxBind(WXBindingReq req) {
        // Bind calls return the payload as raw JSON text; a null payload would become the string
        // "null".
        return ApiClient.createLocationApi().postJson(accessToken(), gson.toJson(req))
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

    /***
     * 微信绑定2  带token
     */
    public static Observable<String> wxBindWithToken(String accesstoken, WXBindingReq req) {
        // Uses the caller's token instead of the cached one from accessToken(), so a token not yet
        // stored can be sent.
        return ApiClient.createLocationApi().postJson(accesstoken, gson.toJson(req))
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

    /***
     * qq正常登录
     */
    public static Observable<NormalWXLoginResp> qqLogin(QQLoginReq req) {
        // QQ login shares the endpoint and response type with wxLogin; only the serialized request
        // differs.
        return ApiClient.createLocationApi().postJson(accessToken(), gson.toJson(req))
                .compose(ResultWrapper.<Object>applyBaseData())
                .map(new Func1<Object, NormalWXLoginResp>() {
                    @Override
                    public NormalWXLoginResp call(Object aVoid) {
                        return gson.fromJson(gson.toJson(aVoid), NormalWXLoginResp.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /***
     * qq绑定
     */
    public static Observable<String> qqBind(QQBindingReq req) {
        return ApiClient.createLocationApi().postJson(accessToken(), gson.toJson(req))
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

    /***
     * qq绑定2  带token
     */
    public static Observable<String> qqBindWithToken(String accesstoken, QQBindingReq req) {
        // Like wxBindWithToken: the given token replaces the cached lookup.
        return ApiClient.createLocationApi().postJson(accesstoken, gson.toJson(req))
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
}

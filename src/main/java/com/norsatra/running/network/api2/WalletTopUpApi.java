/*
 * Creates wallet top-ups and pays for them. walletTopUp posts an amount under token.wallet.topup,
 * and the other four methods start or check a WeChat Pay or Alipay payment identified by a
 * topup_id. The replies reuse WXPayDataResp, CheckWXPayResp, AliPayDataResp and AlipayCheckResp,
 * the models PayApi returns for order payments. Each reply passes through
 * ResultWrapper.applyBaseData(), is parsed by a JSON round trip, runs on the io scheduler and is
 * delivered on the Android main thread.
 */
package com.norsatra.running.network.api2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

import com.norsatra.running.network.client.ApiClient;
import com.norsatra.running.network.client.ResultWrapper;
import com.norsatra.running.network.model.resp.AliPayDataResp;
import com.norsatra.running.network.model.resp.AlipayCheckResp;
import com.norsatra.running.network.model.resp.CheckWXPayResp;
import com.norsatra.running.network.model.resp.WXPayDataResp;
import com.norsatra.running.network.model.resp.WalletTopUpResp;

/**
 * Static endpoints only; accessToken() and gson come from ApiHelper.
 */
public class WalletTopUpApi extends ApiHelper {

    /**
     * 发起充值
     *
     * @param money 充值金额
     */
    public static Observable<WalletTopUpResp> walletTopUp(String money) {
        // money is sent as a quoted string, unlike pay_money in PayApi: 50 gives "money":"50". It
        // is inserted without escaping, so it must not contain a double quote or backslash.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.wallet.topup\","+
                         "\"money\":\"" +money+ "\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, WalletTopUpResp>() {
                    @Override
                    public WalletTopUpResp call(Object o) {
                        // Parses the payload as WalletTopUpResp, the only model specific to
                        // top-ups in this class.
                        return gson.fromJson(gson.toJson(o), WalletTopUpResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 微信充值支付
     *
     * @param topupId 充值编号
     */
    public static Observable<WXPayDataResp> wxTopUpPay(String topupId) {
        // topup_id is quoted, so "T9" is sent as "topup_id":"T9"; the reply becomes the same
        // WXPayDataResp that PayApi.wxOrderPay returns.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.wxpay.topupPay\","+
                        "\"topup_id\":\"" +topupId+ "\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, WXPayDataResp>() {
                    @Override
                    public WXPayDataResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), WXPayDataResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检查微信充值订单支付成功
     *
     * @param topupId 充值编号
     */
    public static Observable<CheckWXPayResp> checkWxTopUpPay(String topupId) {
        // Posts the same topup_id body under wxpay.checkTopupPay and parses the reply as
        // CheckWXPayResp.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.wxpay.checkTopupPay\","+
                        "\"topup_id\":\"" +topupId+ "\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, CheckWXPayResp>() {
                    @Override
                    public CheckWXPayResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), CheckWXPayResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 支付宝充值支付
     *
     * @param topupId 充值编号
     */
    public static Observable<AliPayDataResp> alipayTopUpPay(String topupId) {
        // Alipay counterpart of wxTopUpPay, with the reply parsed as AliPayDataResp.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.alipay.topupPay\","+
                        "\"topup_id\":\"" +topupId+ "\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, AliPayDataResp>() {
                    @Override
                    public AliPayDataResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), AliPayDataResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 检查支付宝充值订单支付成功
     *
     * @param topupId 充值编号
     */
    public static Observable<AlipayCheckResp> checkAlipayTopUpPay(String topupId) {
        // Alipay counterpart of checkWxTopUpPay, with the reply parsed as AlipayCheckResp.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.alipay.checkTopupPay\","+
                        "\"topup_id\":\"" +topupId+ "\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, AlipayCheckResp>() {
                    @Override
                    public AlipayCheckResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), AlipayCheckResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Starts and checks payments for orders through the wallet, WeChat Pay and Alipay. Each method
 * posts a concatenated JSON body whose act field names the action (orderPay, checkOrderPay,
 * otherPay or checkOtherPay under wallet, wxpay or alipay), together with the order id and, for
 * the otherPay and checkOtherPay calls, extra fields. The reply goes through
 * ResultWrapper.applyBaseData() and is parsed into a typed model by a JSON round trip. Pay and
 * check calls for one channel share their result model, such as WXPayDataResp for both WeChat pay
 * calls and CheckWXPayResp for both WeChat checks.
 */
package com.norsatra.running.network.api2;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

import com.norsatra.running.network.client.ApiClient;
import com.norsatra.running.network.client.ResultWrapper;
import com.norsatra.running.network.model.req.WalletOtherPayResp;
import com.norsatra.running.network.model.resp.AliPayDataResp;
import com.norsatra.running.network.model.resp.AlipayCheckResp;
import com.norsatra.running.network.model.resp.CheckWXPayResp;
import com.norsatra.running.network.model.resp.WXPayDataResp;
import com.norsatra.running.network.model.resp.WalletPayResp;

/**
 * Relies on ApiHelper for accessToken() and gson; all methods are static.
 */
public class PayApi extends ApiHelper {

    /**
     * 钱包支付预支付
     *
     * @param orderId 订单号
     */
    public static Observable<WalletPayResp> walletOrderPay(String orderId) {
        // Unlike every other call here, order_id is written without quotes, so it reaches the
        // server as a bare JSON value. An orderId of 1024 gives "order_id":1024, so the caller
        // must pass text that is valid JSON in that spot, such as digits.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.wallet.orderPay\","+
                        "\"order_id\":" +orderId+ "}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, WalletPayResp>() {
                    @Override
                    public WalletPayResp call(Object o) {
                        // Rebuilds the untyped payload as WalletPayResp by writing it to JSON and
                        // parsing it back.
                        return gson.fromJson(gson.toJson(o), WalletPayResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 微信支付预支付
     *
     * @param orderId 订单id
     */
    public static Observable<WXPayDataResp> wxOrderPay(String orderId) {
        // Here order_id is quoted, so "A1" is sent as "order_id":"A1"; the reply becomes
        // WXPayDataResp, the model wxOtherPay and WalletTopUpApi.wxTopUpPay also return.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.wxpay.orderPay\","+
                        "\"order_id\":\"" +orderId+ "\"}")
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
     * 检查微信订单支付成功
     *
     * @param orderId 订单号
     */
    public static Observable<CheckWXPayResp> checkWxOrderPay(String orderId) {
        // Posts the same body shape as wxOrderPay under the wxpay.checkOrderPay action and parses
        // the reply as CheckWXPayResp.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.wxpay.checkOrderPay\","+
                        "\"order_id\":\"" +orderId+ "\"}")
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
     * 支付宝支付预支付
     *
     * @param orderId 订单id
     */
    public static Observable<AliPayDataResp> alipayOrderPay(String orderId) {
        // Same body as wxOrderPay but under the alipay action, with the reply parsed as
        // AliPayDataResp.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.alipay.orderPay\","+
                        "\"order_id\":\"" +orderId+ "\"}")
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
     * 检查支付宝订单支付成功
     *
     * @param orderId 订单号
     */
    public static Observable<AlipayCheckResp> checkAlipayOrderPay(String orderId) {
        // Alipay counterpart of checkWxOrderPay, parsed as AlipayCheckResp.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.alipay.checkOrderPay\","+
                        "\"order_id\":\"" +orderId+ "\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, AlipayCheckResp>() {
                    @Override
                    public AlipayCheckResp call(Object o) {
                        return gson.fromJson(gson.toJson(o), AlipayCheckResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 钱包追加支付
     *
     * @param orderId 订单号
     */
    public static Observable<WalletOtherPayResp> walletOtherPay(String orderId,String payMoney,String type) {
        // order_id and type are quoted, but pay_money is inserted bare, so payMoney must be
        // non-empty numeric text. orderId A1, payMoney 12.5 and type 2 give
        // {"act":"token.wallet.otherPay","order_id":"A1","pay_money":12.5,"type":"2"}.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.wallet.otherPay\","+
                        "\"order_id\":\"" +orderId+ "\""+","+"\"pay_money\":" +payMoney+","+
                        "\"type\":\"" +type+ "\"}")
                .compose(ResultWrapper.applyBaseData())
                .map(new Func1<Object, WalletOtherPayResp>() {
                    @Override
                    public WalletOtherPayResp call(Object o) {
                        // Parsed as WalletOtherPayResp, a class imported from the req package even
                        // though it holds the reply.
                        return gson.fromJson(gson.toJson(o), WalletOtherPayResp.class);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 微信追加支付
     *
     * @param orderId 订单id
     */
    public static Observable<WXPayDataResp> wxOtherPay(String orderId,String payMoney,String type) {
        // Builds the same three-field body as walletOtherPay, with pay_money again unquoted, under
        // the wxpay action; the reply is parsed as WXPayDataResp like wxOrderPay.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.wxpay.otherPay\","+
                        "\"order_id\":\"" +orderId+ "\""+","+"\"pay_money\":" +payMoney+","+
                        "\"type\":\"" +type+ "\"}")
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
     * 检查微信追加订单支付是否成功
     *
     * @param orderId     订单号
     * @param payOrderId  订单id
     * @param type        追加支付类型
     */
    public static Observable<CheckWXPayResp> checkWxOtherPay(String orderId, String payOrderId,String type) {
        // Unlike checkWxOrderPay, this sends pay_order_id and type alongside order_id, all three
        // as quoted strings, and parses the reply as CheckWXPayResp.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.wxpay.checkOtherPay\","+
                        "\"order_id\":\"" +orderId+ "\","+"\"pay_order_id\":\"" +payOrderId+ "\","
                        +"\"type\":\"" +type+ "\"}")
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
     * 支付宝追加支付
     *
     * @param orderId 订单id
     */
    public static Observable<AliPayDataResp> alipayOtherPay(String orderId,String payMoney,String type) {
        // Alipay version of wxOtherPay: same fields, pay_money unquoted, reply parsed as
        // AliPayDataResp.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.alipay.otherPay\","+
                        "\"order_id\":\"" +orderId+ "\""+","+"\"pay_money\":"+payMoney+","
                        +"\"type\":\"" +type+ "\"}")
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
     * 检查支付宝追加订单支付成功
     *
     * @param orderId     订单号
     * @param payOrderId  订单id
     * @param type        追加支付类型
     */
    public static Observable<AlipayCheckResp> checkAlipayOtherPay(String orderId, String payOrderId,String type) {
        // Alipay version of checkWxOtherPay, sending order_id, pay_order_id and type as quoted
        // strings and parsing the reply as AlipayCheckResp.
        return ApiClient.createLocationApi()
                .request(accessToken(), "{\"act\":\"token.alipay.checkOtherPay\","+
                        "\"order_id\":\"" +orderId+ "\","+"\"pay_order_id\":\"" +payOrderId+ "\","
                        +"\"type\":\"" +type+ "\"}")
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

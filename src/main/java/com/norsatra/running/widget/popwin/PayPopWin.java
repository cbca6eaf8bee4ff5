/*
 * Presents a payment popup where the user picks account balance, WeChat Pay or Alipay, then calls
 * the PayApi request chosen first by payMethod and then by payType: goods and tips share calls
 * that take a type string, while orders use calls keyed only by tradeNo. WeChat results arrive as
 * a broadcast that wxPayReceiver handles, and Alipay results as a Message that a worker thread
 * posts to the handler; in both cases a server query decides what resultListener hears, while
 * balance payments report from the pay response itself. tradeNo, payOrderId, payType and payMethod
 * carry state between these steps, and dismiss() unregisters the receiver.
 */
package com.norsatra.running.widget.popwin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.PayApi;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.PayPopData;
import com.norsatra.running.network.model.req.WalletOtherPayResp;
import com.norsatra.running.network.model.resp.AliPayDataResp;
import com.norsatra.running.network.model.resp.AlipayCheckResp;
import com.norsatra.running.network.model.resp.CheckWXPayResp;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.network.model.resp.WXPayDataResp;
import com.norsatra.running.network.model.resp.WalletPayResp;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.util.alipay.AlipayResultHandler;
import com.norsatra.running.widget.DimPopupWindow;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Map;

/**
 * description : 支付弹框
 */
public class PayPopWin extends DimPopupWindow implements View.OnClickListener {

    /**
     * 支付结果回调
     */
    public interface PayResultListener {
        /**
         * Receives one of the RESULT_ constants.
         */
        void onPayResult(int payStatus);
    }

    /**
     * 支付前回调
     */
    public interface PayBeforeListener {
        /**
         * Called instead of paying when payMode is MODE_CALLBACK.
         */
        void onBeforePay();
    }

    /**
     * MODE_CALLBACK makes the confirm button call beforeListener; MODE_PAY makes it call pay()
     * directly.
     */
    public static final int MODE_CALLBACK = 8888;
    public static final int MODE_PAY = 9999;

    /**
     * Passed as the constructors' type argument; goods and tips become the strings "goods" and
     * "tips" for the non-order calls.
     */
    public static final int TYPE_GOODS = 100001;
    public static final int TYPE_ORDER = 100002;
    public static final int TYPE_TIPS = 100003;
    /**
     * Values of payMethod, set by tapping a payment row.
     */
    public static final int PAY_BALANCE = 1;
    public static final int PAY_WEIXIN = 2;
    public static final int PAY_ALIPAY = 3;
    /**
     * Codes reported to onPayResult: 100 and 101 come from balance payments, 102 and 103 from
     * WeChat checks, and 104 and 105 from Alipay checks.
     */
    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_PROCESSING = 101;
    public static final int RESULT_WX_SUCCESS = 102;
    public static final int RESULT_WX_FAIL = 103;
    public static final int RESULT_ALI_SUCCESS = 104;
    public static final int RESULT_ALI_FAIL = 105;

    /**
     * The what value of the Message that carries the Alipay SDK result map to the handler.
     */
    private static final int MSG_PAY_RESULT = 1;


    PayResultListener resultListener;
    PayBeforeListener beforeListener;
    ImageView ivDismiss;
    Button btnConfirmPay;
    TextView tvTotalMoney;
    TextView tvPriceDetail;
    TextView tvAccount;
    RelativeLayout liPersonAccount;
    RelativeLayout liWeixin;
    RelativeLayout liAliay;
    View imgPerson;
    View imgWeixin;
    View imgAliay;
    CacheManager prefs;

    /**
     * The constructor taking orderId never sets this, so it stays MODE_PAY there.
     */
    private int payMode = MODE_PAY;
    private int payType = TYPE_ORDER;
    private String amount;// 支付金额
    /**
     * Filled from the goods/tips WeChat and Alipay responses; the goods/tips result checks treat
     * an empty value as a cancelled payment.
     */
    private String payOrderId;// 支付订单ID

    PayPopData payData;
    Context context3;
    UserInfo userInfo;
    // 订单号
    public String tradeNo;
    // 微信支付
    private IWXAPI wxApi;
    Gson gson;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is the Map that payV2 returned on the worker thread.
                case MSG_PAY_RESULT:
                    // 解析支付宝返回的支付结果
                    AlipayResultHandler payResult = new AlipayResultHandler((Map<String, String>) msg.obj);
                    payResult.getResult();
                    payResult.getResultStatus();
                    // Whatever the SDK map says, the result passed to the listener comes from a
                    // server query picked by payType; other payType values do nothing.
                    switch (payType) {
                        case TYPE_GOODS:
                        case TYPE_TIPS:
                            queryAlipayResult(payType == TYPE_GOODS ? "goods" : "tips");
                            break;
                        case TYPE_ORDER:
                            queryAlipayOrderResult();
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * initViews overwrites this with PAY_WEIXIN during construction.
     */
    int payMethod = PAY_BALANCE;


    /***
     * 支付弹框
     *
     * @param context
     * @param totalMoney
     *            支付金额
     * @param type
     *            金额类型 100001-商品 100002-订单 100003-打赏
     * @param mode
     *            8888-回调 9999-直接支付
     */
    public PayPopWin(Context context, String totalMoney, int type, int mode) {
        // mode decides what the confirm button does. tradeNo is not set here, so it must be set
        // through payWithTradeNo or the public field before a pay request sends it.
        super(context);
        this.payType = type;
        this.payMode = mode;
        this.amount = totalMoney;
        context3 = context;
        gson = new Gson();
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_to_pay_popup, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.TransformInPopWin);

        prefs = CacheManager.get(context3);
        // showPaymentInfo reads the balance from this cached object, so the cache must hold user
        // info under key_user_info before the popup is built.
        userInfo = (UserInfo) prefs.getAsObject("key_user_info");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Key_Send_Wx_Pay_Entry_Activity_Broadcast");
        // The action must match the one broadcast for the WeChat payment result. The receiver is
        // unregistered in dismiss(), however the popup is closed.
        context3.registerReceiver(wxPayReceiver, intentFilter);

        // Must follow setContentView and the userInfo load, because it finds views in the content
        // view and shows the balance.
        initViews();
    }

    /**
     * 支付弹框
     *
     * @param context
     * @param totalMoney
     * @param orderId
     * @param type       金额类型
     */
    public PayPopWin(Context context, String totalMoney, String orderId, int type) {
        // payMode keeps its MODE_PAY default, so confirming charges straight away, with orderId as
        // tradeNo.
        super(context);
        this.payType = type;
        this.amount = totalMoney;
        context3 = context;
        gson = new Gson();
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_to_pay_popup, null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.TransformInPopWin);

        prefs = CacheManager.get(context3);
        userInfo = (UserInfo) prefs.getAsObject("key_user_info");
        tradeNo = orderId;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Key_Send_Wx_Pay_Entry_Activity_Broadcast");
        // Registered as in the other constructor; each instance keeps its own registration until
        // dismiss().
        context3.registerReceiver(wxPayReceiver, intentFilter);

        initViews();
    }

    public void setBackgroundDim(boolean dim) {
        setAnimated(dim);
    }

    /**
     * 支付宝商品、打赏支付结果查询
     */
    private void queryAlipayResult(String type) {
        // payOrderId is only set by goods/tips pay responses; when it is empty, the check stops
        // with a cancel toast and resultListener is not called.
        if (TextUtils.isEmpty(payOrderId)) {
            ToastUtils.show("您已取消当前支付", Toast.LENGTH_LONG);
            return;
        }
        // The query passes tradeNo, payOrderId and the type string.
        PayApi.checkAlipayOtherPay(tradeNo, payOrderId, type).subscribe(
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onSuccess((AlipayCheckResp) o);
                    }

                    public void onSuccess(AlipayCheckResp result) {
                        String code = result.getData().getAlipay_trade_query_response().getCode();
                        result.getData().getAlipay_trade_query_response().getMsg();
                        // A code of "10000" is reported as RESULT_ALI_SUCCESS; any other code, and
                        // any error below, is reported as RESULT_ALI_FAIL.
                        if ("10000".equals(code)) {
                            resultListener.onPayResult(PayPopWin.RESULT_ALI_SUCCESS);
                            ToastUtils.show("支付成功", Toast.LENGTH_LONG);
                        } else {
                            resultListener.onPayResult(PayPopWin.RESULT_ALI_FAIL);
                            ToastUtils.show("支付失败", Toast.LENGTH_LONG);
                        }
                    }
                },
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        resultListener.onPayResult(PayPopWin.RESULT_ALI_FAIL);
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * 支付宝订单支付结果查询
     */
    private void queryAlipayOrderResult() {
        // Order checks need only tradeNo, so unlike queryAlipayResult there is no payOrderId
        // guard.
        PayApi.checkAlipayOrderPay(tradeNo).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onSuccess((AlipayCheckResp) o);
            }

            public void onSuccess(AlipayCheckResp result) {
                String code = result.getData().getAlipay_trade_query_response().getCode();
                result.getData().getAlipay_trade_query_response().getMsg();
                if ("10000".equals(code)) {
                    resultListener.onPayResult(PayPopWin.RESULT_ALI_SUCCESS);
                    ToastUtils.show("支付成功", Toast.LENGTH_LONG);
                } else {
                    resultListener.onPayResult(PayPopWin.RESULT_ALI_FAIL);
                    ToastUtils.show("支付失败", Toast.LENGTH_LONG);
                }
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable e) {
                resultListener.onPayResult(PayPopWin.RESULT_ALI_FAIL);
                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Set this before any payment can finish, because each result path calls the listener
     * directly.
     */
    public void setOnPayResultListener(PayResultListener listener) {
        resultListener = listener;
    }

    /**
     * Needed only in MODE_CALLBACK, where confirming calls this listener instead of pay(), so
     * nothing is charged until pay() or payWithTradeNo() runs.
     */
    public void setOnPayBeforeListener(PayBeforeListener listener) {
        beforeListener = listener;
    }

    /**
     * Makes the detail visible even for goods and tips, where showPaymentInfo hid it.
     */
    public void setPriceDetail(String content) {
        tvPriceDetail.setText(content);
        tvPriceDetail.setVisibility(View.VISIBLE);
    }

    public void setDetailVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the line's space in the layout.
        tvPriceDetail.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void initViews() {
        ivDismiss = (ImageView) getContentView().findViewById(R.id.iv_dismiss);
        ivDismiss.setOnClickListener(this);
        btnConfirmPay = (Button) getContentView().findViewById(R.id.btn_confirm_pay);
        btnConfirmPay.setOnClickListener(this);
        tvTotalMoney = (TextView) getContentView().findViewById(R.id.tv_total_money);
        tvPriceDetail = (TextView) getContentView().findViewById(R.id.tv_price_detail);
        liPersonAccount = (RelativeLayout) getContentView().findViewById(R.id.li_person_account);
        liWeixin = (RelativeLayout) getContentView().findViewById(R.id.li_weixin);
        liAliay = (RelativeLayout) getContentView().findViewById(R.id.li_aliay);
        imgPerson = getContentView().findViewById(R.id.img_person);
        imgWeixin = getContentView().findViewById(R.id.img_weixin);
        imgAliay = getContentView().findViewById(R.id.img_aliay);
        tvAccount = (TextView) getContentView().findViewById(R.id.tv_account);

        imgWeixin.setSelected(true);
        // 2 is PAY_WEIXIN, matching the WeChat check mark set just above, so the method shown and
        // the method charged agree from the start.
        payMethod = 2;
        liPersonAccount.setOnClickListener(this);
        liWeixin.setOnClickListener(this);
        liAliay.setOnClickListener(this);
        showPaymentInfo();
    }

    private void showPaymentInfo() {
        // Reads the balance from the userInfo loaded in the constructor; it is not refreshed after
        // a balance payment.
        tvAccount.setText("账号余额：￥" + userInfo.getUser_money());
        // Goods and tips hide the price detail, while orders leave it as the layout sets it; tips
        // prefix the amount with an extra-fee label.
        switch (payType) {
            case TYPE_GOODS:
                tvTotalMoney.setText(this.amount + "元");
                tvPriceDetail.setVisibility(View.INVISIBLE);
                break;
            case TYPE_ORDER:
                tvTotalMoney.setText(this.amount + "元");
                break;
            case TYPE_TIPS:
                tvTotalMoney.setText("追加费用：" + this.amount + "元");
                tvPriceDetail.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dismiss:
                dismissPopWin();
                break;
            case R.id.li_weixin:
                // Clearing all three marks first keeps exactly one payment row selected.
                clearPayMethodSelection();
                imgWeixin.setSelected(true);
                payMethod = PAY_WEIXIN;
                break;
            case R.id.li_person_account:
                clearPayMethodSelection();
                imgPerson.setSelected(true);
                payMethod = PAY_BALANCE;
                break;
            case R.id.li_aliay:
                clearPayMethodSelection();
                imgAliay.setSelected(true);
                payMethod = PAY_ALIPAY;
                break;
            case R.id.btn_confirm_pay:
                // Any payMode other than the two constants makes the confirm button do nothing.
                switch (payMode) {
                    case MODE_CALLBACK:
                        beforeListener.onBeforePay();
                        break;
                    case MODE_PAY:
                        pay();
                        break;
                }
                break;
        }
    }

    /**
     * Uses tradeNo as it stands; in each branch, payType then picks the goods/tips request or the
     * order request.
     */
    public void pay() {
        switch (payMethod) {
            case PAY_ALIPAY:
                payAlipay();
                break;
            case PAY_BALANCE:
                payBalance();
                break;
            case PAY_WEIXIN:
                payWeixin();
                break;
        }
    }

    public void payWithTradeNo(String caseTradeNo) {
        // tradeNo is replaced before dispatch, so every request path below sends the new number.
        tradeNo = caseTradeNo;
        switch (payMethod) {
            case PAY_ALIPAY:
                payAlipay();
                break;
            case PAY_BALANCE:
                payBalance();
                break;
            case PAY_WEIXIN:
                payWeixin();
                break;
        }
    }

    /**
     * payType picks the goods/tips call, which stores payOrderId, or the order call, which does
     * not.
     */
    private void payWeixin() {
        switch (payType) {
            case TYPE_GOODS:
            case TYPE_TIPS:
                requestWxPay(payType == TYPE_GOODS ? "goods" : "tips");
                break;
            case TYPE_ORDER:
                requestWxOrder();
                break;
        }
    }

    /**
     * Sends tradeNo, amount and the type string, then launches WeChat with the returned prepay
     * parameters; the outcome arrives later through wxPayReceiver.
     */
    private void requestWxPay(String type) {
        PayApi.wxOtherPay(tradeNo, amount, type).subscribe(
                new LoadingSubscriber<WXPayDataResp>(context3) {
                    @Override
                    protected void onDataReceived(WXPayDataResp wxPayDataResp) {
                        wxApi = WXAPIFactory.createWXAPI(context3, null);
                        wxApi.registerApp(wxPayDataResp.getAppid());
                        String times = wxPayDataResp.getTimestamp();
                        BigDecimal bigDecimal = new BigDecimal(times);
                        // toPlainString writes the number without an exponent, so "1.5E+9" becomes
                        // "1500000000" while a plain digit string passes through unchanged; a
                        // non-numeric timestamp throws NumberFormatException.
                        String realTimes = bigDecimal.toPlainString();
                        PayReq request = new PayReq();
                        request.appId = wxPayDataResp.getAppid();
                        request.nonceStr = wxPayDataResp.getNoncestr();
                        // The WeChat SDK expects this fixed value for app payments.
                        request.packageValue = "Sign=WXPay";
                        request.partnerId = wxPayDataResp.getPartnerid();
                        request.prepayId = wxPayDataResp.getPrepayid();
                        request.timeStamp = realTimes;
                        request.sign = wxPayDataResp.getSign();
                        // Stored before sendReq so that the check triggered by wxPayReceiver can
                        // use it.
                        payOrderId = wxPayDataResp.getPay_order_id();
                        wxApi.sendReq(request);
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Same as requestWxPay but keyed only by tradeNo; payOrderId is not stored because the order
     * check does not use it.
     */
    private void requestWxOrder() {
        PayApi.wxOrderPay(tradeNo).subscribe(
                new LoadingSubscriber<WXPayDataResp>(context3) {
                    @Override
                    protected void onDataReceived(WXPayDataResp wxPayDataResp) {
                        wxApi = WXAPIFactory.createWXAPI(context3, null);
                        wxApi.registerApp(wxPayDataResp.getAppid());
                        String times = wxPayDataResp.getTimestamp();
                        BigDecimal bigDecimal = new BigDecimal(times);
                        String realTimes = bigDecimal.toPlainString();
                        PayReq request = new PayReq();
                        request.appId = wxPayDataResp.getAppid();
                        request.nonceStr = wxPayDataResp.getNoncestr();
                        request.packageValue = "Sign=WXPay";
                        request.partnerId = wxPayDataResp.getPartnerid();
                        request.prepayId = wxPayDataResp.getPrepayid();
                        request.timeStamp = realTimes;
                        request.sign = wxPayDataResp.getSign();
                        wxApi.sendReq(request);
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
    }

    // 微信支付结果广播
    BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context2, Intent intent) {
            switch (payType) {
                case TYPE_GOODS:
                case TYPE_TIPS:
                    queryWxPayResult(payType == TYPE_GOODS ? "goods" : "tips");
                    break;
                case TYPE_ORDER:
                    queryWxTrade();
                    break;
            }
        }
    };


    /**
     * 微信支付商品、打赏支付结果查询
     */
    private void queryWxPayResult(String type) {
        // Same guard as queryAlipayResult: with no pay order id stored, a cancel toast is shown
        // and the listener is not called.
        if (TextUtils.isEmpty(payOrderId)) {
            ToastUtils.show("您已取消当前支付", Toast.LENGTH_LONG);
            return;
        }
        PayApi.checkWxOtherPay(tradeNo, payOrderId, type).subscribe(
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onSuccess((CheckWXPayResp) o);
                    }

                    public void onSuccess(CheckWXPayResp result) {
                        // Only a trade_state of "SUCCESS" counts; every other state is reported as
                        // RESULT_WX_FAIL, and so are query errors.
                        switch (result.getTrade_state()) {
                            case "SUCCESS":
                                resultListener.onPayResult(RESULT_WX_SUCCESS);
                                break;
                            default:
                                resultListener.onPayResult(RESULT_WX_FAIL);
                                break;
                        }
                    }
                },
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                        resultListener.onPayResult(RESULT_WX_FAIL);
                    }
                });
    }

    /**
     * 微信支付订单支付结果查询
     */
    private void queryWxTrade() {
        // Order variant, checked by tradeNo alone.
        PayApi.checkWxOrderPay(tradeNo).subscribe(
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onSuccess((CheckWXPayResp) o);
                    }

                    public void onSuccess(CheckWXPayResp result) {
                        switch (result.getTrade_state()) {
                            case "SUCCESS":
                                resultListener.onPayResult(RESULT_WX_SUCCESS);
                                break;
                            default:
                                resultListener.onPayResult(RESULT_WX_FAIL);
                                break;
                        }
                    }
                },
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                        resultListener.onPayResult(RESULT_WX_FAIL);
                    }
                });
    }

    /**
     * 余额支付
     */
    private void payBalance() {
        // payType picks the goods/tips wallet call or the order wallet call; other values do
        // nothing.
        switch (payType) {
            case TYPE_GOODS:
            case TYPE_TIPS:
                requestBalancePay(payType == TYPE_GOODS ? "goods" : "tips");
                break;
            case TYPE_ORDER:
                requestBalanceOrder();
                break;
        }
    }

    /**
     * 用户余额支付（商品、打赏）
     */
    private void requestBalancePay(String type) {
        // Sends tradeNo, amount and the type string to the wallet call.
        PayApi.walletOtherPay(tradeNo, amount, type).subscribe(
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onSuccess((WalletOtherPayResp) o);
                    }

                    public void onSuccess(WalletOtherPayResp result) {
                        // pay_status 0 reports RESULT_PROCESSING and 1 reports RESULT_SUCCESS,
                        // each with the response's note as a toast; any other status tells the
                        // listener nothing, and request errors only show a toast.
                        switch (result.getPay_status()) {
                            case 0:
                                resultListener.onPayResult(RESULT_PROCESSING);
                                ToastUtils.show(result.getResult_note(), Toast.LENGTH_LONG);
                                break;
                            case 1:
                                // 已支付，刷新缓存的用户信息
                                resultListener.onPayResult(RESULT_SUCCESS);
                                ToastUtils.show(result.getResult_note(), Toast.LENGTH_LONG);
                                // Refreshes the cached user info so later reads show the new
                                // balance; this popup's balance text is left unchanged.
                                UserApi.getUserInfo().subscribe(
                                        new rx.functions.Action1() {
                                            @Override
                                            public void call(Object o) {
                                                onSuccess((UserInfo) o);
                                            }

                                            public void onSuccess(UserInfo info) {
                                                prefs.put("key_user_info", info);
                                            }
                                        },
                                        new rx.functions.Action1() {
                                            @Override
                                            public void call(Object o) {
                                                onError((Throwable) o);
                                            }

                                            public void onError(Throwable e) {
                                                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                                            }
                                        });
                                break;

                            default:
                                break;
                        }
                    }
                },
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * 用户余额支付（订单）
     */
    private void requestBalanceOrder() {
        // Order wallet payment by tradeNo, with the same status handling as requestBalancePay.
        PayApi.walletOrderPay(tradeNo).subscribe(
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onSuccess((WalletPayResp) o);
                    }

                    public void onSuccess(WalletPayResp result) {
                        switch (result.getPay_status()) {
                            case 0:
                                resultListener.onPayResult(RESULT_PROCESSING);
                                ToastUtils.show(result.getResult_note(), Toast.LENGTH_LONG);
                                break;
                            case 1:
                                // 已支付，刷新缓存的用户信息
                                resultListener.onPayResult(RESULT_SUCCESS);
                                ToastUtils.show(result.getResult_note(), Toast.LENGTH_LONG);
                                UserApi.getUserInfo().subscribe(
                                        new rx.functions.Action1() {
                                            @Override
                                            public void call(Object o) {
                                                onSuccess((UserInfo) o);
                                            }

                                            public void onSuccess(UserInfo info) {
                                                prefs.put("key_user_info", info);
                                            }
                                        },
                                        new rx.functions.Action1() {
                                            @Override
                                            public void call(Object o) {
                                                onError((Throwable) o);
                                            }

                                            public void onError(Throwable e) {
                                                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                                            }
                                        });

                                break;
                            default:
                                break;
                        }
                    }
                },
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * 支付宝支付
     */
    private void payAlipay() {

        switch (payType) {
            case TYPE_GOODS:
            case TYPE_TIPS:
                requestAlipay(payType == TYPE_GOODS ? "goods" : "tips");
                break;
            case TYPE_ORDER:
                requestAlipayOrder();
                break;
        }
    }

    /**
     * 支付宝支付（商品、打赏）
     */
    private void requestAlipay(final String type) {
        // Sends tradeNo, amount and the type string; the returned order string is handed to the
        // Alipay SDK on a new thread.
        PayApi.alipayOtherPay(tradeNo, amount, type).subscribe(
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onSuccess((AliPayDataResp) o);
                    }

                    public void onSuccess(final AliPayDataResp result) {

                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // payV2 blocks until the Alipay flow returns, which is why it runs
                                // on a worker thread; context3 must be an Activity or this cast
                                // throws ClassCastException.
                                PayTask alipay = new PayTask((Activity) context3);
                                Map<String, String> payInfo = alipay.payV2(result.getData(), true);
                                Log.i("msp", payInfo.toString());
                                Message msg = new Message();
                                msg.what = MSG_PAY_RESULT;
                                msg.obj = payInfo;
                                // Set on the worker thread before the message is sent, so
                                // queryAlipayResult can read it when the handler runs.
                                payOrderId = result.getPay_order_id();
                                handler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                },
                new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * 支付宝支付（订单）
     */
    private void requestAlipayOrder() {
        // Order variant keyed by tradeNo; payOrderId is not set because queryAlipayOrderResult
        // does not use it.
        PayApi.alipayOrderPay(tradeNo).subscribe(
                new LoadingSubscriber<AliPayDataResp>(context3) {
                    @Override
                    protected void onDataReceived(final AliPayDataResp aliPayDataResp) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask((Activity) context3);
                                Map<String, String> payInfo = alipay.payV2(aliPayDataResp.getData(), true);
                                Log.i("msp", payInfo.toString());
                                Message msg = new Message();
                                msg.what = MSG_PAY_RESULT;
                                msg.obj = payInfo;
                                handler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Leaves no payment row marked; every row tap calls this before marking its own row.
     */
    private void clearPayMethodSelection() {
        imgPerson.setSelected(false);
        imgAliay.setSelected(false);
        imgWeixin.setSelected(false);
    }

    /**
     * Closes the popup; dismiss() unregisters the WeChat receiver.
     */
    public void dismissPopWin() {
        dismiss();
    }

    /**
     * The dismiss icon, a touch outside and the back key all close the popup here, so the receiver
     * goes with it, once.
     */
    @Override
    public void dismiss() {
        // Nulling the field after unregistering makes any later dismiss skip unregisterReceiver,
        // which throws IllegalArgumentException for a receiver that is not registered.
        if (wxPayReceiver != null)
            context3.unregisterReceiver(wxPayReceiver);
        wxPayReceiver = null;
        super.dismiss();
    }
}

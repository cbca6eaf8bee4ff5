/*
 * Lets the user top up a wallet: it shows cached total, frozen and available balances, takes a
 * choice of 100, 500 or a typed amount and of WeChat or Alipay, and on confirm creates a top-up
 * order before paying. Both payment paths store the new order id in topupId, then fetch payment
 * parameters for the chosen channel. WeChat payment is handed to the WeChat app and its result is
 * checked when a broadcast arrives; Alipay runs on a worker thread and posts to handler, which
 * asks the server whether the payment succeeded.
 */
package com.norsatra.running.ui.components;

import rx.functions.Action1;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.api2.WalletTopUpApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.AliPayDataResp;
import com.norsatra.running.network.model.resp.AlipayCheckResp;
import com.norsatra.running.network.model.resp.CheckWXPayResp;
import com.norsatra.running.network.model.resp.OptionAbout;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.network.model.resp.WXPayDataResp;
import com.norsatra.running.network.model.resp.WalletTopUpResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.google.gson.Gson;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.zzhoujay.richtext.f_2;

import java.math.BigDecimal;
import java.util.List;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Payment channel tags kept in payType and matched in submitRecharge.
     */
    public static final int TYPE_WEIXIN = 2;
    public static final int TYPE_ALIPAY = 3;  //支付宝
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.freeze_help)
    LinearLayout freeze_help;//查看冻结词条
    @BindView(R.id.recharge_protocl)
    TextView recharge_protocl;//充值协议
    @BindView(R.id.li_weixin)
    RelativeLayout li_weixin;
    @BindView(R.id.li_aliay)
    RelativeLayout li_aliay;
    @BindView(R.id.img_weixin)
    View img_weixin;
    @BindView(R.id.img_aliay)
    View img_aliay;
    @BindView(R.id.rl_detail)
    RelativeLayout rl_detail;
    @BindView(R.id.tv_100)
    TextView tv_100;
    @BindView(R.id.tv_500)
    TextView tv_500;
    @BindView(R.id.ll_user_price)
    LinearLayout ll_user_price;
    @BindView(R.id.tv_price_desc)
    TextView tv_price_desc;
    @BindView(R.id.et_price)
    EditText et_price;
    @BindView(R.id.tv_recharge_desc)
    TextView tv_recharge_desc;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.account_money)
    TextView account_money;
    @BindView(R.id.available_cost)
    TextView available_cost;
    @BindView(R.id.lock_money)
    TextView lock_money;
    /**
     * A new dialog is stored here on each tap on freeze_help; the field lets the dialog's own
     * confirm button dismiss it.
     */
    Dialog freezeDialog;
    Gson gson;
    /**
     * Starts on WeChat, matching img_weixin being marked selected in initViews; changed only by
     * the two payment rows.
     */
    int payType = TYPE_WEIXIN;
    /**
     * Starts on 100, matching tv_100 being marked selected in initViews.
     */
    int amountType = AMOUNT_100;
    /**
     * These are amount tags only: submitRecharge maps each to the amount string actually sent, so
     * AMOUNT_500 yields "500" whatever the constant's value.
     */
    public static final int AMOUNT_100 = 100;
    public static final int AMOUNT_500 = 200;
    public static final int AMOUNT_CUSTOM = 1024;
    /**
     * Source of the user info cached under key_user_info; set in onCreate before initViews or
     * either receiver reads it.
     */
    CacheManager dataCache;
    private UserInfo userInfo;
    /**
     * Created when WeChat payment parameters arrive and registered with the appid from that
     * response.
     */
    private IWXAPI wxApi;

    /**
     * Reloads user info from the cache, not the network, so the labels show whatever was stored
     * under key_user_info when Key_Refresh_UserInfo_Broadcast arrives.
     */
    BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            userInfo = (UserInfo) dataCache.getObject("key_user_info");
            account_money.setText("￥" + userInfo.getAll_money());
            lock_money.setText("￥" + userInfo.getFrozen_money());
            available_cost.setText("￥" + userInfo.getUser_money());
        }
    };

    /**
     * Runs on Key_Send_Wx_Pay_Entry_Activity_Broadcast; rather than relying on that broadcast
     * alone, it asks the server for the trade state of the top-up held in topupId.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"0".equals(topupId)) {
                WalletTopUpApi.checkWxTopUpPay(topupId).subscribe(new Action1<CheckWXPayResp>() {
                    @Override
                    public void call(CheckWXPayResp resp) {
                        // Only SUCCESS leads to any action; every other trade state is ignored
                        // without a message.
                        switch (resp.getTrade_state()) {
                            case "SUCCESS":
                                // This only asks for fresh user info; the balances on screen
                                // change only when userInfoReceiver later receives
                                // Key_Refresh_UserInfo_Broadcast.
                                Intent intent = new Intent("Key_GetCurrent_User_Info");
                                sendBroadcast(intent);
                                break;
                            default:
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        // Views must be bound before initViews and before either receiver can fire, since both
        // write into them.
        ButterKnife.bind(this);
        gson = new Gson();
        // dataCache has to exist before the receivers are registered, as userInfoReceiver reads
        // it.
        dataCache = CacheManager.getInstance(this);
        IntentFilter filter = new IntentFilter("Key_Send_Wx_Pay_Entry_Activity_Broadcast");
        // Registered here and removed in onDestroy, so the receivers stay active for the whole
        // activity, including while another app is in front.
        registerReceiver(payResultReceiver, filter);
        registerReceiver(userInfoReceiver, new IntentFilter("Key_Refresh_UserInfo_Broadcast"));
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver registered in onCreate is unregistered once here; unregistering a receiver
        // that is not registered throws.
        unregisterReceiver(payResultReceiver);
        unregisterReceiver(userInfoReceiver);
    }

    private void initViews() {
        // The cached user info must already be present: its three money values fill the balance
        // labels below, each prefixed with the yuan sign.
        userInfo = (UserInfo) dataCache.getObject("key_user_info");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        freeze_help.setOnClickListener(this);
        recharge_protocl.setOnClickListener(this);
        li_weixin.setOnClickListener(this);
        li_aliay.setOnClickListener(this);
        // These initial selections must agree with the defaults of payType and amountType, or the
        // screen would show one choice and submit another.
        img_weixin.setSelected(true);
        rl_detail.setOnClickListener(this);
        tv_100.setOnClickListener(this);
        tv_500.setOnClickListener(this);
        et_price.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        tv_100.setSelected(true);
        account_money.setText("￥" + userInfo.getAll_money());
        lock_money.setText("￥" + userInfo.getFrozen_money());
        available_cost.setText("￥" + userInfo.getUser_money());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics sessions are opened and closed with the resume and pause callbacks.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:  //提交支付订单
                submitRecharge();
                break;
            case R.id.et_price:  //自主定义充值多少钱
                // Switches to a typed amount: all borders are reset first so only ll_user_price
                // ends up highlighted, then the hint is cleared and the cursor shown for typing.
                amountType = AMOUNT_CUSTOM;
                resetAmountSelection();
                tv_price_desc.setVisibility(View.VISIBLE);
                et_price.setHint("");
                et_price.setCursorVisible(true);
                ll_user_price.setBackgroundResource(R.drawable.recharge_orange_border_selector1);
                tv_recharge_desc.setText("充值任意金额到跑腿账户，后续精彩活动等你来");
                break;
            case R.id.li_weixin:  //微信支付
                // Both indicators are cleared before the chosen one is set, keeping one payment
                // channel marked; payType is what submitRecharge reads.
                resetPayTypeSelection();
                img_weixin.setSelected(true);
                payType = TYPE_WEIXIN;
                break;
            case R.id.li_aliay:  //支付宝支付
                resetPayTypeSelection();
                img_aliay.setSelected(true);
                payType = TYPE_ALIPAY;
                break;
            case R.id.rl_detail:  //明细
                startActivity(new Intent(this, BalanceDetailActivity.class));
                break;
            case R.id.freeze_help:  //冻结说明
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The custom layout is set on the window after show(), once the dialog has set up
                // its window, and the views below are then looked up in that window.
                freezeDialog = builder.create();
                freezeDialog.show();
                freezeDialog.getWindow().setContentView(R.layout.layout_recharge_freeze_money_dialog);
                Window window = freezeDialog.getWindow();
                final CircleProgressBar refresh = (CircleProgressBar) window.findViewById(R.id.cpb_refresh);
                final TextView tv_desc = (TextView) window.findViewById(R.id.tv_c_order_num);
                // The spinner stays visible until the frozen-amount text arrives, and also after a
                // failed request.
                refresh.setVisibility(View.VISIBLE);
                View btn_commit = window.findViewById(R.id.tv_commit);
                btn_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        freezeDialog.dismiss();
                    }
                });
                // Only the first returned option is used, and its value is passed with tv_desc to
                // f_2; the list must hold at least one entry.
                UserApi.getFrozenAmountOptions().subscribe(new Action1<List<OptionAbout>>() {
                    @Override
                    public void call(List<OptionAbout> results) {
                        refresh.setVisibility(View.GONE);
                        f_2.b(results.get(0).getOption_value()).a(tv_desc);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                    }
                });
                break;
            case R.id.tv_100:  //充值100元
                // Picking a preset hides the keyboard and cursor and restores the hint; any typed
                // text stays in the field but is ignored while amountType is not AMOUNT_CUSTOM.
                KeyboardUtils.hideSoftInput(this);
                amountType = AMOUNT_100;
                resetAmountSelection();
                tv_price_desc.setVisibility(View.GONE);
                et_price.setCursorVisible(false);
                et_price.setHint("其他金额");
                tv_100.setBackgroundResource(R.drawable.recharge_orange_border_selector1);
                tv_recharge_desc.setText("当前充值100元");
                break;
            case R.id.tv_500:  //充值500元
                KeyboardUtils.hideSoftInput(this);
                amountType = AMOUNT_500;
                resetAmountSelection();
                tv_price_desc.setVisibility(View.GONE);
                et_price.setCursorVisible(false);
                et_price.setHint("其他金额");
                tv_500.setBackgroundResource(R.drawable.recharge_orange_border_selector1);
                tv_recharge_desc.setText("当前充值500元");
                break;
            case R.id.recharge_protocl:  //充值协议
                startActivity(new Intent(this, RechargeProtocolActivity.class));
                break;
        }
    }

    private void submitRecharge() {
        // The amount is sent as a string. Presets give fixed values; a typed amount is the trimmed
        // field text passed on as entered, e.g. " 50 " becomes "50".
        String amount = "0";
        switch (amountType) {
            case AMOUNT_100:
                amount = "100";
                break;
            case AMOUNT_500:
                amount = "500";
                break;
            case AMOUNT_CUSTOM:
                amount = et_price.getText().toString().trim();
                break;
        }
        // The channel decides the payment call; both paths begin by creating a top-up order for
        // amount.
        switch (payType) {
            case TYPE_ALIPAY:
                payByAlipay(amount);
                break;
            case TYPE_WEIXIN:
                // Server messages reach onMessage and are toasted; onDataReceived gets the created
                // order.
                WalletTopUpApi.walletTopUp(amount).subscribe(new LoadingSubscriber<WalletTopUpResp>(this) {
                    @Override
                    protected void onDataReceived(WalletTopUpResp resp) {
                        // Stored in the field so payResultReceiver can check this top-up when its
                        // broadcast arrives.
                        topupId = resp.getTopup_id();
                        WalletTopUpApi.wxTopUpPay(topupId).subscribe(new Action1<WXPayDataResp>() {
                            @Override
                            public void call(WXPayDataResp resp) {
                                // A new WeChat API object is created for each payment and
                                // registered with the appid returned for this order.
                                wxApi = WXAPIFactory.createWXAPI(RechargeActivity.this, null);
                                wxApi.registerApp(resp.getAppid());
                                String timeStampStr = resp.getTimestamp();
                                // Passing the timestamp through BigDecimal turns exponent form
                                // into plain digits, e.g. "1.5E+9" becomes "1500000000", before it
                                // goes into the request.
                                BigDecimal bigDecimal = new BigDecimal(timeStampStr);
                                String timeStamp = bigDecimal.toPlainString();
                                PayReq request = new PayReq();
                                request.appId = resp.getAppid();
                                request.nonceStr = resp.getNoncestr();
                                // Fixed package value; every other request field is copied
                                // unchanged from the server response.
                                request.packageValue = "Sign=WXPay";
                                request.partnerId = resp.getPartnerid();
                                request.prepayId = resp.getPrepayid();
                                request.timeStamp = timeStamp;
                                request.sign = resp.getSign();
                                // Hands off to the WeChat app; no result comes back here, and this
                                // activity checks the outcome only in payResultReceiver.
                                wxApi.sendReq(request);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                            }
                        });
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
                break;
        }
    }

    /**
     * The what code that tells handler to query the Alipay result.
     */
    private static final int MSG_CHECK_ALIPAY = 1;
    /**
     * Id of the most recent top-up order, written by both payment paths and read by
     * payResultReceiver; null until the first order is created.
     */
    private String topupId;

    /***
     * 支付宝支付
     */
    private void payByAlipay(String amount) {
        // Same order creation as the WeChat path; the Alipay order string is then requested for
        // the returned id.
        WalletTopUpApi.walletTopUp(amount).subscribe(new LoadingSubscriber<WalletTopUpResp>(this) {
            @Override
            protected void onDataReceived(WalletTopUpResp walletResp) {
                topupId = walletResp.getTopup_id();
                WalletTopUpApi.alipayTopUpPay(topupId)
                        .subscribe(new Action1<AliPayDataResp>() {
                            @Override
                            public void call(AliPayDataResp resp) {
                                // payV2 blocks until the Alipay flow ends, so it runs on a new
                                // thread; its return value is not read, and the outcome is queried
                                // from the server instead.
                                final Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(RechargeActivity.this);
                                        alipay.payV2(resp.getData(), true);
                                        Message msg = new Message();
                                        msg.what = MSG_CHECK_ALIPAY;
                                        // The id comes from this order's response, not the shared
                                        // topupId field, so a later top-up cannot change which
                                        // order is checked.
                                        msg.obj = walletResp.getTopup_id();
                                        // Posts to handler, which was created with the activity on
                                        // the main thread, so the result check starts there rather
                                        // than on the payment thread.
                                        handler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                            }
                        });
            }

            @Override
            protected void onMessage(String message) {
                ToastUtils.show(message, Toast.LENGTH_LONG);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_ALIPAY:
                    // msg.obj carries the top-up id set by the payment thread.
                    String topupId = (String) msg.obj;
                    //检测充值是否成功
                    WalletTopUpApi.checkAlipayTopUpPay(topupId)
                            .subscribe(new LoadingSubscriber<AlipayCheckResp>(
                                    RechargeActivity.this) {
                                @Override
                                protected void onDataReceived(AlipayCheckResp resp) {
                                    String code = resp.getData().getAlipay_trade_query_response().getCode();
                                    String msg = resp.getData().getAlipay_trade_query_response().getMsg();
                                    // Only code 10000 counts as success: a success toast is shown
                                    // and a user info fetch is broadcast; any other code shows the
                                    // query's own message.
                                    if ("10000".equals(code)) {
                                        ToastUtils.show("充值成功", Toast.LENGTH_LONG);
                                        Intent intent = new Intent("Key_GetCurrent_User_Info");
                                        sendBroadcast(intent);
                                    } else {
                                        ToastUtils.show(msg, Toast.LENGTH_LONG);
                                    }
                                }

                                @Override
                                protected void onMessage(String message) {
                                    ToastUtils.show(message, Toast.LENGTH_LONG);
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Restores the unselected border on all three amount options; callers then highlight the one
     * picked.
     */
    private void resetAmountSelection() {
        tv_100.setBackgroundResource(R.drawable.recharge_orange_border_selector);
        tv_500.setBackgroundResource(R.drawable.recharge_orange_border_selector);
        ll_user_price.setBackgroundResource(R.drawable.recharge_orange_border_selector);
    }

    /**
     * Clears both payment indicators; callers then select one.
     */
    private void resetPayTypeSelection() {
        img_aliay.setSelected(false);
        img_weixin.setSelected(false);
    }

}

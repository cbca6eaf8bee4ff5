/*
 * Shows the signed-in user's account page and routes taps to the other account screens. onCreate
 * sets the layout, registers a receiver for "Key_Refresh_UserInfo_Broadcast", binds the views and
 * publishes itself through a static instance, then initViews reads the cached token and user info
 * to fill the page or show the login prompt. The cached token in userToken gates onClick: while it
 * is null, each row except back opens LoginVerActivity. The business and service rows call the
 * network first and open their screen only when data arrives. The receiver re-reads the same cache
 * and refills the page whenever the broadcast fires.
 */
package com.norsatra.running.ui.main.top;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allen.library.SuperTextView;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api2.BusinessService;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.CheckBusinessResp;
import com.norsatra.running.network.model.resp.RuleResp;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.network.model.resp.UserToken;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.components.BalanceDetailActivity;
import com.norsatra.running.ui.components.RechargeActivity;
import com.norsatra.running.ui.components.WebViewActivity;
import com.norsatra.running.ui.login.LoginVerActivity;
import com.norsatra.running.ui.main.side.BusinessRegisterActivity;
import com.norsatra.running.ui.main.side.CouponActivity;
import com.norsatra.running.ui.main.side.HonourRankActivity;
import com.norsatra.running.ui.main.side.MsgNotifyActivity;
import com.norsatra.running.ui.main.side.MyAddressActivity;
import com.norsatra.running.ui.main.side.MyRunmanActivity;
import com.norsatra.running.ui.main.side.RegisterProtocolBusinActivity;
import com.norsatra.running.ui.main.side.SettingActivity;
import com.norsatra.running.ui.main.side.ToShareThePrizeActivity;
import com.norsatra.running.ui.main.side.TradingViewPagerTagActivity;
import com.norsatra.running.ui.main.side.components.UserInfoActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.CircleImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class UserManagerActivity extends BaseActivity implements View.OnClickListener  {

    /**
     * Set in onCreate and read through getInstance(). It holds the most recently created screen
     * and is null before the first onCreate and after that screen is destroyed.
     */
    static UserManagerActivity instance;

    /**
     * Filled by the generated binder when ButterKnife.bind(this) runs in onCreate, and nulled
     * again on unbind; none of these fields may be touched before that call.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.civ_header)
    CircleImageView civ_header;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.ll_account_ye)
    LinearLayout ll_account_ye;
    @BindView(R.id.ll_now_pay)
    LinearLayout ll_now_pay;
    @BindView(R.id.stv_order)
    SuperTextView stv_order;
    @BindView(R.id.stv_my_addr)
    SuperTextView stv_my_addr;
    @BindView(R.id.stv_share)
    SuperTextView stv_share;
    @BindView(R.id.stv_msg_notify)
    SuperTextView stv_msg_notify;
    @BindView(R.id.stv_my_runman)
    SuperTextView stv_my_runman;
    @BindView(R.id.stv_service)
    SuperTextView stv_service;
    @BindView(R.id.stv_setting)
    SuperTextView stv_setting;
    @BindView(R.id.stv_business)
    SuperTextView stv_business;
    @BindView(R.id.ll_login_account)
    LinearLayout ll_login_account;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.stv_rank)
    SuperTextView stv_rank;

    @BindView(R.id.tv_save_time)
    TextView tv_save_time;

    @BindView(R.id.tv_order_count)
    TextView tv_order_count;

    @BindView(R.id.tv_cost_money)
    TextView tv_cost_money;

    /**
     * Re-read from the cache in initViews, in refreshUserInfo and in the receiver; onClick uses
     * null here to mean the user is not logged in.
     */
    UserToken userToken;
    /**
     * Created in initViews and read again by refreshUserInfo and by the receiver under the keys
     * "key_user_token" and "key_user_info".
     */
    CacheManager prefs;
    Gson gson;
    ImageLoader imageLoader;

    /**
     * Paired with the onPause call below so the Umeng analytics SDK can record this screen's
     * session; removing one without the other leaves the session unbalanced.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Returns the most recently created screen, or null before any onCreate and after that
     * screen's onDestroy.
     */
    public static UserManagerActivity getInstance(){
        return instance;
    }

    /**
     * Reloads the token and the user info from the cache. A missing user info shows the login
     * prompt and hides the account block; otherwise every text field, the avatar and the message
     * marker are refilled from the cached object.
     */
    private void refreshUserInfo() {
        userToken = (UserToken) prefs.getAsObject("key_user_token");
        UserInfo userInfo = (UserInfo) prefs.getAsObject("key_user_info");
        if (userInfo == null){
            tv_login.setVisibility(View.VISIBLE);
            ll_login_account.setVisibility(View.GONE);
            stv_msg_notify.e("");
        }else {
            tv_nickname.setText("昵称 : " + userInfo.getUser_nicename());
            tv_account.setText("账号 : " + userInfo.getUser_login());
            tv_coupon.setText(userInfo.getUser_coupon());
            // Appending an empty string turns the value into text, so setText gets a CharSequence
            // whatever type getUser_money returns.
            tv_money.setText(userInfo.getUser_money() + "");

            tv_save_time.setText(userInfo.getSave_time());
            tv_order_count.setText(userInfo.getOrder_count());
            tv_cost_money.setText(userInfo.getCost_money());

            // A null avatar shows the bundled ewrfa drawable; any other value is loaded by the
            // image loader with the shared options from SampleApplicationLike.
            if (userInfo.getAvatar() == null){
                civ_header.setImageResource(R.drawable.ewrfa);
            }else {
                imageLoader.displayImage(userInfo.getAvatar(), civ_header, SampleApplicationLike.options);
            }

            // Calling equals on the literal is null-safe. A count of "0" passes an empty string to
            // e, while "3" or a null count passes "●".
            if("0".equals(userInfo.getMessage_number())){
                stv_msg_notify.e("");
            }else {
                stv_msg_notify.e("●");
            }
            tv_login.setVisibility(View.GONE);
            ll_login_account.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters. The receiver is registered before the views are bound, but a receiver
     * registered this way is called on the main thread, so it cannot run until onCreate returns.
     * By then bind and initViews have set the views and prefs it uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manager1);
        registerReceiver(userInfoReceiver, new IntentFilter("Key_Refresh_UserInfo_Broadcast"));
        ButterKnife.bind(this);
        instance = this;
        initViews();
    }

    /**
     * Must run after ButterKnife.bind, since it reads and wires the bound views. It also creates
     * prefs and imageLoader, which refreshUserInfo and the receiver depend on.
     */
    private void initViews() {
        imageLoader = ImageLoader.getInstance();
        prefs = CacheManager.get(this);
        gson = new Gson();

        userToken = (UserToken) prefs.getAsObject("key_user_token");
        // Without a cached token, only the login prompt is shown and the marker cleared. With a
        // token, refreshUserInfo decides the rest from the cached user info, so a token with no
        // user info still ends in the logged-out layout.
        if (userToken == null) {
            tv_login.setVisibility(View.VISIBLE);
            stv_msg_notify.e("");
        }else {
            refreshUserInfo();
        }

        // One listener serves every clickable view; onClick tells them apart by view id, so a view
        // added here also needs a case there.
        iv_back.setOnClickListener(this);
        civ_header.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        ll_account_ye.setOnClickListener(this);
        ll_now_pay.setOnClickListener(this);
        stv_rank.setOnClickListener(this);
        stv_order.setOnClickListener(this);
        stv_my_addr.setOnClickListener(this);
        stv_share.setOnClickListener(this);
        stv_msg_notify.setOnClickListener(this);
        stv_my_runman.setOnClickListener(this);
        stv_service.setOnClickListener(this);
        stv_setting.setOnClickListener(this);
        stv_business.setOnClickListener(this);
    }

    /**
     * Unregisters the receiver registered in onCreate. The static instance is cleared only when it
     * still points at this screen, so destroying an older screen does not erase a newer one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(userInfoReceiver);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Each case except iv_back and tv_login first checks userToken, which is as fresh as the last
     * refreshUserInfo, initViews or broadcast. A tap while it is null sends the user to
     * LoginVerActivity instead of the requested screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.civ_header: //头像
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                break;
            case R.id.tv_login:
                startActivity(new Intent(this,LoginVerActivity.class));
                break;
            case R.id.ll_coupon: //优惠券、奖券
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    startActivity(new Intent(this,CouponActivity.class));
                }
                break;
            case R.id.ll_account_ye: //账户余额
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    startActivity(new Intent(this,BalanceDetailActivity.class));
                }
                break;
            case R.id.ll_now_pay: //充值
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    startActivity(new Intent(this, RechargeActivity.class));
                }
                break;
            case R.id.stv_rank: //英雄榜
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    startActivity(new Intent(this,HonourRankActivity.class));
                }
                break;
            case R.id.stv_order: //我的订单
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    // The order list screen receives "item" = 0 as an extra.
                    Intent intent = new Intent(this,TradingViewPagerTagActivity.class);
                    intent.putExtra("item", 0);
                    startActivity(intent);
                }
                break;
            case R.id.stv_my_addr: //我的地址
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    startActivity(new Intent(this,MyAddressActivity.class));
                }
                break;
            case R.id.stv_share: //分享有礼
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    startActivity(new Intent(this,ToShareThePrizeActivity.class));
                }
                break;
            case R.id.stv_msg_notify: //消息通知
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    startActivity(new Intent(this,MsgNotifyActivity.class));
                }
                break;
            case R.id.stv_my_runman: //我的跑男
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    startActivity(new Intent(this,MyRunmanActivity.class));
                }
                break;
            case R.id.stv_business:
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    // The screen opened depends on the check result. Step "1" opens
                    // RegisterProtocolBusinActivity, while "2" and "3" both open
                    // BusinessRegisterActivity, each with the response passed as "data". Any other
                    // step value opens nothing. Errors reported through onMessage are shown as a
                    // long toast.
                    BusinessService.checkBusiness().subscribe(new LoadingSubscriber<CheckBusinessResp>(this) {
                        @Override
                        protected void onDataReceived(CheckBusinessResp data) {
                            data.getStatus();
                            data.getAudit_status();
                            switch (data.getStep()) {
                                case "1":
                                    Intent intent1 = new Intent(UserManagerActivity.this, RegisterProtocolBusinActivity.class);
                                    intent1.putExtra("data", data);
                                    startActivity(intent1);
                                    break;
                                case "2":
                                    Intent intent2 = new Intent(UserManagerActivity.this, BusinessRegisterActivity.class);
                                    intent2.putExtra("data", data);
                                    startActivity(intent2);
                                    break;
                                case "3": {
                                    Intent intent = new Intent(UserManagerActivity.this, BusinessRegisterActivity.class);
                                    intent.putExtra("data", data);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }

                        @Override
                        protected void onMessage(String message) {
                            ToastUtils.show(message, Toast.LENGTH_LONG);
                        }
                    });
                }
                break;
            case R.id.stv_service: //在线客服
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    // Asks the server for the customer-service address and opens it in
                    // WebViewActivity with a fixed title. When onMessage is called instead, the
                    // message is shown as a long toast and no page opens.
                    UserApi.fetchCustomerService().subscribe(new LoadingSubscriber<RuleResp>(this) {
                        @Override
                        protected void onDataReceived(RuleResp data) {
                            Intent intent = new Intent(UserManagerActivity.this, WebViewActivity.class);
                            intent.putExtra("title","在线客服");
                            intent.putExtra("url", data.getUrl());
                            startActivity(intent);
                        }

                        @Override
                        protected void onMessage(String message) {
                            ToastUtils.show(message, Toast.LENGTH_LONG);
                        }
                    });
                }
                break;
            case R.id.stv_setting://设置
                if (userToken == null) {
                    startActivity(new Intent(this,LoginVerActivity.class));
                }else {
                    startActivity(new Intent(this,SettingActivity.class));
                }
                break;
        }
    }

    /**
     * Runs when "Key_Refresh_UserInfo_Broadcast" is received, using the prefs and views set up in
     * onCreate. It reloads the token, so later taps in onClick see the new login state. It then
     * refills the page from the cached user info the same way as the logged-in branch of
     * refreshUserInfo and switches to the logged-in layout.
     */
    BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            userToken = (UserToken) prefs.getAsObject("key_user_token");
            UserInfo userInfo = (UserInfo) prefs.getAsObject("key_user_info");

            if (userInfo.getAvatar() == null){
                civ_header.setImageResource(R.drawable.ewrfa);
            }else {
                imageLoader.displayImage(userInfo.getAvatar(), civ_header, SampleApplicationLike.options);
            }

            // Same rule as in refreshUserInfo: only a count of exactly "0" passes an empty string
            // to e, and any other value, null included, passes "●".
            if("0".equals(userInfo.getMessage_number())){ //未读消息
                stv_msg_notify.e("");
            }else {
                stv_msg_notify.e("●");
            }

            tv_nickname.setText("昵称 : " + userInfo.getUser_nicename());
            tv_account.setText("账号 : " + userInfo.getUser_login());
            tv_coupon.setText(userInfo.getUser_coupon());
            tv_money.setText(userInfo.getUser_money() + "");

            tv_save_time.setText(userInfo.getSave_time());
            tv_order_count.setText(userInfo.getOrder_count());
            tv_cost_money.setText(userInfo.getCost_money());
            tv_login.setVisibility(View.GONE);
            ll_login_account.setVisibility(View.VISIBLE);
        }
    };
}

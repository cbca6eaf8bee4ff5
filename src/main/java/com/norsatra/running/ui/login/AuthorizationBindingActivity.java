/*
 * Lets a user who arrived from a third-party sign-in attach that account to a phone number. The
 * intent extras supply nickname, open id, avatar URL and a "QQ" or "WX" type; the user requests an
 * SMS code, then submits phone and code. Code login returns a token and client credentials, which
 * are cached, and the token is then sent with a QQ or WX binding request chosen by the type. A
 * 60-second countdown shared between sendVerifyCode and its own onFinish controls when a code may
 * be requested and when commit is enabled.
 */
package com.norsatra.running.ui.login;

import rx.functions.Action1;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.utils.RegexUtils;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.LoginService;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.CodeLoginReq;
import com.norsatra.running.network.model.req.QQBindingReq;
import com.norsatra.running.network.model.req.UserAccount;
import com.norsatra.running.network.model.req.WXBindingReq;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.network.model.resp.UserToken;
import com.norsatra.running.network.model.resp.UserTokenAccount;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.google.gson.Gson;

public class AuthorizationBindingActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    Gson gson;
    /**
     * Persistent store for the token, account credentials and user info under string keys; created
     * in onCreate before initView reads from it.
     */
    CacheManager cache;
    private String nickName;
    private String openId;
    private String profileImageUrl;
    /**
     * Read from the "type" intent extra in initView; it picks both the title text and which
     * binding request runs after code login.
     */
    private String loginType;
    private UserInfo userInfo;
    @BindView(R.id.register_number)
    EditText register_number;
    @BindView(R.id.register_verfy)
    EditText register_verfy;
    @BindView(R.id.tv_timer)
    TextView tv_timer;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.tv_binding_title)
    TextView tv_binding_title;


    /**
     * Counts 60 seconds in one-second ticks and is started only after a code is sent. Example:
     * with 42,500 ms left, integer division gives 42, so the label shows 42 followed by the
     * seconds suffix.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_timer.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends the label can request a new code again and commit is
            // disabled, so commit is only usable within 60 seconds of a successful send.
            tv_timer.setEnabled(true);
            btn_commit.setEnabled(false);
            tv_timer.setText("获取验证码");
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_binding);
        // Binding must follow setContentView so the lookups find this layout's views, and precede
        // initView, which uses the bound fields.
        ButterKnife.bind(this);
        cache = CacheManager.from(this);
        gson = new Gson();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish do not touch views of a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initView() {
        Intent intent = getIntent();
        nickName = intent.getStringExtra("nick_name");
        openId = intent.getStringExtra("openid");
        profileImageUrl = intent.getStringExtra("profile_image_url");
        loginType = intent.getStringExtra("type");
        toolbar.setTitle("");
        // A type other than "WX" or "QQ" leaves the title text unchanged.
        if ("WX".equals(loginType)) {
            tv_binding_title.setText("微信绑定");
        } else if ("QQ".equals(loginType)) {
            tv_binding_title.setText("QQ绑定");
        }
        // The toolbar has to be installed as the action bar first so getSupportActionBar returns
        // it for enabling the up arrow.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_commit.setOnClickListener(this);
        tv_timer.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        // Commit stays disabled until a code has been sent successfully.
        btn_commit.setEnabled(false);
        userInfo = (UserInfo) cache.getObject("key_user_info");

    }


    @Override
    public void onClick(View v) {
        // Commit and the timer label share this listener; the switch dispatches on the clicked
        // view's id.
        switch (v.getId()) {
            case R.id.btn_commit:
                //点击完成按钮.
                submitBinding();

                break;

            case R.id.tv_timer:


                sendVerifyCode();
                break;
        }
    }

    /**
     * Validates phone and code locally, logs in with them, caches the returned credentials, then
     * sends the binding request for loginType; a failed check only shows a toast and sends
     * nothing.
     */
    private void submitBinding() {
        String phone = register_number.getText().toString().trim();
        // The trimmed text must match the library's exact mobile-number pattern.
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.show("请输入正确手机号", Toast.LENGTH_LONG);
            return;
        }
        String sms = register_verfy.getText().toString().trim();
        // Only emptiness is checked; any non-empty code is sent as typed after trimming.
        if (TextUtils.isEmpty(sms)) {
            ToastUtils.show("请输入验证码", Toast.LENGTH_LONG);
            return;
        }
        final CodeLoginReq req = new CodeLoginReq();
        req.setClient_id(phone);
        req.setSms(sms);
        req.setEquipment_id(CacheManager.from(this).getString("Device_Token"));
        BDLocation location = (BDLocation) CacheManager2.getInstance().get("Cache_Key_Location_Info");
        // Location is optional; when none is cached, longitude and latitude stay unset on the
        // request.
        if (location != null) {
            // Concatenating with an empty string turns the double into its decimal text, e.g.
            // 116.4 becomes "116.4".
            req.setLongitude("" + location.getLongitude());
            req.setLatitude("" + location.getLatitude());
        }
        UserApi.loginWithCode(req)
                .subscribe(new LoadingSubscriber<UserTokenAccount>(this) {
                    @Override
                    protected void onDataReceived(final UserTokenAccount data) {
                        // Splits the single login response into client credentials and a token
                        // object, cached under separate keys.
                        UserAccount account = new UserAccount(data.getClient_id(), data.getClient_secret());
                        final UserToken token = new UserToken();
                        token.setScope(data.getScope());
                        token.setExpires_in(data.getExpires_in());
                        token.setToken_type(data.getToken_type());
                        token.setAccess_token(data.getAccess_token());
                        // Both values are cached before the binding call, so they stay stored even
                        // if binding later fails.
                        cache.put("key_user_token", token);
                        cache.put("key_user_accout", account);
                        // Only "QQ" and "WX" lead to a binding request; for any other type nothing
                        // further happens and the screen stays open.
                        switch (loginType) {
                            case "QQ":
                                QQBindingReq req = new QQBindingReq();
                                req.setName(nickName);
                                req.setProfile_image_url(profileImageUrl);
                                req.setOpenid(openId);
                                // The access token is passed directly rather than read back from
                                // the cache; the raw Action1 callbacks receive Object, so success
                                // is cast to String and error to Throwable.
                                LoginService.qqBindWithToken(token.getAccess_token(), req).subscribe(new Action1() {

                                    @Override
                                    public void call(Object o) {
                                        onSuccess((String) o);
                                    }

                                    public void onSuccess(String s) {
                                        // The broadcast asks listeners to reload the current user,
                                        // then the login screen and this one are closed.
                                        Intent intent = new Intent("Key_GetCurrent_User_Info");
                                        sendBroadcast(intent);
                                        LoginVerActivity.getInstance().finish();
                                        AuthorizationBindingActivity.this.finish();


                                    }

                                }, new Action1() {

                                    @Override
                                    public void call(Object o) {
                                        onError((Throwable) o);
                                    }

                                    public void onError(Throwable e) {
                                        // The error text is shown and the screen stays open, so
                                        // the user can submit again.
                                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                                    }
                                });
                                break;

                            // Mirrors the QQ branch, differing only in request type and binding
                            // call.
                            case "WX":
                                WXBindingReq wxBinding = new WXBindingReq();
                                wxBinding.setName(nickName);
                                wxBinding.setOpenid(openId);
                                wxBinding.setProfile_image_url(profileImageUrl);
                                LoginService.wxBindWithToken(token.getAccess_token(), wxBinding).subscribe(new Action1() {

                                    @Override
                                    public void call(Object o) {
                                        onSuccess((String) o);
                                    }

                                    public void onSuccess(String s) {
                                        Intent intent = new Intent("Key_GetCurrent_User_Info");
                                        sendBroadcast(intent);
                                        LoginVerActivity.getInstance().finish();
                                        AuthorizationBindingActivity.this.finish();


                                    }

                                }, new Action1() {

                                    @Override
                                    public void call(Object o) {
                                        onError((Throwable) o);
                                    }

                                    public void onError(Throwable e) {
                                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });

    }


    /**
     * Requests a login SMS for the entered phone; only a valid number is sent, and only a
     * successful send starts the countdown.
     */
    private void sendVerifyCode() {
        String phone = register_number.getText().toString().trim();
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.show("请输入正确的手机号码", Toast.LENGTH_LONG);
            return;
        }
        UserApi.sendLoginSms(phone)
                .subscribe(new LoadingSubscriber<Object>(this) {
                    @Override
                    protected void onDataReceived(Object o) {
                        onCodeSent((String) o);
                    }

                    protected void onCodeSent(String sms) {
                        ToastUtils.show("发送验证码成功", Toast.LENGTH_LONG);
                        // Starting the timer, disabling the label and enabling commit together
                        // block new requests for 60 seconds and allow submission only after a
                        // send.
                        countDownTimer.start();
                        tv_timer.setEnabled(false);
                        btn_commit.setEnabled(true);
                    }

                    @Override
                    protected void onMessage(String message) {

                        // On a message instead of data, the timer is not started and commit stays
                        // disabled.
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });

    }


}

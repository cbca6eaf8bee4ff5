/*
 * First step of a password reset: the user enters a phone number, taps the timer text to request
 * an SMS code, then submits the number and code. sendSmsCode validates the number and, once the
 * send succeeds, starts a 60-second countdown. The countdown keeps the timer text disabled and the
 * submit button enabled until it ends. verifyCode validates both fields, calls
 * UserApi.checkSmsCode and, on success, opens ForgetPswActivity with the phone and code as extras.
 */
package com.norsatra.running.ui.login.forget;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.RegexUtils;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.google.gson.Gson;

public class PhoneCheckByFgActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.register_number)
    EditText register_number;
    @BindView(R.id.register_verfy)
    EditText register_verfy;
    @BindView(R.id.tv_timer)
    TextView tv_timer;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    Gson gson;
    private UserInfo userInfo;
    CacheManager prefs;

    /**
     * Set in onCreate to the most recently created instance. ForgetPswActivity reaches it through
     * getInstance to finish this screen after a successful reset.
     */
    static PhoneCheckByFgActivity instance;

    public static PhoneCheckByFgActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_check_by_fg);

        ButterKnife.bind(this);
        instance = this;
        prefs = CacheManager.getInstance(this);
        gson = new Gson();
        initView();

    }

    private void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_commit.setOnClickListener(this);
        tv_timer.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        userInfo = (UserInfo) prefs.getObject("key_user_info");
        // Submit starts disabled, and only the countdown's onTick enables it, so verification is
        // possible only in the 60 seconds after a code was sent.
        btn_commit.setEnabled(false);
    }

    /*
    * 验证短信验证码
    * */
    private void verifyCode() {

        final String phone = register_number.getText().toString().trim();
        // The phone number is checked first, so an invalid number is reported even when the code
        // field is also empty.
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.show("请输入正确手机号", Toast.LENGTH_LONG);
            return;
        }
        final String code = register_verfy.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码", Toast.LENGTH_LONG);
            return;
        }
        UserApi.checkSmsCode(phone, code).subscribe(new LoadingSubscriber(this) {
            @Override
            protected void onDataReceived(Object data) {
                openForgetPassword((String) data);
            }
            protected void openForgetPassword(String data) {
                Intent intent = new Intent(PhoneCheckByFgActivity.this, ForgetPswActivity.class);
                // The code the user typed, not the data received, goes into the "sms" extra;
                // ForgetPswActivity later sends it with the new password.
                intent.putExtra("sms", code);
                intent.putExtra("phone", phone);
                startActivity(intent);
            }

            @Override
            protected void onMessage(String string) {
                ToastUtils.show(string, Toast.LENGTH_LONG);
            }
        });
    }
    /*
    * 获取短信验证码
    * */
    private void sendSmsCode() {
        String phone = register_number.getText().toString().trim();
        if (RegexUtils.isMobileExact(phone)) {
            UserApi.sendLoginSms(phone).subscribe(new LoadingSubscriber(PhoneCheckByFgActivity.this) {
                @Override
                protected void onDataReceived(Object data) {
                    onSmsSent((String) data);
                }

                protected void onSmsSent(String smsCode) {
                    ToastUtils.show("发送验证码成功", Toast.LENGTH_LONG);
                    // The countdown starts only after the server confirms the send, and the timer
                    // text stays disabled until onFinish, so no new code can be requested
                    // meanwhile.
                    countDownTimer.start();
                    tv_timer.setEnabled(false);
                }

                @Override
                protected void onMessage(String string) {
                    ToastUtils.show(string, Toast.LENGTH_LONG);
                }
            });
        } else {
            ToastUtils.show("请输入正确的手机号码", Toast.LENGTH_LONG);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks no longer change this screen's views after it is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Counts 60000 ms in 1000 ms steps. Integer division shows whole seconds left, for example
     * 59999 / 1000 = 59, displayed as "59秒". The timer is created with the activity but runs only
     * after onSmsSent starts it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_timer.setText(millisUntilFinished / 1000 + "秒");
            // Set on every tick, so the submit button stays usable for the whole countdown.
            btn_commit.setEnabled(true);
        }

        @Override
        public void onFinish() {
            tv_timer.setEnabled(true);
            tv_timer.setText("获取验证码");
            // When time runs out, submit is disabled again until another code is sent.
            btn_commit.setEnabled(false);
        }
    };

    @Override
    public void onClick(View v) {
        // Only the submit button and the timer text are handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_commit: {
                verifyCode();
                break;

            }
            case R.id.tv_timer: {
                sendSmsCode();
                break;
            }
        }
    }


}

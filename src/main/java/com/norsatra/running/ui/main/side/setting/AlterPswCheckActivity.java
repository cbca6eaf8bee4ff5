/*
 * Verifies the user's phone with an SMS code before the password can be changed. Tapping tv_timer
 * sends a code to the cached mobile number and starts a 60-second countdown, during which the
 * commit button is enabled. Tapping commit sends the typed code to UserApi.checkPhone and, on
 * status 1, opens AlterPswActivity. This screen stays open, and its instance is kept in a static
 * field so AlterPswActivity can finish it after a successful change.
 */
package com.norsatra.running.ui.main.side.setting;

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
import com.norsatra.running.network.model.resp.AlterPswResp;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.google.gson.Gson;

public class AlterPswCheckActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate, and cleared in onDestroy only if it still points to the activity being
     * destroyed.
     */
    static AlterPswCheckActivity instance;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.register_verfy)
    EditText register_verfy;

    @BindView(R.id.tv_timer)
    TextView tv_timer;

    @BindView(R.id.btn_commit)
    Button btn_commit;

    CacheManager cache;

    /**
     * Runs 60000 ms with 1000 ms ticks. While it runs tv_timer stays disabled, and when it ends
     * commit is disabled again, so a code is only accepted within that window.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds left by integer division, so 59400 ms shows 59秒.
            tv_timer.setText(millisUntilFinished / 1000 + "秒");
            btn_commit.setEnabled(true);
        }

        @Override
        public void onFinish() {
            // Lets the user ask for a new code once the window has closed.
            tv_timer.setEnabled(true);
            tv_timer.setText("获取验证码");
            btn_commit.setEnabled(false);
        }
    };
    private UserInfo userInfo;

    public static AlterPswCheckActivity getInstance() {
        return instance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_psw_check);
        ButterKnife.bind(this);
        cache = CacheManager.get(this);
        instance = this;
        gson = new Gson();
        initView();
    }
    Gson gson;

    private void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlterPswCheckActivity.this.finish();
            }
        });

        btn_commit.setOnClickListener(this);
        tv_timer.setOnClickListener(this);
        // A UserInfo must be cached under key_user_info, because its mobile number is read right
        // away.
        userInfo = (UserInfo) cache.getAsObject("key_user_info");
        String phone = userInfo.getMobile();
        StringBuffer sb = new StringBuffer(phone);
        // Hides characters 3 to 6 of the number, so 12345678901 becomes 123****8901.
        // StringBuffer.replace needs at least 3 characters here; an end past the length is clipped
        // to it.
        sb.replace(3, 7, "****");
        tv_phone.setText(sb.toString());
        // Commit starts disabled and is only enabled once a code has been sent.
        btn_commit.setEnabled(false);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                submitVerifyCode();
                break;
            case R.id.tv_timer:
                sendVerifyCode();
                break;
        }
    }

    private void sendVerifyCode() {
        String phone = userInfo.getMobile();
        // A number that fails RegexUtils.isMobileExact sends nothing and shows no message.
        if (RegexUtils.isMobileExact(phone)) {
            UserApi.sendLoginSms(phone)
                    .subscribe(new LoadingSubscriber(this) {
                        @Override
                        protected void onDataReceived(Object o) {
                            // The payload is cast to String before onCodeSent, which does not use
                            // the string itself.
                            onCodeSent((String) o);
                        }

                        protected void onCodeSent(String s) {
                            // Starting the timer and disabling tv_timer together block a second
                            // request until the countdown finishes.
                            countDownTimer.start();
                            tv_timer.setEnabled(false);
                            btn_commit.setEnabled(true);
                        }
                        @Override
                        protected void onMessage(String error) {
                            ToastUtils.show(error, Toast.LENGTH_LONG);
                        }
                    });
        }
    }

    private void submitVerifyCode() {
        String sms_pin_code = register_verfy.getText().toString().trim();
        // An empty or whitespace-only code is rejected locally, without a request.
        if (TextUtils.isEmpty(sms_pin_code)) {
            ToastUtils.show("请输入验证码", Toast.LENGTH_LONG);
        } else {
            UserApi.checkPhone(userInfo.getMobile(), sms_pin_code).subscribe(new LoadingSubscriber<AlterPswResp>(this) {
                @Override
                protected void onMessage(String msg) {
                    ToastUtils.show(msg, Toast.LENGTH_LONG);
                }

                @Override
                protected void onDataReceived(AlterPswResp alterPswResp) {
                    // The server's info text is shown for every reply, whatever its status.
                    ToastUtils.show(alterPswResp.getInfo(), Toast.LENGTH_LONG);
                    if (alterPswResp.getStatus() == 1) {
                        // This screen is not finished here; AlterPswActivity closes it through
                        // getInstance after the password changes.
                        Intent intent = new Intent(AlterPswCheckActivity.this, AlterPswActivity.class);
                        startActivity(intent);
                    }
                }

            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching the views of a destroyed activity.
        countDownTimer.cancel();
        // Comparing with this keeps a newer instance registered if an older one is destroyed
        // later.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}

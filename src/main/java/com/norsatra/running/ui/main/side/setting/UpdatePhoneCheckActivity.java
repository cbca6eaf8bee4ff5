/*
 * Confirms the current phone number before it may be changed. It reads the cached user and shows
 * its number with four middle digits masked. Tapping tv_timer sends an SMS code to the full
 * number, and commit submits that code with UserApi.checkPhone, opening UpdatePhoneActivity on
 * status 1. This screen stays open underneath and registers itself in the static instance, so
 * UpdatePhoneActivity can finish it once the new number is saved. A 60-second countDownTimer gates
 * the commit button the same way as on that screen.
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

public class UpdatePhoneCheckActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.register_number)
    TextView register_number;

    @BindView(R.id.register_verfy)
    EditText register_verfy;

    @BindView(R.id.tv_timer)
    TextView tv_timer;

    @BindView(R.id.btn_commit)
    Button btn_commit;

    CacheManager cache;

    Gson gson;

    private UserInfo userInfo;

    // Kept so that UpdatePhoneActivity can close this screen once the new number is saved
    static UpdatePhoneCheckActivity instance;

    /**
     * Returns the most recently created instance. It is null until onCreate has run, and again
     * once that instance is destroyed.
     */
    public static UpdatePhoneCheckActivity getInstance(){
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uptate_phone_check);
        ButterKnife.bind(this);
        // Set on every create, so a newer instance replaces an older one.
        instance = this;
        cache = CacheManager.getInstance(this);
        gson = new Gson();
        initViews();
    }

    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        // Clears the field only while it still points at this instance; destroying an older one
        // must not null out a newer one that replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void initViews() {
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
        userInfo = (UserInfo) cache.get("key_user_info");
        // Needs a cached user; if the entry is null this call throws, and a null mobile makes the
        // StringBuffer constructor throw.
        String mobile = userInfo.getMobile();
        StringBuffer stringBuilder = new StringBuffer(mobile);

        // mask the middle digits of the current number
        stringBuilder.replace(3, 7, "****");
        register_number.setText(stringBuilder.toString());
        btn_commit.setEnabled(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                commitVerifyCode();
                break;
            case R.id.tv_timer:
                sendVerifyCode();
                break;
        }
    }

    private void commitVerifyCode() {
        String verfy = register_verfy.getText().toString().trim();
        if (TextUtils.isEmpty(verfy)) {
            ToastUtils.show("请输入验证码", Toast.LENGTH_LONG);
            return;
        }

        // Sends the full cached number, not the masked text shown in register_number.
        UserApi.checkPhone(userInfo.getMobile(),verfy).subscribe(new LoadingSubscriber<AlterPswResp>(UpdatePhoneCheckActivity.this) {

            @Override
            protected void onDataReceived(AlterPswResp alterPswResp) {
                ToastUtils.show(alterPswResp.getInfo(), Toast.LENGTH_LONG);
                // Only status 1 opens the next screen; this one is not finished, so going back
                // returns here.
                if (1 == alterPswResp.getStatus()) {
                    Intent loginActivity = new Intent(UpdatePhoneCheckActivity.this, UpdatePhoneActivity.class);
                    startActivity(loginActivity);
                }
            }

            @Override
            protected void onMessage(String s) {
                ToastUtils.show(s, Toast.LENGTH_LONG);
            }
        });
    }

    private void sendVerifyCode() {
        // The number comes from the cache, not from user input, so a failed check cannot be fixed
        // on this screen.
        String number = userInfo.getMobile();
        if (!RegexUtils.isMobileExact(number)) {
            ToastUtils.show("当前不是手机号,请致电客服", Toast.LENGTH_LONG);
            return;
        }
        UserApi.sendLoginSms(number).subscribe(new LoadingSubscriber(UpdatePhoneCheckActivity.this) {
            @Override
            protected void onDataReceived(Object o) {
                // The raw subscriber delivers an Object; the cast throws ClassCastException if the
                // payload isn't a String.
                handleSendSuccess((String) o);
            }

            protected void handleSendSuccess(String tip) {
                ToastUtils.show("发送验证码成功", Toast.LENGTH_LONG);
                // Starting the countdown is what enables commit through onTick, and disabling
                // tv_timer prevents a restart while it runs.
                countDownTimer.start();
                tv_timer.setEnabled(false);
            }

            @Override
            protected void onMessage(String s) {
                ToastUtils.show(s, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 60000 ms in total with a tick every 1000 ms; integer division shows 59000 ms remaining as 59
     * and 58999 ms as 58.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_timer.setText(millisUntilFinished / 1000 + "秒");
            btn_commit.setEnabled(true);
        }

        @Override
        public void onFinish() {
            tv_timer.setEnabled(true);
            tv_timer.setText("获取验证码");
            // After expiry, commit is disabled again until a new code is requested.
            btn_commit.setEnabled(false);
        }
    };

}

/*
 * Lets the user enter a new mobile number, request an SMS code for it and submit both to change
 * the account's phone. Tapping tv_timer checks the number and calls UserApi.sendLoginSms; on
 * success the shared countDownTimer starts, disabling tv_timer for 60 seconds and enabling the
 * commit button while it ticks. Tapping commit checks number and code and calls
 * UserApi.updatePhone; on status 1 it reloads the user into the cache, sends a broadcast and
 * finishes both this screen and the UpdatePhoneCheckActivity instance, if one exists. onDestroy
 * cancels the timer.
 */
package com.norsatra.running.ui.main.side.setting;

import rx.functions.Action1;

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

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener {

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

    CacheManager cache;

    Gson gson;
    
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        // Binding must follow setContentView because it looks the views up in that layout, and
        // initView needs the bound fields to be non-null.
        ButterKnife.bind(this);
        // cache must be set before initView, which reads the stored user from it.
        cache = CacheManager.getInstance(this);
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
        // Reads the entry stored under the same key that a successful commit later overwrites.
        userInfo = (UserInfo) cache.get("key_user_info");
        // Commit starts disabled, and only the countdown's onTick enables it, so a code has to be
        // requested first.
        btn_commit.setEnabled(false);

    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in initView reach here; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_commit:
                commitNewPhone();
                break;
            case R.id.tv_timer:
                sendVerifyCode();
                break;
        }
    }

    private void commitNewPhone() {
        final String number = register_number.getText().toString().trim();
        // The number is trimmed before the exact-mobile check so surrounding spaces don't fail it;
        // an invalid number shows a toast and sends no request.
        if (!RegexUtils.isMobileExact(number)) {
            ToastUtils.show("请输入正确手机号", Toast.LENGTH_LONG);
            return;
        }
        String verfy = register_verfy.getText().toString().trim();
        if (TextUtils.isEmpty(verfy)) {
            ToastUtils.show("请输入验证码", Toast.LENGTH_LONG);
            return;
        }

        // onDataReceived gets the parsed reply, and onMessage gets whatever message text the
        // subscriber passes on, which is only shown as a toast.
        UserApi.updatePhone(number, verfy).subscribe(new LoadingSubscriber<AlterPswResp>(this) {

            @Override
            protected void onDataReceived(AlterPswResp alterPswResp) {
                // The server's info text is shown whether or not the change succeeded.
                ToastUtils.show(alterPswResp.getInfo(), Toast.LENGTH_LONG);
                // Only status 1 counts as success; any other status leaves the screen open with
                // just the toast.
                if (alterPswResp.getStatus()==1) {
                    UserApi.getUserInfo().subscribe(new Action1<UserInfo>() {
                        @Override
                        public void call(UserInfo userInfo) {
                            // Replaces the cached user read in initView, so later reads of this
                            // key see the new number.
                            cache.put("key_user_info", userInfo);
                            //发送广播，更新用户的用户的信息
                            sendBroadcast(new Intent("Key_GetCurrent_User_Info"));
                            // getInstance is null if the check screen was never created or has
                            // already been destroyed, so the test avoids calling finish on null.
                            if (UpdatePhoneCheckActivity.getInstance() != null) {
                                UpdatePhoneCheckActivity.getInstance().finish();
                            }
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        // A failed reload is ignored: the cache keeps the old user, no broadcast
                        // is sent and both screens stay open.
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
                }
            }

            @Override
            protected void onMessage(String message) {
                ToastUtils.show(message, Toast.LENGTH_LONG);
            }
        });
    }

    private void sendVerifyCode() {
        final String number = register_number.getText().toString().trim();
        if (!RegexUtils.isMobileExact(number)) {
            ToastUtils.show("请输入正确的手机号码", Toast.LENGTH_LONG);
            return;
        }
        // The raw LoadingSubscriber hands over an Object, which handleSendSuccess casts to String;
        // a payload of another type would throw ClassCastException.
        UserApi.sendLoginSms(number).subscribe(new LoadingSubscriber(UpdatePhoneActivity.this) {
            @Override
            protected void onDataReceived(Object o) {
                handleSendSuccess((String)o);
            }

            protected  void handleSendSuccess(String tip) {
                ToastUtils.show("发送验证码成功", Toast.LENGTH_LONG);
                // Starting the timer is what later enables commit through onTick; disabling
                // tv_timer keeps it from being restarted while it runs.
                countDownTimer.start();
                tv_timer.setEnabled(false);
            }

            @Override
            protected void onMessage(String s) {
                ToastUtils.show(s, Toast.LENGTH_LONG);
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the views of a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Built when the activity object is constructed, before onCreate: 60000 ms in total with a
     * tick every 1000 ms. Integer division truncates, so 58999 ms remaining shows as 58.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_timer.setText(millisUntilFinished / 1000 + "秒");
            btn_commit.setEnabled(true);
        }

        @Override
        public void onFinish() {
            // When the 60 seconds end, tv_timer can be tapped again and commit is disabled, so an
            // expired countdown needs a new code.
            tv_timer.setEnabled(true);
            tv_timer.setText("获取验证码");
            btn_commit.setEnabled(false);
        }
    };

}

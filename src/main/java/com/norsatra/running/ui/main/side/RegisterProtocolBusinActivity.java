/*
 * Shows the merchant registration protocol and gates acceptance behind a countdown. onCreate binds
 * the views and keeps the CheckBusinessResp passed under "data", then initView requests the rule.
 * On success the rule's URL is loaded into the web view, the commit button is disabled, and the
 * shared five-second timer starts; onFinish enables the button again. A click then hands the same
 * CheckBusinessResp to BusinessRegisterActivity and closes this screen, while onDestroy cancels
 * the timer.
 */
package com.norsatra.running.ui.main.side;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.BusinessService;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.CheckBusinessResp;
import com.norsatra.running.network.model.resp.RuleResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册界面商户注册协议
 */
public class RegisterProtocolBusinActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.pb_desc)
    ProgressWebView pb_desc;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.btn_commit)
    Button btn_commit;
    /**
     * Only passed on to the next screen; it is null if the launching intent carried no "data"
     * extra.
     */
    private CheckBusinessResp checkResp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_protocol_busin);
        // Must run before initView, which uses the bound fields.
        ButterKnife.bind(this);
        checkResp = (CheckBusinessResp) getIntent().getSerializableExtra("data");
        initView();
    }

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

    @Override
    public void onDestroy() {
        // Stops later ticks from writing to the button after the screen is gone; cancelling a
        // timer that never started is harmless.
        countDownTimer.cancel();
        super.onDestroy();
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
        BusinessService.getRegisterRule()
                .subscribe(new LoadingSubscriber<RuleResp>(this) {
                    @Override
                    protected void onDataReceived(RuleResp data) {
                        // Disabled only once the rule arrives; onFinish is the one place that
                        // enables it again.
                        btn_commit.setEnabled(false);
                        countDownTimer.start();
                        pb_desc.loadUrl(data.getUrl());
                    }

                    @Override
                    protected void onMessage(String message) {
                        // On failure only a toast is shown; the timer does not start and the page
                        // stays empty.
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
        btn_commit.setOnClickListener(this);
    }

    /**
     * Five seconds in one-second steps. The field initializer runs before onCreate, so the timer
     * already exists when the callback starts it or onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            RegisterProtocolBusinActivity.this.btn_commit.setText("我已阅读并同意以上条款（" + millisUntilFinished / 1000 + "s）");
        }

        @Override
        public void onFinish() {
            RegisterProtocolBusinActivity.this.btn_commit.setEnabled(true);
            // The same label without the seconds suffix.
            RegisterProtocolBusinActivity.this.btn_commit.setText("我已阅读并同意以上条款");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                Intent intent = new Intent(this, BusinessRegisterActivity.class);
                intent.putExtra("data", checkResp);
                startActivity(intent);
                // Closing here means going back from the registration screen skips the protocol.
                finish();
                break;
        }
    }
}

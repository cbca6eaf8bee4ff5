/*
 * Shows an agreement text loaded from the server and keeps the confirm button disabled until a
 * ten-second countdown ends. initView wires the toolbar and the click listener, then requests the
 * collection options. A non-empty reply fills tv_desc and starts countDownTimer. Each tick of that
 * timer relabels tv_commit, and its finish enables the button. The timer is shared between the
 * data callback and onDestroy, which cancels it.
 */
package com.norsatra.running.ui.main.side.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.OptionAbout;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.zzhoujay.richtext.f_2;

import java.util.List;

/**
 * 协议阅读页面，倒计时结束后才可确认
 */
public class AccountAgreementActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tv_c_order_num)
    TextView tv_desc;
    @BindView(R.id.toolbar)
    Toolbar toolbar;



    @BindView(R.id.tv_commit)
    TextView tv_commit;
    /**
     * Runs for 10000 ms with a tick every 1000 ms, and is only started after the agreement text
     * arrives.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated by integer division, so 4300 ms displays 4.
            tv_commit.setText("请您详细阅读以上条款(" + (millisUntilFinished / 1000) + "秒)");
        }

        @Override
        public void onFinish() {
            // This is the only place the button is enabled, so it becomes usable only once the
            // full countdown has run.
            tv_commit.setEnabled(true);
            tv_commit.setText("我已阅读并同意以上条款");
            tv_commit.setBackgroundResource(R.drawable.orange_border_selector);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_agreement);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_commit.setOnClickListener(this);
        UserApi.getCollectionOptions()
                .subscribe(new LoadingSubscriber<List<OptionAbout>>(this) {
                    @Override
                    protected void onDataReceived(List<OptionAbout> list) {
                        // A null or empty list leaves the text, the timer and the button
                        // untouched.
                        if (list != null && !list.isEmpty()) {
                            // Only the first option's value is passed through f_2 into tv_desc.
                            f_2.b(list.get(0).getOption_value()).a(tv_desc);
                            countDownTimer.start();
                            // The button is disabled as the countdown starts and stays so until
                            // onFinish turns it back on.
                            tv_commit.setEnabled(false);
                            tv_commit.setBackgroundColor(0xff999999);
                        }
                    }

                    @Override
                    protected void onMessage(String error) {
                        ToastUtils.show(error, Toast.LENGTH_LONG);
                    }

                });
        //设置滚动
        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume and pause of this page is reported to MobclickAgent, in matching pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the activity goes away, so no later tick or finish touches its views.
        countDownTimer.cancel();
        super.onDestroy();
    }
}

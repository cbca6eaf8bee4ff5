/*
 * First registration step: the user types a phone number, and next is enabled only while the text
 * passes the mobile-number check. Tapping next asks the server to send a registration SMS and then
 * opens SubmitCodeActivity with the number under the "phone" extra. The static instance, exposed
 * through getInstance, is set in onCreate and cleared in onDestroy.
 */
package com.norsatra.running.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.RegexUtils;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.BottomLineEditView;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate to the most recently created instance. It is null until the first onCreate,
     * and is cleared again when that instance is destroyed.
     */
    static RegisterActivity1 instance;
    @BindView(R.id.phone)
    BottomLineEditView phone;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.tv_next)
    TextView tv_next;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register1);
        instance = this;
        ButterKnife.bind(this);


        setupListeners();


    }

    /**
     * Returns that static instance, or null if none has been created yet or it has been destroyed.
     */
    public static RegisterActivity1 getInstance() {
        return instance;
    }


    /**
     * tv_next starts disabled and is toggled only by the phone watcher, so it stays disabled until
     * the first edit that produces an accepted number.
     */
    private void setupListeners() {

        back.setOnClickListener(this);
        tv_next.setOnClickListener(this);

        tv_next.setEnabled(false);
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Length is tested on the raw text but the pattern on the trimmed text, and all
                // three tests must hold; 11 characters with a leading space pass the length test,
                // but only the trimmed 10 reach isMobileExact.
                if (!TextUtils.isEmpty(s) && s.length() == 11 && RegexUtils.isMobileExact(s.toString().trim())) {
                    tv_next.setEnabled(true);
                } else {
                    tv_next.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Clears the shared reference only if it still points here. If a newer instance has since
        // run onCreate, the field belongs to that one and must survive this older instance's
        // destroy.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_next:
                // Final so that the success callback can pass the same trimmed number to
                // SubmitCodeActivity. It is not checked again here; tv_next is enabled only while
                // the watcher accepts the text.
                final String phoneNumber = phone.getText().toString().trim();
                UserApi.sendRegisterSms(phoneNumber)
                        .subscribe(new LoadingSubscriber(RegisterActivity1.this) {
                            @Override
                            protected void onDataReceived(Object data) {
                                handleSuccess((String) data);
                            }

                            protected void handleSuccess(String s) {
                                com.d.a.f.c("手机校验成功：" + s, new Object[0]);
                                ToastUtils.show("已发送验证码", Toast.LENGTH_LONG);

                                // This screen is not finished here, so it remains below the code
                                // screen.
                                Intent intent = new Intent(RegisterActivity1.this, SubmitCodeActivity.class);
                                intent.putExtra("phone", phoneNumber);
                                startActivity(intent);

                            }

                            // A failed send only shows the server's message, and the user can tap
                            // next again.
                            @Override
                            protected void onMessage(String msg) {

                                ToastUtils.show(msg, Toast.LENGTH_LONG);
                            }
                        });


                break;
        }
    }


}

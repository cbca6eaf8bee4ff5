/*
 * Second registration step: reads the phone number passed as the "phone" extra and mirrors a
 * hidden input into four single-character views. As soon as the input holds four characters that
 * differ from the last text seen, it asks the server to check the code, and on success opens
 * PasswordActivity with the same number. codeWatcher and updateDigits share the code field, which
 * onTextChanged reads as the previous text and afterTextChanged then replaces. The static instance
 * follows the same rule as the first step: set in onCreate, cleared in onDestroy.
 */
package com.norsatra.running.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class SubmitCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the most recent instance, set in onCreate. getInstance returns it, or null.
     */
    static SubmitCodeActivity instance;
    @BindView(R.id.back)
    LinearLayout back;
    TextView digit1View;
    TextView digit2View;
    TextView digit3View;
    TextView digit4View;
    TextView hiddenInput;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_code);
        instance = this;
        ButterKnife.bind(this);
        initViews();
    }

    public static SubmitCodeActivity getInstance() {
        return instance;
    }


    private void initViews() {
        back.setOnClickListener(this);

        // Comes from the extra put by the previous step; getStringExtra gives null if the activity
        // was started without it, and the value is sent as-is to checkSmsCode.
        phone = getIntent().getStringExtra("phone");

        digit1View = (TextView) findViewById(R.id.t1);
        digit2View = (TextView) findViewById(R.id.t2);
        digit3View = (TextView) findViewById(R.id.t3);
        digit4View = (TextView) findViewById(R.id.t4);

        // Only this hidden field takes input; the four digit views only display its text through
        // codeWatcher.
        hiddenInput = (EditText) findViewById(R.id.editHide);
        hiddenInput.addTextChangedListener(codeWatcher);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();

                break;
        }
    }


    /**
     * Last full text of the hidden input, updated in afterTextChanged; it starts empty, so the
     * first four-character entry always counts as new.
     */
    String code = "";

    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // When this runs, code still holds the text from before the edit, because
            // afterTextChanged has not fired yet. Going from 123 to 1234 compares 1234 with 123
            // and sends a check, while an edit that leaves 1234 unchanged sends nothing.
            if (s.toString().trim().length() == 4 && !s.toString().trim().equals(code.trim())) {
                UserApi.checkSmsCode(phone, s.toString().trim())
                        .subscribe(new LoadingSubscriber(SubmitCodeActivity.this) {
                            @Override
                            protected void onDataReceived(Object data) {
                                handleSuccess((String) data);
                            }

                            protected void handleSuccess(String s) {

                                com.d.a.f.c("验证吗成功：" + s, new Object[0]);
                                Intent intent = new Intent(SubmitCodeActivity.this, PasswordActivity.class);
                                intent.putExtra("phone", phone);
                                startActivity(intent);
                            }

                            @Override
                            protected void onMessage(String msg) {
                                ToastUtils.show(msg, Toast.LENGTH_LONG);
                            }
                        });
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            code = s.toString();
            updateDigits();
        }
    };


    /**
     * Clears all four views, then fills them from code in order, so deleting a character blanks
     * the trailing view; characters past the fourth are not shown.
     */
    private void updateDigits() {
        char[] digits = code.toCharArray();

        digit1View.setText("");
        digit2View.setText("");
        digit3View.setText("");
        digit4View.setText("");

        for (int i = 0; i < digits.length; i++) {
            if (i == 0) {
                digit1View.setText(String.valueOf(digits[0]));
            } else if (i == 1) {
                digit2View.setText(String.valueOf(digits[1]));
            } else if (i == 2) {
                digit3View.setText(String.valueOf(digits[2]));
            } else if (i == 3) {
                digit4View.setText(String.valueOf(digits[3]));
            }
        }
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
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


}

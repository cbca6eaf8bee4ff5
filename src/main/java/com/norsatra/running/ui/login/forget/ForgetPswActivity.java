/*
 * Final step of a password reset. The phone number and SMS code arrive as intent extras from
 * PhoneCheckByFgActivity, the new password is read from the text field, and all three go to
 * UserApi.resetPassword. The submit button reaches commitNewPassword through onClick. On a status
 * of 1, the server message is shown and both this screen and the phone-check screen are finished;
 * on any other status, only the message is shown.
 */
package com.norsatra.running.ui.login.forget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.AlterPswResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.google.gson.Gson;

public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_new_psw)
    EditText et_new_psw;
    @BindView(R.id.btn_commit_psw)
    Button btn_commit_psw;
    /**
     * Filled from the "sms" extra in initView; this is the code the user typed on the phone-check
     * screen, passed back to the server here.
     */
    private String sms;
    /**
     * Filled from the "phone" extra in initView and sent as the account to reset.
     */
    private String phone;
    Gson gson;
    CacheManager prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);
        ButterKnife.bind(this);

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

        Intent intent=getIntent();

        sms=intent.getStringExtra("sms");
        phone=intent.getStringExtra("phone");

        btn_commit_psw.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_psw: {
                commitNewPassword();
               break;
            }
            default:
                break;
        }

    }
    /*
    * 提交新密码
    * */
    private void commitNewPassword() {
        // Trimming means a password made only of spaces counts as empty and is rejected before any
        // request is made.
        final String pass=et_new_psw.getText().toString().trim();
        if(TextUtils.isEmpty(pass)){

            ToastUtils.show("请输入新密码", Toast.LENGTH_LONG);
            return;
        }
        // Argument order is phone, new password, SMS code, matching the extras read in initView.
        UserApi.resetPassword(phone,pass,sms).subscribe(new LoadingSubscriber<AlterPswResp>(this) {
            @Override
            protected void onDataReceived(AlterPswResp data) {
                if(data.getStatus()==1){
                    ToastUtils.show(data.getInfo(), Toast.LENGTH_LONG);
                    // Closes the phone-check screen through its static instance, then this one, so
                    // a successful reset leaves both steps of the flow.
                    PhoneCheckByFgActivity.getInstance().finish();
                    ForgetPswActivity.this.finish();
                }else{
                    ToastUtils.show(data.getInfo(), Toast.LENGTH_LONG);

                }
            }

            @Override
            protected void onMessage(String string) {
                ToastUtils.show(string, Toast.LENGTH_LONG);
            }
        });
    }

}

/*
 * Final registration step: takes the phone number passed by the previous screen, reads a password,
 * and sends both with the optional cached location and device token to register. On success it
 * caches the returned account, fetches and caches user info, finishes the earlier screens of the
 * flow and itself, and broadcasts a user-info refresh. A static instance reference set in onCreate
 * and cleared in onDestroy lets other screens close this one. Analytics session hooks run in
 * onResume and onPause.
 */
package com.norsatra.running.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.RegisterReq;
import com.norsatra.running.network.model.req.UserAccount;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.BottomLineEditView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

public class PasswordActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.et_psw)
    BottomLineEditView et_psw;
    @BindView(R.id.next)
    TextView next;
    /**
     * Taken from the "phone" extra in initView and sent unchanged; it is null if the extra is
     * missing.
     */
    String phone;
    CacheManager cache;
    Gson gson;
    /**
     * Latest created instance, handed out by getInstance() so other screens can finish
     * this one. It is cleared when that instance is destroyed.
     */
    static PasswordActivity instance;

    /**
     * Returns the most recently created instance, or null if onCreate has not run yet or it was destroyed.
     */
    public static PasswordActivity getInstance(){
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        instance=this;
        ButterKnife.bind(this);
        cache = CacheManager.from(this);
        gson = new Gson();
        initView();

    }

    private void initView() {
        phone = getIntent().getStringExtra("phone");
        back.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent can track this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance, which already replaced the static reference,
        // from being cleared when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

            case R.id.next:
                submitRegister();
                break;
        }
    }


    private void submitRegister() {
        // Leading and trailing spaces are stripped and the result is sent as is.
        String pwd = et_psw.getText().toString().trim();
        final RegisterReq req=new RegisterReq();
        req.setPhone(phone);
        req.setPw(pwd);
        // Location is optional; without a cached one the coordinates stay unset.
        BDLocation location = (BDLocation) CacheManager2.getInstance().get("Cache_Key_Location_Info");
        if(location!=null){
            req.setLongitude(""+location.getLongitude());
            req.setLatitude(""+location.getLatitude());
        }
        req.setEquipment_id(CacheManager.from(this).getString("Device_Token"));
        UserApi.register(req)
                .subscribe(new LoadingSubscriber<UserAccount>(this) {
                    @Override
                    protected void onDataReceived(final UserAccount data) {
                        ToastUtils.show("注册成功", Toast.LENGTH_LONG);
                        // The account is cached before the user-info request, so it stays stored
                        // even if that request fails.
                        cache.put("key_user_accout", data);

                        UserApi.getUserInfo()
                                .subscribe(new LoadingSubscriber<UserInfo>(PasswordActivity.this) {
                                    @Override
                                    protected void onDataReceived(UserInfo data) {
                                        cache.put("key_user_info", data);
                                        // Each earlier screen is finished only when its
                                        // getInstance returns non-null.
                                        if (SubmitCodeActivity.getInstance() != null) {
                                            SubmitCodeActivity.getInstance().finish();
                                        }
                                        if (RegisterActivity1.getInstance() != null) {
                                            RegisterActivity1.getInstance().finish();
                                        }
                                        LoginVerActivity.getInstance().finish();
                                        // Sent after the user info is cached, so receivers that
                                        // reload the user can read it.
                                        sendBroadcast(new Intent("Key_GetCurrent_User_Info"));//发送意图
                                        finish();
                                    }

                                    @Override
                                    protected void onMessage(String message) {
                                        ToastUtils.show(message, Toast.LENGTH_LONG);
                                    }
                                });
                    }

                    @Override
                    protected void onMessage(String message) {
                        // Registration failure shows the message and leaves the screen open for
                        // another try.
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });

    }

}

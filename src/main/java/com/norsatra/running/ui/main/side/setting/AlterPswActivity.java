/*
 * Lets the user set a new password once their phone has been checked. onCreate reads the cached
 * UserInfo, and its mobile number goes with the new password to UserApi.updatePassword. On status
 * 1 the number and password are cached as a UserAccount, the still-open AlterPswCheckActivity is
 * closed through its static instance, and this screen finishes. Any other status shows the
 * server's message and also finishes this screen.
 */
package com.norsatra.running.ui.main.side.setting;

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
import com.norsatra.running.network.model.req.UserAccount;
import com.norsatra.running.network.model.resp.AlterPswResp;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;

public class AlterPswActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_new_psw)
    EditText et_new_psw;

    @BindView(R.id.btn_commit)
    Button btn_commit;
    /**
     * Read once from the cache in onCreate; submitPassword needs it to be present to get the
     * mobile number.
     */
    private UserInfo userInfo;
    CacheManager cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_psw);
        ButterKnife.bind(this);
        cache = CacheManager.get(this);
        // The value cached under key_user_info is cast to UserInfo.
        userInfo = (UserInfo) cache.getAsObject("key_user_info");
        initView();
    }

    private void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlterPswActivity.this.finish();
            }
        });
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                submitPassword();
                break;
        }
    }

    private void submitPassword() {
        // Declared final so the callback below can reuse it; surrounding spaces are trimmed before
        // the empty check.
        final String psw = et_new_psw.getText().toString().trim();
        // An empty or all-space entry stops here with a prompt and sends nothing.
        if (TextUtils.isEmpty(psw)) {
            ToastUtils.show("请输入新的密码", Toast.LENGTH_LONG);
        } else {
            UserApi.updatePassword(userInfo.getMobile(), psw)
                    .subscribe(new LoadingSubscriber<AlterPswResp>(this) {
                        @Override
                        protected void onMessage(String msg) {
                            ToastUtils.show(msg, Toast.LENGTH_LONG);
                        }

                        @Override
                        protected void onDataReceived(AlterPswResp alterPswResp) {
                            switch (alterPswResp.getStatus()) {
                                case 1:
                                    ToastUtils.show("修改成功，密码将在下一次启动时生效", Toast.LENGTH_LONG);
                                    // Stored under key_user_accout, together with the same mobile
                                    // number that was sent in the request.
                                    UserAccount userAccount = new UserAccount(userInfo.getMobile(), psw);
                                    cache.put("key_user_accout", userAccount);
                                    // The check screen may already be gone, in which case
                                    // getInstance returns null and only this screen finishes.
                                    if (AlterPswCheckActivity.getInstance() != null) {
                                        AlterPswCheckActivity.getInstance().finish();
                                    }
                                    finish();
                                    break;
                                // Any status other than 1 shows the server's info text and closes
                                // this screen as well.
                                default:
                                    ToastUtils.show(alterPswResp.getInfo(), Toast.LENGTH_LONG);
                                    finish();
                                    break;
                            }
                        }
                    });

        }
    }
}

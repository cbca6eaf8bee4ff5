/*
 * Lets the user edit their nickname, with the field prefilled from the "name" extra and a clear
 * icon that empties it. Commit trims the text, rejects an empty value with a toast, and sends it
 * through UserApi.updateUserInfo. On success it broadcasts "Key_GetCurrent_User_Info", returns the
 * new name with result code 100 and finishes. UserInfoActivity's onActivityResult reads that
 * result to update its nickname row.
 */
package com.norsatra.running.ui.main.side.components;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.EditUserInfo;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.ToastUtils;

/**
 * 功能：修改用户昵称
 */
public class UserInfoAlterNameActivity extends BaseActivity {

    @BindView(R.id.et_new_name)
    EditText et_new_name;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_alter_name);
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.btn_commit, R.id.iv_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                //向服务器提交新的昵称信息
                final String name = et_new_name.getText().toString().trim();
                // Input of only whitespace trims to empty and is rejected here, before any
                // request.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("请输入新昵称", Toast.LENGTH_LONG);
                    return;
                }
                EditUserInfo newName = new EditUserInfo();
                newName.setUser_nicename(name);
                UserApi.updateUserInfo(newName).subscribe(new LoadingSubscriber<Object>(this) {
                    @Override
                    protected void onDataReceived(Object o) {
                        onSuccess((String) o);
                    }

                    protected void onSuccess(String s) {
                        ToastUtils.show("修改成功", Toast.LENGTH_LONG);
                        //通知更新信息
                        UserInfoAlterNameActivity.this.sendBroadcast(new Intent("Key_GetCurrent_User_Info"));
                        // Result code 100 is the value UserInfoActivity checks together with
                        // REQUEST_NICKNAME, and the trimmed name travels back under the "name"
                        // extra.
                        UserInfoAlterNameActivity.this.setResult(100, new Intent().putExtra("name", name));
                        UserInfoAlterNameActivity.this.finish();
                    }

                    @Override
                    protected void onMessage(String message) {
                        // On a server message the screen stays open and keeps the typed name.
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
                break;
            case R.id.iv_clear:
                et_new_name.setText("");
                break;
        }
    }

    private void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Null when the caller passed no extra, in which case setText shows an empty field.
        String setNickname = getIntent().getStringExtra("name");
        et_new_name.setText(setNickname);
    }
}

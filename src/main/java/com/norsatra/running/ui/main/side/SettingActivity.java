/*
 * Runs the settings centre: links to account, help and terms screens, checks for an app update,
 * and handles logout. onCreate binds the views, obtains the cache, wires the toolbar and click
 * listeners, then executes a call to b_2.a with a fixed address whose callback parses the returned
 * text as UpdateInfo. If that version differs from the installed one, the callback shows the badge
 * and sets hasUpdate and newVersion, which onUpdateClick reads to open AppUpdateActivity. The exit
 * button removes the stored account, token and user info, broadcasts "key_logout" and closes the
 * user manager screen and this one.
 */
package com.norsatra.running.ui.main.side;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b.a.b_2;
import com.b.a.c.e;
import com.b.a.j.f;
import com.b.a.k.b;
import com.blankj.utilcode.utils.AppUtils;
import com.norsatra.running.R;
import com.norsatra.running.network.model.UpdateInfo;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.side.setting.AboutActivity;
import com.norsatra.running.ui.main.side.setting.AlterPswCheckActivity;
import com.norsatra.running.ui.main.side.setting.AppUpdateActivity;
import com.norsatra.running.ui.main.side.setting.ProblemActivity;
import com.norsatra.running.ui.main.side.setting.ServiceTermsActivity;
import com.norsatra.running.ui.main.side.setting.UpdatePhoneCheckActivity;
import com.norsatra.running.ui.main.side.setting.UseKnowActivity;
import com.norsatra.running.ui.main.top.UserManagerActivity;
import com.norsatra.running.util.CacheManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置-设置中心
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate and used by onClick to delete the login keys on exit.
     */
    CacheManager prefs;
    /**
     * Created in onCreate; the update callback builds its own instance.
     */
    Gson gson;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_more_exit)
    Button btn_more_exit;
    @BindView(R.id.about_us)
    RelativeLayout about_us;
    @BindView(R.id.problem_rl)
    RelativeLayout problem_rl;
    @BindView(R.id.regulation_rl)
    RelativeLayout regulation_rl;
    @BindView(R.id.change_phone)
    RelativeLayout change_phone;
    @BindView(R.id.change_password)
    RelativeLayout change_password;
    @BindView(R.id.service_item)
    RelativeLayout service_item;

    @BindView(R.id.rl_check_update)
    RelativeLayout rl_check_update;

    @BindView(R.id.tv_update_icon)
    TextView tv_update_icon;

    /**
     * Stays false until the callback finds a differing version; until then a tap on the update row
     * does nothing.
     */
    boolean hasUpdate = false;
    /**
     * The server's version, set with hasUpdate and named on the update screen.
     */
    String newVersion;

    @OnClick(R.id.rl_check_update)
    public void onUpdateClick(View view) {
        if (hasUpdate) {
            startActivity(new Intent(this, AppUpdateActivity.class).putExtra("new_version", newVersion));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Must be set before any click can reach the logout branch.
        prefs = CacheManager.get(this);
        gson = new Gson();
        this.initView();

        ((b) b_2.a("http://www.app-update.example/api/?access_token=YOUR_ACCESS_TOKEN&json={%22act%22:%22normal.appUpdate%22}")
                .tag(this))
                .execute(new e() {
                    @Override
                    public void a(f<String> data) {
                        // The text from the callback's result is parsed straight into UpdateInfo.
                        String result = data.e();
                        Gson gson = new Gson();
                        UpdateInfo info = gson.fromJson(result, UpdateInfo.class);
                        String versionName = AppUtils.getAppVersionName(SettingActivity.this);
                        // Any version not equal to the installed one counts as an update, even an
                        // older one: installed 1.2.0 and server 1.1.9 still shows the badge.
                        if (!versionName.equals(info.getNew_version())) {
                            tv_update_icon.setVisibility(View.VISIBLE);
                            hasUpdate = true;
                            newVersion = info.getNew_version();
                        }
                    }
                });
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

        // The update row is absent here because the binder wires it to onUpdateClick.
        btn_more_exit.setOnClickListener(this);
        about_us.setOnClickListener(this);
        problem_rl.setOnClickListener(this);
        regulation_rl.setOnClickListener(this);
        change_phone.setOnClickListener(this);
        change_password.setOnClickListener(this);
        service_item.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_phone:
                startActivity(new Intent(SettingActivity.this, UpdatePhoneCheckActivity.class));
                break;
            case R.id.change_password:
                startActivity(new Intent(SettingActivity.this, AlterPswCheckActivity.class));
                break;
            case R.id.problem_rl:
                startActivity(new Intent(SettingActivity.this, ProblemActivity.class));
                break;
            case R.id.regulation_rl:
                startActivity(new Intent(SettingActivity.this, UseKnowActivity.class));
                break;
            case R.id.service_item:
                startActivity(new Intent(SettingActivity.this, ServiceTermsActivity.class));
                break;
            case R.id.about_us:
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.btn_more_exit:
                // The three keys are removed before the broadcast is sent.
                prefs.remove("key_user_accout");
                prefs.remove("key_user_token");
                prefs.remove("key_user_info");
                sendBroadcast(new Intent("key_logout"));
                // The instance is null when that screen isn't open, so it is closed only if it
                // exists.
                if (UserManagerActivity.getInstance() != null) {
                    UserManagerActivity.getInstance().finish();
                }
                finish();
                break;
        }
    }
}

package com.norsatra.running.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.model.req.LoginReq;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.network.model.resp.UserToken;
import com.norsatra.running.ui.main.MainCoreActivity;
import com.norsatra.running.ui.main.side.SettingActivity;
import com.norsatra.running.ui.main.side.components.UserInfoActivity;
import com.norsatra.running.ui.main.side.components.UserInfoAlterNameActivity;
import com.norsatra.running.ui.main.side.setting.AboutActivity;
import com.norsatra.running.ui.main.side.setting.AlterPswActivity;
import com.norsatra.running.ui.main.side.setting.AlterPswCheckActivity;
import com.norsatra.running.ui.main.side.setting.AppUpdateActivity;
import com.norsatra.running.ui.main.side.setting.ProblemActivity;
import com.norsatra.running.ui.main.side.setting.ServiceTermsActivity;
import com.norsatra.running.ui.main.side.setting.UpdatePhoneActivity;
import com.norsatra.running.ui.main.side.setting.UpdatePhoneCheckActivity;
import com.norsatra.running.ui.main.side.setting.UseKnowActivity;
import com.norsatra.running.ui.main.top.UserManagerActivity;
import com.norsatra.running.util.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String PHONE = "13800000000";
    private StandInServer server;
    private JsonObject account;

    @Before
    public void setUp() {
        server = Backend.start();
        account = server.state().account(PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Backend.await(() -> true);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks a code for the phone on the screen's tv_timer and types it into register_verfy. */
    private void code(Activity a, String phone, String typed) {
        tap(a, R.id.tv_timer);
        Backend.await(() -> server.lastCode(phone) != null);
        type(a, R.id.register_verfy, typed != null ? typed : server.lastCode(phone));
    }

    /** The shown dialog that holds that view (the main screen below may show its own). */
    private static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) return v;
        }
        throw new AssertionError("no dialog shows " + id);
    }

    @Test
    public void nicknameSexAndBirthdayReachTheServerAndTheCachedUser() {
        account.addProperty("birthday", "");
        Backend.login(server, PHONE);
        Robolectric.buildActivity(MainCoreActivity.class).setup();
        UserInfoActivity info = open(UserInfoActivity.class, null);

        tap(info, R.id.rl_user_name);
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals("小跑", edit.getStringExtra("name"));
        UserInfoAlterNameActivity name = open(UserInfoAlterNameActivity.class, edit);
        type(name, R.id.et_new_name, "大跑");
        tap(name, R.id.btn_commit);
        Backend.await(name::isFinishing);
        shadowOf(info).receiveResult(edit, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("大跑", ((TextView) info.findViewById(R.id.tv_user_name)).getText().toString());

        tap(info, R.id.rl_user_sex);
        inDialog(R.id.tv_pick_pic).performClick();
        Backend.await(() -> "女".equals(account.get("sex").getAsString()));

        tap(info, R.id.rl_user_bron);
        inDialog(R.id.tv_confirm).performClick();
        inDialog(R.id.btnSubmit).performClick();
        assertEquals("1999-01-01", ((TextView) info.findViewById(R.id.tv_birth)).getText().toString());
        Backend.await(() -> "1999-01-01".equals(account.get("birthday").getAsString()));
        assertEquals("大跑", account.get("user_nicename").getAsString());

        // The main screen refetches the user on each change; this screen redraws from the cache.
        Backend.await(() -> "1999-01-01".equals(((UserInfo) CacheManager.get(info).get("key_user_info")).getBirthday()));
        UserInfo cached = CacheManager.get(info).get("key_user_info");
        assertEquals("大跑", cached.getUser_nicename());
        assertEquals("女", cached.getSex());
        Backend.await(() -> "女".equals(((TextView) info.findViewById(R.id.tv_user_sex)).getText().toString()));
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheAvatar() throws Exception {
        Backend.login(server, PHONE);
        UserInfoActivity info = open(UserInfoActivity.class, null);
        tap(info, R.id.rl_head_icon);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pz).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);

        toast("更改成功");
        String url = account.get("avatar").getAsString();
        assertTrue(url.startsWith(server.baseUrl() + "pages/upload/"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        ImageView head = info.findViewById(R.id.civ_head);
        Backend.await(() -> head.getDrawable() != null);
    }

    @Test
    public void theNumberChangesWithBothCodesAndThenLogsIn() {
        String newPhone = "13900000001";
        Backend.login(server, PHONE);
        UpdatePhoneCheckActivity check = open(UpdatePhoneCheckActivity.class, null);
        assertEquals("138****0000", ((TextView) check.findViewById(R.id.register_number)).getText().toString());
        code(check, PHONE, null);
        tap(check, R.id.btn_commit);
        toast("验证成功");
        UpdatePhoneActivity update = open(UpdatePhoneActivity.class, shadowOf(check).getNextStartedActivity());
        type(update, R.id.register_number, newPhone);
        code(update, newPhone, null);
        tap(update, R.id.btn_commit);
        Backend.await(() -> update.isFinishing() && check.isFinishing());
        assertEquals(newPhone, ((UserInfo) CacheManager.get(update).get("key_user_info")).getMobile());

        LoginReq req = new LoginReq();
        req.setClient_id(newPhone);
        req.setClient_secret("123456");
        AtomicReference<Object> token = new AtomicReference<>();
        UserApi.loginWithPassword(req).subscribe(token::set, token::set);
        Backend.await(() -> token.get() != null);
        assertTrue(String.valueOf(token.get()), token.get() instanceof UserToken);
        assertNull(server.state().account(PHONE));
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightCode() {
        Backend.login(server, PHONE);
        AlterPswCheckActivity check = open(AlterPswCheckActivity.class, null);
        code(check, PHONE, "wrong");
        tap(check, R.id.btn_commit);
        toast("验证码错误或已过期");
        assertNull(shadowOf(check).getNextStartedActivity());

        type(check, R.id.register_verfy, server.lastCode(PHONE));
        tap(check, R.id.btn_commit);
        toast("验证成功");
        AlterPswActivity psw = open(AlterPswActivity.class, shadowOf(check).getNextStartedActivity());
        type(psw, R.id.et_new_psw, "654321");
        tap(psw, R.id.btn_commit);
        toast("修改成功，密码将在下一次启动时生效");
        assertEquals("654321", account.get("password").getAsString());
        assertTrue(psw.isFinishing() && check.isFinishing());
    }

    @Test
    public void loggingOutFromSettingsReturnsTheAccountScreenToTheLoginPrompt() {
        Backend.login(server, PHONE);
        UserManagerActivity account = open(UserManagerActivity.class, null);
        tap(account, R.id.stv_setting);
        SettingActivity settings = open(SettingActivity.class, shadowOf(account).getNextStartedActivity());
        tap(settings, R.id.btn_more_exit);
        assertTrue(settings.isFinishing() && account.isFinishing());
        CacheManager cache = CacheManager.get(settings);
        assertTrue(cache.get("key_user_token") == null && cache.get("key_user_info") == null && cache.get("key_user_accout") == null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "key_logout".equals(i.getAction())));
        UserManagerActivity fresh = open(UserManagerActivity.class, null);
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, fresh.findViewById(R.id.ll_login_account).getVisibility());
    }

    @Test
    public void theUpdateCheckInSettingsLeadsToTheDownloadOfTheServersApk() {
        SettingActivity settings = open(SettingActivity.class, null);
        Backend.await(() -> settings.findViewById(R.id.tv_update_icon).getVisibility() == View.VISIBLE);
        tap(settings, R.id.rl_check_update);
        Intent update = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
        AppUpdateActivity a = open(AppUpdateActivity.class, update);
        assertEquals("版本号：1.0", ((TextView) a.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("新版本功能：1.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_app_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        Backend.await(() -> shadowOf(dm).getRequestCount() == 1);
        assertEquals(server.baseUrl() + "downloads/llpt-1.1.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void eachHelpPageLoadsItsServerPage() throws Exception {
        Class<?>[] screens = {AboutActivity.class, ProblemActivity.class, ServiceTermsActivity.class, UseKnowActivity.class};
        String[] pages = {"about", "faq", "terms", "usage"};
        for (int i = 0; i < screens.length; i++) {
            Activity a = open(screens[i].asSubclass(Activity.class), null);
            android.webkit.WebView web = a.findViewById(R.id.wv_desc);
            Backend.await(() -> shadowOf(web).getLastLoadedUrl() != null);
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals(server.baseUrl() + "pages/" + pages[i], url);
            try (InputStream in = new URL(url).openStream()) {
                String title = server.state().data.getAsJsonObject("profile").getAsJsonObject("pages").getAsJsonObject(pages[i]).get("title").getAsString();
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(title));
            }
        }
    }
}

package com.norsatra.running.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.network.model.resp.UserToken;
import com.norsatra.running.ui.login.AuthorizationBindingActivity;
import com.norsatra.running.ui.login.LoginVerActivity;
import com.norsatra.running.ui.login.PasswordActivity;
import com.norsatra.running.ui.login.RegisterActivity1;
import com.norsatra.running.ui.login.SubmitCodeActivity;
import com.norsatra.running.ui.login.forget.ForgetPswActivity;
import com.norsatra.running.ui.login.forget.PhoneCheckByFgActivity;
import com.norsatra.running.ui.main.MainCoreActivity;
import com.norsatra.running.ui.main.top.UserManagerActivity;
import com.norsatra.running.util.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000000";
    private StandInServer server;
    private CacheManager cache;

    @Before
    public void setUp() {
        server = Backend.start();
        cache = CacheManager.getInstance(null);
        Robolectric.buildActivity(MainCoreActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The screen `from` started, set up with the intent it was given. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        Backend.await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    private String sentCode(String phone) {
        Backend.await(() -> server.lastCode(phone) != null);
        return server.lastCode(phone);
    }

    private static LoginVerActivity loginScreen() {
        return Robolectric.buildActivity(LoginVerActivity.class).setup().get();
    }

    /**
     * What a login leaves: the screen closed, a token of that account cached with the account, and the
     * user the main screen fetched on the login's refresh broadcast.
     */
    private void assertLoggedIn(Activity screen, String phone) {
        Backend.await(() -> screen.isFinishing() && cache.get("key_user_info") != null
                && phone.equals(cache.<UserInfo>get("key_user_info").getMobile()));
        UserToken token = cache.get("key_user_token");
        assertEquals(phone, server.state().byToken(token.getAccess_token()).get("mobile").getAsString());
        assertTrue(cache.get("key_user_accout") != null);
    }

    private void passwordLogin(LoginVerActivity login, String phone, String password) {
        type(login, R.id.user_phone_02, phone);
        type(login, R.id.user_password, password);
        tap(login, R.id.next);
    }

    @Test
    public void passwordLoginFromTheAccountScreenShowsTheUserThere() {
        UserManagerActivity account = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        tap(account, R.id.tv_login);
        LoginVerActivity login = next(account, LoginVerActivity.class);
        passwordLogin(login, PHONE, "123456");
        assertLoggedIn(login, PHONE);
        Backend.await(() -> ("账号 : " + PHONE).equals(((TextView) account.findViewById(R.id.tv_account)).getText().toString()));
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll_login_account).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.tv_login).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginVerActivity login = loginScreen();
        passwordLogin(login, PHONE, "654321");
        Backend.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(cache.get("key_user_token"));
    }

    @Test
    public void smsLoginWithTheIssuedCode() {
        LoginVerActivity login = loginScreen();
        tap(login, R.id.verifi_title_msg);
        type(login, R.id.user_phone_01, PHONE);
        tap(login, R.id.tv_send_ver_code);
        type(login, R.id.editHide, sentCode(PHONE));
        assertLoggedIn(login, PHONE);
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        LoginVerActivity login = loginScreen();
        tap(login, R.id.verifi_title_msg);
        type(login, R.id.user_phone_01, PHONE);
        tap(login, R.id.tv_send_ver_code);
        type(login, R.id.editHide, sentCode(PHONE).equals("0000") ? "1111" : "0000");
        Backend.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(cache.get("key_user_token"));
    }

    @Test
    public void registrationEndsLoggedInAndClosesTheChain() {
        String phone = "13900000001";
        LoginVerActivity login = loginScreen();
        tap(login, R.id.register);
        RegisterActivity1 first = next(login, RegisterActivity1.class);
        type(first, R.id.phone, phone);
        tap(first, R.id.tv_next);
        SubmitCodeActivity code = next(first, SubmitCodeActivity.class);
        type(code, R.id.editHide, sentCode(phone));
        PasswordActivity password = next(code, PasswordActivity.class);
        type(password, R.id.et_psw, "abc123");
        tap(password, R.id.next);
        assertLoggedIn(password, phone);
        assertTrue(login.isFinishing() && first.isFinishing() && code.isFinishing());
        assertEquals("abc123", server.state().account(phone).get("password").getAsString());
    }

    @Test
    public void forgottenPasswordResetLetsTheNewPasswordLogIn() {
        LoginVerActivity login = loginScreen();
        tap(login, R.id.forget_password);
        PhoneCheckByFgActivity check = next(login, PhoneCheckByFgActivity.class);
        type(check, R.id.register_number, PHONE);
        tap(check, R.id.tv_timer);
        type(check, R.id.register_verfy, sentCode(PHONE));
        Backend.await(() -> check.findViewById(R.id.btn_commit).isEnabled());
        tap(check, R.id.btn_commit);
        ForgetPswActivity reset = next(check, ForgetPswActivity.class);
        type(reset, R.id.et_new_psw, "654321");
        tap(reset, R.id.btn_commit_psw);
        Backend.await(() -> reset.isFinishing() && check.isFinishing());
        passwordLogin(login, PHONE, "654321");
        assertLoggedIn(login, PHONE);
    }

    @Test
    public void qqSignInOfAnUnboundIdentityBindsThenLogsIn() {
        LoginVerActivity login = loginScreen();
        tap(login, R.id.civ_share_qq);
        AuthorizationBindingActivity bind = next(login, AuthorizationBindingActivity.class);
        assertEquals("QQ绑定", ((TextView) bind.findViewById(R.id.tv_binding_title)).getText().toString());
        type(bind, R.id.register_number, PHONE);
        tap(bind, R.id.tv_timer);
        type(bind, R.id.register_verfy, sentCode(PHONE));
        Backend.await(() -> bind.findViewById(R.id.btn_commit).isEnabled());
        tap(bind, R.id.btn_commit);
        assertLoggedIn(bind, PHONE);
        assertTrue(login.isFinishing());
        // now bound: the same QQ identity logs in at once
        cache.remove("key_user_token");
        LoginVerActivity again = loginScreen();
        tap(again, R.id.civ_share_qq);
        assertLoggedIn(again, PHONE);
    }
}

package com.norsatra.running.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.BusinessService;
import com.norsatra.running.network.model.resp.CheckBusinessResp;
import com.norsatra.running.ui.components.WebViewActivity;
import com.norsatra.running.ui.main.inner.AroundAddrActivity;
import com.norsatra.running.ui.main.side.BusinessRegisterActivity;
import com.norsatra.running.ui.main.side.RegisterProtocolBusinActivity;
import com.norsatra.running.ui.main.side.ToShareThePrizeActivity;
import com.norsatra.running.ui.main.side.setting.UseKnowActivity;
import com.norsatra.running.ui.main.top.UserManagerActivity;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

// The merchant screens are started as UserManagerActivity's merchant entry starts them.
@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.login(server, "13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** token.business.checkBusiness as the merchant entry asks it. */
    private static CheckBusinessResp check() {
        AtomicReference<CheckBusinessResp> got = new AtomicReference<>();
        BusinessService.checkBusiness().subscribe(got::set, e -> { });
        Backend.await(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void merchantRegistrationGoesAgreementFormSubmitAndCheckThenAnswersSubmitted() {
        CheckBusinessResp first = check();
        assertEquals("1", first.getStep());
        RegisterProtocolBusinActivity protocol = Robolectric.buildActivity(RegisterProtocolBusinActivity.class,
                new Intent().putExtra("data", first)).setup().get();
        Button agree = protocol.findViewById(R.id.btn_commit);
        Backend.await(() -> !agree.isEnabled());
        String page = shadowOf((android.webkit.WebView) protocol.findViewById(R.id.pb_desc)).getLastLoadedUrl();
        assertTrue(URLDecoder.decode(page, StandardCharsets.UTF_8).contains("商户注册协议"));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertTrue(agree.isEnabled());
        agree.performClick();
        Intent next = shadowOf(protocol).getNextStartedActivity();
        assertTrue(protocol.isFinishing());

        BusinessRegisterActivity form = Robolectric.buildActivity(BusinessRegisterActivity.class, next).setup().get();
        View step1 = form.findViewById(R.id.ll_step_1), step2 = form.findViewById(R.id.ll_step_2);
        assertTrue(step1.isShown());
        ((EditText) form.findViewById(R.id.et_store_name)).setText("老街粉店");
        Backend.locate("黄兴路步行街", "天心区黄兴中路88号", 28.1925, 112.9768);
        form.findViewById(R.id.et_addr).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        AroundAddrActivity picker = Robolectric.buildActivity(AroundAddrActivity.class, pick).setup().get();
        ((EditText) picker.findViewById(R.id.et_detail_addr)).setText("12号");
        picker.findViewById(R.id.tv_commit).performClick();
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        form.findViewById(R.id.et_type).performClick();
        PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = kinds.getContentView().findViewById(R.id.lv_kinds);
        Backend.await(() -> list.getAdapter() != null);
        list.setItemChecked(0, true);
        list.setItemChecked(3, true);
        kinds.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("餐饮美食,鲜花蛋糕", ((TextView) form.findViewById(R.id.et_type)).getText().toString());
        ((EditText) form.findViewById(R.id.et_business_phone)).setText("13900000000");
        form.findViewById(R.id.btn_commit_store_data).performClick();
        Backend.await(step2::isShown);
        assertFalse(step1.isShown());

        JsonObject m = server.state().data.getAsJsonArray("merchants").get(0).getAsJsonObject();
        assertEquals("老街粉店", m.get("store_name").getAsString());
        assertEquals("黄兴路步行街 天心区黄兴中路88号 12号", m.get("store_addr").getAsString());
        assertEquals("28.1925", m.get("latitude").getAsString());
        assertTrue(m.get("store_kinds").getAsString().contains("鲜花蛋糕"));
        assertEquals("2", check().getStep());

        form.findViewById(R.id.btn_to_rule).performClick();
        assertEquals(UseKnowActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void customerServiceOpensTheServersPage() {
        UserManagerActivity account = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        account.findViewById(R.id.stv_service).performClick();
        Backend.await(() -> shadowOf(account).peekNextStartedActivity() != null);
        Intent open = shadowOf(account).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertEquals("在线客服", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_desc)).getLastLoadedUrl();
        assertTrue(URLDecoder.decode(url, StandardCharsets.UTF_8).contains("客服热线：400-800-1234"));
    }

    @Test
    public void sharingSendsTheServersInviteLinkAndFaceToFaceOpensItsPage() {
        ToShareThePrizeActivity a = Robolectric.buildActivity(ToShareThePrizeActivity.class).setup().get();
        ShareAction.last = null;
        a.findViewById(R.id.ll_wx).performClick();
        Backend.await(() -> ShareAction.last != null);
        assertEquals("https://share.running.example/invite?code=PT00001", ShareAction.last.url);
        assertEquals("邀请好友用跑腿，双方各得5元优惠券", ShareAction.last.title);
        a.findViewById(R.id.ll_ftf).performClick();
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("面对面分享", page.getStringExtra("title"));
        assertTrue(URLDecoder.decode(page.getStringExtra("url"), StandardCharsets.UTF_8).contains("PT00001"));
        a.findViewById(R.id.ll_sms).performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("邀请码PT00001"));
    }
}

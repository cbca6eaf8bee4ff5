package com.norsatra.running.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.login.LoginVerActivity;
import com.norsatra.running.ui.main.MainCoreActivity;
import com.norsatra.running.ui.main.bottom.BuyThingActivity;
import com.norsatra.running.ui.main.top.UserManagerActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startCachesTheDeviceLocationAndCentresTheMap() {
        MainCoreActivity main = Robolectric.buildActivity(MainCoreActivity.class).setup().get();
        Backend.await(() -> CacheManager2.getInstance().get("Cache_Main_Key_Location_Info") != null);
        MainLocData loc = (MainLocData) CacheManager2.getInstance().get("Cache_Main_Key_Location_Info");
        BDLocation device = (BDLocation) CacheManager2.getCache().get("Cache_Key_Location_Info");
        assertEquals("长沙市", loc.getmCity());
        assertEquals(device.getLatitude(), loc.getmLocation().latitude, 1e-9);
        assertTrue(loc.getPoiList().contains(device.getBuildingName()));
        assertEquals(device.getLatitude(), ((MapView) main.findViewById(R.id.map_view)).getMap().getMapStatus().target.latitude, 1e-9);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The unread-message dot: the right text of the messages row. */
    private static String dot(Activity a) {
        return ((TextView) ((ViewGroup) a.findViewById(R.id.stv_msg_notify)).getChildAt(1)).getText().toString();
    }

    @Test
    public void userInfoRequestCachesTheUserAndRefreshesTheAccountScreen() {
        JsonObject account = server.state().account("13800000000");
        account.addProperty("message_number", "0");
        Backend.login(server, "13800000000");
        MainCoreActivity main = Robolectric.buildActivity(MainCoreActivity.class).setup().get();
        main.findViewById(R.id.tv_user).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserManagerActivity.class.getName(), open.getComponent().getClassName());
        UserManagerActivity user = Robolectric.buildActivity(UserManagerActivity.class, open).setup().get();
        assertEquals("", dot(user));
        account.addProperty("user_nicename", "新名字");
        account.addProperty("user_money", "650.00");
        account.addProperty("message_number", "2");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Key_GetCurrent_User_Info"));
        Backend.await(() -> "昵称 : 新名字".equals(text(user, R.id.tv_nickname)));
        assertEquals("650.00", text(user, R.id.tv_money));
        assertEquals("●", dot(user));
        UserInfo info = CacheManager.getInstance(null).get("key_user_info");
        assertEquals("新名字", info.getUser_nicename());
    }

    @Test
    public void loggedOutTheAccountScreenShowsTheLoginPromptAndLeadsToLogin() {
        UserManagerActivity user = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        assertEquals(View.VISIBLE, user.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.ll_login_account).getVisibility());
        user.findViewById(R.id.stv_order).performClick();
        assertEquals(LoginVerActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponNoticeShowsTheServersCoupons() {
        Backend.login(server, "13800000000");
        MainCoreActivity main = Robolectric.buildActivity(MainCoreActivity.class).setup().get();
        Backend.await(() -> main.getFragmentManager().findFragmentByTag("coupon_notice") != null);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("coupon_notice");
        Backend.await(() -> ((RecyclerView) dialog.getDialog().findViewById(R.id.rv_content)).getChildCount() == 2);
        assertEquals("8.00", ((TextView) dialog.getDialog().findViewById(R.id.tv_money)).getText().toString());
        RecyclerView list = dialog.getDialog().findViewById(R.id.rv_content);
        assertEquals("5元优惠券", ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc_money)).getText().toString());
        assertNotNull(server.state().account("13800000000").getAsJsonArray("coupons").get(1).getAsJsonObject().get("noticed"));
    }

    @Test
    public void loggedOutTheOrderButtonsLeadToLoginAndLoggedInToTheirForms() {
        MainCoreActivity main = Robolectric.buildActivity(MainCoreActivity.class).setup().get();
        int[] buttons = {R.id.tv_buy, R.id.tv_send, R.id.tv_get, R.id.tv_queue};
        for (int id : buttons) {
            main.findViewById(id).performClick();
            assertEquals(LoginVerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Backend.login(server, "13800000000");
        main.findViewById(R.id.tv_buy).performClick();
        assertEquals(BuyThingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggingInAfterTheLocationFixShowsTheCouponNotice() {
        MainCoreActivity main = Robolectric.buildActivity(MainCoreActivity.class).setup().get();
        Backend.await(() -> CacheManager2.getInstance().get("Cache_Main_Key_Location_Info") != null);
        assertNull(main.getFragmentManager().findFragmentByTag("coupon_notice"));
        Backend.login(server, "13800000000");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Key_GetCurrent_User_Info"));
        Backend.await(() -> main.getFragmentManager().findFragmentByTag("coupon_notice") != null);
    }
}

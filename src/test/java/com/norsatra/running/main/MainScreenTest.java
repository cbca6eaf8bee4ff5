package com.norsatra.running.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.main.MainCoreActivity;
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

    @Test
    public void userInfoRequestCachesTheUserAndTellsTheScreens() {
        Backend.login(server, "13800000000");
        server.state().account("13800000000").addProperty("user_nicename", "新名字");
        Robolectric.buildActivity(MainCoreActivity.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Key_GetCurrent_User_Info"));
        Backend.await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(i -> "Key_Refresh_UserInfo_Broadcast".equals(i.getAction())));
        UserInfo info = CacheManager.getInstance(null).get("key_user_info");
        assertEquals("新名字", info.getUser_nicename());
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
}

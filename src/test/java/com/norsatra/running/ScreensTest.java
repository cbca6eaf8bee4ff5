package com.norsatra.running;

import static com.norsatra.running.order.OrderFollowTest.call;
import static com.norsatra.running.order.OrderFollowTest.done;
import static com.norsatra.running.order.OrderFollowTest.paid;
import static com.norsatra.running.order.OrderFollowTest.place;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.norsatra.running.network.api2.BusinessService;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.network.model.req.AddAddress;
import com.norsatra.running.network.model.req.SendReq;
import com.norsatra.running.order.OrderFollowTest;
import com.norsatra.running.ui.main.MainCoreActivity;
import com.norsatra.running.util.CacheManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Every activity the manifest registers opens (with the extras its callers pass) and reaches the resumed state. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String PHONE = "13800000000";
    private final SendReq send = OrderFollowTest.sendReq("1号门");

    @Test
    public void everyRegisteredScreenOpens() throws Exception {
        StandInServer server = Backend.start();
        try {
            Backend.login(server, PHONE);
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.buildActivity(MainCoreActivity.class).setup();
            Backend.await(() -> CacheManager2.getInstance().get("Cache_Main_Key_Location_Info") != null);
            MainLocData here = (MainLocData) CacheManager2.getInstance().get("Cache_Main_Key_Location_Info");
            String unpaid = place(), waiting = paid(place()), cancelled = place(), done = done(paid(place()));
            call(RunningApi.submitOffOrder(cancelled, "1", "不想要了"));
            AddAddress addr = new AddAddress();
            addr.setAddress(here.getmAddrDetail());
            addr.setMore(here.getmAddrName());
            addr.setNumber("2号门");
            addr.setLatitude(here.getmLocation().latitude);
            addr.setLongitude(here.getmLocation().longitude);
            addr.setCity_id("1");
            call(UserApi.addAddress(addr));
            server.state().sendCode(PHONE);

            Map<String, Intent> extras = new HashMap<>();
            extras.put("UserInfoAlterNameActivity", new Intent().putExtra("name", "小跑"));
            extras.put("SubmitCodeActivity", new Intent().putExtra("phone", PHONE));
            extras.put("PasswordActivity", new Intent().putExtra("phone", PHONE));
            extras.put("ForgetPswActivity", new Intent().putExtra("phone", PHONE).putExtra("sms", server.lastCode(PHONE)));
            extras.put("AuthorizationBindingActivity", new Intent().putExtra("nick_name", "QQ用户").putExtra("openid", "qq-openid")
                    .putExtra("profile_image_url", "").putExtra("type", "QQ"));
            extras.put("WebViewActivity", new Intent().putExtra("title", "在线客服").putExtra("url", call(UserApi.fetchCustomerService()).getUrl()));
            extras.put("RegisterProtocolBusinActivity", new Intent().putExtra("data", call(BusinessService.checkBusiness())));
            extras.put("BusinessRegisterActivity", extras.get("RegisterProtocolBusinActivity"));
            extras.put("AlterAddrActivity", new Intent().putExtra("data", call(UserApi.getUserAddresses()).get(0)));
            extras.put("MsgDetailsActivity", new Intent().putExtra("url", call(UserApi.getMessages()).get(0).getDetails_url()));
            extras.put("TradingViewPagerTagActivity", new Intent().putExtra("item", 0));
            extras.put("CouponActivity1", new Intent().putExtra("type", "select"));
            extras.put("PayOrderActivity", new Intent().putExtra("mSendReq", send).putExtra("buyTotalCalcResp", call(RunningApi.getNoPayOrder(unpaid))));
            extras.put("PriceDetailActivity", new Intent().putExtra("type", "nopay").putExtra("buyTotalCalcResp", call(RunningApi.getNoPayOrder(unpaid))));
            extras.put("AroundAddrActivity", new Intent().putExtra("mCity", here.getmCity()).putExtra("LatLng", here.getmLocation())
                    .putExtra("mAddrName", here.getmAddrName()).putExtra("mAddrDetail", here.getmAddrDetail()).putExtra("poiList", here.getPoiList()));
            extras.put("WaitOrderReceActivity", new Intent().putExtra("OrderId", waiting));
            extras.put("WaitOrderReceActivity11", new Intent().putExtra("OrderId", waiting));
            extras.put("NotPayOrderActivity", new Intent().putExtra("order_id", unpaid));
            extras.put("OrderPlanCancelActivity", new Intent().putExtra("OrderId", waiting).putExtra("isWaitStatus", true));
            extras.put("OrderDetailCancelActivity", new Intent().putExtra("OrderId", cancelled));
            extras.put("OrderDetailCompleteActivity", new Intent().putExtra("OrderId", done));
            extras.put("AppraiseOrderActivity", new Intent().putExtra("OrderId", done));
            extras.put("RunmanDetailActivity", new Intent().putExtra("orderId", done));

            ActivityInfo[] screens = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo info : screens) {
                Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                Intent intent = new Intent(extras.getOrDefault(cls.getSimpleName(), new Intent())).setClass(app, cls);
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
                assertEquals(info.name, Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(c.get()));
                settle();
                c.pause().stop().destroy();
            }
        } finally {
            server.stop();
        }
    }

    /** Lets background replies post back (about 300 ms, the clock moving with it). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.norsatra.running;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.network.model.resp.UserToken;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper: a fresh stand-in server per test, and waiting for background calls to post back. */
public final class Backend {
    private Backend() {
    }

    public static StandInServer start() {
        StandInServer s = StandInServer.start(0);
        System.setProperty("running.server", s.baseUrl());
        System.setProperty("running.outside", s.baseUrl());
        return s;
    }

    /** Logs the account of that phone in as the app keeps it: its token and user info in the cache. */
    public static void login(StandInServer s, String phone) {
        UserToken token = new UserToken();
        token.setAccess_token(s.state().newToken(s.state().account(phone)));
        CacheManager cache = CacheManager.getInstance(null);
        cache.put("key_user_token", token);
        cache.put("key_user_info", new Gson().fromJson(s.userInfo(phone), UserInfo.class));
    }

    /** Caches where the device is in 长沙市, as the main screen does, for the screens that start from it. */
    public static void locate(String name, String detail, double lat, double lng) {
        MainLocData here = new MainLocData();
        here.setmCity("长沙市");
        here.setmLocation(new LatLng(lat, lng));
        here.setmAddrName(name);
        here.setmAddrDetail(detail);
        here.setPoiList("[]");
        CacheManager2.getInstance().put("Cache_Main_Key_Location_Info", here);
    }

    /** Runs the main looper (clock included) until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

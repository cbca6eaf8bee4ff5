package com.norsatra.running.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.network.model.CityInfo;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.ui.main.inner.ApplyForJoinActivity;
import com.norsatra.running.ui.main.inner.AroundAddrActivity;
import com.norsatra.running.ui.main.inner.fragment.AroundPoiFragment;
import com.norsatra.running.ui.main.inner.fragment.CollectPoiFragment;
import com.norsatra.running.ui.main.inner.fragment.HistoryPoiFragment;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.widget.LazyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class AroundAddrTest {
    private static final String PHONE = "13800000000";
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.login(server, PHONE);
    }

    @After
    public void tearDown() {
        System.clearProperty("running.location");
        server.stop();
    }

    /** Locates the device and caches it as the main screen does, then opens the picker as NewAddrActivity does. */
    private AroundAddrActivity open(String location) {
        if (location != null) System.setProperty("running.location", location);
        AtomicReference<BDLocation> fix = new AtomicReference<>();
        LocationClient client = new LocationClient(RuntimeEnvironment.getApplication());
        client.registerLocationListener(new BDLocationListener() {
            public void onReceiveLocation(BDLocation l) {
                fix.set(l);
            }

            public void onConnectHotSpotMessage(String s, int i) {
            }
        });
        client.start();
        Backend.await(() -> fix.get() != null);
        BDLocation l = fix.get();
        MainLocData main = new MainLocData();
        main.setmCity(l.getCity());
        main.setmLocation(new LatLng(l.getLatitude(), l.getLongitude()));
        main.setmAddrName(l.getBuildingName());
        main.setmAddrDetail(l.getAddrStr());
        main.setPoiList(new Gson().toJson(l.getPoiList()));
        CacheManager2.getInstance().put("Cache_Key_Location_Info", l);
        CacheManager2.getInstance().put("Cache_Main_Key_Location_Info", main);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AroundAddrActivity.class)
                .putExtra("mCity", main.getmCity()).putExtra("LatLng", main.getmLocation())
                .putExtra("mAddrName", main.getmAddrName()).putExtra("mAddrDetail", main.getmAddrDetail())
                .putExtra("poiList", main.getPoiList());
        AroundAddrActivity a = Robolectric.buildActivity(AroundAddrActivity.class, intent).setup().get();
        Backend.await(() -> !names(list(a, AroundPoiFragment.class)).isEmpty());
        return a;
    }

    private static RecyclerView list(AroundAddrActivity a, Class<?> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) return (RecyclerView) ((LazyFragment) f).findViewById(R.id.rv_content);
        }
        return null;
    }

    private static List<String> names(View list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list != null && i < ((RecyclerView) list).getChildCount(); i++) {
            TextView t = ((RecyclerView) list).getChildAt(i).findViewById(R.id.tv_builder_name);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** The row of the list showing that text in that view, once it is there. */
    private static View row(View list, int id, String text) {
        AtomicReference<View> found = new AtomicReference<>();
        Backend.await(() -> {
            for (int i = 0; i < ((RecyclerView) list).getChildCount(); i++) {
                View r = ((RecyclerView) list).getChildAt(i);
                TextView t = r.findViewById(id);
                if (t != null && text.equals(t.getText().toString())) found.set(r);
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static String text(AroundAddrActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Touches the map (the first-run hint goes), opens the search and types the keyword. */
    private static RecyclerView search(AroundAddrActivity a, String keyword) {
        long now = SystemClock.uptimeMillis();
        a.findViewById(R.id.bmapView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        a.findViewById(R.id.rl_addr_search).performClick();
        ((EditText) a.findViewById(R.id.et_loc_search)).setText(keyword);
        return a.findViewById(R.id.rv_content_search);
    }

    private static JsonArray favourites(StandInServer s) {
        return s.state().account(PHONE).getAsJsonArray("favorites");
    }

    @Test
    public void keywordSearchListsPlacesAndConfirmingReturnsTheChosenOne() {
        AroundAddrActivity a = open(null);
        row(search(a, "书院"), R.id.tv_builder_name, "岳麓书院").performClick();
        Backend.await(() -> a.findViewById(R.id.rl_map_detail).isShown() && "岳麓书院".equals(text(a, R.id.tv_cur_addr)));
        ((EditText) a.findViewById(R.id.et_detail_addr)).setText("东门");
        a.findViewById(R.id.tv_commit).performClick();

        assertTrue(a.isFinishing());
        assertEquals(3, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("岳麓书院", r.getStringExtra("mAddrName"));
        assertEquals("岳麓区麓山南路93号", r.getStringExtra("mAddrDetail"));
        assertEquals("长沙市", r.getStringExtra("mCity"));
        assertEquals("东门", r.getStringExtra("num"));
        LatLng at = r.getParcelableExtra("LatLng");
        assertEquals(28.1838, at.latitude, 1e-9);
        assertEquals(112.9394, at.longitude, 1e-9);
        assertTrue(r.getStringExtra("poiList").startsWith("[{\"name\":\"岳麓书院\""));
    }

    @Test
    public void nearbyTabListsPlacesAroundTheStartPoint() {
        AroundAddrActivity a = open(null);
        RecyclerView nearby = list(a, AroundPoiFragment.class);
        assertEquals(Arrays.asList("五一广场", "长沙国金中心", "黄兴路步行街"), names(nearby).subList(0, 3));
        row(nearby, R.id.tv_builder_name, "黄兴路步行街").performClick();
        Backend.await(() -> "黄兴路步行街".equals(text(a, R.id.tv_cur_addr)));
        assertEquals("天心区黄兴中路88号", text(a, R.id.tv_detail));
    }

    @Test
    public void historyAndFavouritesListSavedPlacesAndTheStarAddsAndRemoves() {
        AroundAddrActivity a = open(null);
        TabLayout tabs = a.findViewById(R.id.id_tablayout);
        tabs.getTabAt(1).select();
        RecyclerView history = list(a, HistoryPoiFragment.class);
        row(history, R.id.tv_street, "芙蓉区车站中路399号2号出口");
        row(history, R.id.tv_builder_name, "湖南省博物馆").findViewById(R.id.iv_fav).performClick();
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject saved = favourites(server).get(0).getAsJsonObject();
        assertEquals("湖南省博物馆", saved.get("more").getAsString());
        assertEquals("东门", saved.get("number").getAsString());

        tabs.getTabAt(2).select();
        RecyclerView collected = list(a, CollectPoiFragment.class);
        row(collected, R.id.tv_builder_name, "湖南省博物馆").findViewById(R.id.iv_cancel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm_cancel).performClick();
        Backend.await(() -> names(collected).isEmpty());
        assertEquals(0, favourites(server).size());
    }

    @Test
    public void choosingAnotherCityMovesTheSearchThere() {
        AroundAddrActivity a = open(null);
        a.findViewById(R.id.tv_city_select).performClick();
        RecyclerView cities = a.findViewById(R.id.rv_content_city);
        List<?> all = ((BaseQuickAdapter<?, ?>) cities.getAdapter()).getData();
        for (int i = 0; i < all.size(); i++) {
            if ("株洲".equals(((CityInfo) all.get(i)).getRegion_name())) cities.scrollToPosition(i);
        }
        row(cities, R.id.tv_name, "株洲").performClick();
        Backend.await(() -> "株洲市".equals(text(a, R.id.tv_city_select)));

        RecyclerView results = search(a, "火车站");
        row(results, R.id.tv_builder_name, "株洲火车站");
        assertEquals(Arrays.asList("株洲火车站"), names(results));
    }

    @Test
    public void cityWithoutRegionShowsTheRegionDialogWhoseJoinEntryApplies() {
        AroundAddrActivity a = open("27.8371,113.1452");
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog region = ShadowDialog.getLatestDialog();
        assertEquals("当前区域：株洲市", ((TextView) region.findViewById(R.id.tv_current_city)).getText().toString());
        region.findViewById(R.id.tv_to_join).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ApplyForJoinActivity.class.getName(), next.getComponent().getClassName());

        ApplyForJoinActivity join = Robolectric.buildActivity(ApplyForJoinActivity.class, next).setup().get();
        ((EditText) join.findViewById(R.id.et_city)).setText("株洲");
        ((EditText) join.findViewById(R.id.et_name)).setText("张三");
        ((EditText) join.findViewById(R.id.et_phone)).setText("13900000000");
        join.findViewById(R.id.tv_commit).performClick();
        Backend.await(join::isFinishing);
        JsonObject applied = server.state().data.getAsJsonArray("join_applications").get(0).getAsJsonObject();
        assertEquals("株洲", applied.get("city").getAsString());
        assertEquals("13900000000", applied.get("mobile").getAsString());
    }
}

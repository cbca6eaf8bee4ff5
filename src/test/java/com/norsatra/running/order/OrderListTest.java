package com.norsatra.running.order;

import static com.norsatra.running.order.OrderFollowTest.call;
import static com.norsatra.running.order.OrderFollowTest.done;
import static com.norsatra.running.order.OrderFollowTest.next;
import static com.norsatra.running.order.OrderFollowTest.paid;
import static com.norsatra.running.order.OrderFollowTest.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.ui.main.bottom.buything.go.WaitOrderReceActivity;
import com.norsatra.running.ui.main.inner.NotPayOrderActivity;
import com.norsatra.running.ui.main.side.TradingViewPagerTagActivity;
import com.norsatra.running.ui.main.side.components.OrderDetailCompleteActivity;
import com.norsatra.running.widget.LazyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.State;

/** My orders by status, paging, and the actions on a row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class OrderListTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.login(server, OrderFollowTest.PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static TradingViewPagerTagActivity open(int item) {
        return Robolectric.buildActivity(TradingViewPagerTagActivity.class, new Intent().putExtra("item", item)).setup().get();
    }

    /** Selects the tab and waits for its list to load; the list. */
    private static RecyclerView tab(TradingViewPagerTagActivity a, int index) {
        ((TabLayout) a.findViewById(R.id.id_tablayout)).getTabAt(index).select();
        Fragment f = a.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x.getView() != null && x.getUserVisibleHint()).findFirst().get();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) ((LazyFragment) f).findViewById(R.id.srl_refresh);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.await(() -> !refresh.isRefreshing());
        return (RecyclerView) ((LazyFragment) f).findViewById(R.id.rv_content);
    }

    /** The start addresses of the list's shown rows. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_addr_from);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    @Test
    public void eachTabListsItsOrdersAndARowOpensTheScreenItsStatusNames() {
        String finished = done(paid(place("1号门"))), waiting = paid(place("2号门")), unpaid = place("3号门");
        TradingViewPagerTagActivity a = open(0);
        // the data file's two completed orders come last, as the oldest
        assertEquals(Arrays.asList("五一广场 3号门", "五一广场 2号门", "五一广场 1号门", "袁家岭", "黄兴路步行街"), rows(tab(a, 0)));
        assertEquals(Arrays.asList("五一广场 2号门"), rows(tab(a, 1)));
        assertEquals(Arrays.asList(), rows(tab(a, 2)));
        RecyclerView complete = tab(a, 3);
        assertEquals(Arrays.asList("五一广场 1号门", "袁家岭", "黄兴路步行街"), rows(complete));
        assertTrue(((TextView) complete.getChildAt(0).findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(Arrays.asList(), rows(tab(a, 4)));
        complete.getChildAt(0).performClick();
        assertEquals(finished, next(a, OrderDetailCompleteActivity.class).getIntent().getStringExtra("OrderId"));
        RecyclerView all = tab(a, 0);
        all.getChildAt(0).performClick();
        assertEquals(unpaid, next(a, NotPayOrderActivity.class).getIntent().getStringExtra("order_id"));
        all.getChildAt(1).performClick();
        assertEquals(waiting, next(a, WaitOrderReceActivity.class).getIntent().getStringExtra("OrderId"));
    }

    @Test
    public void loadMorePagesPastTenOrders() {
        for (int i = 1; i <= 12; i++) place(i + "号门");
        RecyclerView all = tab(open(0), 0);
        List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) all.getAdapter()).getData();
        assertEquals(10, data.size());
        all.scrollToPosition(10);
        Backend.await(() -> data.size() == 14);
        all.scrollToPosition(11);
        Backend.await(() -> rows(all).contains("五一广场 1号门"));
    }

    @Test
    public void deletingACancelledOrderRemovesItFromTheListAndTheServer() {
        String id = place();
        call(RunningApi.submitOffOrder(id, "1", ""));
        RecyclerView cancelled = tab(open(4), 4);
        assertEquals(1, rows(cancelled).size());
        cancelled.getChildAt(0).findViewById(R.id.ll_delete_order).performClick();
        Backend.await(() -> rows(cancelled).isEmpty());
        for (JsonElement e : server.state().data.getAsJsonArray("orders")) assertNull(id.equals(e.getAsJsonObject().get("order_id").getAsString()) ? e : null);
    }

    @Test
    public void payingAnUnpaidOrderFromItsRowMovesItToThePaidTabs() {
        String id = place();
        TradingViewPagerTagActivity a = open(0);
        tab(a, 0).getChildAt(0).findViewById(R.id.ll_to_pay).performClick();
        OrderFollowTest.payByWallet();
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(id, next(a, WaitOrderReceActivity.class).getIntent().getStringExtra("OrderId"));
        assertEquals(Arrays.asList("五一广场 1号门"), rows(tab(a, 1)));
        assertEquals("0", State.row(server.state().data.getAsJsonArray("orders"), "order_id", id).get("order_status").getAsString());
    }
}

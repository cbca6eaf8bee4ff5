package com.norsatra.running.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.PayApi;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.model.req.SendReq;
import com.norsatra.running.ui.components.RunmanDetailActivity;
import com.norsatra.running.ui.main.MainCoreActivity;
import com.norsatra.running.ui.main.bottom.buything.AppraiseOrderActivity;
import com.norsatra.running.ui.main.bottom.buything.go.WaitOrderReceActivity;
import com.norsatra.running.ui.main.inner.NotPayOrderActivity;
import com.norsatra.running.ui.main.side.components.OrderDetailCancelActivity;
import com.norsatra.running.ui.main.side.components.OrderDetailCompleteActivity;
import com.norsatra.running.ui.main.side.components.OrderPlanCancelActivity;
import com.norsatra.running.ui.main.top.UserManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/** Following an order, paying it and its tip, cancelling, rating, the runner's page; the main screen's order entries; the account screen's order figures. */
@RunWith(RobolectricTestRunner.class)
public class OrderFollowTest {
    static final String PHONE = "13800000000";
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.login(server, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs an app request to its answer. */
    @SuppressWarnings("unchecked")
    public static <T> T call(rx.Observable<T> request) {
        AtomicReference<Object> out = new AtomicReference<>();
        request.subscribe(out::set, out::set);
        Backend.await(() -> out.get() != null);
        if (out.get() instanceof Throwable) throw new AssertionError((Throwable) out.get());
        return (T) out.get();
    }

    /** Places a send order from 五一广场 as the app does (token.order.send); it stays unpaid. */
    public static String place() {
        return place("1号门");
    }

    static String place(String door) {
        return call(RunningApi.submitSend(sendReq(door))).getOrder_id();
    }

    /** The send form's request from 五一广场 (the given door) to 坡子街. */
    public static SendReq sendReq(String door) {
        SendReq r = new SendReq();
        r.setRegion_id(1);
        r.setStart_more("五一广场");
        r.setStart_number(door);
        r.setStart_latitude("28.1962");
        r.setStart_longitude("112.9772");
        r.setEnd_more("坡子街");
        r.setEnd_number("36号");
        r.setEnd_latitude("28.1909");
        r.setEnd_longitude("112.9727");
        r.setSend_phone(PHONE);
        r.setGet_phone("13800000001");
        r.setGo_time("1");
        return r;
    }

    public static String paid(String id) {
        call(PayApi.walletOrderPay(id));
        return id;
    }

    /** The stand-in runner takes the order (at the fourth ask) and runs it to done (its first step ask, then every seventh), as the tracking screen's polls make it. */
    public static String done(String id) {
        for (int i = 0; i < 4; i++) call(RunningApi.getRunMan(id));
        for (int i = 0; i < 22; i++) call(RunningApi.getNewOrderStepInfo(id));
        return id;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the rows of a list of text views (the order info lists). */
    static String texts(ViewGroup g) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i) instanceof TextView) b.append(((TextView) g.getChildAt(i)).getText()).append('\n');
        return b.toString();
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Pays in the shown pay window from the wallet. */
    static void payByWallet() {
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pay.findViewById(R.id.li_person_account).performClick();
        pay.findViewById(R.id.btn_confirm_pay).performClick();
    }

    private String money() {
        return server.state().account(PHONE).get("user_money").getAsString();
    }

    private JsonObject order(String id) {
        for (JsonElement e : server.state().data.getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void paidOrderWaitsIsTakenByTheRunnerAndEndsDone() {
        String id = paid(place());
        WaitOrderReceActivity a = Robolectric.buildActivity(WaitOrderReceActivity.class, new Intent().putExtra("OrderId", id)).setup().get();
        Backend.await(() -> "等待抢单".equals(text(a, R.id.tv_title)));
        assertTrue(texts(a.findViewById(R.id.ll_wait_order_info)).contains("发货地址： 五一广场 1号门"));
        later(20); // four polls, 5 s apart: the runner takes it at the fourth
        Backend.await(() -> "张师傅".equals(text(a, R.id.tv_g_name)));
        assertEquals("订单进行中", text(a, R.id.tv_title));
        assertEquals("接单量：128单", text(a, R.id.tv_g_order_num));
        later(66); // 22 step polls, 3 s apart: the first moves it on, then every seventh
        Backend.await(() -> "订单完成".equals(text(a, R.id.tv_title)) && "张师傅".equals(text(a, R.id.tv_c_name)));
        assertEquals("订单已完成", text(a, R.id.tv_c_desc));
        assertEquals("1", order(id).get("order_status").getAsString());
    }

    @Test
    public void unpaidOrderOpensInNotPayOrderAndPaysByWallet() {
        String id = place();
        String total = order(id).get("order_total").getAsString();
        NotPayOrderActivity a = Robolectric.buildActivity(NotPayOrderActivity.class, new Intent().putExtra("order_id", id)).setup().get();
        Backend.await(() -> "五一广场 1号门".equals(text(a, R.id.tv_addr_info1)));
        assertEquals("费用￥" + total, text(a, R.id.tv_bottom_desc));
        a.findViewById(R.id.tv_pay).performClick();
        payByWallet();
        Backend.await(a::isFinishing);
        assertEquals(id, shadowOf(a).getNextStartedActivity().getStringExtra("OrderId"));
        assertEquals("0", order(id).get("order_status").getAsString());
        assertEquals(new BigDecimal("500.00").subtract(new BigDecimal(total)), new BigDecimal(money()));
    }

    @Test
    public void tipPaidByWalletShowsOnTheOrder() {
        String id = paid(place());
        WaitOrderReceActivity a = Robolectric.buildActivity(WaitOrderReceActivity.class, new Intent().putExtra("OrderId", id)).setup().get();
        Backend.await(() -> "等待抢单".equals(text(a, R.id.tv_title)));
        String before = money();
        a.findViewById(R.id.ll_btn_w_top2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_price_money)).setText("5");
        d.findViewById(R.id.tv_confirm_to_pay).performClick();
        payByWallet();
        Backend.await(() -> texts(a.findViewById(R.id.ll_wait_order_info)).contains("追加费用： 5.00元"));
        assertEquals("5.00", order(id).get("tip_money").getAsString());
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("5.00")), new BigDecimal(money()));
    }

    @Test
    public void cancellingWithAReasonRefundsTheWallet() {
        String id = paid(place());
        WaitOrderReceActivity a = Robolectric.buildActivity(WaitOrderReceActivity.class, new Intent().putExtra("OrderId", id)).setup().get();
        Backend.await(() -> "等待抢单".equals(text(a, R.id.tv_title)));
        a.findViewById(R.id.tv_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit).performClick();
        OrderPlanCancelActivity c = next(a, OrderPlanCancelActivity.class);
        RecyclerView reasons = c.findViewById(R.id.rv_content);
        Backend.await(() -> reasons.getChildCount() > 2);
        reasons.getChildAt(2).findViewById(R.id.ll_cancel).performClick();
        ((EditText) c.findViewById(R.id.et_msg)).setText("临时有事");
        c.findViewById(R.id.tv_confirm_cancel).performClick();
        Backend.await(c::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals("500.00", money());
        OrderDetailCancelActivity d = next(c, OrderDetailCancelActivity.class);
        Backend.await(() -> "取消原因：等待时间太长（临时有事）".equals(text(d, R.id.tv_content)));
        assertTrue(texts(d.findViewById(R.id.ll_refund_note)).contains("至钱包余额"));
    }

    @Test
    public void ratingACompletedOrderReachesItsDetailThroughTheBus() {
        String id = done(paid(place()));
        OrderDetailCompleteActivity a = Robolectric.buildActivity(OrderDetailCompleteActivity.class, new Intent().putExtra("OrderId", id)).setup().get();
        Backend.await(() -> "去评价".equals(text(a, R.id.tv_desc_p)));
        a.findViewById(R.id.ll_btn_c_top2).performClick();
        AppraiseOrderActivity r = next(a, AppraiseOrderActivity.class);
        Backend.await(() -> "张师傅".equals(text(r, R.id.tv_c_name)));
        ((RatingBar) r.findViewById(R.id.rb_score)).setRating(4);
        ((EditText) r.findViewById(R.id.et_msg)).setText("很快");
        r.findViewById(R.id.tv_commit).performClick();
        Backend.await(r::isFinishing);
        assertEquals("已评价", text(a, R.id.tv_desc_p));
        JsonObject e = server.state().data.getAsJsonArray("evaluations").get(server.state().data.getAsJsonArray("evaluations").size() - 1).getAsJsonObject();
        assertEquals("4.0", e.get("score").getAsString());
        assertEquals("很快", e.get("content").getAsString());
    }

    @Test
    public void runnersPageFavouritesTheRunner() {
        String id = paid(place());
        for (int i = 0; i < 4; i++) call(RunningApi.getRunMan(id));
        RunmanDetailActivity a = Robolectric.buildActivity(RunmanDetailActivity.class, new Intent().putExtra("orderId", id)).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_content);
        Backend.await(() -> list.getChildCount() > 0 && "张师傅".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
        a.findViewById(R.id.ll_add_fav).performClick();
        Backend.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject mine = server.state().account(PHONE).getAsJsonArray("my_runmen").get(0).getAsJsonObject();
        assertEquals("1", mine.get("runman_id").getAsString());
        assertEquals("0", mine.get("type").getAsString());
    }

    @Test
    public void mainScreenOpensTheOrderInProgressAndTheUnpaidOrder() {
        MainCoreActivity m = Robolectric.buildActivity(MainCoreActivity.class).setup().get();
        String paid = paid(place()), unpaid = place();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("key_index_check_wait_order"));
        Backend.await(() -> m.findViewById(R.id.tv_wait_order).getVisibility() == View.VISIBLE && m.findViewById(R.id.tv_no_pay).getVisibility() == View.VISIBLE);
        m.findViewById(R.id.tv_wait_order).performClick();
        assertEquals(paid, next(m, WaitOrderReceActivity.class).getIntent().getStringExtra("OrderId"));
        m.findViewById(R.id.tv_no_pay).performClick();
        assertEquals(unpaid, next(m, NotPayOrderActivity.class).getIntent().getStringExtra("order_id"));
    }

    @Test
    public void accountScreensFiguresAreTheAccountsOrdersAndGrowWithOneMoreDone() {
        Robolectric.buildActivity(MainCoreActivity.class).setup(); // it asks the server for the user info on the refresh broadcast
        UserManagerActivity u = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        // the data file's two completed orders: 68.00 in 13 minutes, 32.00 in 11
        assertEquals("2", text(u, R.id.tv_order_count));
        assertEquals("100.00", text(u, R.id.tv_cost_money));
        assertEquals("24", text(u, R.id.tv_save_time));
        String id = done(paid(place()));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("Key_GetCurrent_User_Info"));
        Backend.await(() -> "3".equals(text(u, R.id.tv_order_count)));
        assertEquals(new BigDecimal("100.00").add(new BigDecimal(order(id).get("order_total").getAsString())).toPlainString(), text(u, R.id.tv_cost_money));
        assertEquals(String.valueOf(24 + order(id).get("sum_time").getAsInt()), text(u, R.id.tv_save_time));
    }
}

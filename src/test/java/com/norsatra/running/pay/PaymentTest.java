package com.norsatra.running.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.components.PayOrderActivity;
import com.norsatra.running.ui.components.RechargeActivity;
import com.norsatra.running.ui.main.MainCoreActivity;
import com.norsatra.running.ui.main.bottom.BuyThingActivity;
import com.norsatra.running.ui.main.bottom.buything.PriceDetailActivity;
import com.norsatra.running.ui.main.bottom.buything.ValuationNormActivity;
import com.norsatra.running.ui.main.bottom.buything.go.WaitOrderReceActivity;
import com.norsatra.running.ui.main.inner.NotPayOrderActivity;
import com.norsatra.running.ui.main.side.CouponActivity1;
import com.norsatra.running.ui.main.side.TradingViewPagerTagActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private StandInServer server;
    private JsonObject user;

    @Before
    public void setUp() {
        server = Backend.start();
        user = server.state().account("13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Sets up the screen the given one started last, checking which one it is. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private JsonObject order(String id) {
        for (JsonElement e : server.state().data.getAsJsonArray("orders"))
            if (e.getAsJsonObject().get("order_id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new AssertionError("no order " + id);
    }

    /** The buy form opened from the main screen, the shop picked (坡子街, AroundAddrActivity's answer), goods of 20 yuan priced by the server. */
    private BuyThingActivity pricedBuyForm() {
        Backend.login(server, "13800000000");
        MainCoreActivity main = Robolectric.buildActivity(MainCoreActivity.class).setup().get();
        Backend.await(() -> CacheManager2.getInstance().get("Cache_Main_Key_Location_Info") != null);
        tap(main, R.id.tv_buy);
        BuyThingActivity form = next(main, BuyThingActivity.class);
        tap(form, R.id.tv_buy_addr);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("LatLng", new LatLng(28.1908, 112.9724)).putExtra("mAddrName", "坡子街").putExtra("mAddrDetail", "天心区坡子街36号")
                .putExtra("poiList", "[]").putExtra("mCity", "长沙市").putExtra("num", ""));
        ((TextView) form.findViewById(R.id.et_buy_desc)).setText("一杯奶茶");
        ((TextView) form.findViewById(R.id.et_price)).setText("20");
        Backend.await(() -> text(form, R.id.tv_bottom_desc).startsWith("￥ "));
        return form;
    }

    @Test
    public void walletWithEnoughBalancePaysTheOrderAndOpensTheWaitingScreen() {
        BuyThingActivity form = pricedBuyForm();
        tap(form, R.id.tv_pay);
        PayOrderActivity pay = next(form, PayOrderActivity.class);
        assertEquals("账号余额：￥500.00", text(pay, R.id.tv_account));
        tap(pay, R.id.li_person_account);
        tap(pay, R.id.btn_confirm_pay);
        Backend.await(pay::isFinishing);

        Intent wait = shadowOf(pay).getNextStartedActivity();
        assertEquals(WaitOrderReceActivity.class.getName(), wait.getComponent().getClassName());
        JsonObject o = order(wait.getStringExtra("OrderId"));
        String total = o.get("order_total").getAsString();
        assertEquals("￥ " + total, text(form, R.id.tv_bottom_desc));
        assertEquals(total + "元", text(pay, R.id.tv_total_money));
        assertEquals("1", o.get("pay_status").getAsString());
        assertEquals("0", o.get("order_status").getAsString());
        String left = new BigDecimal("500.00").subtract(new BigDecimal(total)).toPlainString();
        assertEquals(left, user.get("user_money").getAsString());
        assertEquals(left, ((UserInfo) CacheManager.getInstance(null).get("key_user_info")).getUser_money());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooLittleBalanceLeavesTheOrderUnpaidAndNoBalancePopWinOffersATopUp() {
        user.addProperty("user_money", "10.00");
        BuyThingActivity form = pricedBuyForm();
        tap(form, R.id.tv_pay);
        PayOrderActivity pay = next(form, PayOrderActivity.class);
        tap(pay, R.id.li_person_account);
        tap(pay, R.id.btn_confirm_pay);
        Backend.await(pay::isFinishing);
        assertEquals("无可用余额", ShadowToast.getTextOfLatestToast());
        Intent list = shadowOf(pay).getNextStartedActivity();
        assertEquals(TradingViewPagerTagActivity.class.getName(), list.getComponent().getClassName());
        JsonObject o = server.state().data.getAsJsonArray("orders").get(2).getAsJsonObject(); // after the data file's two
        assertEquals("0", o.get("pay_status").getAsString());

        // the unpaid order, as the main screen's bar opens it, paid from the wallet in PayPopWin
        NotPayOrderActivity unpaid = Robolectric.buildActivity(NotPayOrderActivity.class,
                new Intent().putExtra("order_id", o.get("order_id").getAsString())).setup().get();
        Backend.await(() -> text(unpaid, R.id.tv_bottom_desc).contains(o.get("order_total").getAsString()));
        Intent wxResult = new Intent("Key_Send_Wx_Pay_Entry_Activity_Broadcast");
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(wxResult).size();
        tap(unpaid, R.id.tv_pay);
        // closed by the back key, the popup stops listening for WeChat's result; opened again, it pays
        popup().getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(wxResult).size());
        tap(unpaid, R.id.tv_pay);
        PopupWindow payWin = popup();
        assertEquals(o.get("order_total").getAsString() + "元", ((TextView) payWin.getContentView().findViewById(R.id.tv_total_money)).getText().toString());
        payWin.getContentView().findViewById(R.id.li_person_account).performClick();
        payWin.getContentView().findViewById(R.id.btn_confirm_pay).performClick();
        Backend.await(() -> popup() != payWin);
        assertFalse(payWin.isShowing());
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.tv_to_recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(unpaid).getNextStartedActivity().getComponent().getClassName());
        assertEquals("10.00", user.get("user_money").getAsString());
        assertEquals("0", o.get("pay_status").getAsString());
    }

    @Test
    public void weChatAndAlipayLeaveTheOrderUnpaid() {
        BuyThingActivity form = pricedBuyForm();
        tap(form, R.id.tv_pay);
        Intent toPay = shadowOf(form).getNextStartedActivity();
        // WeChat (chosen at the start): the order is placed, the pay request goes nowhere (no WeChat app)
        PayOrderActivity wx = Robolectric.buildActivity(PayOrderActivity.class, toPay).setup().get();
        int shown = ShadowDialog.getShownDialogs().size();
        tap(wx, R.id.btn_confirm_pay);
        // two loading dialogs: placing the order, then asking the server for the WeChat payment data
        Backend.await(() -> ShadowDialog.getShownDialogs().size() == shown + 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(wx.isFinishing());
        // WeChat's result (the user left without paying), as the SDK hands it to the app's entry screen
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        Backend.await(wx::isFinishing);
        Intent list = shadowOf(wx).getNextStartedActivity();
        assertEquals(TradingViewPagerTagActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(0, list.getIntExtra("item", -1));

        // Alipay: the PayTask answers unpaid, the server's check says unpaid, the screen stays
        PayOrderActivity ali = Robolectric.buildActivity(PayOrderActivity.class, toPay).setup().get();
        tap(ali, R.id.li_aliay);
        tap(ali, R.id.btn_confirm_pay);
        Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ali.isFinishing());
        assertNull(shadowOf(ali).getNextStartedActivity());
        assertEquals(4, server.state().data.getAsJsonArray("orders").size());
        for (String id : new String[]{"3", "4"}) assertEquals("6", order(id).get("order_status").getAsString());
        assertEquals("500.00", user.get("user_money").getAsString());
    }

    @Test
    public void priceDetailShowsTheServersLinesAndACouponChosenReprices() {
        BuyThingActivity form = pricedBuyForm();
        BigDecimal before = new BigDecimal(text(form, R.id.tv_bottom_desc).substring(2));
        tap(form, R.id.rl_price_desc);
        PriceDetailActivity detail = next(form, PriceDetailActivity.class);
        ViewGroup lines = detail.findViewById(R.id.ll_price_infos);
        assertEquals(3, lines.getChildCount());
        String[] names = {"起步价", "里程费", "代购费"}, prices = {"8.00", "0.00", "3.00"};
        for (int i = 0; i < 3; i++) {
            ViewGroup line = (ViewGroup) lines.getChildAt(i);
            assertEquals(names[i], ((TextView) line.getChildAt(0)).getText().toString());
            assertEquals(prices[i], ((TextView) line.getChildAt(2)).getText().toString());
        }
        assertEquals("￥" + before.toPlainString(), text(detail, R.id.tv_fee));

        tap(detail, R.id.ll_select_coupons);
        CouponActivity1 coupons = next(detail, CouponActivity1.class);
        RecyclerView rv = coupons.findViewById(R.id.rv_content);
        Backend.await(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals("3元优惠券", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_desc_money)).getText().toString());
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item).performClick();
        tap(coupons, R.id.tv_commit);
        assertTrue(coupons.isFinishing());
        assertTrue(detail.isFinishing());
        Backend.await(() -> text(form, R.id.tv_run_fee).contains("优惠3.00元"));
        assertEquals("￥ " + before.subtract(new BigDecimal("3.00")).toPlainString(), text(form, R.id.tv_bottom_desc));
        // the order placed with it uses the coupon up
        tap(form, R.id.tv_pay);
        PayOrderActivity pay = next(form, PayOrderActivity.class);
        assertEquals("- 3.00元", text(pay, R.id.tv_coupon_fee));
        tap(pay, R.id.btn_confirm_pay);
        Backend.await(() -> "1".equals(user.get("user_coupon").getAsString()));
        assertEquals("1", user.getAsJsonArray("coupons").get(0).getAsJsonObject().get("coupon_id").getAsString());
    }

    @Test
    public void valuationNormLoadsTheCitysRulePage() {
        BuyThingActivity form = pricedBuyForm();
        tap(form, R.id.tv_pay);
        PayOrderActivity pay = next(form, PayOrderActivity.class);
        tap(pay, R.id.tv_jijia);
        ValuationNormActivity rules = next(pay, ValuationNormActivity.class);
        assertEquals("长沙市", text(rules, R.id.tv_city_select));
        ViewGroup web = rules.findViewById(R.id.ll_web);
        Backend.await(() -> web.getChildCount() > 0 && shadowOf((WebView) web.getChildAt(web.getChildCount() - 1)).getLastLoadedUrl() != null);
        String page = URLDecoder.decode(shadowOf((WebView) web.getChildAt(web.getChildCount() - 1)).getLastLoadedUrl(), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("长沙市计价规则") && page.contains("起步价8.00元（3公里内），超出后每公里2.00元"));

        // the city picker lists the open cities; picking one loads its page in place of the first
        View first = web.getChildAt(web.getChildCount() - 1);
        tap(rules, R.id.tv_city_select);
        RecyclerView cities = popup().getContentView().findViewById(R.id.rv_content_city);
        Backend.await(() -> cities.getAdapter().getItemCount() == 1 && cities.findViewHolderForAdapterPosition(0) != null);
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        Backend.await(() -> web.getChildCount() == 1 && web.getChildAt(0) != first && shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl() != null);
        assertTrue(URLDecoder.decode(shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl(), StandardCharsets.UTF_8).contains("长沙市计价规则"));
        assertFalse(popup().isShowing());
    }
}

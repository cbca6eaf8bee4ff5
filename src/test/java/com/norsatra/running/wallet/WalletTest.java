package com.norsatra.running.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.components.BalanceDetailActivity;
import com.norsatra.running.ui.components.RechargeActivity;
import com.norsatra.running.ui.components.RechargeProtocolActivity;
import com.norsatra.running.util.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Wallet;

// The screens are started directly: their callers (UserManagerActivity, NoBalancePopWin) are not in the build yet.
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StandInServer server;
    private JsonObject user;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.login(server, "13800000000");
        user = server.state().account("13800000000");
        // the user info as the app keeps it after token.user.info (with the total and frozen amounts)
        UserApi.getUserInfo().subscribe(info -> CacheManager.getInstance(null).put("key_user_info", info), e -> { });
        Backend.await(() -> ((UserInfo) CacheManager.getInstance(null).get("key_user_info")).getAll_money() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String html(String act) {
        return Html.fromHtml(server.state().data.getAsJsonObject("wallet_options").get(act).getAsString(), 0).toString();
    }

    @Test
    public void rechargeShowsTheAmountsAndAnAlipayTopUpEndsUnpaid() {
        Activity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertEquals("￥500.00", text(a, R.id.account_money));
        assertEquals("￥500.00", text(a, R.id.available_cost));
        assertEquals("￥0.00", text(a, R.id.lock_money));

        a.findViewById(R.id.tv_500).performClick();
        a.findViewById(R.id.li_aliay).performClick();
        a.findViewById(R.id.btn_sure).performClick();
        Backend.await(() -> "充值未支付".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject topup = server.state().data.getAsJsonArray("topups").get(0).getAsJsonObject();
        assertEquals("500.00", topup.get("money").getAsString());
        assertEquals("0", topup.get("status").getAsString());
        assertEquals("500.00", user.get("user_money").getAsString());
        assertEquals(3, user.getAsJsonArray("pay_log").size());
    }

    @Test
    public void agreementAndFrozenMoneyTextsShowTheServersHtmlAsText() {
        Activity p = Robolectric.buildActivity(RechargeProtocolActivity.class).setup().get();
        Backend.await(() -> !text(p, R.id.tv_c_order_num).isEmpty());
        assertEquals(html("token.option.chongzhixieyi"), text(p, R.id.tv_c_order_num));

        Robolectric.buildActivity(RechargeActivity.class).setup().get().findViewById(R.id.freeze_help).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView desc = d.findViewById(R.id.tv_c_order_num);
        Backend.await(() -> desc.getText().length() > 0);
        assertEquals(html("token.option.dongjiejine"), desc.getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.cpb_refresh).getVisibility());
        d.findViewById(R.id.tv_commit).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void statementListsMovementsAfterAWalletPaymentNewestFirstAndPages() {
        for (int i = 0; i < 8; i++) Wallet.move(user, "-5.00", "订单支付");
        Wallet.move(user, "-36.00", "订单支付");
        Activity a = Robolectric.buildActivity(BalanceDetailActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_content);
        Backend.await(() -> rv.getAdapter().getItemCount() == 11 && rv.findViewHolderForAdapterPosition(0) != null);
        View first = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("-36.00元", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("当前余额：424.00元", ((TextView) first.findViewById(R.id.tv_null)).getText().toString());

        rv.scrollToPosition(10);
        Backend.await(() -> rv.getAdapter().getItemCount() == 13);
        rv.scrollToPosition(11);
        Backend.await(() -> rv.findViewHolderForAdapterPosition(11) != null);
        View last = rv.findViewHolderForAdapterPosition(11).itemView;
        assertEquals("+600.00元", ((TextView) last.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("账户充值", ((TextView) last.findViewById(R.id.tv_c_order_num)).getText().toString());
        assertEquals("424.00", user.get("user_money").getAsString());
    }
}

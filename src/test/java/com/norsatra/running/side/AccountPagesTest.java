package com.norsatra.running.side;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.ui.main.inner.AroundAddrActivity;
import com.norsatra.running.ui.main.side.CouponActivity;
import com.norsatra.running.ui.main.side.HonourRankActivity;
import com.norsatra.running.ui.main.side.MsgNotifyActivity;
import com.norsatra.running.ui.main.side.MyAddressActivity;
import com.norsatra.running.ui.main.side.MyRunmanActivity;
import com.norsatra.running.ui.main.side.components.CouponDeclareActivity;
import com.norsatra.running.ui.main.side.components.MsgDetailsActivity;
import com.norsatra.running.ui.main.top.UserManagerActivity;
import com.norsatra.running.widget.HonourHeader;
import com.norsatra.running.widget.LazyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

// Past the coupon page, the screens are started directly as UserManagerActivity starts them.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class AccountPagesTest {
    private static final String PHONE = "13800000000";
    private StandInServer server;
    private JsonObject user;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.login(server, PHONE);
        user = server.state().account(PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The texts of that view in the list's shown rows. */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static RecyclerView tab(Activity a, int tabsId, int index) {
        ((TabLayout) a.findViewById(tabsId)).getTabAt(index).select();
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (String.valueOf(index).equals(f.getArguments().getString("order_type")) && f.getView() != null) {
                Backend.await(() -> ((LazyFragment) f).findViewById(R.id.rv_content) != null);
                return (RecyclerView) ((LazyFragment) f).findViewById(R.id.rv_content);
            }
        }
        throw new AssertionError("no tab " + index);
    }

    private JsonArray rows(String key) {
        JsonArray a = new JsonArray();
        server.state().data.add(key, a);
        return a;
    }

    @Test
    public void myCouponsListTheUsersCouponsAndTheRulesPageShowsItsText() {
        UserManagerActivity account = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        account.findViewById(R.id.ll_coupon).performClick();
        CouponActivity coupons = next(account, CouponActivity.class);
        RecyclerView rv = coupons.findViewById(R.id.rv_content);
        Backend.await(() -> column(rv, R.id.tv_desc_money).equals(Arrays.asList("5元优惠券", "3元优惠券")));
        assertEquals(Arrays.asList("有效期至2027-12-31；通用", "有效期至2027-06-30；仅限长沙市"), column(rv, R.id.tv_valid_time));
        coupons.findViewById(R.id.iv_declare).performClick();
        CouponDeclareActivity a = next(coupons, CouponDeclareActivity.class);
        Backend.await(() -> text(a.findViewById(R.id.tv_c_order_num)).contains("立即下单"));
        assertTrue(text(a.findViewById(R.id.tv_c_order_num)).startsWith("优惠券使用说明"));
        assertTrue(text(a.findViewById(R.id.tv_c_order_num)).contains("满减券需跑腿费达到使用门槛方可使用。"));
    }

    @Test
    public void addressAddedThroughThePickerIsListedEditedAndDeleted() {
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_content);
        list.findViewById(R.id.layout_newAddr).performClick();
        Activity form = next(list, com.norsatra.running.ui.main.side.NewAddrActivity.class);
        Backend.locate("五一广场", "芙蓉区五一大道1号", 28.1962, 112.9772);

        form.findViewById(R.id.rl_location).performClick();
        Intent open = shadowOf(form).getNextStartedActivityForResult().intent;
        AroundAddrActivity picker = Robolectric.buildActivity(AroundAddrActivity.class, open).setup().get();
        Backend.await(() -> "五一广场".equals(text(picker.findViewById(R.id.tv_cur_addr))));
        ((EditText) picker.findViewById(R.id.et_detail_addr)).setText("1号门");
        picker.findViewById(R.id.tv_commit).performClick();
        shadowOf(form).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("五一广场", text(form.findViewById(R.id.address_title)));
        // the number as corrected on the form, and the contact, are what is saved
        ((EditText) form.findViewById(R.id.user_note)).setText("2号门");
        ((EditText) form.findViewById(R.id.linkman)).setText("王五");
        ((EditText) form.findViewById(R.id.linkman_mobile)).setText("13900000000");
        form.findViewById(R.id.select_sex_woman_layout).performClick();
        form.findViewById(R.id.tv_commit).performClick();
        Backend.await(() -> form.isFinishing() && column(rv, R.id.tv_num).equals(Arrays.asList("2号门")));
        assertEquals(Arrays.asList("五一广场"), column(rv, R.id.title));
        assertEquals(Arrays.asList("芙蓉区五一大道1号"), column(rv, R.id.sub_title));
        JsonObject saved = user.getAsJsonArray("favorites").get(0).getAsJsonObject();
        assertEquals("1", saved.get("sex").getAsString());
        assertEquals("王五", saved.get("linkman").getAsString());

        rv.getChildAt(0).findViewById(R.id.ll_edit).performClick();
        Activity edit = next(list, com.norsatra.running.ui.main.side.components.AlterAddrActivity.class);
        assertEquals("2号门", text(edit.findViewById(R.id.user_note)));
        assertEquals("王五", text(edit.findViewById(R.id.linkman)));
        ((EditText) edit.findViewById(R.id.user_note)).setText("3号门");
        ((EditText) edit.findViewById(R.id.linkman)).setText("赵六");
        edit.findViewById(R.id.tv_commit).performClick();
        Backend.await(() -> edit.isFinishing() && column(rv, R.id.tv_num).equals(Arrays.asList("3号门")));
        assertEquals("3号门", saved.get("number").getAsString());
        assertEquals("赵六", saved.get("linkman").getAsString());
        assertEquals("13900000000", saved.get("linkman_mobile").getAsString());

        rv.getChildAt(0).findViewById(R.id.ll_cancel).performClick();
        Backend.await(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(0, user.getAsJsonArray("favorites").size());
    }

    @Test
    public void readingAMessageClearsItsUnreadMarkAndTheUnreadCount() {
        ActivityController<MsgNotifyActivity> c = Robolectric.buildActivity(MsgNotifyActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_content);
        Backend.await(() -> rv.getChildCount() == 2);
        assertEquals(Arrays.asList("优惠券到账", "欢迎使用跑腿服务"), column(rv, R.id.tv_title));
        ImageView mark = rv.getChildAt(0).findViewById(R.id.iv_icon);
        assertEquals(R.drawable.jhgigi, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals("1", server.userInfo(PHONE).get("message_number").getAsString());

        rv.getChildAt(0).findViewById(R.id.tv_scan).performClick();
        Backend.await(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
        MsgDetailsActivity d = next(c.get(), MsgDetailsActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) d.findViewById(R.id.wv_desc)).getLastLoadedUrl().startsWith("data:text/html"));
        assertEquals("0", server.userInfo(PHONE).get("message_number").getAsString());

        c.pause().resume();
        Backend.await(() -> shadowOf(((ImageView) rv.getChildAt(0).findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId() == R.drawable.icon_read);
    }

    @Test
    public void rankingListsRunnersByCompletedOrdersOfEachPeriod() {
        JsonArray runners = rows("runners"), orders = rows("orders");
        for (String[] r : new String[][]{{"91", "张师傅"}, {"92", "李小跑"}}) {
            runners.add(JsonParser.parseString("{\"id\":\"" + r[0] + "\",\"name\":\"" + r[1] + "\",\"figure\":\"\"}"));
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // runner, status, days ago, whose order
        Object[][] seed = {{"91", "1", 0, PHONE}, {"91", "1", 0, "13811111111"}, {"92", "3", 0, PHONE}, {"92", "1", 3, "13811111111"},
                {"92", "1", 20, "13811111111"}, {"92", "1", 25, "13811111111"}};
        for (Object[] s : seed) {
            JsonObject o = new JsonObject();
            o.addProperty("runner", (String) s[0]);
            o.addProperty("order_status", (String) s[1]);
            o.addProperty("success_time", f.format(new Date(System.currentTimeMillis() - 3600_000L - (Integer) s[2] * 86_400_000L)));
            o.addProperty("user", (String) s[3]);
            orders.add(o);
        }
        HonourRankActivity a = Robolectric.buildActivity(HonourRankActivity.class).setup().get();
        String[][] expected = {{"张师傅 2单"}, {"张师傅 2单", "李小跑 1单"}, {"李小跑 3单", "张师傅 2单"}};
        for (int i = 0; i < 3; i++) {
            RecyclerView rv = tab(a, R.id.tablayout, i);
            List<String> want = Arrays.asList(expected[i]);
            Backend.await(() -> {
                List<String> got = new ArrayList<>(), names = column(rv, R.id.tv_name), times = column(rv, R.id.tv_time);
                for (int k = 0; k < names.size(); k++) got.add(names.get(k) + " " + times.get(k));
                return got.equals(want);
            });
            // the header lists the runner who served the user's own order
            ViewGroup mine = rv.getChildAt(0).findViewById(R.id.ll_me_honour);
            assertEquals(1, mine.getChildCount());
            assertTrue(mine.getChildAt(0) instanceof HonourHeader);
            assertEquals("张师傅  第" + (i == 2 ? 2 : 1) + "名", ((TextView) ((ViewGroup) mine.getChildAt(0)).getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void myRunnersListsAFavouriteAndRemovingItClearsTheList() {
        rows("runners").add(JsonParser.parseString("{\"id\":\"91\",\"name\":\"张师傅\",\"figure\":\"\",\"level\":\"3\",\"receive_amount\":\"128\",\"score\":\"4.8\"}"));
        JsonArray mine = new JsonArray();
        mine.add(JsonParser.parseString("{\"runman_id\":\"91\",\"type\":\"0\"}"));
        mine.add(JsonParser.parseString("{\"runman_id\":\"91\",\"type\":\"1\"}"));
        user.add("my_runmen", mine);
        MyRunmanActivity a = Robolectric.buildActivity(MyRunmanActivity.class).setup().get();
        RecyclerView favs = tab(a, R.id.id_tablayout, 0);
        Backend.await(() -> favs.getChildCount() == 1);
        assertEquals("ID名：张师傅", text(favs.getChildAt(0).findViewById(R.id.tv_name_id)));
        assertEquals("服务指数：4.8", text(favs.getChildAt(0).findViewById(R.id.tv_service)));

        favs.getChildAt(0).performClick();
        assertEquals("是否从收藏列表移除该跑男？", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_cancel).performClick();
        Backend.await(() -> favs.getChildCount() == 0 && favs.getAdapter().getItemCount() == 0);
        assertEquals(1, mine.size());
        assertEquals("1", mine.get(0).getAsJsonObject().get("type").getAsString());
    }
}

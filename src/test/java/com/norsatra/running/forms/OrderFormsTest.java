package com.norsatra.running.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.norsatra.running.Backend;
import com.norsatra.running.R;
import com.norsatra.running.network.model.req.BuyReq;
import com.norsatra.running.network.model.req.SendReq;
import com.norsatra.running.ui.components.LinkmanActivity;
import com.norsatra.running.ui.components.PayOrderActivity;
import com.norsatra.running.ui.main.MainCoreActivity;
import com.norsatra.running.ui.main.bottom.BuyThingActivity;
import com.norsatra.running.ui.main.bottom.GetThingActivity;
import com.norsatra.running.ui.main.bottom.SendThingActivity;
import com.norsatra.running.ui.main.bottom.WaitQueueActivity;
import com.norsatra.running.ui.main.inner.AroundAddrActivity;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.widget.pickview.lib.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;
import standin.device.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OrderFormsTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.login(server, "13800000000");
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A form started as the main screen starts it, after the main screen cached where the device is. */
    private static <T extends Activity> T open(Class<T> form) {
        Backend.locate("五一广场", "芙蓉区五一大道1号", 28.1962, 112.9772);
        return Robolectric.buildActivity(form, new Intent(RuntimeEnvironment.getApplication(), form)).setup().get();
    }

    /** Taps the address field and answers the picker it starts as AroundAddrActivity does (result 3). */
    private static void pick(Activity form, int field, String name, double lat, double lng) {
        form.findViewById(field).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(AroundAddrActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(form).receiveResult(asked.intent, 3, new Intent().putExtra("LatLng", new LatLng(lat, lng))
                .putExtra("mAddrName", name).putExtra("mAddrDetail", name + "旁").putExtra("poiList", "[]")
                .putExtra("mCity", "长沙市").putExtra("num", "1号门"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void awaitText(Activity a, int id, String expected) {
        Backend.await(() -> expected.equals(text(a, id)));
    }

    /** The rows of a list, laid out as on a screen. */
    private static View row(RecyclerView list, int position) {
        Backend.await(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void buyFromTheMainScreenPricesThePlacesPickedByKeywordAndSendsTheChosenType() {
        ActivityController<MainCoreActivity> screen = Robolectric.buildActivity(MainCoreActivity.class).setup();
        MainCoreActivity main = screen.get();
        Backend.await(() -> CacheManager2.getInstance().get("Cache_Main_Key_Location_Info") != null);
        main.findViewById(R.id.tv_buy).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        BuyThingActivity buy = Robolectric.buildActivity(BuyThingActivity.class, started).setup().get();
        awaitText(buy, R.id.tv_buy_type, "买早餐");

        // The buy place through the real picker: keyword search, choose, confirm.
        buy.findViewById(R.id.tv_buy_addr).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(buy).getNextStartedActivityForResult();
        AroundAddrActivity picker = Robolectric.buildActivity(AroundAddrActivity.class, asked.intent).setup().get();
        long now = SystemClock.uptimeMillis();
        picker.findViewById(R.id.bmapView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picker.findViewById(R.id.rl_addr_search).performClick();
        ((EditText) picker.findViewById(R.id.et_loc_search)).setText("书院");
        RecyclerView results = picker.findViewById(R.id.rv_content_search);
        AtomicReference<View> found = new AtomicReference<>();
        Backend.await(() -> {
            for (int i = 0; i < results.getChildCount(); i++) {
                TextView t = results.getChildAt(i).findViewById(R.id.tv_builder_name);
                if (t != null && "岳麓书院".equals(t.getText().toString())) found.set(results.getChildAt(i));
            }
            return found.get() != null;
        });
        found.get().performClick();
        Backend.await(() -> "岳麓书院".equals(text(picker, R.id.tv_cur_addr)));
        picker.findViewById(R.id.tv_commit).performClick();
        shadowOf(buy).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pick(buy, R.id.tv_rece_addr, "湘雅医院", 28.2127, 112.9787);

        // Price unknown: 5.0 km = 8.00 start (3 km) + 3 started km × 2.00, + 3.00 purchase fee.
        buy.findViewById(R.id.ll_price_check).performClick();
        awaitText(buy, R.id.tv_bottom_desc, "￥ 17.00");
        assertEquals("跑腿：17.00元", text(buy, R.id.tv_run_fee));
        assertEquals("商品：未支付商品费用", text(buy, R.id.tv_g_goods_money_desc));
        assertEquals("3.00元", text(buy, R.id.tv_buy_purchase_fee));

        row(buy.findViewById(R.id.rv_content), 1).performClick();
        assertEquals("买药品", text(buy, R.id.tv_buy_type));
        ((EditText) buy.findViewById(R.id.et_buy_desc)).setText("感冒灵一盒");
        buy.findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        BuyReq req = (BuyReq) pay.getSerializableExtra("mBuyReq");
        assertEquals("2", req.getCategory_id());
        assertEquals("岳麓书院", req.getStart_more());
        assertEquals("湘雅医院", req.getEnd_more());

        // Back on the main screen, the next form starts from the device's place again.
        screen.pause().resume();
        main.findViewById(R.id.tv_send).performClick();
        SendThingActivity send = Robolectric.buildActivity(SendThingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("五一广场", text(send, R.id.tv_buy_addr));
    }

    @Test
    public void aGoodsPriceThatIsNoNumberStopsTheBuyAtAMessage() {
        BuyThingActivity buy = open(BuyThingActivity.class);
        pick(buy, R.id.tv_buy_addr, "岳麓书院", 28.1862, 112.9436);
        pick(buy, R.id.tv_rece_addr, "湘雅医院", 28.2127, 112.9787);
        buy.findViewById(R.id.ll_price_check).performClick();
        awaitText(buy, R.id.tv_bottom_desc, "￥ 15.00");
        buy.findViewById(R.id.ll_price_check).performClick();
        ((EditText) buy.findViewById(R.id.et_price)).setText(".");
        ((EditText) buy.findViewById(R.id.et_buy_desc)).setText("感冒灵一盒");
        while (shadowOf(buy).getNextStartedActivity() != null) ;
        buy.findViewById(R.id.tv_pay).performClick();
        assertEquals("请输入正确的金额", toast());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void sendShowsTheServersPriceForTheDistance() {
        SendThingActivity send = open(SendThingActivity.class);
        pick(send, R.id.tv_buy_addr, "湖南大学", 28.1823, 112.9427);
        pick(send, R.id.tv_rece_addr, "长沙火车站", 28.1949, 113.0128);
        // 7.0 km: 8.00 + 5 started km × 2.00.
        awaitText(send, R.id.tv_bottom_desc, "跑腿：18.00元");
    }

    @Test
    public void getShowsTheServersPriceForTheDistanceAndAnExtraServiceReprices() {
        GetThingActivity get = open(GetThingActivity.class);
        pick(get, R.id.tv_get_addr, "中南大学", 28.1722, 112.929);
        // To the device's place, 5.4 km: 8.00 + 3 started km × 2.00.
        awaitText(get, R.id.tv_bottom_desc, "跑腿：14.00元");
        pick(get, R.id.tv_rece_addr, "湖南省博物馆", 28.2106, 112.9908);
        // 7.4 km: 8.00 + 5 × 2.00.
        awaitText(get, R.id.tv_bottom_desc, "跑腿：18.00元");
        row(get.findViewById(R.id.rv_special), 0).performClick();
        awaitText(get, R.id.tv_bottom_desc, "跑腿：23.00元");
    }

    /** Drags a picker wheel down its list by that many entries. */
    private static void turn(Dialog picker, int wheel, int steps) {
        WheelView w = picker.findViewById(wheel);
        float step = 36 * w.getResources().getDisplayMetrics().density, y = 400;
        long t = SystemClock.uptimeMillis();
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        y -= steps * step + step / 2;
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, y, 0));
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, 100, y, 0));
    }

    @Test
    public void queuePickersSetTheTimeAndDurationThatArePricedAndOrdered() {
        WaitQueueActivity queue = open(WaitQueueActivity.class);
        awaitText(queue, R.id.tv_buy_type, "医院挂号");
        pick(queue, R.id.tv_queue_addr, "湘雅医院", 28.2127, 112.9787);

        queue.findViewById(R.id.tv_queue_time).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        turn(time, R.id.options1, 1);
        turn(time, R.id.options2, 9);
        turn(time, R.id.options3, 6);
        time.findViewById(R.id.btnSubmit).performClick();
        assertEquals("明天 9点30分", text(queue, R.id.tv_queue_time));

        queue.findViewById(R.id.tv_queue_wait_time).performClick();
        Dialog duration = ShadowDialog.getLatestDialog();
        turn(duration, R.id.options2, 1);
        turn(duration, R.id.options3, 3);
        duration.findViewById(R.id.btnSubmit).performClick();
        assertEquals("2小时30分钟", text(queue, R.id.tv_queue_wait_time));
        // 8.00 for the first hour + 1.5 h × 15.00.
        awaitText(queue, R.id.tv_bottom_desc, "￥ 30.50");

        ((EditText) queue.findViewById(R.id.et_buy_desc)).setText("内科专家号");
        queue.findViewById(R.id.tv_pay).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.btn_confirm_pay).performClick();
        Backend.await(() -> server.state().data.getAsJsonArray("orders").size() == 3); // the data file's two, then this one
        JsonObject order = server.state().data.getAsJsonArray("orders").get(2).getAsJsonObject();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 9:30:00", order.get("go_time").getAsString());
        assertEquals("2.30钟", order.get("duration").getAsString());
        assertEquals("30.50", order.get("order_total").getAsString());
        assertEquals("湘雅医院", order.get("start_more").getAsString());
    }

    @Test
    public void chosenKindsGoIntoTheSendRequest() {
        SendThingActivity send = open(SendThingActivity.class);
        pick(send, R.id.tv_rece_addr, "湘雅医院", 28.2127, 112.9787);
        awaitText(send, R.id.tv_bottom_desc, "跑腿：8.00元");
        send.findViewById(R.id.et_select_thing).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView kinds = popup.getContentView().findViewById(R.id.lv_kinds);
        Backend.await(() -> kinds.getAdapter() != null);
        kinds.measure(0, 0);
        kinds.layout(0, 0, 480, 1000);
        kinds.performItemClick(kinds.getChildAt(1), 1, 1);
        kinds.performItemClick(kinds.getChildAt(2), 2, 2);
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("食品,鲜花", text(send, R.id.et_select_thing));

        ((TextView) send.findViewById(R.id.tv_rece_num)).setText("13900000001");
        send.findViewById(R.id.tv_pay).performClick();
        SendReq req = (SendReq) shadowOf(send).getNextStartedActivity().getSerializableExtra("mSendReq");
        assertEquals("[{\"name\":\"食品\"},{\"name\":\"鲜花\"}]", req.getKind_id());
    }

    @Test
    public void anEmptyOrWrongPhoneIsRefusedWithTheFormsMessage() {
        BuyThingActivity buy = open(BuyThingActivity.class);
        EditText phone = buy.findViewById(R.id.et_phone);
        phone.setText("");
        buy.findViewById(R.id.tv_pay).performClick();
        assertEquals("没有选择联系电话", toast());
        phone.setText("1380000");
        buy.findViewById(R.id.tv_pay).performClick();
        assertEquals("请输入正确的手机号码", toast());

        SendThingActivity send = open(SendThingActivity.class);
        send.findViewById(R.id.tv_pay).performClick();
        assertEquals("没有输入收货人", toast());
        ((TextView) send.findViewById(R.id.tv_rece_num)).setText("139000");
        send.findViewById(R.id.tv_pay).performClick();
        assertEquals("请确认是否为手机号", toast());
        assertEquals(null, shadowOf(send).getNextStartedActivity());
    }

    @Test
    public void contactPicksFillThePhoneFromThePhonesContacts() {
        BuyThingActivity buy = open(BuyThingActivity.class);
        buy.findViewById(R.id.tv_contacts).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        shadowOf(buy).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/2")));
        assertEquals("13900000002", text(buy, R.id.et_phone));
        assertEquals("（李四）", text(buy, R.id.tv_contact_name));

        WaitQueueActivity queue = open(WaitQueueActivity.class);
        queue.findViewById(R.id.tv_contacts).performClick();
        asked = shadowOf(queue).getNextStartedActivityForResult();
        LinkmanActivity linkman = Robolectric.buildActivity(LinkmanActivity.class, asked.intent).setup().get();
        RecyclerView list = linkman.findViewById(R.id.rv_content);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 5; i++) names.append(((TextView) row(list, i).findViewById(R.id.tv_name)).getText()).append(' ');
        assertEquals("阿明 李四 Tom 王五 张三 ", names.toString());
        View last = row(list, 4);
        assertEquals(View.VISIBLE, last.findViewById(R.id.catalog).getVisibility());
        last.performClick();
        assertTrue(linkman.isFinishing());
        shadowOf(queue).receiveResult(asked.intent, shadowOf(linkman).getResultCode(), shadowOf(linkman).getResultIntent());
        assertEquals("13900000001", text(queue, R.id.et_phone));
        assertEquals("（张三）", text(queue, R.id.tv_contact_name));
    }
}

/*
 * Shows the details of one order fetched by its id. In onCreate the views are bound, setupToolbar
 * reads the "OrderId" and "type" extras, and only then does loadOrderDetail request the order, so
 * this order must be kept. When the response arrives, showDetail fills a list of refund notes and
 * a list of info rows whose labels depend on the order's type_name. The stored response enables
 * the ll_btn_c_top3 button, which broadcasts refresh intents, opens the new-order screen for the
 * same type and finishes. A static instance field lets other code reach the current activity.
 */
package com.norsatra.running.ui.main.side.components;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.OrderDetail;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.bottom.BuyThingActivity;
import com.norsatra.running.ui.main.bottom.GetThingActivity;
import com.norsatra.running.ui.main.bottom.SendThingActivity;
import com.norsatra.running.ui.main.bottom.WaitQueueActivity;
import com.norsatra.running.ui.main.inner.NotPayOrderActivity;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.OrderInfoView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OrderDetailCancelActivity extends BaseActivity implements View.OnClickListener{
    LayoutInflater inflater;
    /**
     * Holds the most recently created instance. It is assigned in onCreate, so a newer
     * instance replaces an older one, and cleared in onDestroy if it still points here.
     */
    private static OrderDetailCancelActivity instance;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.ll_btn_c_top3) LinearLayout ll_again;
    @BindView(R.id.ll_refund_note) LinearLayout ll_refund_note;
    @BindView(R.id.ll_order_info) LinearLayout ll_order_info;
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * orderId and orderType come from intent extras and are null when the extra is missing;
     * orderDetail stays null until the request succeeds, and onClick ignores the button until
     * then.
     */
    private String orderId;
    private String orderType;
    private OrderDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oeder_cancel_detail);
        // Binding must follow setContentView so the annotated views exist in the layout.
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        instance = this;
        // setupToolbar sets orderId, so it has to run before loadOrderDetail uses it.
        setupToolbar();
        loadOrderDetail();

    }
    // Returns the most recently created instance of this activity
    public static OrderDetailCancelActivity getInstance() {
        return instance;
    }
    private void loadOrderDetail() {
        RunningApi.getOrderDetail(orderId)
                .subscribe(new LoadingSubscriber<OrderDetail>(this) {
                    @Override
                    protected void onDataReceived(OrderDetail data) {
                        // Rendering happens before the field is stored, so if showDetail throws,
                        // orderDetail stays null and the button remains inert.
                        showDetail(data);
                        orderDetail = data;
                    }

                    @Override
                    protected void onMessage(String message) {
                        // Any message from the subscriber is shown as a long toast; nothing is
                        // rendered and orderDetail is not set.
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });

    }
    private void showDetail(OrderDetail data) {


        tv_content.setText(data.getContent());
        List<String> info = data.getRefund_note();
        // A null list hides the container, but an empty non-null list still shows it, with no
        // children.
        if (info != null) {
            for (int i=0; i<info.size(); i++) {
                TextView tv_2 = new TextView(this);
                tv_2.setTextSize(12);
                // Each note becomes a 12sp row: the last is grey and the others orange, and every
                // row after the first gets a 2px top margin. With three notes that gives orange,
                // orange plus margin, grey plus margin; a single note is both first and last, so
                // it is grey with no margin.
                if (i==info.size() - 1) {
                    tv_2.setTextColor(Color.parseColor("#888888"));
                } else {
                    tv_2.setTextColor(Color.parseColor("#ff8b03"));
                }
                if (i != 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0,2,0,0);
                    tv_2.setLayoutParams(params);
                }
                tv_2.setText(info.get(i));
                // Rows are appended without clearing the container, so running showDetail twice
                // for the same screen would duplicate every note and info row.
                ll_refund_note.addView(tv_2);
            }
            ll_refund_note.setVisibility(View.VISIBLE);
        } else {
            ll_refund_note.setVisibility(View.GONE);
        }


        // A switch on a String throws NullPointerException if type_name is null; a value other
        // than the four cases leaves only the order number and time rows.
        String orderFlow = data.getType_name();
        // These two rows are always added first, ahead of the type-specific rows.
        OrderInfoView order_id = new OrderInfoView(this, "订单编号：", data.getOrder_sn());
        OrderInfoView order_time = new OrderInfoView(this, "下单时间：", data.getAdd_time());
        ll_order_info.addView(order_id);
        ll_order_info.addView(order_time);


        switch(orderFlow) {
            case "send":
                addSendInfo(data);
                break;
            case "take":
                addTakeInfo(data);
                break;
            case "buy":
                addBuyInfo(data);
                break;
            case "line":
                addWaitQueueInfo(data);
                break;
        }

    }
    private void addWaitQueueInfo(OrderDetail data) {
        OrderInfoView sendAddress = new OrderInfoView(this, "排队地址：", data.getStart_site());
        OrderInfoView getAddress = new OrderInfoView(this, "排队时间：", data.getGo_time());
        OrderInfoView sendPhone = new OrderInfoView(this, "联系电话：", data.getGet_phone());
        OrderInfoView money;
        // The discount test is an exact string match with "0.00", so any other text is shown as a
        // discount; for total "20.00" and coupon "5.00" the row reads "20.00元（已优惠5.00元）".
        if ("0.00".equals(data.getCoupon_money())) {
            money = new OrderInfoView(this, "订单金额：", data.getOrder_total()+"元");
        } else {
            money = new OrderInfoView(this, "订单金额：", data.getOrder_total()+"元（已优惠"+data.getCoupon_money()+"元）");
        }
        OrderInfoView add = new OrderInfoView(this, "追加费用：", data.getTip_money()+"元");
        // The queue type shows a duration in hours instead of a distance, has no item-type row,
        // and its phone row reads get_phone.
        OrderInfoView distance = new OrderInfoView(this, "订单时间：", data.getDuration()+"小时");
        ll_order_info.addView(sendAddress);
        ll_order_info.addView(getAddress);
        ll_order_info.addView(sendPhone);
        ll_order_info.addView(money);
        ll_order_info.addView(add);
        ll_order_info.addView(distance);
        // A remark that is blank after trimming adds no row; a null remark would throw on trim.
        if (!TextUtils.isEmpty(data.getRemark().trim())) {
            OrderInfoView dboy = new OrderInfoView(this, "备注信息：", data.getRemark());
            ll_order_info.addView(dboy);
        }
    }
    /**
     * Send and take build the same eight rows in the same order from the same fields; only the
     * labels of the first three rows differ.
     */
    private void addSendInfo(OrderDetail data) {
        OrderInfoView sendAddress = new OrderInfoView(this, "发货地址：", data.getStart_site());
        OrderInfoView getAddress = new OrderInfoView(this, "收货地址：", data.getEnd_site());
        OrderInfoView sendPhone = new OrderInfoView(this, "发货电话：", data.getSend_phone());
        OrderInfoView getPhone = new OrderInfoView(this, "收货电话：", data.getGet_phone());
        OrderInfoView money;
        if ("0.00".equals(data.getCoupon_money())) {
            money = new OrderInfoView(this, "订单金额：", data.getOrder_total()+"元");
        } else {
            money = new OrderInfoView(this, "订单金额：", data.getOrder_total()+"元（已优惠"+data.getCoupon_money()+"元）");
        }
        OrderInfoView add = new OrderInfoView(this, "追加费用：", data.getTip_money()+"元");
        OrderInfoView distance = new OrderInfoView(this, "订单里程：", "约"+data.getDistance()+"千米");
        OrderInfoView kind = new OrderInfoView(this, "物品类型：", data.getKind_name());
        ll_order_info.addView(sendAddress);
        ll_order_info.addView(getAddress);
        ll_order_info.addView(sendPhone);
        ll_order_info.addView(getPhone);
        ll_order_info.addView(money);
        ll_order_info.addView(add);
        ll_order_info.addView(distance);
        ll_order_info.addView(kind);
        if (!TextUtils.isEmpty(data.getRemark().trim())) {
            OrderInfoView dboy = new OrderInfoView(this, "备注信息：", data.getRemark());
            ll_order_info.addView(dboy);
        }
    }
    private void addTakeInfo(OrderDetail data) {
        OrderInfoView sendAddress = new OrderInfoView(this, "取货地址：", data.getStart_site());
        OrderInfoView getAddress = new OrderInfoView(this, "收货地址：", data.getEnd_site());
        OrderInfoView sendPhone = new OrderInfoView(this, "取货电话：", data.getSend_phone());
        OrderInfoView getPhone = new OrderInfoView(this, "收货电话：", data.getGet_phone());
        OrderInfoView money;
        if ("0.00".equals(data.getCoupon_money())) {
            money = new OrderInfoView(this, "订单金额：", data.getOrder_total()+"元");
        } else {
            money = new OrderInfoView(this, "订单金额：", data.getOrder_total()+"元（已优惠"+data.getCoupon_money()+"元）");
        }
        OrderInfoView add = new OrderInfoView(this, "追加费用：", data.getTip_money()+"元");
        OrderInfoView distance = new OrderInfoView(this, "订单里程：", "约"+data.getDistance()+"千米");
        OrderInfoView kind = new OrderInfoView(this, "物品类型：", data.getKind_name());
        ll_order_info.addView(sendAddress);
        ll_order_info.addView(getAddress);
        ll_order_info.addView(sendPhone);
        ll_order_info.addView(getPhone);
        ll_order_info.addView(money);
        ll_order_info.addView(add);
        ll_order_info.addView(distance);
        ll_order_info.addView(kind);
        if (!TextUtils.isEmpty(data.getRemark().trim())) {
            OrderInfoView dboy = new OrderInfoView(this, "备注信息：", data.getRemark());
            ll_order_info.addView(dboy);
        }
    }
    /**
     * The amount suffix combines an optional discount part and an optional goods-price part,
     * adding a comma only when the discount text precedes it. With total "40.00", coupon "5.00"
     * and goods "30.00" the row reads "40.00元（已优惠5.00元，商品价格30.00元）". With coupon "0.00" it becomes
     * "40.00元（商品价格30.00元）". With goods "0.00" the item text is cleared, giving "40.00元（已优惠5.00元）".
     * When both are "0.00" it is just "40.00元". This type has no sender-phone or item-type row.
     */
    private void addBuyInfo(OrderDetail data) {
        OrderInfoView sendAddress = new OrderInfoView(this, "去哪买  ：", data.getStart_site());
        OrderInfoView getAddress = new OrderInfoView(this, "送到哪  ：", data.getEnd_site());
        OrderInfoView getPhone = new OrderInfoView(this, "收货电话：", data.getGet_phone());
        String coupon_per = "";
        if (!"0.00".equals(data.getCoupon_money())) {
            coupon_per = "已优惠"+data.getCoupon_money()+"元";
        }
        String item = "";
        if (!"0.00".equals(data.getCoupon_money())) {
            item = "，商品价格"+data.getGoods_money()+"元";
        } else {
            item = "商品价格"+data.getGoods_money()+"元";
        }
        if ("0.00".equals(data.getGoods_money())) {
            item = "";
        }
        OrderInfoView money;
        if ("0.00".equals(data.getCoupon_money()) && "0.00".equals(data.getGoods_money())) {
            money = new OrderInfoView(this, "订单金额：", data.getOrder_total()+"元");
        } else {
            money = new OrderInfoView(this, "订单金额：", data.getOrder_total()+"元（"+coupon_per+item+"）");
        }
        OrderInfoView add = new OrderInfoView(this, "追加费用：", data.getTip_money()+"元");
        OrderInfoView distance = new OrderInfoView(this, "订单里程：", "约"+data.getDistance()+"公里");
        ll_order_info.addView(sendAddress);
        ll_order_info.addView(getAddress);
        ll_order_info.addView(getPhone);
        ll_order_info.addView(money);
        ll_order_info.addView(add);
        ll_order_info.addView(distance);
        if (!TextUtils.isEmpty(data.getRemark().trim())) {
            OrderInfoView dboy = new OrderInfoView(this, "备注信息：", data.getRemark());
            ll_order_info.addView(dboy);
        }
    }

    private void setupToolbar() {

        // The title is blanked and up navigation is handled by the listener below rather than by
        // the action bar's default.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes any live NotPayOrderActivity whatever orderType is, unlike the
                // button, which does so only for "notPay". It then broadcasts the list refresh and
                // finishes.
                NotPayOrderActivity notPayOrderActivity = NotPayOrderActivity.getInstance();
                if (notPayOrderActivity != null) {
                    notPayOrderActivity.finish();
                }
                sendBroadcast(new Intent("Key_Refresh_Order_List"));
                finish();
            }
        });


        orderId = getIntent().getStringExtra("OrderId");
        orderType = getIntent().getStringExtra("type");

        // Only this view is given the activity as its click listener, so onClick only needs to
        // handle its id.
        ll_again.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_c_top3:
                // Taps before the order has loaded do nothing, since the target screen depends on
                // its type_name.
                if (orderDetail == null) {
                    break;
                }
                // The list refresh is broadcast before any other screen is closed, and the
                // wait-order check is broadcast before the new screen starts.
                sendBroadcast(new Intent("Key_Refresh_Order_List"));
                if ("notPay".equals(orderType)) {
                    NotPayOrderActivity notPayOrderActivity = NotPayOrderActivity.getInstance();
                    if (notPayOrderActivity != null) {
                        notPayOrderActivity.finish();
                    }
                }
                sendBroadcast(new Intent("key_index_check_wait_order"));
                switch (orderDetail.getType_name()) {
                    case "send":
                        // An unmatched type opens nothing, but the screen still finishes.
                        startActivity(new Intent(this, SendThingActivity.class));
                        break;
                    case "take":
                        startActivity(new Intent(this, GetThingActivity.class));
                        break;
                    case "buy":
                        startActivity(new Intent(this, BuyThingActivity.class));
                        break;
                    case "line":
                        startActivity(new Intent(this, WaitQueueActivity.class));
                        break;
                }
                // The screen finishes after any type, including one that matches no case.
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics calls are paired across onResume and onPause, so each resumed period is
        // closed again on pause.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onDestroy() {
        // The field is cleared only if it still points here, so a newer instance created before
        // this one is destroyed stays reachable through getInstance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}

/*
 * Shows the details of a finished order, fetched from the server by the order id that the
 * launching intent carries. onCreate binds the views, registers for EventBus events and reads the
 * id, then requests the detail. The response is stored and rendered as a fee summary, the
 * appraise-button state and a list of label/value rows chosen by the order's type name. The stored
 * detail also drives the ll_btn_c_top3 button, which opens a new-order screen of the same type. An
 * "enable_no" event posted on the default bus marks the order as appraised while this screen is
 * open.
 */
package com.norsatra.running.ui.main.side.components;

import android.content.Intent;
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
import butterknife.OnClick;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.OrderDetail;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.bottom.BuyThingActivity;
import com.norsatra.running.ui.main.bottom.GetThingActivity;
import com.norsatra.running.ui.main.bottom.SendThingActivity;
import com.norsatra.running.ui.main.bottom.WaitQueueActivity;
import com.norsatra.running.ui.main.bottom.buything.AppraiseOrderActivity;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.OrderInfoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailCompleteActivity extends BaseActivity {

    /**
     * Read from the "OrderId" intent extra in initView, then used both for the detail request and
     * as the extra handed to the appraisal screen.
     */
    private String orderId;
    @BindView(R.id.ll_order_info)
    LinearLayout ll_order_info;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    LayoutInflater inflater;
    @BindView(R.id.ll_btn_c_top2)
    LinearLayout ll_btn_c_top2;
    @BindView(R.id.tv_desc_p)
    TextView tv_desc_p;
    @BindView(R.id.tv_fee_desc)
    TextView tv_fee_desc;
    /**
     * Stays null until the detail request succeeds, so click handling must check it before use.
     */
    private OrderDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Views must be bound before initView, which configures the toolbar field.
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy so the bus drops its reference to
        // this activity.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(this);
        // initView has to run first because it sets orderId, which loadOrderDetail reads.
        initView();
        loadOrderDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery puts the handler on the UI thread, so it can change views directly. Strings
     * other than "enable_no" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // The order has been appraised: disable the appraise button
        switch (msg) {
            case "enable_no":

                // Leaves the button in the same state showOrderDetail sets when evaluate is 1.
                ll_btn_c_top2.setEnabled(false);
                tv_desc_p.setText("已评价");

                break;
        }
    }

    /**
     * Both buttons share one handler and are told apart by view id.
     */
    @OnClick({R.id.ll_btn_c_top3, R.id.ll_btn_c_top2})
    public void onClmpClick(View view) {
        switch (view.getId()) {
            case R.id.ll_btn_c_top3:
                // A tap before the detail has loaded does nothing, because the order type is not
                // yet known.
                if (orderDetail == null) {
                    break;
                }
                String type_name = orderDetail.getType_name();
                // Asks any listener for this action to refresh its order list before this screen
                // closes.
                sendBroadcast(new Intent("Key_Refresh_Order_List"));

                // The type name picks the new-order screen to open. A name matching no case opens
                // nothing, and this screen stays open.
                switch (type_name) {
                    case "buy":

                        startActivity(new Intent(this, BuyThingActivity.class));
                        // Finishing removes this detail screen from the back stack, so Back from
                        // the new-order screen skips it.
                        finish();

                        break;
                    case "send":
                        startActivity(new Intent(this, SendThingActivity.class));
                        finish();

                        break;
                    case "take":
                        startActivity(new Intent(this, GetThingActivity.class));
                        finish();

                        break;
                    case "line":
                        startActivity(new Intent(this, WaitQueueActivity.class));
                        finish();
                        break;
                }
                break;
            case R.id.ll_btn_c_top2:
                Intent it3 = new Intent(this, AppraiseOrderActivity.class);
                // Uses the same "OrderId" key that initView reads, so the appraisal screen
                // receives the id the same way this one did.
                it3.putExtra("OrderId", orderId);
                startActivity(it3);
                break;
        }
    }

    private void initView() {

        // An empty title keeps the action bar from showing text over the toolbar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The support action bar is non-null here only because setSupportActionBar was called on
        // the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // getStringExtra returns null when the extra is absent, and that null is then passed on to
        // the detail request.
        orderId = getIntent().getStringExtra("OrderId");
    }


    private void loadOrderDetail() {

        // Success stores and renders the detail. A server message is shown as a long toast, and
        // the screen keeps its empty rows.
        RunningApi.getOrderDetail(orderId)

                .subscribe(new LoadingSubscriber<OrderDetail>(this) {
                    @Override
                    protected void onDataReceived(OrderDetail orderDetailResp) {
                        // The detail is stored before rendering so that onClmpClick can read its
                        // type name afterwards.
                        orderDetail = orderDetailResp;
                        showOrderDetail(orderDetailResp);
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
    }

    private void showOrderDetail(OrderDetail orderDetail) {

        // With an order total of "12.00" and a sum time of "30", this reads 费用12.00元，耗时30分钟.
        tv_fee_desc.setText("费用"+orderDetail.getOrder_total()+"元，耗时"+orderDetail.getSum_time()+"分钟");

        // An evaluate of 0 enables appraisal and 1 shows the appraised state. Any other value
        // leaves the button as the layout defines it.
        switch (orderDetail.getEvaluate()) {
            case 0:
                ll_btn_c_top2.setEnabled(true);
                tv_desc_p.setText("去评价");
                break;
            case 1:

                ll_btn_c_top2.setEnabled(false);
                tv_desc_p.setText("已评价");
                break;

        }

        String type_name = orderDetail.getType_name();

        // The order number and order time rows always come first. Rows are appended to whatever
        // ll_order_info already holds.
        ll_order_info.addView(new OrderInfoView(this, "订单编号：", orderDetail.getOrder_sn()));
        ll_order_info.addView(new OrderInfoView(this, "下单时间：", orderDetail.getAdd_time()));
        // A type name matching no case leaves just the two common rows.
        switch (type_name) {
            case "buy":
                addBuyInfo(orderDetail);
                break;
            case "send":
                addSendInfo(orderDetail);
                break;
            case "take":
                addTakeInfo(orderDetail);
                break;
            case "line":
                addQueueInfo(orderDetail);
                break;
        }

    }

    /**
     * Builds the rows for a queueing order: times, place, phone, amount, extra fee, duration and
     * an optional remark.
     */
    private void addQueueInfo(OrderDetail orderDetail) {

        // A promptly value of "2" adds an appointment row taken from go_time. Other values skip
        // it.
        if ("2".equals(orderDetail.getPromptly())) {
            ll_order_info.addView(new OrderInfoView(this, "预约时间：", orderDetail.getGo_time()));
        }

        ll_order_info.addView(new OrderInfoView(this, "接单时间：", orderDetail.getConfirm_time()));
        ll_order_info.addView(new OrderInfoView(this, "完成时间：", orderDetail.getSuccess_time()));
        ll_order_info.addView(new OrderInfoView(this, "排队地址：", orderDetail.getStart_site()));
        // go_time also fills the queue-time row, so a scheduled order shows that value twice.
        ll_order_info.addView(new OrderInfoView(this, "排队时间：", orderDetail.getGo_time()));
        ll_order_info.addView(new OrderInfoView(this, "联系电话：", orderDetail.getGet_phone()));
        // The comparison is an exact string match. A coupon of "0.00" gives "12.00元", but "0" or
        // "0.0" takes the discount branch and prints "（已优惠0元）".
        if ("0.00".equals(orderDetail.getCoupon_money())) {

            ll_order_info.addView(new OrderInfoView(this, "订单金额：", orderDetail.getOrder_total() + "元"));
        } else {
            ll_order_info.addView(new OrderInfoView(this, "订单金额：", orderDetail.getOrder_total() + "元" + "（已优惠" + orderDetail.getCoupon_money() + "元）"));
        }
        ll_order_info.addView(new OrderInfoView(this, "追加费用：", orderDetail.getTip_money() + "元"));
        // duration is shown with an hours suffix and no conversion.
        ll_order_info.addView(new OrderInfoView(this, "订单时间：", orderDetail.getDuration() + "小时"));
        // The remark is trimmed only to decide whether to add the row, and the row shows it
        // untrimmed. A remark of only spaces adds no row.
        if (!TextUtils.isEmpty(orderDetail.getRemark().trim())) {
            ll_order_info.addView(new OrderInfoView(this, "备注信息：", orderDetail.getRemark()));
        }

    }

    /**
     * Builds the rows for a pickup order. It adds both phones, the distance and the item kind,
     * which the queue layout lacks.
     */
    private void addTakeInfo(OrderDetail orderDetail) {
        if ("2".equals(orderDetail.getPromptly())) {
            ll_order_info.addView(new OrderInfoView(this, "预约时间：", orderDetail.getGo_time()));
        }
        ll_order_info.addView(new OrderInfoView(this, "接单时间：", orderDetail.getConfirm_time()));
        ll_order_info.addView(new OrderInfoView(this, "完成时间：", orderDetail.getSuccess_time()));
        ll_order_info.addView(new OrderInfoView(this, "取货地址：", orderDetail.getStart_site()));
        ll_order_info.addView(new OrderInfoView(this, "收货地址：", orderDetail.getEnd_site()));
        ll_order_info.addView(new OrderInfoView(this, "取货电话：", orderDetail.getSend_phone()));
        ll_order_info.addView(new OrderInfoView(this, "收货电话：", orderDetail.getGet_phone()));
        if ("0.00".equals(orderDetail.getCoupon_money())) {

            ll_order_info.addView(new OrderInfoView(this, "订单金额：", orderDetail.getOrder_total() + "元"));
        } else {
            ll_order_info.addView(new OrderInfoView(this, "订单金额：", orderDetail.getOrder_total() + "元" + "（已优惠" + orderDetail.getCoupon_money() + "元）"));
        }
        ll_order_info.addView(new OrderInfoView(this, "追加费用：", orderDetail.getTip_money() + "元"));
        ll_order_info.addView(new OrderInfoView(this, "订单里程：", "约" + orderDetail.getDistance() + "千米"));
        ll_order_info.addView(new OrderInfoView(this, "物品类型：", orderDetail.getKind_name()));

        if (!TextUtils.isEmpty(orderDetail.getRemark().trim())) {
            ll_order_info.addView(new OrderInfoView(this, "备注信息：", orderDetail.getRemark()));
        }

    }

    /**
     * Builds the rows for a delivery order. They match the pickup layout in the same order, with
     * different address and phone labels.
     */
    private void addSendInfo(OrderDetail orderDetail) {

        if ("2".equals(orderDetail.getPromptly())) {
            ll_order_info.addView(new OrderInfoView(this, "预约时间：", orderDetail.getGo_time()));
        }

        ll_order_info.addView(new OrderInfoView(this, "接单时间：", orderDetail.getConfirm_time()));
        ll_order_info.addView(new OrderInfoView(this, "完成时间：", orderDetail.getSuccess_time()));
        ll_order_info.addView(new OrderInfoView(this, "发货地址：", orderDetail.getStart_site()));
        ll_order_info.addView(new OrderInfoView(this, "收货地址：", orderDetail.getEnd_site()));
        ll_order_info.addView(new OrderInfoView(this, "发货电话：", orderDetail.getSend_phone()));
        ll_order_info.addView(new OrderInfoView(this, "收货电话：", orderDetail.getGet_phone()));
        if ("0.00".equals(orderDetail.getCoupon_money())) {

            ll_order_info.addView(new OrderInfoView(this, "订单金额：", orderDetail.getOrder_total() + "元"));
        } else {
            ll_order_info.addView(new OrderInfoView(this, "订单金额：", orderDetail.getOrder_total() + "元" + "（已优惠" + orderDetail.getCoupon_money() + "元）"));
        }
        ll_order_info.addView(new OrderInfoView(this, "追加费用：", orderDetail.getTip_money() + "元"));
        ll_order_info.addView(new OrderInfoView(this, "订单里程：", "约" + orderDetail.getDistance() + "千米"));
        ll_order_info.addView(new OrderInfoView(this, "物品类型：", orderDetail.getKind_name()));

        if (!TextUtils.isEmpty(orderDetail.getRemark().trim())) {
            ll_order_info.addView(new OrderInfoView(this, "备注信息：", orderDetail.getRemark()));
        }

    }

    /**
     * Builds the rows for a purchase order. There is no sender phone or item kind, and the amount
     * row includes the goods price.
     */
    private void addBuyInfo(OrderDetail orderDetail) {

        if ("2".equals(orderDetail.getPromptly())) {
            ll_order_info.addView(new OrderInfoView(this, "预约时间：", orderDetail.getGo_time()));
        }

        ll_order_info.addView(new OrderInfoView(this, "接单时间：", orderDetail.getConfirm_time()));
        ll_order_info.addView(new OrderInfoView(this, "完成时间：", orderDetail.getSuccess_time()));
        ll_order_info.addView(new OrderInfoView(this, "购买地址：", orderDetail.getStart_site()));
        ll_order_info.addView(new OrderInfoView(this, "收货地址：", orderDetail.getEnd_site()));
        ll_order_info.addView(new OrderInfoView(this, "收货电话：", orderDetail.getGet_phone()));

        // Gives an empty string when there is no coupon, so it only adds text in the discount
        // branch below.
        String youhuiMoney = "0.00".equals(orderDetail.getCoupon_money()) ? "" : "已优惠" + orderDetail.getCoupon_money() + "元，";

        String spMoney = "商品价格" + orderDetail.getGoods_money() + "元";

        if ("0.00".equals(orderDetail.getCoupon_money())) {

            // With a total of "28.00" and goods of "20.00", this gives 28.00元（商品价格20.00元）.
            ll_order_info.addView(new OrderInfoView(this, "订单金额：", orderDetail.getOrder_total() + "元" + "（" + spMoney + "）"));
        } else {

            // With a coupon of "5.00", the same order gives 28.00元（已优惠5.00元，商品价格20.00元）. The
            // discount note comes before the goods price.
            ll_order_info.addView(new OrderInfoView(this, "订单金额：", orderDetail.getOrder_total() + "元" + "（" + youhuiMoney + spMoney + "）"));
        }
        ll_order_info.addView(new OrderInfoView(this, "追加费用：", orderDetail.getTip_money() + "元"));
        ll_order_info.addView(new OrderInfoView(this, "订单里程：", "约" + orderDetail.getDistance() + "公里"));

        if (!TextUtils.isEmpty(orderDetail.getRemark().trim())) {
            ll_order_info.addView(new OrderInfoView(this, "备注信息：", orderDetail.getRemark()));
        }

    }
}

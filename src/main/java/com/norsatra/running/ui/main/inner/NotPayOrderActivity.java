/*
 * Shows one unpaid order, fetched by the id passed in the launching intent, and lets the user
 * cancel it, view its price breakdown or pay for it. onCreate binds the views, then initPage hides
 * every detail row, starts the detail request and wires the click handlers. When the detail
 * arrives it is kept in orderDetail, and showOrderDetail picks a layout by order type, reveals
 * only that type's rows and fills the bottom fee bar. onClick then reads orderDetail and orderId
 * to start the cancel screen, fetch the price breakdown, or open the payment popup, whose result
 * either moves on to the waiting screen or reports failure. A static instance field lets other
 * code reach the live screen.
 */
package com.norsatra.running.ui.main.inner;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norsatra.running.R;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.BuyTotalCalcResp;
import com.norsatra.running.network.model.resp.OrderDetail;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.bottom.buything.PriceDetailActivity;
import com.norsatra.running.ui.main.bottom.buything.go.WaitOrderReceActivity;
import com.norsatra.running.ui.main.side.components.OrderPlanCancelActivity;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.popwin.NoBalancePopWin;
import com.norsatra.running.widget.popwin.PayPopWin;
import com.log.core.JLog;

/**
 * One listener serves the cancel button, the pay button and the fee bar, and onClick tells them
 * apart by view id.
 */
public class NotPayOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy
     * when it still refers to the destroyed instance.
     */
    static NotPayOrderActivity instance;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_cancel_order)
    TextView tv_cancel_order;
    @BindView(R.id.tv_addr_desc1)
    TextView tv_addr_desc1;
    @BindView(R.id.tv_addr_desc2)
    TextView tv_addr_desc2;
    @BindView(R.id.tv_addr_info1)
    TextView tv_addr_info1;
    @BindView(R.id.tv_addr_info2)
    TextView tv_addr_info2;
    @BindView(R.id.tv_addr_phone1)
    TextView tv_addr_phone1;
    @BindView(R.id.tv_addr_phone2)
    TextView tv_addr_phone2;
    @BindView(R.id.tv_time_desc)
    TextView tv_time_desc;
    @BindView(R.id.tv_time_info)
    TextView tv_time_info;
    @BindView(R.id.tv_goods_price_desc)
    TextView tv_goods_price_desc;
    @BindView(R.id.tv_goods_price_info)
    TextView tv_goods_price_info;
    @BindView(R.id.tv_goods_type_desc)
    TextView tv_goods_type_desc;
    @BindView(R.id.tv_goods_type_info)
    TextView tv_goods_type_info;
    @BindView(R.id.tv_remark_msg_desc)
    TextView tv_remark_msg_desc;
    @BindView(R.id.tv_remark_msg_info)
    TextView tv_remark_msg_info;
    @BindView(R.id.tv_bottom_desc)
    TextView tv_bottom_desc;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.ll_goods_type)
    LinearLayout ll_goods_type;
    @BindView(R.id.ll_remark_msg)
    LinearLayout ll_remark_msg;
    @BindView(R.id.ll_goods_price)
    LinearLayout ll_goods_price;
    @BindView(R.id.ll_time_desc)
    LinearLayout ll_time_desc;
    @BindView(R.id.ll_addr1)
    LinearLayout ll_addr1;
    @BindView(R.id.ll_addr2)
    LinearLayout ll_addr2;
    /**
     * Read once from the "order_id" extra in initPage. getStringExtra gives null when the extra is
     * absent, and the value is passed unchanged to the detail request and the cancel screen.
     */
    private String orderId;
    private Dialog dialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // id in it, and initPage in turn relies on the bound fields.
        setContentView(R.layout.activity_not_pay_order);
        // The instance is recorded before binding, so getInstance returns this screen
        // from here on.
        instance = this;
        ButterKnife.bind(this);
        initPage();
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points here, so a newer instance
        // created before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the last instance set in onCreate, or null if none is currently alive.
     */
    public static NotPayOrderActivity getInstance() {
        return instance;
    }

    private void initPage() {
        // Every optional row starts hidden, and the type-specific show methods reveal only the
        // rows they fill. An unknown order type therefore leaves all six hidden.
        ll_goods_type.setVisibility(View.GONE);
        ll_remark_msg.setVisibility(View.GONE);
        ll_goods_price.setVisibility(View.GONE);
        ll_time_desc.setVisibility(View.GONE);
        ll_addr1.setVisibility(View.GONE);
        ll_addr2.setVisibility(View.GONE);

        toolbar.setTitle("");
        // The up arrow does nothing but close this screen.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        orderId = getIntent().getStringExtra("order_id");
        // On success the result is stored in orderDetail and then rendered. A message from the
        // request is shown as a long toast. Until a detail arrives, orderDetail stays null.
        RunningApi.getOrderDetail(orderId).subscribe(new LoadingSubscriber<OrderDetail>(this) {
            @Override
            protected void onDataReceived(OrderDetail orderDetail) {
                NotPayOrderActivity.this.orderDetail = orderDetail;
                showOrderDetail(orderDetail);
            }

            @Override
            protected void onMessage(String message) {
                ToastUtils.show(message, Toast.LENGTH_LONG);
            }
        });
        // These two listeners are attached before any detail exists; the pay branch returns early
        // while orderDetail is null.
        tv_cancel_order.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
    }

    private void showOrderDetail(OrderDetail orderDetail) {
        // Dispatches on the type name string. Any value other than the four listed fills no rows,
        // but the bottom bar below is still set.
        switch (orderDetail.getType_name()) {
            case "buy"://购买
                showBuyOrder(orderDetail);
                break;
            case "send"://寄送
                showSendOrder(orderDetail);
                break;
            case "take"://帮我取
                showTakeOrder(orderDetail);
                break;
            case "line"://线下排队
                showLineOrder(orderDetail);
                break;
            default:
                break;
        }
        // A timeout_pay of 1 disables the pay button and leaves the bar as grey text with no click
        // handler. Any other value enables payment and shows the fee label in dark grey followed
        // by the total in orange; for example, an order_total of 25.00 renders as 费用 followed by
        // ￥25.00.
        if (orderDetail.getTimeout_pay() == 1) {
            tv_pay.setEnabled(false);
            tv_bottom_desc.setOnClickListener(null);
            tv_bottom_desc.setText(Html.fromHtml(
                    "<font color=\"" + "#999999" + "\">" + "预约时间小于当前时间" + "</font>"
            ));
        } else {
            tv_pay.setEnabled(true);
            // The fee-bar listener is installed here rather than in initPage, so a breakdown
            // request can only start once orderDetail has been set and payment has not timed out.
            tv_bottom_desc.setOnClickListener(this);
            tv_bottom_desc.setText(Html.fromHtml(
                    "<font color=\"" + "#333333" + "\">" + "费用" + "</font>"
                            + "<font color=\"" + "#FF8B02" + "\">" + "￥" + orderDetail.getOrder_total() + "</font>"
            ));
        }
    }

    /**
     * Queue orders use only the second address row, for the queueing place, and always show the
     * time and remark rows.
     */
    private void showLineOrder(OrderDetail orderDetail) {

        tv_addr_desc2.setText("排队地点");
        tv_addr_info2.setText(orderDetail.getStart_site());
        ll_addr2.setVisibility(View.VISIBLE);

        ll_time_desc.setVisibility(View.VISIBLE);
        ll_remark_msg.setVisibility(View.VISIBLE);

        String promptly = orderDetail.getPromptly();
        // A promptly of "1" means go now and appends the duration in hours, for example 排队3小时 for
        // a duration of 3. "2" shows the scheduled go_time first. Any other value leaves
        // tv_time_info with the text it already had.
        if ("1".equals(promptly)) {
            tv_time_info.setText("立即前往，排队" + orderDetail.getDuration() + "小时");
        } else if ("2".equals(promptly)) {
            tv_time_info.setText("预约" + orderDetail.getGo_time()
                    + "，排队" + orderDetail.getDuration() + "小时");
        }
        tv_time_desc.setText("排队时间");
        // Category name and remark are joined with a full-width semicolon, so an empty remark
        // still leaves the category and the separator.
        tv_remark_msg_info.setText(orderDetail.getCategory_name() + "；"+orderDetail.getRemark());
    }

    /**
     * Pick-up orders fill both address rows with the start and end sites and the sender and
     * receiver phones, plus the goods type row. showSendOrder follows the same steps and differs
     * only in the first address label.
     */
    private void showTakeOrder(OrderDetail orderDetail) {
        tv_addr_desc1.setText("取货地");
        tv_addr_desc2.setText("收货地");
        tv_addr_info1.setText(orderDetail.getStart_site());
        tv_addr_info2.setText(orderDetail.getEnd_site());
        tv_addr_phone1.setText(orderDetail.getSend_phone());
        tv_addr_phone2.setText(orderDetail.getGet_phone());
        tv_time_desc.setText("取货时间");
        String promptly1 = orderDetail.getPromptly();
        if ("1".equals(promptly1)) {
            tv_time_info.setText("立即取货");
        } else if ("2".equals(promptly1)) {
            tv_time_info.setText("预约时间：" + orderDetail.getGo_time());
        }
        tv_goods_type_desc.setText("物品类型");
        tv_goods_type_info.setText(orderDetail.getKind_name());
        tv_remark_msg_desc.setText("备注信息");
        String remark = orderDetail.getRemark();
        // The remark row appears only for a non-empty remark. TextUtils.isEmpty treats null and ""
        // alike, so both keep the row hidden.
        if (!TextUtils.isEmpty(remark)) {
            tv_remark_msg_info.setText(remark);
            ll_remark_msg.setVisibility(View.VISIBLE);
        }
        ll_goods_type.setVisibility(View.VISIBLE);
        ll_time_desc.setVisibility(View.VISIBLE);
        ll_addr1.setVisibility(View.VISIBLE);
        ll_addr2.setVisibility(View.VISIBLE);
    }

    private void showSendOrder(OrderDetail orderDetail) {
        tv_addr_desc1.setText("发货地");
        tv_addr_desc2.setText("收货地");
        tv_addr_info1.setText(orderDetail.getStart_site());
        tv_addr_info2.setText(orderDetail.getEnd_site());
        tv_addr_phone1.setText(orderDetail.getSend_phone());
        tv_addr_phone2.setText(orderDetail.getGet_phone());
        // As in showTakeOrder, the time row is labelled as a pick-up time, with the same "1" and
        // "2" handling.
        tv_time_desc.setText("取货时间");
        String promptly1 = orderDetail.getPromptly();
        if ("1".equals(promptly1)) {
            tv_time_info.setText("立即取货");
        } else if ("2".equals(promptly1)) {
            tv_time_info.setText("预约时间：" + orderDetail.getGo_time());
        }
        tv_goods_type_desc.setText("物品类型");
        tv_goods_type_info.setText(orderDetail.getKind_name());
        tv_remark_msg_desc.setText("备注信息");
        String remark = orderDetail.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            tv_remark_msg_info.setText(remark);
            ll_remark_msg.setVisibility(View.VISIBLE);
        }
        ll_goods_type.setVisibility(View.VISIBLE);
        ll_time_desc.setVisibility(View.VISIBLE);
        ll_addr1.setVisibility(View.VISIBLE);
        ll_addr2.setVisibility(View.VISIBLE);
    }

    /**
     * Purchase orders show the purchase and delivery sites, the goods price row, and always the
     * remark row, even when the remark is empty.
     */
    private void showBuyOrder(OrderDetail orderDetail) {
        tv_addr_desc1.setText("去哪买");
        tv_addr_desc2.setText("送到哪");
        tv_addr_info1.setText(orderDetail.getStart_site());
        tv_addr_info2.setText(orderDetail.getEnd_site());
        tv_addr_phone1.setText(orderDetail.getGet_phone());
        tv_addr_phone2.setText(orderDetail.getGet_phone());
        tv_time_desc.setText("购买时间");
        String promptly = orderDetail.getPromptly();
        if ("1".equals(promptly)) {
            tv_time_info.setText("立即前往");
        } else if ("2".equals(promptly)) {
            tv_time_info.setText("预约时间：" + orderDetail.getGo_time());
        }
        tv_goods_price_desc.setText("商品价格");
        // This is an exact string match, so only "0.00" shows the unpaid label; an amount such as
        // "0" or "0.0" would be shown as it is.
        if ("0.00".equals(orderDetail.getGoods_money())) {
            tv_goods_price_info.setText("未支付");
        } else {
            tv_goods_price_info.setText(orderDetail.getGoods_money());
        }

        tv_remark_msg_desc.setText("备注信息");
        tv_remark_msg_info.setText(orderDetail.getRemark());
        ll_remark_msg.setVisibility(View.VISIBLE);
        ll_goods_price.setVisibility(View.VISIBLE);
        ll_time_desc.setVisibility(View.VISIBLE);
        ll_addr1.setVisibility(View.VISIBLE);
        ll_addr2.setVisibility(View.VISIBLE);
    }

    /**
     * Last detail received. It is null until the detail request succeeds, and it is read by every
     * onClick branch except cancel.
     */
    private OrderDetail orderDetail;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel_order:
                // Cancel hands the raw intent id under "OrderId" together with the type "notPay",
                // and this screen stays open underneath.
                Intent intent = new Intent(this, OrderPlanCancelActivity.class);
                intent.putExtra("OrderId", orderId);
                intent.putExtra("type", "notPay");
                startActivity(intent);
                break;
            case R.id.tv_bottom_desc:
                // Fetches the unpaid price breakdown for the loaded order and passes the whole
                // response to PriceDetailActivity with the type "nopay". Failures only show the
                // message as a toast.
                RunningApi.getNoPayOrder(orderDetail.getOrder_id()).subscribe(new LoadingSubscriber<BuyTotalCalcResp>(this) {

                    @Override
                    protected void onDataReceived(BuyTotalCalcResp buyTotalCalcResp) {
                        Intent intent = new Intent(NotPayOrderActivity.this, PriceDetailActivity.class);
                        intent.putExtra("type", "nopay");
                        intent.putExtra("buyTotalCalcResp", buyTotalCalcResp);
                        startActivity(intent);
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
                break;
            case R.id.tv_pay:
                if (orderDetail == null) {
                    break;
                }
                // The popup is built from the order total and id. The type switch below only adds
                // an optional breakdown line.
                PayPopWin payPopWin = new PayPopWin(this, orderDetail.getOrder_total(), orderDetail.getOrder_id(), 100002);
                String run_total = orderDetail.getRun_total();
                switch (orderDetail.getType_name()) {
                    case "buy":
                        // For purchases the breakdown lists the errand fee and then only the goods
                        // and coupon parts that are not "0.00". For example, run_total 8.00, goods
                        // 12.00 and coupon 0.00 give (跑腿费8.00元,商品费12.00元).
                        String goodsMoney = ",商品费" + orderDetail.getGoods_money() + "元";
                        String couponMoney = ",已优惠" + orderDetail.getCoupon_money() + "元";
                        if ("0.00".equals(orderDetail.getGoods_money())) {
                            goodsMoney = "";
                        }
                        if ("0.00".equals(orderDetail.getCoupon_money())) {
                            couponMoney = "";
                        }
                        // Each part is either "" or starts with a comma, so this test is true
                        // exactly when both amounts were "0.00". The detail is then set to an
                        // empty string instead of showing the errand fee alone.
                        if (TextUtils.isEmpty(goodsMoney.trim()) && TextUtils.isEmpty(couponMoney.trim())) {
                            payPopWin.setPriceDetail("");
                        } else {
                            payPopWin.setPriceDetail(
                                    "(跑腿费" + run_total + "元"
                                            + goodsMoney
                                            + couponMoney + ")");
                        }

                        break;
                    case "send":
                        // Send orders show a breakdown only when a coupon applies. With a coupon
                        // of "0.00", setPriceDetail is not called at all, and take orders below
                        // behave the same way.
                        String couponMoney1 = ",已优惠" + orderDetail.getCoupon_money() + "元";
                        if ("0.00".equals(orderDetail.getCoupon_money())) {
                            couponMoney1 = "";
                        }
                        if (!TextUtils.isEmpty(couponMoney1)) {
                            payPopWin.setPriceDetail(
                                    "(跑腿费" + run_total + "元"
                                            + couponMoney1 + ")");
                        }
                        break;
                    case "take":
                        String couponMoney2 = ",已优惠" + orderDetail.getCoupon_money() + "元";
                        if ("0.00".equals(orderDetail.getCoupon_money())) {
                            couponMoney2 = "";
                        }
                        if (!TextUtils.isEmpty(couponMoney2)) {
                            payPopWin.setPriceDetail(
                                    "(跑腿费" + run_total + "元"
                                            + couponMoney2 + ")");
                        }
                        break;
                    // Queue orders set no breakdown line.
                    case "line":

                        break;
                    default:
                        break;
                }

                payPopWin.setOnPayResultListener(new PayPopWin.PayResultListener() {
                    @Override
                    public void onPayResult(int code) {
                        // Codes 100, 102 and 104 all count as paid. 101 is a personal-account
                        // failure that offers the no-balance popup, and any other code shows a
                        // generic failure toast. The pay window is closed on every outcome.
                        switch (code) {
                            case 100:
                            case 102:
                            case 104:
                                // On success the waiting screen is opened for this order id, then
                                // the popup is dismissed and this screen is finished, so going
                                // back does not return to the unpaid order.
                                Intent intent = new Intent(NotPayOrderActivity.this, WaitOrderReceActivity.class);
                                intent.putExtra("OrderId", orderDetail.getOrder_id());
                                startActivity(intent);
                                payPopWin.dismissPopWin();
                                finish();
                                break;
                            case 101:
                                JLog.e("当前个人账号支付失败");
                                payPopWin.dismissPopWin();
                                // The no-balance popup is given only a cancel callback, which just
                                // dismisses it. Like the pay popup, it is anchored at the bottom
                                // centre of main_root.
                                NoBalancePopWin noBalancePopWin = new NoBalancePopWin(NotPayOrderActivity.this);
                                noBalancePopWin.setListener(new NoBalancePopWin.CancelCallback() {
                                    @Override
                                    public void onCancel(View view) {
                                        noBalancePopWin.dismiss();
                                    }
                                });
                                noBalancePopWin.showAtLocation((View) findViewById(R.id.main_root),
                                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                break;
                            default:
                                ToastUtils.show("支付失败", Toast.LENGTH_LONG);
                                payPopWin.dismissPopWin();
                                break;
                        }
                    }
                });
                // The popup is shown at the bottom centre of the root view with no offset.
                // findViewById returns null if main_root is absent from activity_not_pay_order.
                payPopWin.showAtLocation((View) findViewById(R.id.main_root),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
    }

}

/*
 * Shows a paged, pull-to-refresh list of the user's orders for one order type and lets the user
 * act on each order from its row. onLazyCreate reads the type argument, registers a broadcast
 * receiver, builds the RecyclerView and calls loadOrders. Swipe refresh, the receiver and
 * successful payments reload page 1, and the adapter's load-more callback fetches the next page
 * through loadMoreOrders. The shared page field holds the last page requested and is reset to 1 by
 * each full reload. Row buttons start calls, deletes, reviews, repeat orders, payments and tip
 * payments, and tapping a whole row opens a screen chosen by the order's status.
 */
package com.norsatra.running.ui.main.side.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.PhoneUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.UserOrderResp;
import com.norsatra.running.ui.main.bottom.BuyThingActivity;
import com.norsatra.running.ui.main.bottom.GetThingActivity;
import com.norsatra.running.ui.main.bottom.SendThingActivity;
import com.norsatra.running.ui.main.bottom.WaitQueueActivity;
import com.norsatra.running.ui.main.bottom.buything.AppraiseOrderActivity;
import com.norsatra.running.ui.main.bottom.buything.go.WaitOrderReceActivity;
import com.norsatra.running.ui.main.inner.NotPayOrderActivity;
import com.norsatra.running.ui.main.side.components.OrderDetailCancelActivity;
import com.norsatra.running.ui.main.side.components.OrderDetailCompleteActivity;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.LazyFragment;
import com.norsatra.running.widget.popwin.NoBalancePopWin;
import com.norsatra.running.widget.popwin.PayPopWin;
import com.google.gson.Gson;

import java.util.List;

/**
 * Acts as its own refresh listener and load-more listener. The SwipeRefreshLayout and the adapter
 * call onRefresh and onLoadMoreRequested only after initRecyclerView has wired them up.
 */
public class OrderManagerFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Argument key for the order type string, which is passed unchanged as the first argument of
     * every getOrderList call.
     */
    public static final String ORDER_TYPE = "order_type";
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Created with no data in initRecyclerView. Its list is replaced on page-1 loads and appended
     * to on later pages.
     */
    OrderAdapter adapter;

    List<PoiInfo> poiInfos;
    PoiNearbySearchOption nearbySearchOption;

    /**
     * Read from the arguments in onLazyCreate before the first load, because loadOrders, onRefresh
     * and loadMoreOrders all send it with each request.
     */
    String orderType;

    /**
     * The order type is read back in onLazyCreate, and the lazy flag is stored under
     * "intent_boolean_lazyLoad".
     */
    public static OrderManagerFragment newInstance(String orderType, boolean lazyLoad) {

        Bundle args = new Bundle();
        args.putString(ORDER_TYPE, orderType);
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        OrderManagerFragment fragment = new OrderManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        // The layout has to provide srl_refresh, rv_content and activity_list. initRecyclerView
        // looks up the first two, and the payment popups anchor to the third.
        setContentView(R.layout.fragment_around_poi);
        orderType = getArguments().getString(ORDER_TYPE);
        // This registration is paired with the unregister in onLazyDestroy; any broadcast on this
        // action reloads the list from page 1.
        getActivity().registerReceiver(orderRefreshReceiver, new IntentFilter("Key_Refresh_Order_List"));
        // initRecyclerView has to run before loadOrders, because loadOrders posts to refreshLayout
        // and writes to adapter, and both are assigned there.
        initRecyclerView();
        loadOrders();
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
    }

    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        // Unregistering a receiver that was never registered throws, so this must stay matched
        // with the registration in onLazyCreate.
        getActivity().unregisterReceiver(orderRefreshReceiver);
    }

    Gson gson = new Gson();


    private void initRecyclerView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        refreshLayout.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(SampleApplicationLike.getInstance()));
        LinearOffsetsItemDecoration linearOffsetsItemDecoration = new LinearOffsetsItemDecoration(
                LinearLayoutManager.VERTICAL);

        linearOffsetsItemDecoration.b(
                SizeUtils.dp2px(3)
        );
        recyclerView.addItemDecoration(linearOffsetsItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter changes do not alter its own size, so inserts and
        // removals need no full relayout of the parent.
        recyclerView.setHasFixedSize(true);
        // Null data gives an empty adapter; the first rows arrive when loadOrders' delayed request
        // returns.
        adapter = new OrderAdapter(null);
        recyclerView.setAdapter(adapter);
        // Binding the load-more listener to recyclerView makes the adapter call
        // onLoadMoreRequested when the list is scrolled to its end, until loadMoreEnd is
        // signalled.
        adapter.setOnLoadMoreListener(this, recyclerView);

        // Child clicks reach this listener only for views that OrderAdapter registered with
        // addOnClickListener in convertItem or setAddMoneyVisibility, so each case below depends
        // on the row's layout having enabled that view.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // position indexes the adapter's list of UserOrderResp items. order is final so
                // that the delete and payment callbacks can still use it after this click handler
                // has returned.
                final UserOrderResp order = (UserOrderResp) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.ll_notify_rece://呼叫对方
                        // Dials get_phone, the same number that setOrderTypeInfo shows in the
                        // row's tv_phone text.
                        String phone = order.getGet_phone();
                        PhoneUtils.dial(phone);
                        break;
                    case R.id.ll_delete_order://删除订单
                        // The delete runs on the server first. The row is removed locally only
                        // from onDataReceived, so when no data arrives the list stays as it was.
                        RunningApi.deleteOrder(order.getOrder_id()).subscribe(new LoadingSubscriber(getActivity()) {
                            @Override
                            protected void onMessage(String message) {
                                ToastUtils.show(message, Toast.LENGTH_LONG);
                            }

                            @Override
                            protected void onDataReceived(Object obj) {
                                // The payload is cast to String but its content is not read;
                                // receiving it is what triggers the removal.
                                onDeleted((String) obj);
                            }

                            protected void onDeleted(String obj) {
                                // Removes the order captured when the button was tapped, if it is
                                // still listed when the delete response arrives.
                                int index = OrderManagerFragment.this.adapter.getData().indexOf(order);
                                // indexOf compares with UserOrderResp equality. A result of -1,
                                // for example after a reload has replaced the list in the
                                // meantime, skips the removal.
                                if (index >= 0) {
                                    OrderManagerFragment.this.adapter.remove(index);
                                }
                            }

                        });
                        break;
                    case R.id.ll_to_prise://跳转到评价页
                        // The review screen receives the order id under the "OrderId" extra.
                        Intent intent = new Intent(getActivity(), AppraiseOrderActivity.class);
                        intent.putExtra("OrderId", order.getOrder_id());
                        getActivity().startActivity(intent);
                        break;
                    case R.id.ll_to_pay://支付订单

                        // The window charges the order total for this order id. The trailing
                        // 100002 is passed through unchanged; the tip payment in showAddFeeDialog
                        // passes 100003 in the same place.
                        final PayPopWin payWindow = new PayPopWin(getActivity(), order.getOrder_total(), order.getOrder_id(), 100002);

                        // Builds the price breakdown shown in the pay window. A String switch
                        // calls equals on the value, so the order type must be non-null here.
                        switch (order.getOrder_type()) {
                            case "1":
                                // For type 1 the breakdown can list the run fee, the goods cost
                                // and the coupon discount. Each optional part starts with a comma
                                // so that it joins directly after the run fee.
                                String goodsMoney = ",商品费" + order.getGoods_money() + "元";
                                String couponMoney = ",已优惠" + order.getCoupon_money() + "元";
                                String runFees = order.getRun_fees();
                                // A part is dropped only when the server value is exactly the
                                // string "0.00"; other spellings of zero, such as "0", are still
                                // shown.
                                if ("0.00".equals(order.getGoods_money())) {
                                    goodsMoney = "";
                                }
                                if ("0.00".equals(order.getCoupon_money())) {
                                    couponMoney = "";
                                }
                                // Example: run fee 8.00, goods 0.00 and coupon 2.00 give an empty
                                // goodsMoney and ",已优惠2.00元", so the detail is
                                // "(跑腿费8.00元,已优惠2.00元)". With goods and coupon both at 0.00, the
                                // detail is set to an empty string.
                                if (TextUtils.isEmpty(goodsMoney.trim()) && TextUtils.isEmpty(couponMoney.trim())) {
                                    payWindow.setPriceDetail("");
                                } else if ("0.00".equals(order.getCoupon_money())) {
                                    payWindow.setPriceDetail("(跑腿费" + runFees + "元" + goodsMoney + couponMoney + ")");
                                } else {
                                    payWindow.setPriceDetail("(跑腿费" + runFees + "元" + goodsMoney + couponMoney + ")");
                                }
                                break;
                            case "2":
                                // Types 2 to 4 have no goods cost, so only the run fee and the
                                // coupon appear, and setPriceDetail is called only when a coupon
                                // applies. Example: run fee 6.00 and coupon 1.50 give
                                // "(跑腿费6.00元,已优惠1.50元)".
                                couponMoney = ",已优惠" + order.getCoupon_money() + "元";
                                runFees = order.getRun_fees();
                                if ("0.00".equals(order.getCoupon_money())) {
                                    couponMoney = "";
                                }
                                if (!TextUtils.isEmpty(couponMoney)) {
                                    payWindow.setPriceDetail("(跑腿费" + runFees + "元" + couponMoney + ")");
                                }
                                break;
                            case "3":
                                couponMoney = ",已优惠" + order.getCoupon_money() + "元";
                                runFees = order.getRun_fees();
                                if ("0.00".equals(order.getCoupon_money())) {
                                    couponMoney = "";
                                }
                                if (!TextUtils.isEmpty(couponMoney)) {
                                    payWindow.setPriceDetail("(跑腿费" + runFees + "元" + couponMoney + ")");
                                }
                                break;
                            case "4":
                                couponMoney = ",已优惠" + order.getCoupon_money() + "元";
                                runFees = order.getRun_fees();
                                if ("0.00".equals(order.getCoupon_money())) {
                                    couponMoney = "";
                                }
                                if (!TextUtils.isEmpty(couponMoney)) {
                                    payWindow.setPriceDetail("(跑腿费" + runFees + "元" + couponMoney + ")");
                                }
                                break;
                        }

                        // Only codes 100, 101, 102 and 104 dismiss the pay window in this
                        // listener; other codes are not handled.
                        payWindow.setOnPayResultListener(new PayPopWin.PayResultListener() {
                            @Override
                            public void onPayResult(int code) {
                                switch (code) {
                                    // On 100 a broadcast asks for the current user info to be
                                    // refreshed, then the list reloads and the waiting screen for
                                    // this order opens. Codes 102 and 104 below take the same
                                    // steps without the broadcast.
                                    case 100:
                                        payWindow.dismissPopWin();
                                        //通知刷新当前用户信息
                                        getActivity().sendBroadcast(new Intent("Key_GetCurrent_User_Info"));

                                        // Reloading page 1 replaces the whole list, so this row
                                        // then shows the status the server reports after payment.
                                        loadOrders();
                                        Intent intent = new Intent(getActivity(), WaitOrderReceActivity.class);
                                        intent.putExtra("OrderId", order.getOrder_id());
                                        startActivity(intent);
                                        break;
                                    // Code 101 closes the pay window and shows NoBalancePopWin at
                                    // the bottom of activity_list; that popup's cancel callback
                                    // only dismisses it.
                                    case 101:
                                        payWindow.dismissPopWin();
                                        //提示余额不足
                                        final NoBalancePopWin noBalancePopWin = new NoBalancePopWin(getActivity());
                                        noBalancePopWin.setListener(new NoBalancePopWin.CancelCallback() {
                                            @Override
                                            public void onCancel(View view) {
                                                noBalancePopWin.dismiss();
                                            }
                                        });
                                        noBalancePopWin.showAtLocation(findViewById(R.id.activity_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                        break;
                                    case 102:
                                        payWindow.dismissPopWin();
                                        loadOrders();
                                        Intent noPwdIntent = new Intent(getActivity(), WaitOrderReceActivity.class);
                                        noPwdIntent.putExtra("OrderId", order.getOrder_id());
                                        startActivity(noPwdIntent);
                                        break;
                                    case 104:
                                        payWindow.dismissPopWin();
                                        loadOrders();
                                        Intent skipIntent = new Intent(getActivity(), WaitOrderReceActivity.class);
                                        skipIntent.putExtra("OrderId", order.getOrder_id());
                                        startActivity(skipIntent);
                                        break;
                                }
                            }
                        });
                        // The popup is anchored to the bottom centre of the activity_list view
                        // with no offset. Its result listener is set just above, before it is
                        // shown.
                        payWindow.showAtLocation((View) getContentView().findViewById(R.id.activity_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                        break;
                    // Both the add-money button and ll_btn_c_top2 open the same tip dialog for
                    // this order. ll_btn_c_top2 is registered only on rows of view type 0.
                    case R.id.ll_add_money://订单追加费
                        showAddFeeDialog(order.getOrder_id());
                        break;
                    case R.id.ll_btn_c_top2:

                        showAddFeeDialog(order.getOrder_id());
                        break;
                    // Opens the screen for placing a new order of the same type without passing
                    // this order; order types other than "1" to "4" do nothing.
                    case R.id.ll_btn_c_top3:
                        switch (order.getOrder_type()) {
                            case "1":
                                Intent skipIntent2 = new Intent(getActivity(), BuyThingActivity.class);
                                startActivity(skipIntent2);
                                break;
                            case "2":
                                Intent skipIntent0 = new Intent(getActivity(), SendThingActivity.class);
                                startActivity(skipIntent0);
                                break;
                            case "3":
                                Intent skipIntent3 = new Intent(getActivity(), GetThingActivity.class);
                                startActivity(skipIntent3);
                                break;
                            case "4":
                                Intent skipIntent4 = new Intent(getActivity(), WaitQueueActivity.class);
                                startActivity(skipIntent4);
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // A tap on the whole row opens a screen chosen by the order status; status values outside
        // 0 to 6 match no case and do nothing.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserOrderResp orderResp = (UserOrderResp) adapter.getData().get(position);
                switch (orderResp.getOrder_status()) {
                    case 0://待接单
                    case 3://购买中
                    case 4:
                    case 5://送货中
                        // Statuses 0, 3, 4 and 5 all open WaitOrderReceActivity with the order id.
                        Intent intent = new Intent(getActivity(), WaitOrderReceActivity.class);
                        intent.putExtra("OrderId", orderResp.getOrder_id());
                        startActivity(intent);
                        break;
                    case 1://已完成
                        Intent detailIntent = new Intent(getActivity(), OrderDetailCompleteActivity.class);
                        detailIntent.putExtra("OrderId", orderResp.getOrder_id());
                        startActivity(detailIntent);
                        break;
                    case 6://待支付
                        Intent skipIntent = new Intent(getActivity(), NotPayOrderActivity.class);
                        // NotPayOrderActivity gets the id under "order_id", not the "OrderId" key
                        // the other screens receive, so this key must match what that activity
                        // reads.
                        skipIntent.putExtra("order_id", orderResp.getOrder_id());
                        startActivity(skipIntent);
                        break;
                    case 2://已取消
                        Intent detailIntent2 = new Intent(getActivity(), OrderDetailCancelActivity.class);
                        detailIntent2.putExtra("OrderId", orderResp.getOrder_id());
                        startActivity(detailIntent2);
                        break;
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads a phone number from the content URI returned in data. A null Intent skips the
        // lookup.
        String phone = null;
        if (data != null) {
            Uri uri = data.getData();
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            // When several rows match, the loop keeps the data1 value of the last row.
            while (cursor.moveToNext()) {
                phone = cursor.getString(cursor.getColumnIndex("data1"));
            }
            cursor.close();
            // Dashes are stripped, so "12-34-56" becomes "123456".
            phone = phone.replaceAll("-", "");
        }

    }

    /**
     * The last page number requested. loadOrders and onRefresh reset it to 1, and loadMoreOrders
     * increments it before the request and decrements it on failure.
     */
    int page = 1;


    /**
     * Pull-to-refresh reloads page 1 straight away, without loadOrders' spinner post and 400 ms
     * delay, because the SwipeRefreshLayout already shows its spinner during a swipe.
     */
    @Override
    public void onRefresh() {
        page = 1;
        RunningApi.getOrderList(orderType, page).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleResult((List) o);
            }

            public void handleResult(List<UserOrderResp> userOrderResps) {
                adapter.setNewData(userOrderResps);
                // Ten items is the page size. Exactly 10 leaves load-more enabled for the next
                // page, and null or any other count ends it.
                if (userOrderResps == null || userOrderResps.size() != 10) {
                    com.d.a.f.c("进入userOrderResps == null || userOrderResps.size() != 10", new Object[0]);
                    adapter.loadMoreEnd();
                }
                refreshLayout.setRefreshing(false);
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            // On failure the spinner stops and the adapter shows its load-more failure state. The
            // toast text is Throwable.getMessage, which can be null.
            public void handleError(Throwable error) {
                refreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Full reload used at start, on the refresh broadcast and after payments: it shows the
     * spinner, resets page to 1 and, 400 ms later, requests the first page and replaces the
     * adapter's data.
     */
    private void loadOrders() {
        // Posting setRefreshing(true) puts it on the view's message queue, so it runs after the
        // current work, including when this is called from onLazyCreate.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        // page is reset now, and the delayed runnable reads the field when it runs.
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RunningApi.getOrderList(orderType, page).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((List) o);
                    }

                    public void handleResult(List<UserOrderResp> userOrderResps) {
                        adapter.setNewData(userOrderResps);
                        // Three outcomes. Null or empty turns on the adapter's empty view and ends
                        // load-more. One to nine items ends load-more. Exactly 10 marks the load
                        // complete, so the next scroll to the end requests page 2.
                        if (userOrderResps == null || userOrderResps.size() == 0) {
                            adapter.isUseEmpty(true);
                            refreshLayout.setRefreshing(false);
                            adapter.loadMoreEnd();
                        } else if (userOrderResps.size() != 10) {
                            refreshLayout.setRefreshing(false);
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                        ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);
                    }
                });
            }
        }, 400);

    }

    /**
     * Bound to the Looper of the thread that creates the fragment; loadOrders uses it to delay the
     * first-page request.
     */
    Handler handler = new Handler();

    /**
     * Fetches the next page and appends it. page is incremented before the call, for example from
     * 1 to 2, and handleError decrements it back so that a retry asks for the same page.
     */
    private void loadMoreOrders() {
        RunningApi.getOrderList(orderType, ++page).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleResult((List) o);
            }

            public void handleResult(List<UserOrderResp> userOrderResps) {
                // A null page appends nothing but still ends load-more in the check below.
                if (userOrderResps != null) {
                    adapter.addData(userOrderResps);
                }
                // Uses the same page-size rule as loadOrders: empty or null ends load-more with
                // the empty view enabled, fewer than 10 ends it, and exactly 10 allows another
                // page.
                if (userOrderResps == null || userOrderResps.size() == 0) {
                    adapter.isUseEmpty(true);
                    refreshLayout.setRefreshing(false);
                    adapter.loadMoreEnd();
                } else if (userOrderResps.size() != 10) {
                    refreshLayout.setRefreshing(false);
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                    refreshLayout.setRefreshing(false);
                }
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            public void handleError(Throwable error) {
                page--;
                adapter.loadMoreFail();
                refreshLayout.setRefreshing(false);
                ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Called by the adapter when the list reaches its end. The 300 ms postDelayed on the
        // RecyclerView runs loadMoreOrders on the main thread.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreOrders();
            }
        }, 300);
    }

    /**
     * Row layouts are keyed by item type 0 to 6, the same numbers the click handlers read from
     * getOrder_status. Types 1 and 2 share the finished layout and 3 to 5 share the in-progress
     * layout, so convertItem must only touch views that exist in the layout for that type.
     */
    public static class OrderAdapter extends BaseMultiItemQuickAdapter<UserOrderResp, BaseViewHolder> {

        public OrderAdapter(List data) {
            super(data);
            addItemType(1, R.layout.item_finish_order_style);
            addItemType(0, R.layout.item_wait_jie_order);
            addItemType(6, R.layout.item_wait_pay_order_style);
            addItemType(3, R.layout.item_doing_and_shouhuo_order_style);
            addItemType(4, R.layout.item_doing_and_shouhuo_order_style);
            addItemType(5, R.layout.item_doing_and_shouhuo_order_style);
            addItemType(2, R.layout.item_finish_order_style);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserOrderResp item) {
            convertItem(helper, item);
        }

        protected void convertItem(BaseViewHolder helper, UserOrderResp item) {
            // Add-money visibility is set before the per-type binding and is chosen by order
            // status, not by the row's view type.
            setAddMoneyVisibility(helper, item);

            ImageView ivBusiessStatus;

            switch (helper.getItemViewType()) {
                case 0://待接单订单
                    ivBusiessStatus = helper.getView(R.id.iv_business);
                    // The chained setters fill both addresses and register ll_btn_c_top2 and
                    // ll_btn_c_top3, so that taps on them reach the child-click listener in
                    // initRecyclerView.
                    helper.setText(R.id.tv_addr_from, item.getStart_site())
                            .setText(R.id.tv_loc_desc, item.getEnd_site())
                            .addOnClickListener(R.id.ll_btn_c_top2)
                            .addOnClickListener(R.id.ll_btn_c_top3);
                    TextView tvTime = helper.getView(R.id.tv_time);
                    // A promptly value of "1" shows go_time as is, and "2" prefixes "预约 ". Any
                    // other non-null value leaves tv_time unchanged.
                    switch (item.getPromptly()) {
                        case "1":
                            tvTime.setText(item.getGo_time());
                            break;
                        case "2":
                            tvTime.setText("预约 " + item.getGo_time());
                            break;
                    }
                    // setOrderTypeInfo runs after the addresses are set, because for type 4 it
                    // overwrites tv_addr_from and tv_loc_desc.
                    setOrderTypeInfo(helper, item, ivBusiessStatus);
                    LinearLayout addLayout = helper.getView(R.id.ll_btn_c_top2);
                    ImageView ivIcon = helper.getView(R.id.iv_type_icon);
                    setStatusIcon(item, ivIcon);

                    break;
                case 1:
                    ivBusiessStatus = helper.getView(R.id.iv_business);
                    helper.setText(R.id.tv_addr_from, item.getStart_site())
                            .setText(R.id.tv_loc_desc, item.getEnd_site())
                            .setText(R.id.tv_phone, "联系电话：" + item.getGet_phone())
                            .addOnClickListener(R.id.ll_delete_order)
                            .addOnClickListener(R.id.ll_to_prise)
                            .addOnClickListener(R.id.ll_btn_c_top3);
                    TextView tvTime1 = helper.getView(R.id.tv_time);
                    switch (item.getPromptly()) {
                        case "1":
                            tvTime1.setText(item.getGo_time());
                            break;
                        case "2":
                            tvTime1.setText("预约 " + item.getGo_time());
                            break;
                    }
                    setOrderTypeInfo(helper, item, ivBusiessStatus);
                    ImageView ivIcon1 = helper.getView(R.id.iv_type_icon);
                    setStatusIcon(item, ivIcon1);

                    LinearLayout llAddPric = helper.getView(R.id.ll_to_prise);
                    // The review button is shown only while is_evaluate is not 1, so an order that
                    // is already reviewed has no review button in the list.
                    if (1 == item.getIs_evaluate()) {
                        llAddPric.setVisibility(View.GONE);
                    } else {
                        llAddPric.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2://已取消

                    ivBusiessStatus = helper.getView(R.id.iv_business);
                    helper.setText(R.id.tv_addr_from, item.getStart_site())
                            .setText(R.id.tv_loc_desc, item.getEnd_site())
                            .addOnClickListener(R.id.ll_delete_order)
                            .addOnClickListener(R.id.ll_btn_c_top3);
                    TextView tvTime2 = helper.getView(R.id.tv_time);
                    switch (item.getPromptly()) {
                        case "1":
                            tvTime2.setText(item.getGo_time());
                            break;
                        case "2":
                            tvTime2.setText("预约 " + item.getGo_time());
                            break;
                    }
                    setOrderTypeInfo(helper, item, ivBusiessStatus);
                    ImageView ivIcon2 = helper.getView(R.id.iv_type_icon);
                    setStatusIcon(item, ivIcon2);

                    // Cancelled rows reuse the finished layout, so the review button that layout
                    // contains has to be hidden here.
                    LinearLayout llPay = helper.getView(R.id.ll_to_prise);
                    llPay.setVisibility(View.GONE);
                    break;
                case 6://待支付
                    ivBusiessStatus = helper.getView(R.id.iv_business);
                    // Unpaid rows register only ll_to_pay, which leads to the PayPopWin flow in
                    // initRecyclerView.
                    helper.setText(R.id.tv_addr_from, item.getStart_site())
                            .setText(R.id.tv_loc_desc, item.getEnd_site())
                            .addOnClickListener(R.id.ll_to_pay);

                    TextView tvTime3 = helper.getView(R.id.tv_time);
                    switch (item.getPromptly()) {
                        case "1":
                            tvTime3.setText(item.getGo_time());
                            break;
                        case "2":
                            tvTime3.setText("预约 " + item.getGo_time());
                            break;
                    }
                    setOrderTypeInfo(helper, item, ivBusiessStatus);
                    ImageView ivIcon4 = helper.getView(R.id.iv_type_icon);
                    setStatusIcon(item, ivIcon4);
                    break;
                case 3:
                case 4:
                    ivBusiessStatus = helper.getView(R.id.iv_business);
                    helper.setText(R.id.tv_addr_from, item.getStart_site())
                            .setText(R.id.tv_loc_desc, item.getEnd_site())
                            .addOnClickListener(R.id.ll_notify_rece)
                            .addOnClickListener(R.id.ll_btn_c_top3);
                    TextView tvTime3g = helper.getView(R.id.tv_time);
                    switch (item.getPromptly()) {
                        case "1":
                            tvTime3g.setText(item.getGo_time());
                            break;
                        case "2":
                            tvTime3g.setText("预约 " + item.getGo_time());
                            break;
                    }
                    setOrderTypeInfo(helper, item, ivBusiessStatus);
                    ImageView ivIcong = helper.getView(R.id.iv_type_icon);
                    // For view types 3 and 4 the icon comes from the order type rather than from
                    // setStatusIcon; type "4" and other types leave the icon unchanged.
                    switch (item.getOrder_type()) {
                        case "1":
                            ivIcong.setImageResource(R.drawable.goumaizhong);
                            break;
                        case "2":
                            ivIcong.setImageResource(R.drawable.quhuo_icon);
                            break;
                        case "3":
                            ivIcong.setImageResource(R.drawable.quhuo_icon);
                            break;
                    }
                    break;
                case 5:
                    // View type 5 uses the same layout as 3 and 4 but takes its icon from the
                    // status through setStatusIcon.
                    ivBusiessStatus = helper.getView(R.id.iv_business);
                    helper.setText(R.id.tv_addr_from, item.getStart_site())
                            .setText(R.id.tv_loc_desc, item.getEnd_site())
                            .addOnClickListener(R.id.ll_notify_rece)
                            .addOnClickListener(R.id.ll_btn_c_top3);
                    TextView tvTime3gsh = helper.getView(R.id.tv_time);
                    switch (item.getPromptly()) {
                        case "1":
                            tvTime3gsh.setText(item.getGo_time());
                            break;
                        case "2":
                            tvTime3gsh.setText("预约 " + item.getGo_time());
                            break;
                    }
                    setOrderTypeInfo(helper, item, ivBusiessStatus);
                    ImageView ivIcongsh = helper.getView(R.id.iv_type_icon);
                    setStatusIcon(item, ivIcongsh);
                    break;
            }
        }

        private void setAddMoneyVisibility(BaseViewHolder helper, UserOrderResp item) {
            // Statuses 6 and 2 hide the add-money button. Statuses 0, 1, 3, 4 and 5 show it and
            // register its click. Other values leave the view as it was.
            switch (item.getOrder_status()) {
                case 0://待接单
                case 1://已完成
                case 3://购买中
                case 4:
                case 5://送货中
                    LinearLayout llMoney = helper.getView(R.id.ll_add_money);
                    llMoney.setVisibility(View.VISIBLE);
                    helper.addOnClickListener(R.id.ll_add_money);

                    break;
                case 6://待支付
                case 2://已取消
                    LinearLayout llMoney1 = helper.getView(R.id.ll_add_money);
                    llMoney1.setVisibility(View.GONE);
                    break;
            }
        }

        private void setOrderTypeInfo(BaseViewHolder helper, UserOrderResp item, ImageView ivBusiessStatus) {
            // Sets the business icon and the phone label for the order type. Types "1" to "3"
            // label the addresses "从" and "到" on a plain background. Type "4" uses icon
            // backgrounds and empty labels, moves start_site into tv_loc_desc, and writes "立即前往，"
            // plus duration into tv_addr_from, for example "立即前往，30分钟".
            switch (item.getOrder_type()) {
                case "1":
                    ivBusiessStatus.setImageResource(R.drawable.dainimai);
                    helper.setText(R.id.tv_phone, "收货电话：" + item.getGet_phone());
                    // A background of 0 clears any icon background that a recycled type-4 row left
                    // on these views.
                    helper.setBackgroundRes(R.id.iv_go_desc, 0)
                            .setBackgroundRes(R.id.iv_loc_desc, 0)
                            .setText(R.id.iv_go_desc, "从")
                            .setText(R.id.iv_loc_desc, "到");
                    break;
                case "2":
                    ivBusiessStatus.setImageResource(R.drawable.icon_song_test);
                    helper.setText(R.id.tv_phone, "收货电话：" + item.getGet_phone());
                    helper.setBackgroundRes(R.id.iv_go_desc, 0)
                            .setBackgroundRes(R.id.iv_loc_desc, 0)
                            .setText(R.id.iv_go_desc, "从")
                            .setText(R.id.iv_loc_desc, "到");
                    break;
                case "3":
                    ivBusiessStatus.setImageResource(R.drawable.icon_qu_test);
                    helper.setText(R.id.tv_phone, "收货电话：" + item.getGet_phone());
                    helper.setBackgroundRes(R.id.iv_go_desc, 0)
                            .setBackgroundRes(R.id.iv_loc_desc, 0)
                            .setText(R.id.iv_go_desc, "从")
                            .setText(R.id.iv_loc_desc, "到");
                    break;
                case "4":
                    ivBusiessStatus.setImageResource(R.drawable.icon_paidui_test);
                    helper.setText(R.id.tv_phone, "联系电话：" + item.getGet_phone());
                    helper.setBackgroundRes(R.id.iv_go_desc, R.drawable.iconad)
                            .setBackgroundRes(R.id.iv_loc_desc, R.drawable.iconada)
                            .setText(R.id.tv_loc_desc, item.getStart_site())
                            .setText(R.id.iv_go_desc, "")
                            .setText(R.id.iv_loc_desc, "");
                    helper.setText(R.id.tv_addr_from, "立即前往，" + item.getDuration());
                    break;
            }
        }
    }

    /**
     * Static so that the static nested OrderAdapter can call it. Statuses 3 and 4 share one icon,
     * and statuses outside 0 to 6 leave the image unchanged.
     */
    private static void setStatusIcon(UserOrderResp item, ImageView ivIcon1) {
        switch (item.getOrder_status()) {
            case 0:
                ivIcon1.setImageResource(R.drawable.daijiedan);
                break;
            case 1:
                ivIcon1.setImageResource(R.drawable.yiwancheng);
                break;
            case 2:
                ivIcon1.setImageResource(R.drawable.yiquxiao);
                break;
            case 3:
                ivIcon1.setImageResource(R.drawable.goumaizhong);
                break;
            case 5:
                ivIcon1.setImageResource(R.drawable.songhuozhong);
                break;
            case 6:
                ivIcon1.setImageResource(R.drawable.daizhifu);
                break;
            case 4:
                ivIcon1.setImageResource(R.drawable.goumaizhong);
                break;
        }
    }

    /**
     * Registered in onLazyCreate and unregistered in onLazyDestroy; each broadcast it receives
     * triggers a full page-1 reload through loadOrders.
     */
    private BroadcastReceiver orderRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadOrders();
        }
    };
    /**
     * Holds the dialog most recently opened by showAddFeeDialog, so that its button listeners can
     * dismiss it; each call replaces it with a new dialog.
     */
    Dialog addFeeDialog;
    private String pendingText;

    /**
     * Opens a tip-entry dialog for one order and, once a non-empty amount is confirmed, charges
     * that amount through a PayPopWin.
     */
    private void showAddFeeDialog(final String orderId) {
        addFeeDialog = new AlertDialog.Builder(getActivity()).create();
        addFeeDialog.show();
        // The custom layout is set on the window after show(), once the AlertDialog has created
        // its own content, so it replaces that content.
        addFeeDialog.getWindow().setContentView(R.layout.layout_pay_to_add_fee_dialog);
        Window window = addFeeDialog.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in this custom dialog window bring up
        // the soft keyboard.
        addFeeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText etPriceMoney = (EditText) window.findViewById(R.id.et_price_money);
        window.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                addFeeDialog.dismiss();
            }
        });
        window.findViewById(R.id.tv_confirm_to_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(getActivity());
                // Only emptiness is checked, and the trimmed text goes to PayPopWin as the amount
                // without parsing. For example, " 5 " becomes "5" with the detail "(追加小费5元)".
                String priceMoney = etPriceMoney.getText().toString().trim();
                if (TextUtils.isEmpty(priceMoney)) {
                    ToastUtils.show("请输入具体追加费用", Toast.LENGTH_LONG);
                    return;
                }
                addFeeDialog.dismiss();

                KeyboardUtils.hideSoftInput(getActivity());
                // Passes 100003 in the place where the order payment passes 100002.
                final PayPopWin payWindow = new PayPopWin(getActivity(), priceMoney, orderId, 100003);
                payWindow.setPriceDetail("(追加小费" + priceMoney + "元)");
                payWindow.setOnPayResultListener(new PayPopWin.PayResultListener() {
                    @Override
                    public void onPayResult(int code) {
                        // Codes 100, 102 and 104 all count as success here and reload the list.
                        // Code 101 shows the low-balance popup. Any other code shows a failure
                        // toast and closes the window.
                        switch (code) {
                            case 100:
                            case 102:
                            case 104:
                                payWindow.dismissPopWin();
                                ToastUtils.show("支付成功，真诚祝福您生活幸福！", Toast.LENGTH_LONG);
                                loadOrders();
                                break;
                            case 101:
                                payWindow.dismissPopWin();
                                //提示余额不足
                                final NoBalancePopWin noBalancePopWin = new NoBalancePopWin(getActivity());
                                noBalancePopWin.setListener(new NoBalancePopWin.CancelCallback() {
                                    @Override
                                    public void onCancel(View view) {
                                        noBalancePopWin.dismiss();
                                    }
                                });
                                noBalancePopWin.showAtLocation(findViewById(R.id.activity_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                break;
                            default:
                                ToastUtils.show("支付失败", Toast.LENGTH_LONG);
                                payWindow.dismissPopWin();
                                break;
                        }
                    }
                });
                payWindow.showAtLocation(findViewById(R.id.activity_list), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


            }

        });
    }
}

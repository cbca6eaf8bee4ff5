/*
 * Shows the price breakdown and walking route for an errand order passed in by Intent, lets the
 * user pick wallet, WeChat Pay or Alipay, then submits the order and pays for it. onCreate binds
 * views and registers a receiver for the WeChat result broadcast, then initData reads the
 * serialized request and price objects from the Intent, fills the labels and starts a walking
 * route search whose callback draws the route. The confirm button calls submitOrder, whose
 * response passes the server's order id to payByType, which stores it in orderId for every later
 * payment and status check. Alipay reports back through payHandler, WeChat through the broadcast.
 */
package com.norsatra.running.ui.components;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.PayApi;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.BuyReq;
import com.norsatra.running.network.model.req.SendReq;
import com.norsatra.running.network.model.req.TakeReq;
import com.norsatra.running.network.model.resp.AliPayDataResp;
import com.norsatra.running.network.model.resp.AlipayCheckResp;
import com.norsatra.running.network.model.resp.BuyResp;
import com.norsatra.running.network.model.resp.BuyTotalCalcResp;
import com.norsatra.running.network.model.resp.CheckWXPayResp;
import com.norsatra.running.network.model.resp.PriceInfo;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.network.model.resp.WXPayDataResp;
import com.norsatra.running.network.model.resp.WalletPayResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.bottom.buything.ValuationNormActivity;
import com.norsatra.running.ui.main.bottom.buything.go.WaitOrderReceActivity;
import com.norsatra.running.ui.main.side.TradingViewPagerTagActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.util.overlay.RouteOverlayBase;
import com.norsatra.running.util.overlay.WalkingRouteOverlay;
import com.norsatra.running.util.alipay.AlipayResultHandler;
import com.norsatra.running.widget.PriceInfoView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 类描述: 支付订单
 */

public class PayOrderActivity extends BaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener{

    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_price_detail)
    TextView tv_price_detail;
    @BindView(R.id.tv_price_rule)
    TextView tv_price_rule;
    @BindView(R.id.ll_price_infos)
    LinearLayout ll_price_infos;
    @BindView(R.id.li_person_account)
    RelativeLayout li_person_account;
    @BindView(R.id.li_weixin)
    RelativeLayout li_weixin;
    @BindView(R.id.li_aliay)
    RelativeLayout li_aliay;
    @BindView(R.id.img_person)
    View img_person;
    @BindView(R.id.img_weixin)
    View img_weixin;
    @BindView(R.id.img_aliay)
    View img_aliay;
    @BindView(R.id.tv_account)
    TextView tv_account;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.tv_fee)
    TextView tv_fee;
    @BindView(R.id.tv_expected_km)
    TextView tv_expected_km;
    @BindView(R.id.tv_coupon_fee)
    TextView tv_coupon_fee;
    @BindView(R.id.ll_select_coupons)
    LinearLayout ll_select_coupons;
    @BindView(R.id.btn_confirm_pay)
    Button btn_confirm_pay;

    /**
     * Created anew for each WeChat payment response and used to send the pay request to the
     * installed client.
     */
    private IWXAPI wxApi;
    /**
     * Price summary taken from the Intent in initData; initData and showTotals both dereference
     * it, so the caller must supply it.
     */
    private BuyTotalCalcResp totalCalcResp;
    /**
     * Only the requests that arrive non-null in the Intent are submitted, and which ones are set
     * also chooses how the price detail text is built.
     */
    BuyReq buyReq;
    TakeReq takeReq;
    SendReq sendReq;
    /**
     * Cached user read in onCreate; its balance feeds the account label, and a successful wallet
     * payment replaces the cached copy.
     */
    UserInfo userInfo;


    /**
     * Message what value that routes the Alipay result from the worker thread to payHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created on the main thread with the default constructor, so handleMessage runs on the main
     * looper; this lets the Alipay worker thread hand back its result for toast and UI work.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // The outcome shown to the user is decided by the server query in
                    // checkAlipayStatus, not by this local SDK result.
                    AlipayResultHandler payResult = new AlipayResultHandler((Map<String, String>) msg.obj);
                    payResult.getMemo();
                    payResult.getResult();
                    checkAlipayStatus();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检查支付宝支付状态
     */
    private void checkAlipayStatus() {
        // Asks the server for the Alipay trade state of orderId; the raw Action1 callbacks receive
        // Object, so each casts to the type it expects.
        PayApi.checkAlipayOrderPay(orderId).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleResult((AlipayCheckResp) o);
            }

            public void handleResult(AlipayCheckResp resp) {
                String code = resp.getData().getAlipay_trade_query_response().getCode();
                resp.getData().getAlipay_trade_query_response().getMsg();
                // Only the code "10000" counts as success; any other code, including null, shows
                // the failure toast, and neither branch leaves this screen.
                if ("10000".equals(code)) {
                    ToastUtils.show("支付成功", Toast.LENGTH_LONG);
                } else {
                    ToastUtils.show("支付失败", Toast.LENGTH_LONG);
                }
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            // An error only shows its message; the screen stays open so the user can try again.
            public void handleError(Throwable throwable) {
                ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
            }

        });
    }


    private int initialCode = 9999;


    /**
     * Bound by the view binder to tv_jijia through a debounced listener; opens the pricing rules
     * screen.
     */
    @OnClick(R.id.tv_jijia)
    public void onCLik(View view) {
        startActivity(new Intent(this, ValuationNormActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        // Must run before initData, which sets listeners on and writes to the bound views.
        ButterKnife.bind(this);
        // Read before showTotals, which dereferences it for the balance label.
        userInfo = (UserInfo) CacheManager.get(this).getAsObject("key_user_info");

        // 注册广播接收者，接收微信支付结果广播
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with exactly this action reach payResultReceiver, so the sender of the
        // WeChat result must use the same string.
        filter.addAction("Key_Send_Wx_Pay_Entry_Activity_Broadcast");
        registerReceiver(payResultReceiver, filter);

        initData();

        // Runs after initData because totalCalcResp is only assigned there.
        showTotals();
    }

    /**
     * Any broadcast with the registered action triggers a server check of orderId; the intent's
     * own extras are not read.
     */
    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkWxPayStatus();
        }
    };


    /**
     * Queries the server for the WeChat trade state of orderId and leaves this screen in every
     * outcome: to the waiting screen carrying the order id on success, otherwise, including on a
     * network error, to the trading list with item 0.
     */
    private void checkWxPayStatus() {
        PayApi.checkWxOrderPay(orderId).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleResult((CheckWXPayResp) o);
            }

            public void handleResult(CheckWXPayResp resp) {
                // Switch on a String: only the exact text "SUCCESS" matches the success case, and
                // every other state goes to default.
                switch (resp.getTrade_state()) {
                    // 支付成功
                    case "SUCCESS":
                        ToastUtils.show("支付成功", Toast.LENGTH_LONG);
                        Intent successIntent = new Intent(PayOrderActivity.this, WaitOrderReceActivity.class);
                        successIntent.putExtra("OrderId", orderId);
                        startActivity(successIntent);
                        finish();
                        break;
                    // 未支付成功
                    default:
                        Intent failIntent = new Intent(PayOrderActivity.this, TradingViewPagerTagActivity.class);
                        failIntent.putExtra("item", 0);
                        startActivity(failIntent);
                        finish();
                        break;
                }
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) {
                ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                Intent intent = new Intent(PayOrderActivity.this, TradingViewPagerTagActivity.class);
                intent.putExtra("item", 0);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Example: user_money 12.50 and total 30.00 display as a balance of ￥12.50 and a total of
     * 30.00元.
     */
    private void showTotals() {
        tv_account.setText("账号余额：￥" + userInfo.getUser_money());
        tv_total_money.setText(totalCalcResp.getTotal() + "元");
    }

    private void initData() {
        li_person_account.setOnClickListener(this);
        li_weixin.setOnClickListener(this);
        li_aliay.setOnClickListener(this);
        btn_confirm_pay.setOnClickListener(this);
        // WeChat is preselected both on screen and in payType, overriding the field's initial
        // wallet value of 1.
        img_weixin.setSelected(true);

        payType = PAY_TYPE_WEIXIN;

        Intent intentEx = getIntent();
        // Extras are cast to the expected types; the requests may be null, and whichever are
        // non-null decide what submitOrder sends.
        totalCalcResp = (BuyTotalCalcResp) intentEx.getSerializableExtra("buyTotalCalcResp");
        buyReq = (BuyReq) intentEx.getSerializableExtra("mBuyReq");
        takeReq = (TakeReq) intentEx.getSerializableExtra("mTakeReq");
        sendReq = (SendReq) intentEx.getSerializableExtra("mSendReq");
        String type = intentEx.getStringExtra("type");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        tv_fee.setText("￥" + totalCalcResp.getTotal());  // 合计
        tv_expected_km.setText(totalCalcResp.getDistance() + "公里");  //里程
        String startMoneyStr = "<font color=\"#ff8b03\">" + totalCalcResp.getStart_money() + "</font><font color=\"#333333\">元</font>"; // 起步价
        String startCouponStr = totalCalcResp.getCoupon_money();
        // A zero coupon shows as plain 0.00; any other value gets a minus prefix, e.g. 5.00
        // becomes - 5.00.
        if (!"0.00".equals(startCouponStr)) {
            startCouponStr = "- " + startCouponStr ;
        }
        tv_coupon_fee.setText(Html.fromHtml("<font color=\"#ff8b03\">" + startCouponStr + "</font><font color=\"#333333\">元</font>"));  // 优惠

        if (!"nopay".equals(type)) {

        }
        // Runs once per onCreate; see addPriceInfos for what repeated calls would do.
        addPriceInfos();

        // 百度地图
        baiduMap = mMapView.getMap();
        // The activity itself is the listener, so the search result arrives in
        // onGetWalkingRouteResult.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        String startLatitudeStr = totalCalcResp.getStart_latitude();
        String startlongitudeStr = totalCalcResp.getStart_longitude();
        // Coordinates arrive as strings and the start pair is parsed unconditionally, so a missing
        // or non-numeric start coordinate throws here.
        PlanNode startNode = PlanNode.withLocation(new LatLng(Double.parseDouble(startLatitudeStr), Double.parseDouble(startlongitudeStr)));
        String endLongitudeStr = totalCalcResp.getEnd_longitude();
        String endLatitudeStr = "";
        PlanNode endNode = null;
        // The route search and the price detail run only when an end longitude is present, and the
        // end latitude is then parsed as well.
        if (!TextUtils.isEmpty(endLongitudeStr)) {
            endLatitudeStr = totalCalcResp.getEnd_latitude();
            endNode = PlanNode.withLocation(new LatLng(Double.parseDouble(endLatitudeStr), Double.parseDouble(endLongitudeStr)));
            routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                    .from(startNode)
                    .to(endNode)
            );

            if (buyReq != null) {
                String goods_price1 = ",商品费"+totalCalcResp.getGoods_money()+"元";
                String coupon_price1 = ",已优惠"+totalCalcResp.getCoupon_money()+"元";
                String run_total = totalCalcResp.getRun_total();
                // Each zero amount drops its part; e.g. run_total 10.00, goods 20.00, coupon 0.00
                // gives (跑腿费10.00元,商品费20.00元). When goods and coupon are both zero the detail is
                // set to an empty string.
                if ("0.00".equals(totalCalcResp.getGoods_money())) {
                    goods_price1 = "";
                }
                if ("0.00".equals(totalCalcResp.getCoupon_money())) {
                    coupon_price1 = "";
                }
                if (!TextUtils.isEmpty(goods_price1.trim()) || !TextUtils.isEmpty(coupon_price1.trim())) {
                    setPriceDetail("(跑腿费"+run_total+"元" + goods_price1 + coupon_price1 + ")");
                } else {
                    setPriceDetail("");
                }
            }
            // Checked after buyReq, so when both are set this text replaces the buy detail; e.g.
            // run_total 8.00 and coupon 2.00 give (跑腿费8.00元,已优惠2.00元).
            if (sendReq != null) {
                String coupon_price = ",已优惠"+totalCalcResp.getCoupon_money()+"元";
                String run_total = totalCalcResp.getRun_total();
                if ("0.00".equals(totalCalcResp.getCoupon_money())) {
                    coupon_price = "";
                }
                if (!TextUtils.isEmpty(startCouponStr)) {
                    setPriceDetail("(跑腿费"+run_total+"元" + coupon_price + ")");
                }
            }
            // 代取
            if (takeReq != null) {
                String coupon_price = ",已优惠"+totalCalcResp.getCoupon_money()+"元";
                String run_total = totalCalcResp.getRun_total();
                if ("0.00".equals(totalCalcResp.getCoupon_money())) {
                    coupon_price = "";
                }
                if (!TextUtils.isEmpty(startCouponStr)) {
                    setPriceDetail("(跑腿费"+run_total+"元"+ coupon_price+ ")");
                }
            }
        }

    }

    /**
     * Also makes the label visible, so even an empty detail leaves it shown.
     */
    public void setPriceDetail(String priceDetail) {
        tv_price_detail.setText(priceDetail);
        tv_price_detail.setVisibility(View.VISIBLE);
    }

    /**
     * Appends one PriceInfoView per entry, in response order, after whatever the container already
     * holds, so a second call would duplicate every row.
     */
    private void addPriceInfos() {
        for (PriceInfo priceInfo : totalCalcResp.getData()) {
            ll_price_infos.addView(new PriceInfoView(this,
                   priceInfo.getName(),
                    priceInfo.getRule(),
                    priceInfo.getPrice()));
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Any error shows the toast; only null and the ambiguous-address case return here, and
        // other errors fall past the success check without drawing.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show("抱歉，未找到结果", Toast.LENGTH_SHORT);
        }
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 无结果，或起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is kept and drawn; routeLine and routeOverlay hold it
            // after the method returns.
            routeLine = result.getRouteLines().get(0);
            WalkingRouteOverlay overlay = new RouteMarkerOverlay(baiduMap);
            // The overlay is also the map's marker click listener, so marker taps are handled by
            // the overlay that was just added.
            baiduMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
            //设置缩放比例,更新地图
            MapStatus.Builder builder = new MapStatus.Builder();
            // After zoomToSpan fits the route, the map is animated to zoom level 16.
            builder.zoom(16.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * Walking route overlay that supplies the app's start and end icons only while showMarkers is
     * true; with its initial value of false both getters return null.
     */
    private class RouteMarkerOverlay extends WalkingRouteOverlay {

        public RouteMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (showMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    /**
     * Only walking searches are ever issued from this class, so the other route callbacks have
     * nothing to handle.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity and, in onResume, resumed before it; the page
        // statistics call follows in both.
        mMapView.onPause();
        super.onPause();
        // 页面统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
        // 页面统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // routePlanSearch stays null if initData did not reach its creation, hence the check
        // before destroy; the map view is then destroyed before super.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        mMapView.onDestroy();
        super.onDestroy();
    }

    MassTransitRouteLine massTransitRouteLine = null;
    /**
     * Read by RouteMarkerOverlay each time it is asked for a marker.
     */
    boolean showMarkers = false;

    RoutePlanSearch routePlanSearch;
    BaiduMap baiduMap;
    RouteOverlayBase routeOverlay = null;

    /**
     * First route line of the last successful walking search.
     */
    RouteLine routeLine = null;


    /**
     * Deselects all three indicators so that after each option tap exactly one is selected.
     */
    private void clearPayTypeSelection() {
        img_person.setSelected(false);
        img_aliay.setSelected(false);
        img_weixin.setSelected(false);
    }

    /**
     * Registered in initData for the three option rows and the confirm button; choosing a row only
     * changes payType and the indicator, and nothing is sent until confirm.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.li_weixin:
                clearPayTypeSelection();
                img_weixin.setSelected(true);
                payType = PAY_TYPE_WEIXIN;
                break;
            case R.id.li_person_account:
                clearPayTypeSelection();
                img_person.setSelected(true);
                payType = PAY_TYPE_WALLET;
                break;
            case R.id.li_aliay:
                clearPayTypeSelection();
                img_aliay.setSelected(true);
                payType = PAY_TYPE_ALIPAY;
                break;
            case R.id.btn_confirm_pay:
                submitOrder();
                break;
        }
    }

    /**
     * Values of payType; payByType does nothing for any other value.
     */
    public static final int PAY_TYPE_WALLET = 1;
    public static final int PAY_TYPE_WEIXIN = 2;
    public static final int PAY_TYPE_ALIPAY = 3;
    int payType = 1;

    /**
     * Set by payByType from the server response and read later by the asynchronous payment and
     * status callbacks, so it must be set before any of them run.
     */
    public String orderId;

    /**
     * Stores the id first because every payment method and status check reads orderId rather than
     * taking a parameter.
     */
    public void payByType(String orderId) {
        this.orderId = orderId;
        switch (payType) {
            case PAY_TYPE_ALIPAY:
                payByAlipay();
                break;
            case PAY_TYPE_WEIXIN:
                payByWechat();
                break;
            case PAY_TYPE_WALLET:
                payByWallet();
                break;
        }
    }

    /**
     * Each non-null request is submitted on its own; its response passes the new order id to
     * payByType, while onMessage only shows the message as a toast and starts no payment.
     */
    public void submitOrder() {
        if (buyReq != null) {
            RunningApi.submitBuy(buyReq).subscribe(new LoadingSubscriber<BuyResp>(this) {
                @Override
                protected void onDataReceived(BuyResp resp) {
                    payByType(resp.getOrder_id());
                }

                @Override
                protected void onMessage(String msg) {
                    ToastUtils.show(msg, Toast.LENGTH_LONG);
                }
            });
        }
        if (takeReq != null) {
            RunningApi.submitTake(takeReq)
                    .subscribe(new LoadingSubscriber<BuyResp>(this) {
                        @Override
                        protected void onDataReceived(BuyResp resp) {
                            payByType(resp.getOrder_id());
                        }

                        @Override
                        protected void onMessage(String msg) {
                            ToastUtils.show(msg, Toast.LENGTH_LONG);
                        }
                    });
        }
        if (sendReq != null) {
            RunningApi.submitSend(sendReq)
                    .subscribe(new LoadingSubscriber<BuyResp>(this) {
                        @Override
                        protected void onDataReceived(BuyResp resp) {
                            payByType(resp.getOrder_id());
                        }

                        @Override
                        protected void onMessage(String msg) {
                            ToastUtils.show(msg, Toast.LENGTH_LONG);
                        }
                    });
        }
    }

    /**
     * Thin wrappers so payByType dispatches by payment kind; each forwards to its request method
     * unchanged.
     */
    private void payByAlipay() {
        requestAlipayPay();
    }

    private void payByWechat() {
        requestWxPay();
    }

    private void payByWallet() {
        requestWalletPay();
    }

    /**
     * 钱包支付
     */
    private void requestWalletPay() {
        // Status 0 shows the server note and goes to the trading list; status 1 shows the note,
        // then reloads the user; any other status leaves the screen as it is.
        PayApi.walletOrderPay(orderId).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleResult((WalletPayResp) o);
            }

            public void handleResult(WalletPayResp resp) {
                // 余额支付状态， 0：失败； 1：成功
                switch (resp.getPay_status()) {
                    case 0:
                        ToastUtils.show(resp.getResult_note(), Toast.LENGTH_LONG);
                        Intent intent = new Intent(PayOrderActivity.this, TradingViewPagerTagActivity.class);
                        intent.putExtra("item", 0);
                        startActivity(intent);
                        finish();
                        break;
                    case 1:
                        ToastUtils.show(resp.getResult_note(), Toast.LENGTH_LONG);
                        // The user is reloaded so the cached balance reflects the payment; the
                        // waiting screen opens only after the reload succeeds, and if it fails the
                        // error branch sends the user to the trading list.
                        UserApi.getUserInfo().subscribe(new rx.functions.Action1() {
                            @Override
                            public void call(Object o) {
                                handleUserInfo((UserInfo) o);
                            }

                            public void handleUserInfo(UserInfo info) {
                                CacheManager.get(PayOrderActivity.this).put("key_user_info", info);
                                ToastUtils.show("支付成功", Toast.LENGTH_LONG);
                                Intent successIntent = new Intent(PayOrderActivity.this, WaitOrderReceActivity.class);
                                successIntent.putExtra("OrderId", orderId);
                                startActivity(successIntent);
                                finish();
                            }
                        }, new rx.functions.Action1() {
                            @Override
                            public void call(Object o) {
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable throwable) {
                                ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                Intent intent = new Intent(PayOrderActivity.this, TradingViewPagerTagActivity.class);
                                intent.putExtra("item", 0);
                                startActivity(intent);
                                finish();
                            }
                        });

                        break;
                }
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            // A failed wallet request shows its message and, like status 0, goes to the trading
            // list with item 0.
            public void handleError(Throwable throwable) {
                ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                Intent intent = new Intent(PayOrderActivity.this, TradingViewPagerTagActivity.class);
                intent.putExtra("item", 0);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     *  微信支付
     */
    private void requestWxPay() {
        // Builds the pay request from the server's signed fields and hands it to the installed
        // client; the outcome returns later as the broadcast handled by payResultReceiver.
        PayApi.wxOrderPay(orderId).subscribe(new LoadingSubscriber<WXPayDataResp>(this) {
            @Override
            protected void onDataReceived(WXPayDataResp wxPayDataResp) {
                wxApi = WXAPIFactory.createWXAPI(PayOrderActivity.this, null);
                wxApi.registerApp(wxPayDataResp.getAppid());
                String s = wxPayDataResp.getTimestamp();
                // The timestamp goes through BigDecimal so a value in exponent form such as 1.5E9
                // is written out as the plain digits 1500000000.
                BigDecimal bd = new BigDecimal(s);
                String s1 = bd.toPlainString();
                PayReq payReq = new PayReq();
                payReq.appId = wxPayDataResp.getAppid();
                payReq.nonceStr = wxPayDataResp.getNoncestr();
                // Fixed value, not taken from the response, unlike the other request fields.
                payReq.packageValue = "Sign=WXPay";
                payReq.partnerId = wxPayDataResp.getPartnerid();
                payReq.prepayId = wxPayDataResp.getPrepayid();
                payReq.timeStamp = s1;
                payReq.sign = wxPayDataResp.getSign();

                wxApi.sendReq(payReq);
            }

            @Override
            protected void onMessage(String msg) {
                ToastUtils.show(msg, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 支付宝支付
     */
    private void requestAlipayPay() {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the result map goes
        // back to the main thread through payHandler under SDK_PAY_FLAG.
        PayApi.alipayOrderPay(orderId).subscribe(new LoadingSubscriber<AliPayDataResp>(PayOrderActivity.this) {
            @Override
            protected void onDataReceived(final AliPayDataResp resp) {
                final Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayOrderActivity.this);
                        Map<String, String> result = alipay.payV2(resp.getData(), true);
                        Log.i("msp", result.toString());

                        // The result cannot touch the UI from this worker thread, which is why it
                        // is posted to payHandler instead of being handled here.
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        payHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            protected void onMessage(String msg) {
                ToastUtils.show(msg, Toast.LENGTH_LONG);
            }

        });


    }

}

/*
 * Tracks one errand order on a map-backed screen whose bottom sheet shows one of three panels,
 * chosen by the order_status that loadOrderDetail fetches: 0 shows the waiting panel, 3, 4 or 5
 * the in-progress panel, and 1 the completed panel. While waiting, showWaitOrderInfo starts a
 * countdown, marks nearby runners on the map and polls getRunMan every 5 seconds until it reports
 * status 1; showRunmanDialog then announces the runner and moves to the in-progress state. In
 * progress, showOrderInfo starts a 60-second loop that fetches step info, rewrites the runner
 * texts in updateStep and plans a walking route from the runner to the order's start point; step
 * "7" switches to the completed panel and ends the loop. The network callbacks, timers and handler
 * runnables share the fields orderDetail, destination, runman, firstLocate and the runnable
 * references, and onDestroy cancels all of them. Payment dialogs for goods money and extra fees
 * reload the order after a successful payment.
 */
package com.norsatra.running.ui.main.bottom.buything.go;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.PhoneUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api2.MapService;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.AroundManInfo;
import com.norsatra.running.network.model.resp.OrderDetail;
import com.norsatra.running.network.model.resp.RmOrderStepInfoResp;
import com.norsatra.running.network.model.resp.RunManResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.components.RunmanDetailActivity;
import com.norsatra.running.ui.main.bottom.BuyThingActivity;
import com.norsatra.running.ui.main.bottom.GetThingActivity;
import com.norsatra.running.ui.main.bottom.SendThingActivity;
import com.norsatra.running.ui.main.bottom.WaitQueueActivity;
import com.norsatra.running.ui.main.bottom.buything.AppraiseOrderActivity;
import com.norsatra.running.ui.main.side.TradingViewPagerTagActivity;
import com.norsatra.running.ui.main.side.components.OrderPlanCancelActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.TimeFormatUtils;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.util.overlay.RouteOverlayBase;
import com.norsatra.running.util.overlay.WalkingRouteOverlay;
import com.norsatra.running.widget.CircleImageView;
import com.norsatra.running.widget.NumberAnimTextView;
import com.norsatra.running.widget.TextViews;
import com.norsatra.running.widget.WaveView;
import com.norsatra.running.widget.popwin.NoBalancePopWin;
import com.norsatra.running.widget.popwin.PayPopWin;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * Besides its ButterKnife click handlers, the activity is also the View.OnClickListener for views
 * registered in initToolbar, so clicks reach either onclick/onAgain/onHeadClick/onCompleteOrder or
 * onClick, depending on how each view was wired.
 */
public class WaitOrderReceActivity11 extends BaseActivity implements View.OnClickListener {

    /**
     * The values 1, 2 and 3 match the literals that showWaitingLayout, showReceLayout and
     * showCompleteLayout assign to layoutStatus.
     */
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_RECEIVED = 2;
    public static final int STATUS_COMPLETED = 3;

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    /**
     * The map view's lifecycle is forwarded in onSaveInstanceState, onRestoreInstanceState and
     * onDestroy; its BaiduMap instance is fetched once in initMap.
     */
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * The wave animation runs only while the order waits for a runner: showWaitOrderInfo starts
     * it, and showRunmanDialog, the countdown timers' onFinish and onDestroy stop it.
     */
    @BindView(R.id.wv_bg)
    WaveView wv_bg;
    @BindView(R.id.civ_g_head)
    CircleImageView civ_g_head;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Clicks arrive through onClick, registered in initToolbar; the view is made visible for
     * status 0, gone once step "4" is reported, and invisible on completion.
     */
    @BindView(R.id.tv_cancel_order)
    TextView tv_cancel_order;
    @BindView(R.id.civ_c_head)
    CircleImageView civ_c_head;
    @BindView(R.id.tv_g_name)
    TextView tv_g_name;
    @BindView(R.id.tv_c_name)
    TextView tv_c_name;
    @BindView(R.id.tv_g_order_num)
    TextView tv_g_order_num;
    @BindView(R.id.tv_g_service_num)
    TextView tv_g_service_num;
    @BindView(R.id.tv_g_top1)
    TextView tv_g_top1;
    @BindView(R.id.tv_c_top1)
    TextView tv_c_top1;
    @BindView(R.id.tv_g_top2)
    TextView tv_g_top2;
    @BindView(R.id.tv_c_top2)
    TextView tv_c_top2;
    @BindView(R.id.tv_g_top3)
    TextView tv_g_top3;
    @BindView(R.id.tv_c_top3)
    TextView tv_c_top3;
    @BindView(R.id.iv_g_call)
    ImageView iv_g_call;
    @BindView(R.id.iv_c_call)
    ImageView iv_c_call;
    /**
     * The three panels below are exclusive: each show*Layout method makes one of them visible and
     * the other two gone.
     */
    @BindView(R.id.ll_runman_complete)
    LinearLayout ll_runman_complete;
    @BindView(R.id.ll_runman_rece)
    LinearLayout ll_runman_rece;
    @BindView(R.id.ll_wait_runman)
    LinearLayout ll_wait_runman;
    @BindView(R.id.tv_send_addr)
    TextView tv_send_addr;
    @BindView(R.id.ll_btn_w_top1)
    LinearLayout ll_btn_w_top1;
    @BindView(R.id.ll_btn_w_top2)
    LinearLayout ll_btn_w_top2;
    @BindView(R.id.ll_btn_w_top3)
    LinearLayout ll_btn_w_top3;
    @BindView(R.id.tv_w_top1)
    TextView tv_w_top1;
    @BindView(R.id.tv_w_top2)
    TextView tv_w_top2;
    @BindView(R.id.tv_w_top3)
    TextView tv_w_top3;
    /**
     * Peek headers for each panel; the show*Layout methods only make them visible and never hide
     * them again.
     */
    @BindView(R.id.rl_runman_rece_peek)
    RelativeLayout rl_runman_rece_peek;
    @BindView(R.id.rl_runman_complete_peek)
    RelativeLayout rl_runman_complete_peek;
    @BindView(R.id.ll_wait_runman_peek)
    LinearLayout ll_wait_runman_peek;
    /**
     * Rows in this container, and in the in-progress and completed info containers, are rebuilt
     * from scratch by removeAllViews on every refresh, so repeated reloads do not stack duplicate
     * rows.
     */
    @BindView(R.id.ll_wait_order_info)
    LinearLayout ll_wait_order_info;
    @BindView(R.id.ll_rece_order_info)
    LinearLayout ll_rece_order_info;
    @BindView(R.id.ll_btn_g_top1)
    LinearLayout ll_btn_g_top1;
    @BindView(R.id.ll_btn_g_top2)
    LinearLayout ll_btn_g_top2;
    @BindView(R.id.ll_btn_g_top3)
    LinearLayout ll_btn_g_top3;
    @BindView(R.id.ll_btn_c_top2)
    LinearLayout ll_btn_c_top2;
    @BindView(R.id.ll_btn_c_top3)
    LinearLayout ll_btn_c_top3;
    @BindView(R.id.tv_c_runman_type_desc)
    TextView tv_c_runman_type_desc;
    /**
     * Filled by showCompleteInfo through setNumberString, which is given the start value "0.0" and
     * the server's sum_time or distance string.
     */
    @BindView(R.id.natv_minute)
    NumberAnimTextView natv_minute;
    @BindView(R.id.natv_km)
    NumberAnimTextView natv_km;
    @BindView(R.id.tv_c_request_desc)
    TextView tv_c_request_desc;
    @BindView(R.id.ll_complete_order_info)
    LinearLayout ll_complete_order_info;
    @BindView(R.id.tv_w_goods_money_desc)
    TextView tv_w_goods_money_desc;
    @BindView(R.id.tv_g_goods_money_desc)
    TextView tv_g_goods_money_desc;
    @BindView(R.id.ll_c_save_time)
    LinearLayout ll_c_save_time;
    @BindView(R.id.tv_send_phone)
    TextView tv_send_phone;
    @BindView(R.id.tv_c_save_time)
    TextView tv_c_save_time;
    /**
     * The bottom sheet container; BottomSheetBehavior.from in initToolbar attaches to it, and
     * onWindowFocusChanged sets its height once.
     */
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.ll_wait)
    LinearLayout ll_wait;
    @BindView(R.id.tv_g_wait_desc)
    TextView tv_g_wait_desc;
    @BindView(R.id.tv_g_runman_type_desc)
    TextView tv_g_runman_type_desc;
    @BindView(R.id.tv_g_request_desc)
    TextView tv_g_request_desc;
    @BindView(R.id.iv_open)
    ImageView iv_open;
    /**
     * Shared by both countdown timers and the nested static timer, which receives it as a
     * constructor argument.
     */
    @BindView(R.id.tv_dialog_desc)
    TextView tv_dialog_desc;

    /**
     * Guards the one-time height calculation in onWindowFocusChanged, which otherwise would run on
     * every focus change.
     */
    private boolean layoutAdjusted;
    /**
     * Written by the three show*Layout methods to record which panel is currently visible.
     */
    private int layoutStatus = 1;

    /**
     * Passes the order id, not a runner id, under the lowercase key "orderId"; the detail screen
     * is expected to look the runner up from the order.
     */
    @OnClick({R.id.civ_g_head, R.id.r_head_view})
    public void onHeadClick(View view) {
        Intent intent = new Intent(this, RunmanDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * Handles the call buttons on the in-progress and completed cards plus the payment buttons on
     * the waiting and in-progress cards.
     */
    @OnClick({R.id.iv_c_call, R.id.iv_g_call, R.id.ll_btn_g_top1, R.id.ll_btn_g_top2, R.id.ll_btn_w_top2, R.id.ll_btn_w_top1})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_g_call:
            case R.id.iv_c_call:
                // runman is set only after getRunMan reports status 1, so a call button pressed
                // before that shows the long toast instead of dialling.
                if (runman == null) {
                    ToastUtils.show("当前跑男暂时失联啦~~~", Toast.LENGTH_LONG);
                } else {
                    String mobile = runman.getMobile();
                    PhoneUtils.dial(mobile);
                }
                break;
            case R.id.ll_btn_g_top1:
            case R.id.ll_btn_w_top1:
                showPayGoodsFeeDialog();
                break;
            case R.id.ll_btn_g_top2:
                // Needs orderDetail to be loaded; an empty receiving phone does nothing, while a
                // non-empty one that fails RegexUtils.isMobileExact only produces a toast. For
                // "line" orders this button is relabelled in showOrderInfo but still dials
                // get_phone.
                String get_phone = orderDetail.getGet_phone();
                if (!TextUtils.isEmpty(get_phone)) {
                    if (RegexUtils.isMobileExact(get_phone)) {
                        PhoneUtils.dial(get_phone);
                    } else {
                        ToastUtils.show("手机号不正确", Toast.LENGTH_LONG);
                    }
                }
                break;
            // Only the waiting panel offers the extra-fee dialog; showWaitOrderInfo shows this
            // button while tip_money is still "0.00".
            case R.id.ll_btn_w_top2:
                showAddFeeDialog();
                break;
        }
    }

    /**
     * Opens a fresh creation screen of the same order type and closes this one; an unrecognised
     * type_name leaves the screen open, and orderDetail must be loaded because switching on a null
     * string throws NullPointerException.
     */
    @OnClick({R.id.ll_rece_order_again, R.id.ll_btn_c_top3, R.id.ll_btn_c_again})
    public void onAgain(View view) {
        switch (orderDetail.getType_name()) {
            case "buy":
                startActivity(new Intent(this, BuyThingActivity.class));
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
    }

    BaiduMap baiduMap;
    private Marker runManMarker;
    GeoCoder geoCoder;

    /**
     * Created in initMap and destroyed in onDestroy; only walking searches are issued through it,
     * from addRunmanMarker and planRoute.
     */
    RoutePlanSearch routeSearch = null;
    private String orderId;
    private OrderDetail orderDetail;
    /**
     * While true, the next runner fix goes through addRunmanMarker, which starts a route search;
     * after that, later fixes only try to move runManMarker.
     */
    private boolean firstLocate = true;
    private RunManResp runman;
    /**
     * Set when the order is first loaded with status 0.
     */
    private boolean waitingOrder = false;
    private BottomSheetBehavior bottomSheet;
    private LatLng destination;
    /**
     * Last runman_step string received by the step loop; starts as "0" before any step info
     * arrives.
     */
    private String runmanStep = "0";
    /**
     * Set by showCompleteLayout; both the toolbar back arrow and the back key send the order-list
     * refresh broadcast only when it is true.
     */
    private boolean isFinished = false;
    /**
     * The 5-second runner poll used while waiting; removing it from the handler ends that poll.
     */
    private Runnable refreshRunnable;
    /**
     * Created on the thread that constructs the activity, so every runnable posted to it runs on
     * the main thread and may touch views.
     */
    Handler handler = new Handler();
    /**
     * Countdown for step "1"; every later step cancels and clears it so only one step text updates
     * tv_g_runman_type_desc.
     */
    private CountDownTimer stepTimer;
    /**
     * Waiting countdown started by showWaitOrderInfo; a new instance replaces the old one after
     * cancelling it.
     */
    private CountDownTextTimer textTimer;
    Gson gson;

    CacheManager helper;
    RouteLine routeLine = null;
    RouteOverlayBase routeOverlay = null;
    ImageLoader imageLoader;
    /**
     * A 180-second countdown ticking each second: for the first minute tv_time shows the seconds
     * left minus 120, and afterwards tv_time shows a dispatch notice while tv_dialog_desc counts
     * the remaining seconds.
     */
    private CountDownTimer waitCountDownTimer = new CountDownTimer(180 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value, for example 125400 ms left gives 125, which lands
            // in the second branch and displays 5.
            long second = millisUntilFinished / 1000;
            // From 120 seconds down, the remaining seconds go into tv_dialog_desc rather than
            // tv_time; at 90000 ms the text shows 90.
            if (second <= 120) {
                tv_dialog_desc.setVisibility(View.VISIBLE);
                tv_time.setText(Html.fromHtml("<font color=\"#ff8b03\">客服正在为您派单</font>"));
                String waitText = "<font color=\"#333333\">请耐心等候..</font><font color=\"#ff8b03\">（" + second + "）</font><font color=\"#333333\">秒</font>";
                tv_dialog_desc.setText(Html.fromHtml(waitText));
            } else if (second > 120 && second < 180) {
                tv_dialog_desc.setVisibility(View.VISIBLE);
                String waitText = "<font color=\"#333333\">倒计时</font><font color=\"#ff8b03\">" + (second - 120) + "</font><font color=\"#333333\">秒</font>";
                tv_time.setText(Html.fromHtml(waitText));
            }
        }

        @Override
        public void onFinish() {
            wv_bg.stop();
            tv_time.setText(Html.fromHtml("<font color=\"#ff8b03\">暂无人响应订单</font>"));
            tv_dialog_desc.setText("造成您的不便深感抱歉..");
            tv_dialog_desc.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Only onFinish matters: three seconds after showRunmanDialog starts it, the runner dialog
     * closes by itself.
     */
    private CountDownTimer dismissTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The check covers the case where the user already closed the dialog with its close
            // icon.
            if (receiveDialog.isShowing()) receiveDialog.dismiss();
        }
    };

    /**
     * Step "1" arrives on every 60-second poll until the runner moves on, so this flag makes sure
     * stepTimer is created and started only once.
     */
    boolean firstStep = true;

    /**
     * The order of calls matters: the layout must exist before ButterKnife binds, initToolbar
     * reads orderId and sets up the bottom sheet that the show*Layout methods use, and initMap
     * must create baiduMap and routeSearch before loadOrderDetail's response centres the map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_order_rece1);
        ButterKnife.bind(this);
        // Published for getInstance; onDestroy clears it only if it still points to this activity.
        instance = this;
        gson = new Gson();
        helper = CacheManager.get(this);
        imageLoader = ImageLoader.getInstance();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(appraiseReceiver, new IntentFilter("Key_Appraise_Success_Broadcast"));
        initToolbar();
        initMap();
        loadOrderDetail();
    }

    /**
     * Wires the walking-route listener once; every walking search started later reports here, and
     * the result replaces whatever is drawn on the map.
     */
    private void initMap() {
        baiduMap = mMapView.getMap();
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                }
                // Only an error-free result is drawn; other errors leave the current map contents
                // untouched.
                if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
                        && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Clearing first removes the nearby-runner markers and the previous route, so
                    // the route replanned every 60 seconds does not stack copies.
                    baiduMap.clear();
                    // The first route line is taken as the route to show; routeLine and
                    // routeOverlay keep references to what was drawn last.
                    routeLine = result.getRouteLines().get(0);
                    WalkingRouteOverlay overlay = new RunmanRouteOverlay(baiduMap);
                    // The overlay becomes the map's marker click listener, replacing any listener
                    // set before.
                    baiduMap.setOnMarkerClickListener(overlay);
                    routeOverlay = overlay;
                    overlay.setData(result.getRouteLines().get(0));
                    overlay.addToMap();
                    // Frames the whole route from runner to start point in the visible map area.
                    overlay.zoomToSpan();


                    MapStatus.Builder builder = new MapStatus.Builder();
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }

            // The remaining result types stay empty because only walking searches are ever issued
            // through routeSearch.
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
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

            }
        });
    }

    /**
     * More bound views, filled by the same bind call in onCreate as the fields above.
     */
    @BindView(R.id.tv_c_order_num)
    TextView tv_c_order_num;
    @BindView(R.id.tv_c_service_num)
    TextView tv_c_service_num;
    @BindView(R.id.tv_c_desc)
    TextView tv_c_desc;
    @BindView(R.id.ll_c_run_time_desc)
    LinearLayout ll_c_run_time_desc;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Besides the toolbar, sets up most one-time state: the order id, click listeners, wave
     * parameters, the bottom sheet and the initial hidden state of ll_wait and iv_share.
     */
    private void initToolbar() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow always notifies the index screen to recheck waiting orders, and
                // additionally requests an order-list refresh once the order is complete; the back
                // key in onKeyDown sends only the second broadcast.
                sendBroadcast(new Intent("key_index_check_wait_order"));
                if (isFinished) {
                    sendBroadcast(new Intent("Key_Refresh_Order_List"));
                }
                finish();
            }
        });
        // Read under the key "OrderId"; if the extra is missing, orderId is null and every later
        // API call receives null.
        orderId = getIntent().getStringExtra("OrderId");
        tv_cancel_order.setOnClickListener(this);
        // 0xFFFF8B03 is a fully opaque ARGB colour, the same orange as the "#ff8b03" used in the
        // highlighted texts.
        wv_bg.setColor(0xFFFF8B03);
        wv_bg.setInterpolator(new AccelerateInterpolator(1.2f));
        wv_bg.setSpeed(1500);
        iv_open.setOnClickListener(this);
        // BottomSheetBehavior.from throws IllegalArgumentException unless scroll sits directly in
        // a CoordinatorLayout with a bottom sheet behavior set in the layout.
        bottomSheet = BottomSheetBehavior.from(scroll);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        break;
                    }
                    case BottomSheetBehavior.STATE_COLLAPSED: {

                        break;
                    }
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Stays hidden until showWaitOrderInfo shows the waiting block for a status-0 order.
        ll_wait.setVisibility(View.GONE);
        iv_share.setVisibility(View.GONE);
        iv_share.setOnClickListener(this);
    }

    /**
     * Offered for orders past the waiting stage; show() runs before setContentView because an
     * AlertDialog builds its own content during show(), which would otherwise replace the custom
     * layout.
     */
    private void showCancelDialog() {
        cancelDialog = new AlertDialog.Builder(this).create();
        cancelDialog.show();
        cancelDialog.getWindow().setContentView(R.layout.layout_working_cancel_order_dialog);
        Window dialogWindow = cancelDialog.getWindow();

        TextView textView = (TextView) dialogWindow.findViewById(R.id.tv_contact_service);
        String desc = "如需申诉，请联系客服";
        textView.setText(desc);
        // Going by the handlers rather than the ids: btn_quit proceeds to OrderPlanCancelActivity
        // with the order id, while tv_confirm_cancel only closes the dialog.
        dialogWindow.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                Intent intent = new Intent(WaitOrderReceActivity11.this, OrderPlanCancelActivity.class);
                intent.putExtra("OrderId", orderId);
                startActivity(intent);
            }
        });
        dialogWindow.findViewById(R.id.tv_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();

            }
        });
    }

    /**
     * A new dialog is created on every call and this reference is overwritten, so only the latest
     * dialog can be dismissed through it.
     */
    private Dialog cancelDialog;

    /**
     * Same pattern as showCancelDialog for a waiting order, but the cancel screen also receives
     * isWaitStatus set to true.
     */
    private void showWaitCancelDialog() {
        waitCancelDialog = new AlertDialog.Builder(this).create();
        waitCancelDialog.show();
        Window dialogWindow = waitCancelDialog.getWindow();
        dialogWindow.setContentView(R.layout.layout_wait_listener_order_dialog);
        dialogWindow.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitCancelDialog.dismiss();
                Intent intent = new Intent(WaitOrderReceActivity11.this, OrderPlanCancelActivity.class);
                intent.putExtra("isWaitStatus", true);
                intent.putExtra("OrderId", orderId);
                startActivity(intent);
            }
        });
        dialogWindow.findViewById(R.id.tv_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitCancelDialog.dismiss();
            }
        });
    }

    private Dialog waitCancelDialog;

    private Dialog payGoodsDialog;


    /**
     * Collects a goods amount and opens PayPopWin with the code 100001; clearing
     * FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog raise the soft keyboard.
     */
    private void showPayGoodsFeeDialog() {
        payGoodsDialog = new AlertDialog.Builder(this).create();
        payGoodsDialog.show();
        payGoodsDialog.getWindow().setContentView(R.layout.layout_pay_to_goods_fee_dialog);
        Window dialogWindow = payGoodsDialog.getWindow();
        payGoodsDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText editText = (EditText) dialogWindow.findViewById(R.id.et_price_money);
        dialogWindow.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(WaitOrderReceActivity11.this);
                payGoodsDialog.dismiss();
            }
        });
        dialogWindow.findViewById(R.id.tv_confirm_to_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any non-empty trimmed text, for example "12.5", is
                // passed unchanged to PayPopWin as the amount.
                moneyInput = editText.getText().toString().trim();
                if (TextUtils.isEmpty(moneyInput)) {
                    ToastUtils.show("请输入具体商品费用", Toast.LENGTH_LONG);
                } else {
                    KeyboardUtils.hideSoftInput(WaitOrderReceActivity11.this);
                    payGoodsDialog.dismiss();
                    final PayPopWin payPopWin = new PayPopWin(WaitOrderReceActivity11.this, moneyInput, orderId, 100001);
                    payPopWin.setDetailVisible(false);
                    payPopWin.setOnPayResultListener(new PayPopWin.PayResultListener() {
                        @Override
                        public void onPayResult(int status) {
                            // Statuses 100, 102 and 104 reload the order, which redraws the panels
                            // with the new goods money; 101 opens NoBalancePopWin; any other
                            // status shows an error toast.
                            switch (status) {
                                case 100:
                                case 102:
                                case 104:
                                    loadOrderDetail();
                                    payPopWin.dismissPopWin();
                                    break;
                                case 101:
                                    payPopWin.dismissPopWin();

                                    // Its cancel callback opens TradingViewPagerTagActivity on
                                    // item 0 and closes this activity.
                                    final NoBalancePopWin noBalancePopWin = new NoBalancePopWin(WaitOrderReceActivity11.this);
                                    noBalancePopWin.setListener(new NoBalancePopWin.CancelCallback() {
                                        @Override
                                        public void onCancel(View view) {
                                            Intent intent = new Intent(WaitOrderReceActivity11.this, TradingViewPagerTagActivity.class);
                                            intent.putExtra("item", 0);
                                            startActivity(intent);
                                            noBalancePopWin.dismiss();
                                            finish();
                                        }
                                    });
                                    // Both popups anchor at the bottom centre of the view with id
                                    // main_root.
                                    noBalancePopWin.showAtLocation((View) findViewById(R.id.main_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    break;
                                default:
                                    ToastUtils.show("支付出错", Toast.LENGTH_LONG);
                                    payPopWin.dismissPopWin();
                                    break;
                            }
                        }
                    });
                    payPopWin.showAtLocation((View) findViewById(R.id.main_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    // Hides the keyboard again after the popup is shown, in case it reappeared.
                    KeyboardUtils.hideSoftInput(WaitOrderReceActivity11.this);
                }
            }
        });
    }

    /**
     * Shared by the goods-fee and extra-fee dialogs; it holds the amount entered in whichever
     * dialog was confirmed last.
     */
    private String moneyInput;

    /**
     * Same flow as showPayGoodsFeeDialog but with code 100003 and the tip dialog layout; here the
     * keyboard is hidden before the amount is checked.
     */
    private void showAddFeeDialog() {
        addFeeDialog = new AlertDialog.Builder(this).create();
        addFeeDialog.show();
        addFeeDialog.getWindow().setContentView(R.layout.layout_pay_to_add_fee_dialog);
        Window dialogWindow = addFeeDialog.getWindow();
        addFeeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final EditText editText = (EditText) dialogWindow.findViewById(R.id.et_price_money);
        dialogWindow.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(WaitOrderReceActivity11.this);
                addFeeDialog.dismiss();
            }
        });
        dialogWindow.findViewById(R.id.tv_confirm_to_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(WaitOrderReceActivity11.this);
                moneyInput = editText.getText().toString().trim();
                if (TextUtils.isEmpty(moneyInput)) {
                    ToastUtils.show("请输入具体追加费用", Toast.LENGTH_LONG);
                } else {
                    addFeeDialog.dismiss();
                    KeyboardUtils.hideSoftInput(WaitOrderReceActivity11.this);
                    final PayPopWin payPopWin = new PayPopWin(WaitOrderReceActivity11.this, moneyInput, orderId, 100003);
                    payPopWin.setDetailVisible(false);
                    payPopWin.setOnPayResultListener(new PayPopWin.PayResultListener() {
                        @Override
                        public void onPayResult(int status) {
                            switch (status) {
                                case 100:
                                case 102:
                                case 104:
                                    loadOrderDetail();
                                    payPopWin.dismissPopWin();
                                    break;
                                case 101:
                                    payPopWin.dismissPopWin();
                                    final NoBalancePopWin noBalancePopWin = new NoBalancePopWin(WaitOrderReceActivity11.this);
                                    noBalancePopWin.setListener(new NoBalancePopWin.CancelCallback() {
                                        @Override
                                        public void onCancel(View view) {
                                            Intent intent = new Intent(WaitOrderReceActivity11.this, TradingViewPagerTagActivity.class);
                                            intent.putExtra("item", 0);
                                            startActivity(intent);
                                            noBalancePopWin.dismiss();
                                            finish();
                                        }
                                    });
                                    noBalancePopWin.showAtLocation((View) findViewById(R.id.main_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    break;
                                default:
                                    ToastUtils.show("支付出错", Toast.LENGTH_LONG);
                                    payPopWin.dismissPopWin();
                                    break;
                            }
                        }
                    });
                    payPopWin.showAtLocation((View) findViewById(R.id.main_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
        });
    }

    private Dialog addFeeDialog;

    /**
     * Tears down everything the activity started: the static reference, the broadcast receiver,
     * the wave, all timers and both handler runnables, then the route search and the map view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced instance, so it is cleared only when it still
        // refers to this activity.
        if (instance == this) {
            instance = null;
        }
        unregisterReceiver(appraiseReceiver);
        wv_bg.stop();
        waitCountDownTimer.cancel();
        dismissTimer.cancel();
        if (stepTimer != null) {
            stepTimer.cancel();
            stepTimer = null;
        }
        if (textTimer != null) {
            textTimer.cancel();
            textTimer = null;
        }
        if (refreshRunnable != null) {
            // The poll runnables repost themselves, so removing them from the handler is what ends
            // the loops; nulling the fields drops the references.
            handler.removeCallbacks(refreshRunnable);
            refreshRunnable = null;
        }
        if (stepRunnable != null) {
            handler.removeCallbacks(stepRunnable);
            stepRunnable = null;
        }
        // routeSearch is created unconditionally in initMap, so it is non-null here.
        routeSearch.destroy();
        mMapView.onDestroy();
    }

    /**
     * Fetches the order and chooses the panel from order_status; statuses not in the switch only
     * update orderDetail and leave the screen as it is. Payment callbacks call it again, which
     * rebuilds the current panel.
     */
    private void loadOrderDetail() {
        RunningApi.getOrderDetail(orderId).subscribe(new LoadingSubscriber<OrderDetail>(this) {
            @Override
            protected void onDataReceived(OrderDetail resp) {
                orderDetail = resp;
                switch (resp.getOrder_status()) {
                    case 0: {
                        tv_title.setText("等待抢单");
                        tv_cancel_order.setVisibility(View.VISIBLE);
                        showWaitingLayout();
                        showWaitOrderInfo(resp);
                        // Recorded only in the waiting branch; the other branches never reset it.
                        waitingOrder = true;
                        break;
                    }
                    case 1:
                        iv_marker.setVisibility(View.GONE);
                        tv_title.setText("订单完成");
                        showCompleteLayout();
                        showCompleteInfo(resp);
                        break;
                    case 3:
                    case 4:
                    case 5: {
                        iv_marker.setVisibility(View.GONE);
                        tv_title.setText("订单进行中");
                        showReceLayout();
                        // addRunmanMarker, reached from loadRunman's response, reads destination,
                        // which showOrderInfo below sets; the route search therefore relies on
                        // showOrderInfo having run before the runner response is handled.
                        loadRunman();
                        showOrderInfo(resp);
                        break;
                    }
                }
            }


            // Server messages, such as a failed lookup, are shown as long toasts.
            @Override
            protected void onMessage(String message) {
                ToastUtils.show(message, Toast.LENGTH_LONG);
            }

        });
    }

    private Dialog receiveDialog;

    private Runnable stepRunnable;


    /**
     * One-shot runner fetch for the in-progress state: on status 1 it stores runman, fills the
     * in-progress card, stops the waiting poll and places or moves the runner position.
     */
    private void loadRunman() {
        RunningApi.getRunMan(orderDetail.getOrder_id()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                RunManResp resp = (RunManResp) o;
                switch (resp.getStatus()) {
                    case 1: {
                        runman = resp;
                        imageLoader.displayImage(resp.getFigure(), civ_g_head, SampleApplicationLike.options);
                        tv_g_name.setText(resp.getName());
                        tv_g_order_num.setText("接单量：" + resp.getReceive_amount() + "单");
                        tv_g_service_num.setText("服务指数：" + resp.getServer_start());
                        // Stops the 5-second waiting poll, since a runner is now known.
                        handler.removeCallbacks(refreshRunnable);
                        refreshRunnable = null;
                        if (firstLocate) {
                            // Double.parseDouble throws on null or non-numeric coordinates, so the
                            // server must always send both run_latitude and run_longitude as
                            // numbers.
                            runManMarker = addRunmanMarker(new LatLng(Double.parseDouble(resp.getRun_latitude()), Double.parseDouble(resp.getRun_longitude())));
                            firstLocate = false;
                        } else {
                            if (runManMarker != null) {
                                // addRunmanMarker returns null, so runManMarker stays null and
                                // this branch does nothing; later runner positions reach the map
                                // through the route replanning in the step loop.
                                runManMarker.setPosition(new LatLng(Double.parseDouble(resp.getRun_latitude()), Double.parseDouble(resp.getRun_longitude())));
                            }
                        }
                        break;
                    }
                }
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {

            }
        });
    }

    @BindView(R.id.iv_marker)
    ImageView iv_marker;
    @BindView(R.id.iv_hook)
    ImageView iv_hook;
    @BindView(R.id.iv_share)
    ImageView iv_share;


    /**
     * Rebuilds the in-progress order rows for the order's type, centres the map on the start point
     * at zoom 18, and starts the 60-second step loop that drives updateStep and the route.
     */
    private void showOrderInfo(final OrderDetail detail) {
        ll_rece_order_info.removeAllViews();
        ll_rece_order_info.addView(TextViews.createTextView(this, "订单编号： " + detail.getOrder_sn()));
        ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "下单时间： " + detail.getAdd_time()));
        switch (detail.getType_name()) {
            case "buy":
                String goods_money = detail.getGoods_money();
                // Amounts are compared as exact strings, so only "0.00" counts as unpaid; a server
                // value of "0" or "0.0" would be treated as paid.
                if ("0.00".equals(goods_money)) {
                    ll_btn_g_top1.setVisibility(View.VISIBLE);
                    tv_g_goods_money_desc.setText("商品费未支付");
                } else {
                    ll_btn_g_top1.setVisibility(View.INVISIBLE);
                    tv_g_goods_money_desc.setText("商品费:" + goods_money);
                }
                // A promptly value of "2" adds the appointment-time row; any other value omits it.
                String promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "去哪买：     " + detail.getStart_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "送到哪：     " + detail.getEnd_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                // Builds the bracketed note on the total, for example coupon "5.00" and goods
                // "0.00" give only the discount text, coupon "0.00" and goods "30.00" give only
                // the goods price without a leading comma, and both non-zero join them with a
                // comma.
                String free1 = "0.00".equals(detail.getCoupon_money()) ? "" : "已优惠" + detail.getCoupon_money() + "元";
                String free2 = "0.00".equals(detail.getCoupon_money()) ? "商品价格" + detail.getGoods_money() + "元" : "，商品价格" + detail.getGoods_money() + "元";
                if ("0.00".equals(detail.getGoods_money())) {
                    free2 = "";
                }
                // With neither a coupon nor goods money the bracket is left out entirely.
                if ("0.00".equals(detail.getCoupon_money()) && "0.00".equals(detail.getGoods_money())) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（" + free1 + free2 + "）"));
                }
                // Final visibility of the pay-goods button and its caption follows goods_money:
                // unpaid shows both, paid hides the caption and leaves the button's space
                // reserved.
                if ("0.00".equals(goods_money)) {
                    ll_btn_g_top1.setVisibility(View.VISIBLE);
                    tv_g_goods_money_desc.setVisibility(View.VISIBLE);
                } else {
                    tv_g_goods_money_desc.setVisibility(View.GONE);
                    ll_btn_g_top1.setVisibility(View.INVISIBLE);
                }
                // Tip, distance and remark are read from the orderDetail field; every caller
                // assigns the same response to that field before calling, so both sources agree.
                if (!"0.00".equals(orderDetail.getTip_money())) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            case "send":
                tv_g_goods_money_desc.setVisibility(View.GONE);
                ll_btn_g_top1.setVisibility(View.INVISIBLE);
                promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "发货地址： " + detail.getStart_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + detail.getEnd_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "发货电话： " + detail.getSend_phone()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                if ("0.00".equals(detail.getCoupon_money())) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                }
                if (!"0.00".equals(orderDetail.getTip_money())) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            case "take":
                tv_g_goods_money_desc.setVisibility(View.GONE);
                ll_btn_g_top1.setVisibility(View.INVISIBLE);
                promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "取货地址： " + detail.getStart_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + detail.getEnd_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "取货电话： " + detail.getSend_phone()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                if ("0.00".equals(detail.getCoupon_money())) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                }
                if (!"0.00".equals(orderDetail.getTip_money())) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                // For take orders the remark row appears only when the trimmed remark is
                // non-empty; a null remark would throw on trim().
                if (!TextUtils.isEmpty(orderDetail.getRemark().trim())) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                }
                break;
            case "line":
                tv_g_goods_money_desc.setVisibility(View.GONE);
                ll_btn_g_top1.setVisibility(View.INVISIBLE);
                promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                // Queue orders relabel the second in-progress button, which still dials get_phone
                // through onclick.
                tv_g_top2.setText("通知代排队人");
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "排队地址： " + detail.getStart_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "联系电话： " + detail.getGet_phone()));
                if ("0.00".equals(detail.getCoupon_money())) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                }
                if (!"0.00".equals(orderDetail.getTip_money())) {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单时间： " + detail.getDuration() + "小时"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + detail.getRemark()));
                break;
        }
        ll_rece_order_info.invalidate();
        MapStatus.Builder builder;
        builder = new MapStatus.Builder();
        // The start point becomes the route's end: planRoute and addRunmanMarker search from the
        // runner to destination.
        destination = new LatLng(Double.parseDouble(detail.getStart_latitude()), Double.parseDouble(detail.getStart_longitude()));
        builder.target(destination).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // Each run fetches step info, updates the step texts, caches the response, refetches the
        // order to refresh destination, and then plans the route from the runner's reported
        // position.
        stepRunnable = new Runnable() {
            @Override
            public void run() {
                RunningApi.getNewOrderStepInfo(detail.getOrder_id()).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        final RmOrderStepInfoResp resp = (RmOrderStepInfoResp) o;
                        final String runman_step = resp.getRunman_step();
                        // From step "4" on, the cancel entry is removed from the title bar.
                        switch (runman_step) {
                            case "4":
                                tv_cancel_order.setVisibility(View.GONE);
                                break;
                        }
                        updateStep(resp);
                        stepInfo = resp;
                        // The order is fetched again so the route ends at the latest start
                        // coordinates before planRoute runs.
                        RunningApi.getOrderDetail(orderId).subscribe(new rx.functions.Action1() {
                            @Override
                            public void call(Object o) {
                                OrderDetail datas = (OrderDetail) o;
                                orderDetail = datas;
                                destination = new LatLng(Double.parseDouble(orderDetail.getStart_latitude()), Double.parseDouble(orderDetail.getStart_longitude()));
                                planRoute(new LatLng(Double.parseDouble(resp.getRun_latitude()), Double.parseDouble(resp.getRun_longitude())));
                            }

                        }, new rx.functions.Action1() {
                            @Override
                            public void call(Object o) {

                            }
                        });
                        // Stored after the texts are updated, so runmanStep always holds the most
                        // recently handled step.
                        runmanStep = runman_step;
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {

                    }
                });
                // Reposts the runnable held in the stepRunnable field, so if another showOrderInfo
                // call replaces the field, the next cycle runs the new runnable.
                handler.postDelayed(stepRunnable, 60 * 1000);
            }
        };
        // The first run happens right away; later runs follow every 60 seconds.
        handler.post(stepRunnable);
    }

    /**
     * Last step response received by the loop.
     */
    private RmOrderStepInfoResp stepInfo;

    /**
     * Maps the runner's step string to the in-progress texts; "1" starts a countdown, "2" to "6"
     * show server notes, "7" switches to the completed state, and any other value is ignored.
     * Every step after "1" first cancels the step-1 countdown.
     */
    private void updateStep(final RmOrderStepInfoResp resp) {
        switch (resp.getRunman_step()) {
            case "1":{//倒計時 mIsFirst当前只进来一次
                if (firstStep) {
                    firstStep = false;
                    // time_info is taken as whole seconds, for example "600" makes a 600000 ms
                    // countdown; a non-numeric value throws NumberFormatException.
                    int time = Integer.parseInt(resp.getTime_info());
                    com.d.a.f.c(" case \"1\":{//倒計時 mIsFirst当前只进来一次:" + time, new Object[0]);
                    stepTimer = new CountDownTimer(time * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Formats the remaining whole seconds and appends them to note_two;
                            // the orange span runs from the first occurrence of the formatted time
                            // to the end of the text.
                            String time = TimeFormatUtils.formatDuration((int) (millisUntilFinished / 1000));
                            String publicTime = resp.getNote_two() + time;
                            SpannableString ss = new SpannableString(publicTime);
                            // indexOf finds the first match, so if note_two already contains the
                            // same characters the highlight starts there; with a note_two of 6
                            // characters and a 5-character time, the span covers positions 6 to
                            // 11.
                            int startIndex = new StringBuffer(publicTime).indexOf(time);
                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8b03")),
                                    startIndex,
                                    publicTime.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv_g_runman_type_desc.setText(ss);
                            tv_g_runman_type_desc.setVisibility(View.VISIBLE);
                            tv_g_wait_desc.setText(resp.getNote_one());
                            tv_g_request_desc.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    stepTimer.start();
                }
                break;
            }
            // Shows note_one, note_two and note_three as plain text and makes the request line
            // visible again after step "1" hid it.
            case "2": {
                if (stepTimer != null) {
                    stepTimer.cancel();
                    stepTimer = null;
                }
                String publicTitle = resp.getNote_one();
                String note_two = resp.getNote_two();
                String note_note_three = resp.getDistance();
                StringBuffer sb = new StringBuffer(publicTitle);
                tv_g_wait_desc.setText(resp.getNote_one());
                tv_g_runman_type_desc.setVisibility(View.VISIBLE);
                tv_g_runman_type_desc.setText(note_two);
                tv_g_request_desc.setVisibility(View.VISIBLE);
                String timeDescText = resp.getNote_three();
                tv_g_request_desc.setText(timeDescText);
                break;
            }
            // Only note_one and note_three are updated; tv_g_runman_type_desc keeps whatever text
            // the previous step left there.
            case "3":{
                if (stepTimer != null) {
                    stepTimer.cancel();
                    stepTimer = null;
                }
                tv_g_wait_desc.setText(resp.getNote_one());
                tv_g_runman_type_desc.setVisibility(View.VISIBLE);
                tv_g_request_desc.setVisibility(View.VISIBLE);
                tv_g_request_desc.setText(resp.getNote_three());
                break;
            }
            // Highlights both time_info and the distance inside note_two; each must occur in
            // note_two, because indexOf returns -1 otherwise and setSpan then throws
            // IndexOutOfBoundsException. With a 20-character note_two holding a 2-character time
            // at index 5, the first span covers 5 to 7.
            case "4": {
                if (stepTimer != null) {
                    stepTimer.cancel();
                    stepTimer = null;
                }
                String publicTitle = resp.getNote_two();
                String note_distance = resp.getDistance();
                String time = resp.getTime_info();
                StringBuffer sb = new StringBuffer(publicTitle);
                int startIndex = sb.indexOf(time);
                int distanceIndex = sb.indexOf(note_distance);
                SpannableString ss = new SpannableString(sb);
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                ss.setSpan(span1,
                        startIndex,
                        startIndex + time.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(span2,
                        distanceIndex,
                        distanceIndex + note_distance.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_g_wait_desc.setText(resp.getNote_one());
                tv_g_runman_type_desc.setVisibility(View.VISIBLE);
                tv_g_runman_type_desc.setText(ss);
                tv_g_request_desc.setVisibility(View.VISIBLE);
                String timeDescText = resp.getNote_three();
                tv_g_request_desc.setText(timeDescText);
                break;

            }
            // Handled exactly like step "4", with both values highlighted inside note_two.
            case "5": {
                if (stepTimer != null) {
                    stepTimer.cancel();
                    stepTimer = null;
                }
                String publicTitle = resp.getNote_two();
                String note_distance = resp.getDistance();
                String time = resp.getTime_info();
                StringBuffer sb = new StringBuffer(publicTitle);
                int startIndex = sb.indexOf(time);
                int distanceIndex = sb.indexOf(note_distance);
                SpannableString ss = new SpannableString(sb);
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                ss.setSpan(span1,
                        startIndex,
                        startIndex + time.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(span2,
                        distanceIndex,
                        distanceIndex + note_distance.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_g_wait_desc.setText(resp.getNote_one());
                tv_g_runman_type_desc.setVisibility(View.VISIBLE);
                tv_g_runman_type_desc.setText(ss);
                tv_g_request_desc.setVisibility(View.VISIBLE);
                String timeDescText = resp.getNote_three();
                tv_g_request_desc.setText(timeDescText);
                break;
            }
            // Shows the three notes as plain text with no highlighting.
            case "6":{
                if (stepTimer != null) {
                    stepTimer.cancel();
                    stepTimer = null;
                }
                tv_g_runman_type_desc.setVisibility(View.VISIBLE);
                tv_g_wait_desc.setText(resp.getNote_one());
                tv_g_runman_type_desc.setText(resp.getNote_two());
                tv_g_request_desc.setVisibility(View.VISIBLE);
                tv_g_request_desc.setText(resp.getNote_three());
                break;
            }
            // Completion reached while the screen is open: switches to the completed panel, fills
            // the runner card from a new fetch, builds the highlighted summary, loads the
            // completion rows and stops the step loop.
            case "7":{//订单完成
                if (stepTimer != null) {
                    stepTimer.cancel();
                    stepTimer = null;
                }
                tv_title.setText("订单完成");
                showCompleteLayout();
                ll_complete_order_info.removeAllViews();
                tv_cancel_order.setVisibility(View.INVISIBLE);
                RunningApi.getRunMan(orderDetail.getOrder_id()).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        RunManResp runManResp = (RunManResp) o;
                        imageLoader.displayImage(runManResp.getFigure(), civ_c_head, SampleApplicationLike.options);
                        tv_c_name.setText(runManResp.getName());
                        tv_c_order_num.setText("接单量：" + runManResp.getReceive_amount() + "单");
                        tv_c_service_num.setText("服务指数：" + runManResp.getServer_start());
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {

                    }
                });
                // Immediate orders (promptly "1") get the orange badge, all others the blue one.
                String color = "1".equals(orderDetail.getPromptly()) ? "#FF8A00" : "#00A9FE";
                tv_c_runman_type_desc.setText(resp.getNote_type());
                tv_c_runman_type_desc.setBackgroundColor(Color.parseColor(color));
                String publicTitle = resp.getNote_two();
                String note_distance = resp.getDistance();
                String time = resp.getTime_info();
                StringBuffer sb = new StringBuffer(publicTitle);
                int startIndex = sb.indexOf(time);
                int distanceIndex = sb.indexOf(note_distance);
                SpannableString ss = new SpannableString(sb);
                ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                ss.setSpan(span1,
                        startIndex,
                        startIndex + time.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(span2,
                        distanceIndex,
                        distanceIndex + note_distance.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_complete_desc.setText(ss);
                tv_c_request_desc.setText(resp.getNote_three());
                // Unlike the other background fetches, a failure here shows the error message as a
                // toast.
                RunningApi.getOrderDetail(orderId).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        showCompleteOrderInfo((OrderDetail) o);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        Throwable throwable = (Throwable) o;
                        ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                    }
                });
                // Removing the pending callback and dropping the reference ends the 60-second step
                // loop.
                handler.removeCallbacks(stepRunnable);
                stepRunnable = null;
                break;
            }
        }
    }

    /**
     * Fills the completed panel when the order is already complete on first load: runner card,
     * type badge, animated time and distance numbers, a summary line and the order rows.
     */
    private void showCompleteInfo(final OrderDetail detail) {
        tv_cancel_order.setVisibility(View.INVISIBLE);
        RunningApi.getRunMan(detail.getOrder_id()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                RunManResp resp = (RunManResp) o;
                imageLoader.displayImage(resp.getFigure(), civ_c_head, SampleApplicationLike.options);
                tv_c_name.setText(resp.getName());
                tv_c_order_num.setText("接单量：" + resp.getReceive_amount() + "单");
                tv_c_service_num.setText("服务指数：" + resp.getServer_start());
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {

            }
        });
        String promptly = detail.getPromptly();
        String typeName = "";
        // Same badge colours as step "7": orange for promptly "1", blue otherwise.
        String color = "1".equals(promptly) ? "#FF8A00" : "#00A9FE";
        String type_name = detail.getType_name();
        // An unrecognised type_name leaves typeName empty, so the summary line lacks the service
        // wording.
        switch (type_name) {
            case "buy":
                typeName = "代您买";
                break;
            case "send":
                typeName = "代您送";
                break;
            case "take":
                typeName = "代您取";
                break;
            case "line":
                typeName = "代您排";
                break;
        }

        tv_c_runman_type_desc.setText(detail.getOrder_remark());
        tv_c_runman_type_desc.setBackgroundColor(Color.parseColor(color));
        natv_minute.setNumberString("0.0", detail.getSum_time());
        natv_km.setNumberString("0.0", detail.getDistance());
        // The summary joins the service wording with the order's remark after a colon.
        tv_c_request_desc.setText("跑男完成" + typeName + ":" + detail.getRemark());
        showCompleteOrderInfo(detail);
    }

    @BindView(R.id.tv_complete_desc)
    TextView tv_complete_desc;
    @BindView(R.id.ll_btn_c_top1)
    LinearLayout ll_btn_c_top1;

    /**
     * Builds the completed-order rows; compared with showOrderInfo it adds confirm and success
     * times and changes no buttons. Tip, distance, kind and remark come from the orderDetail
     * field, while the other rows come from detail; in the step-7 path detail is a fresh response
     * and the field holds the copy cached by the step loop.
     */
    private void showCompleteOrderInfo(OrderDetail detail) {
        ll_complete_order_info.removeAllViews();

        ll_complete_order_info.addView(TextViews.createTextView(this, "订单编号： " + detail.getOrder_sn()));
        ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "下单时间： " + detail.getAdd_time()));
        switch (detail.getType_name()) {
            case "buy":
                String goods_money = detail.getGoods_money();
                if ("0.00".equals(goods_money)) {
                }
                String promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "接单时间： " + detail.getConfirm_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "完成时间： " + detail.getSuccess_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "去哪买：     " + detail.getStart_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "送到哪：     " + detail.getEnd_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                String free1 = "0.00".equals(detail.getCoupon_money()) ? "" : "已优惠" + detail.getCoupon_money() + "元";
                String free2 = "0.00".equals(detail.getCoupon_money()) ? "商品价格" + detail.getGoods_money() + "元" : "，商品价格" + detail.getGoods_money() + "元";
                if ("0.00".equals(detail.getGoods_money())) {
                    free2 = "";
                }
                if ("0.00".equals(detail.getCoupon_money()) && "0.00".equals(detail.getGoods_money())) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（" + free1 + free2 + "）"));
                }
                if (!"0.00".equals(orderDetail.getTip_money())) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            case "send":
                promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "接单时间： " + detail.getConfirm_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "完成时间： " + detail.getSuccess_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "发货地址： " + detail.getStart_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + detail.getEnd_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "发货电话： " + detail.getSend_phone()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                if ("0.00".equals(detail.getCoupon_money())) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                }
                if (!"0.00".equals(orderDetail.getTip_money())) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                // As in the in-progress rows, send and take orders drop an empty remark, whereas
                // buy and line orders always show the remark row.
                if (!TextUtils.isEmpty(orderDetail.getRemark().trim())) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                }
                break;
            case "take":
                promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "接单时间： " + detail.getConfirm_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "完成时间： " + detail.getSuccess_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "取货地址： " + detail.getStart_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + detail.getEnd_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "取货电话： " + detail.getSend_phone()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                if ("0.00".equals(detail.getCoupon_money())) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                }
                if (!"0.00".equals(orderDetail.getTip_money())) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                if (!TextUtils.isEmpty(orderDetail.getRemark().trim())) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                }
                break;
            case "line":
                promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "接单时间： " + detail.getConfirm_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "完成时间： " + detail.getSuccess_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "排队地址： " + detail.getStart_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "联系电话： " + detail.getGet_phone()));
                if ("0.00".equals(detail.getCoupon_money())) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                }
                if (!"0.00".equals(orderDetail.getTip_money())) {
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单时间： " + detail.getDuration() + "小时"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + detail.getRemark()));
                break;
        }
        ll_complete_order_info.invalidate();
    }


    /**
     * Builds the waiting panel and starts everything that belongs to the waiting state: the
     * countdown from countdown_time, the wave, map centring, nearby-runner markers and the
     * 5-second runner poll.
     */
    private void showWaitOrderInfo(final OrderDetail detail) {
        ll_wait_order_info.removeAllViews();
        ll_wait_order_info.addView(TextViews.createTextView(this, "订单编号： " + detail.getOrder_sn()));
        ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "下单时间： " + detail.getAdd_time()));
        switch (detail.getType_name()) {
            case "buy":
                tv_send_addr.setText("送到哪：  " + detail.getEnd_site());
                tv_send_phone.setText("收货电话：" + detail.getGet_phone());
                String promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "去哪买：     " + detail.getStart_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "送到哪：     " + detail.getEnd_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                String free1 = "0.00".equals(detail.getCoupon_money()) ? "" : "已优惠" + detail.getCoupon_money() + "元";
                String free2 = "0.00".equals(detail.getCoupon_money()) ? "商品价格" + detail.getGoods_money() + "元" : "，商品价格" + detail.getGoods_money() + "元";
                if ("0.00".equals(detail.getGoods_money())) {
                    free2 = "";
                }
                if ("0.00".equals(detail.getCoupon_money()) && "0.00".equals(detail.getGoods_money())) {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（" + free1 + free2 + "）"));
                }
                if ("0.00".equals(detail.getGoods_money())) {
                    ll_btn_w_top1.setVisibility(View.VISIBLE);
                    tv_w_goods_money_desc.setVisibility(View.VISIBLE);
                } else {
                    tv_w_goods_money_desc.setVisibility(View.GONE);
                    ll_btn_w_top1.setVisibility(View.INVISIBLE);
                }
                // The add-fee button appears only while no tip has been paid; once a tip exists
                // its amount is listed as a row instead.
                if ("0.00".equals(orderDetail.getTip_money())) {
                    ll_btn_w_top2.setVisibility(View.VISIBLE);
                } else {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            case "send":
                tv_w_goods_money_desc.setVisibility(View.GONE);
                tv_send_addr.setText("送到哪： " + detail.getEnd_site());
                tv_send_phone.setText("收货电话：" + detail.getGet_phone());
                promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "发货地址： " + detail.getStart_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + detail.getEnd_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "发货电话： " + detail.getSend_phone()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                if ("0.00".equals(detail.getCoupon_money())) {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                }
                if ("0.00".equals(orderDetail.getTip_money())) {
                    ll_btn_w_top2.setVisibility(View.VISIBLE);
                } else {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                if (!TextUtils.isEmpty(orderDetail.getRemark().trim())) {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                }
                break;
            case "take":
                tv_w_goods_money_desc.setVisibility(View.GONE);
                tv_send_addr.setText("送到哪： " + detail.getEnd_site());
                tv_send_phone.setText("收货电话：" + detail.getGet_phone());
                promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "取货地址： " + detail.getStart_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + detail.getEnd_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "取货电话： " + detail.getSend_phone()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                if ("0.00".equals(detail.getCoupon_money())) {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                }
                if ("0.00".equals(orderDetail.getTip_money())) {
                    ll_btn_w_top2.setVisibility(View.VISIBLE);
                } else {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                if (!TextUtils.isEmpty(orderDetail.getRemark().trim())) {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                }
                break;
            case "line":
                tv_w_goods_money_desc.setVisibility(View.GONE);
                // For queue orders the summary line shows the queue location instead of the
                // delivery address.
                tv_send_addr.setText("排队地点：" + detail.getStart_site());
                tv_send_phone.setText("联系电话： " + detail.getGet_phone());
                promptly = detail.getPromptly();
                if ("2".equals(promptly)) {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "排队地址： " + detail.getStart_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "联系电话： " + detail.getGet_phone()));
                if ("0.00".equals(detail.getCoupon_money())) {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                }
                if ("0.00".equals(orderDetail.getTip_money())) {
                    ll_btn_w_top2.setVisibility(View.VISIBLE);
                } else {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单时间： " + detail.getDuration() + "小时"));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + detail.getRemark()));
                break;
        }
        // countdown_time is in seconds; for example 180 becomes 180000 ms.
        long countdown_time = detail.getCountdown_time() * 1000;
        // Cancelling first matters because payment callbacks reload the order and call this method
        // again; two live timers would both write tv_time.
        if (textTimer != null) {
            textTimer.cancel();
        }
        // The static timer gets the views it updates as arguments, since it holds no reference to
        // the activity.
        textTimer = new CountDownTextTimer(countdown_time, 1000, tv_dialog_desc, tv_time, wv_bg);
        textTimer.start();
        ll_wait.setVisibility(View.VISIBLE);
        wv_bg.start();
        MapStatus.Builder builder;
        builder = new MapStatus.Builder();
        destination = new LatLng(Double.parseDouble(detail.getStart_latitude()), Double.parseDouble(detail.getStart_longitude()));
        builder.target(destination).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Uses orderDetail, which loadOrderDetail set just before calling this method, for the
        // search centre.
        loadAroundMen();
        // Removes a pending poll before replacing it, so reloading the order does not leave two
        // polls running.
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                RunningApi.getRunMan(detail.getOrder_id()).subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        RunManResp resp = (RunManResp) o;
                        switch (resp.getStatus()) {
                            case 1: {
                                runman = resp;
                                // showRunmanDialog removes refreshRunnable from the handler, which
                                // ends this poll once a runner is found.
                                showRunmanDialog(resp);
                                if (firstLocate) {
                                    runManMarker = addRunmanMarker(new LatLng(Double.parseDouble(resp.getRun_latitude()), Double.parseDouble(resp.getRun_longitude())));
                                    firstLocate = false;
                                } else {
                                    if (runManMarker != null) {
                                        runManMarker.setPosition(new LatLng(Double.parseDouble(resp.getRun_latitude()), Double.parseDouble(resp.getRun_longitude())));
                                    }
                                }
                                break;
                            }
                        }

                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {

                    }
                });
                // Unlike the step loop, this runnable reposts itself directly, every 5 seconds.
                handler.postDelayed(this, 5000);
            }
        };
        // The first poll happens 5 seconds after the waiting panel appears.
        handler.postDelayed(refreshRunnable, 5 * 1000);

    }


    /**
     * Triggered by the appraisal-success broadcast: the appraise button stays visible, loses its
     * click listener and is relabelled as already rated.
     */
    BroadcastReceiver appraiseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ll_btn_c_top2.setVisibility(View.VISIBLE);
            ll_btn_c_top2.setOnClickListener(null);
            tv_c_top2.setText("已评价");
        }
    };

    /**
     * ll_btn_c_top2 opens the appraisal screen with the order id; ll_btn_c_top1 deletes the order
     * on the server and, on success, returns to TradingViewPagerTagActivity on item 0 and closes
     * this screen.
     */
    @OnClick({R.id.ll_btn_c_top1, R.id.ll_btn_c_top2})
    public void onCompleteOrder(View view) {
        switch (view.getId()) {
            case R.id.ll_btn_c_top2:
                Intent intent = new Intent(this, AppraiseOrderActivity.class);
                intent.putExtra("OrderId", orderDetail.getOrder_id());
                startActivity(intent);
                break;
            case R.id.ll_btn_c_top1: {
                RunningApi.deleteOrder(orderDetail.getOrder_id()).subscribe(new LoadingSubscriber(this) {
                    @Override
                    protected void onDataReceived(Object data) {
                        // The delete response payload is cast to String, so the server must send a
                        // string there.
                        handleDeleteSuccess((String) data);
                    }

                    protected void handleDeleteSuccess(String info) {
                        ToastUtils.show("删除订单成功", Toast.LENGTH_LONG);
                        Intent intent = new Intent(WaitOrderReceActivity11.this, TradingViewPagerTagActivity.class);
                        intent.putExtra("item", 0);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
                break;
            }
        }
    }

    /**
     * Waiting countdown that shows the remaining whole seconds in tv_time each second; being
     * static, it keeps only the three views it was given.
     */
    private static class CountDownTextTimer extends CountDownTimer {
        TextView tv_dialog_desc;
        TextView tv_time;
        WaveView wv_bg;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountDownTextTimer(long millisInFuture, long countDownInterval, TextView tv_dialog_desc, TextView tv_time, WaveView wv_bg) {
            super(millisInFuture, countDownInterval);
            this.tv_dialog_desc = tv_dialog_desc;
            this.tv_time = tv_time;
            this.wv_bg = wv_bg;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Floors the remaining time, so 45300 ms shows 45.
            long second = millisUntilFinished / 1000;
            tv_dialog_desc.setVisibility(View.VISIBLE);
            String waitText = "<font color=\"#333333\">倒计时</font><font color=\"#ff8b03\">" + second + "</font><font color=\"#333333\">秒</font>";
            tv_time.setText(Html.fromHtml(waitText));
        }

        @Override
        public void onFinish() {
            // On expiry the wave stops and the texts suggest adding a fee, which is what
            // ll_btn_w_top2 offers.
            wv_bg.stop();
            tv_time.setText(Html.fromHtml("<font color=\"#ff8b03\">暂无人响应订单</font>"));
            tv_dialog_desc.setText("您可尝试追加费用");
            tv_dialog_desc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callback pair for ListenerCountDownTimer, which forwards its ticks and finish to it.
     */
    interface TickListener {
        void onTick3(long millisUntilFinished);

        void onFinish3();
    }

    /**
     * Forwards each tick and the finish of a CountDownTimer to a TickListener; listener must be
     * non-null or every tick throws.
     */
    private class ListenerCountDownTimer extends CountDownTimer {
        TickListener listener;

        public ListenerCountDownTimer(long millisInFuture, long countDownInterval, TickListener listener) {
            super(millisInFuture, countDownInterval);
            this.listener = listener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            listener.onTick3(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            listener.onFinish3();
        }
    }

    /**
     * Called from the waiting poll each time the runner query reports status 1. It always hides
     * the waiting UI and stops the poll, but builds the announcement dialog, reloads the order and
     * starts the in-progress flow only the first time, guarded by receiveDialog being null.
     */
    private void showRunmanDialog(RunManResp resp) {
        iv_marker.setVisibility(View.GONE);
        wv_bg.stop();
        ll_wait.setVisibility(View.GONE);
        handler.removeCallbacks(refreshRunnable);
        if (receiveDialog == null) {
            tv_title.setText("订单进行中");
            receiveDialog = new AlertDialog.Builder(this).create();
            // show() precedes setContentView for the same reason as in the cancel dialogs: the
            // AlertDialog installs its own content during show().
            receiveDialog.show();
            receiveDialog.getWindow().setContentView(R.layout.layout_rece_order_dialog);
            Window dialogWindow = receiveDialog.getWindow();
            dialogWindow.findViewById(R.id.iv_quit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveDialog.dismiss();
                }
            });
            CircleImageView head = (CircleImageView) dialogWindow.findViewById(R.id.civ_head);
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WaitOrderReceActivity11.this, RunmanDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);

                }
            });
            TextView name = (TextView) dialogWindow.findViewById(R.id.tv_name);
            TextView num = (TextView) dialogWindow.findViewById(R.id.tv_user_sn);
            TextView server_num = (TextView) dialogWindow.findViewById(R.id.tv_server);
            imageLoader.displayImage(resp.getFigure(), head, SampleApplicationLike.options);
            name.setText(resp.getName());
            num.setText("接单量:" + resp.getReceive_amount());
            server_num.setText("服务指数：" + resp.getServer_start());
            // The in-progress panel is shown right away and again when the reloaded order arrives,
            // which then also fetches the runner and starts the step loop through showOrderInfo.
            showReceLayout();
            RunningApi.getOrderDetail(orderId).subscribe(new LoadingSubscriber<OrderDetail>(this) {
                @Override
                protected void onDataReceived(OrderDetail resp) {
                    orderDetail = resp;
                    showReceLayout();
                    loadRunman();
                    showOrderInfo(resp);
                }

                @Override
                protected void onMessage(String message) {
                    ToastUtils.show(message, Toast.LENGTH_LONG);
                }

            });
            // Closes the announcement after three seconds unless the user closed it first.
            dismissTimer.start();
        }
    }

    /**
     * Handles views registered with this activity as their listener; tv_cancel_order needs
     * orderDetail loaded and picks the waiting or in-progress cancel dialog from order_status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_order:
                if (orderDetail.getOrder_status() == 0) {
                    showWaitCancelDialog();
                } else {
                    showCancelDialog();
                }
                break;
            case R.id.ll_btn_c_top3:
                switch (orderDetail.getType_name()) {
                    case "buy":
                        startActivity(new Intent(this, BuyThingActivity.class));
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
                if (orderDetail == null) {
                    ToastUtils.show("请检查网络环境是否可用", Toast.LENGTH_LONG);
                } else {
                    PhoneUtils.dial(orderDetail.getGet_phone());
                }
                break;
            case R.id.iv_open:
                // iv_open toggles the bottom sheet between expanded and collapsed; any state other
                // than expanded counts as collapsed and expands.
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
            case R.id.ll_btn_c_top1:
                if (orderDetail == null) {
                    ToastUtils.show("检查网络连接是否可用", Toast.LENGTH_LONG);
                } else {
                    showPayGoodsFeeDialog();
                }
                break;
        }
    }

    /**
     * Peek heights add a 35 dp header to the panel height: 165 dp here, which SizeUtils.dp2px
     * turns into 495 px at density 3.
     */
    private void showWaitingLayout() {
        layoutStatus = 1;
        ll_runman_rece.setVisibility(View.GONE);
        ll_wait_runman.setVisibility(View.VISIBLE);
        ll_runman_complete.setVisibility(View.GONE);

        ll_wait_runman_peek.setVisibility(View.VISIBLE);
        int peekHeight = SizeUtils.dp2px(130) + SizeUtils.dp2px(35);
        bottomSheet.setPeekHeight(peekHeight);
    }

    private void showReceLayout() {
        layoutStatus = 2;
        ll_runman_rece.setVisibility(View.VISIBLE);
        ll_wait_runman.setVisibility(View.GONE);
        ll_runman_complete.setVisibility(View.GONE);
        rl_runman_rece_peek.setVisibility(View.VISIBLE);

        // In-progress and completed panels peek at 285 dp, 855 px at density 3.
        int peekHeight = SizeUtils.dp2px(250) + SizeUtils.dp2px(35);
        bottomSheet.setPeekHeight(peekHeight);

    }

    private void showCompleteLayout() {
        // Marks the order as finished so leaving the screen asks the order list to refresh.
        isFinished = true;
        layoutStatus = 3;
        ll_runman_rece.setVisibility(View.GONE);
        ll_wait_runman.setVisibility(View.GONE);
        ll_runman_complete.setVisibility(View.VISIBLE);
        rl_runman_complete_peek.setVisibility(View.VISIBLE);

        int peekHeight = SizeUtils.dp2px(250) + SizeUtils.dp2px(35);
        bottomSheet.setPeekHeight(peekHeight);

    }


    /**
     * The map view saves its state into the same bundle before the activity's own state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Recreates the map view's state from the restored bundle before the base class restores the
     * views.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mMapView.onCreate(this, savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The back key refreshes the order list when finished and closes the screen; super.onKeyDown
     * is not called and every key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFinished) {
                sendBroadcast(new Intent("Key_Refresh_Order_List"));
            }
            finish();
        }
        return false;
    }

    /**
     * Same decision as the tv_cancel_order case in onClick: status 0 gets the waiting-cancel
     * dialog, anything else the in-progress one.
     */
    private void showCancelOrDialog() {
        if (orderDetail.getOrder_status() == 0) {
            showWaitCancelDialog();
        } else {
            showCancelDialog();
        }
    }

    /**
     * Analytics session tracking; onPause below ends the session for this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * Passes activity results on to the UMeng share API so its share callbacks are delivered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Runs once, on the first focus change, when the app bar has been laid out: the sheet height
     * becomes the display height minus the app bar height minus the top of the visible frame. For
     * example 1920 − 168 − 72 gives 1680 px.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        if (!layoutAdjusted) {
            Rect outRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
            int top = outRect.top;
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scroll.getLayoutParams();

            layoutParams.height = wm.getDefaultDisplay().getHeight() - appbar.getHeight() - top;
            scroll.setLayoutParams(layoutParams);
            layoutAdjusted = true;
        }
    }


    /**
     * Starts a walking-route search from the runner's point to destination and returns null; the
     * runner appears through the route overlay drawn in onGetWalkingRouteResult. destination must
     * already be set by showOrderInfo or showWaitOrderInfo.
     */
    private Marker addRunmanMarker(LatLng point) {
        Bundle extraInfo = new Bundle();

        MapStatus mapStatus = baiduMap.getMapStatus();
        extraInfo.putParcelable("info", point);
        // Re-applies the current map status unchanged before the search.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        PlanNode stMarker = PlanNode.withLocation(point);
        PlanNode enMarker = PlanNode.withLocation(destination);
        routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(stMarker).to(enMarker));
        return null;
    }

    /**
     * Same search as addRunmanMarker without a return value; the step loop calls it every 60
     * seconds with the runner's latest position.
     */
    private void planRoute(LatLng result) {
        Bundle extraInfo = new Bundle();
        MapStatus mapStatus = baiduMap.getMapStatus();
        extraInfo.putParcelable("info", result);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        PlanNode stMarker = PlanNode.withLocation(result);
        PlanNode enMarker = PlanNode.withLocation(destination);
        routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(stMarker).to(enMarker));
    }

    /**
     * Holds the live activity for getInstance; it is null before onCreate and after the matching
     * onDestroy.
     */
    private static WaitOrderReceActivity11 instance;

    public static WaitOrderReceActivity11 getInstance() {
        return instance;
    }

    /**
     * The route runs from the runner to the start point, so the start icon is the same drawable
     * used for nearby-runner markers and the end uses its own icon.
     */
    private class RunmanRouteOverlay extends WalkingRouteOverlay {


        public RunmanRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.xiaochea);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }

    /**
     * Searches around the order's start point, passing longitude before latitude; the map is
     * cleared before the markers are added, and a later walking-route result clears them again.
     */
    private void loadAroundMen() {
        MapService.loadNearbyUsers(orderDetail.getStart_longitude(), orderDetail.getStart_latitude()).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                List<AroundManInfo> manInfoList = (List<AroundManInfo>) o;
                baiduMap.clear();

                for (AroundManInfo info : manInfoList) {
                    addAroundMarker(info);
                }
            }
        }, new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                Throwable throwable = (Throwable) o;
                ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Each nearby runner gets a marker at zIndex 5 with a grow animation; the AroundManInfo
     * travels in the marker's extra info under the key "info" for click handlers. Non-numeric
     * coordinates make parseDouble throw.
     */
    private Marker addAroundMarker(AroundManInfo info) {
        LatLng latLng = new LatLng(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.xiaochea);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(icon)
                .zIndex(5).animateType(MarkerOptions.MarkerAnimateType.grow);
        Marker meMarker = (Marker) baiduMap.addOverlay(options);
        Bundle extraInfo = new Bundle();
        MapStatus mapStatus = baiduMap.getMapStatus();
        extraInfo.putSerializable("info", info);
        meMarker.setExtraInfo(extraInfo);
        return meMarker;
    }
}

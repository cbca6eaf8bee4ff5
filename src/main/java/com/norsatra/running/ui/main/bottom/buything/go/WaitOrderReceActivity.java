/*
 * Shows one errand order through three stages: waiting for a runman, in progress, and completed.
 * loadOrderDetail picks the stage from the order status, using the id passed in the starting
 * intent. While waiting, nearby runmen are drawn as markers and the runman endpoint is polled
 * every 5 seconds. Once a runman is reported, showReceiveDialog switches to the in-progress panel
 * and showOrderInfo starts a 3-second step poll that rewrites the status texts and replans a
 * walking route to the order's start point. Step "4" switches to the completed panel and ends that
 * poll. Fee dialogs hand amounts to PayPopWin and reload the order after the success codes.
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
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.baidu.mapapi.search.route.WalkingRouteLine;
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
 * Butter Knife binds the views and most buttons. The activity itself is also the plain click
 * listener that initView registers for the cancel text, the bottom-sheet toggle and the share
 * icon, and those taps arrive in onClick.
 */
public class WaitOrderReceActivity extends BaseActivity
    implements android.view.View.OnClickListener
{

    /**
     * Holds the most recently created screen for getInstance. onDestroy clears it only while it
     * still points at the screen being destroyed, so an older screen cannot erase a newer one.
     */
    private static WaitOrderReceActivity instance;
    /**
     * Stage values that setWaitLayout, setReceiveLayout and setCompleteLayout store in
     * currentStep, in that order: 1, 2 and 3.
     */
    public static final int STEP_WAIT = 1;
    public static final int STEP_RECEIVE = 2;
    public static final int STEP_COMPLETE = 3;
    /**
     * Countdown for the runman's step "1". It is created at most once per screen because
     * firstCountdown guards it. Steps "2", "3" and "4" and onDestroy cancel it and set it to null.
     */
    private CountDownTimer runmanTimer;
    /**
     * Behavior of the scroll container. Each layout setter resets its peek height, and iv_open
     * toggles it between expanded and collapsed.
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * Most recent order fetched from the server. Several display methods read tip, mileage, kind
     * and remark from this field rather than from their argument, so it has to be assigned before
     * they run. loadOrderDetail and the showReceiveDialog refetch both assign it first.
     */
    private OrderDetail orderDetail;
    private Dialog goodsFeeDialog;
    /**
     * Trimmed text last typed in either fee dialog. Both dialogs overwrite it, and it goes to
     * PayPopWin exactly as typed, without being parsed.
     */
    private String inputMoney;
    /**
     * Becomes true after the first window-focus change sizes the scroll container. The height is
     * therefore computed once per screen, even though focus changes many times.
     */
    private boolean layoutAdjusted;
    /**
     * Runman from the last status-1 result. While it is null, the call icons show a toast instead
     * of dialing.
     */
    private RunManResp runman;
    /**
     * The 5-second wait poll built by showWaitOrderInfo. loadRunmanInfo, showReceiveDialog and
     * onDestroy remove it from the handler.
     */
    private Runnable detailPollTask;
    /**
     * The 3-second step poll built by showOrderInfo. Step "4" and onDestroy remove it and set it
     * to null.
     */
    private Runnable stepPollTask;

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    Gson gson;
    @BindView(R.id.civ_c_head)
    CircleImageView civ_c_head;
    @BindView(R.id.civ_g_head)
    CircleImageView civ_g_head;
    CacheManager cacheManager;
    BaiduMap baiduMap;
    GeoCoder geoCoder;
    ImageLoader imageLoader;
    @BindView(R.id.iv_c_call)
    ImageView iv_c_call;
    @BindView(R.id.iv_g_call)
    ImageView iv_g_call;
    @BindView(R.id.iv_hook)
    ImageView iv_hook;
    @BindView(R.id.iv_marker)
    ImageView iv_marker;
    @BindView(R.id.iv_open)
    ImageView iv_open;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    Dialog addFeeDialog;
    @BindView(R.id.ll_btn_c_top1)
    LinearLayout ll_btn_c_top1;
    @BindView(R.id.ll_btn_c_top2)
    LinearLayout ll_btn_c_top2;
    @BindView(R.id.ll_btn_c_top3)
    LinearLayout ll_btn_c_top3;
    @BindView(R.id.ll_btn_g_top1)
    LinearLayout ll_btn_g_top1;
    @BindView(R.id.ll_btn_g_top2)
    LinearLayout ll_btn_g_top2;
    @BindView(R.id.ll_btn_g_top3)
    LinearLayout ll_btn_g_top3;
    @BindView(R.id.ll_btn_w_top1)
    LinearLayout ll_btn_w_top1;
    @BindView(R.id.ll_btn_w_top2)
    LinearLayout ll_btn_w_top2;
    @BindView(R.id.ll_btn_w_top3)
    LinearLayout ll_btn_w_top3;
    @BindView(R.id.ll_c_run_time_desc)
    LinearLayout ll_c_run_time_desc;
    @BindView(R.id.ll_c_save_time)
    LinearLayout ll_c_save_time;
    @BindView(R.id.ll_complete_order_info)
    LinearLayout ll_complete_order_info;
    @BindView(R.id.ll_rece_order_info)
    LinearLayout ll_rece_order_info;
    @BindView(R.id.ll_runman_complete)
    LinearLayout ll_runman_complete;
    @BindView(R.id.ll_runman_rece)
    LinearLayout ll_runman_rece;
    @BindView(R.id.ll_wait)
    LinearLayout ll_wait;
    @BindView(R.id.ll_wait_order_info)
    LinearLayout ll_wait_order_info;
    @BindView(R.id.ll_wait_runman)
    LinearLayout ll_wait_runman;
    @BindView(R.id.ll_wait_runman_peek)
    LinearLayout ll_wait_runman_peek;
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.natv_km)
    NumberAnimTextView natv_km;
    @BindView(R.id.natv_minute)
    NumberAnimTextView natv_minute;
    private String orderId;
    private Dialog cancelOrderDialog;
    @BindView(R.id.rl_runman_complete_peek)
    RelativeLayout rl_runman_complete_peek;
    @BindView(R.id.rl_runman_rece_peek)
    RelativeLayout rl_runman_rece_peek;
    private RmOrderStepInfoResp stepInfo;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    private Dialog waitCancelDialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_c_desc)
    TextView tv_c_desc;
    @BindView(R.id.tv_c_name)
    TextView tv_c_name;
    @BindView(R.id.tv_c_order_num)
    TextView tv_c_order_num;
    @BindView(R.id.tv_c_request_desc)
    TextView tv_c_request_desc;
    @BindView(R.id.tv_c_runman_type_desc)
    TextView tv_c_runman_type_desc;
    @BindView(R.id.tv_c_save_time)
    TextView tv_c_save_time;
    @BindView(R.id.tv_c_service_num)
    TextView tv_c_service_num;
    @BindView(R.id.tv_c_top1)
    TextView tv_c_top1;
    @BindView(R.id.tv_c_top2)
    TextView tv_c_top2;
    @BindView(R.id.tv_c_top3)
    TextView tv_c_top3;
    @BindView(R.id.tv_cancel_order)
    TextView tv_cancel_order;
    @BindView(R.id.tv_complete_desc)
    TextView tv_complete_desc;
    @BindView(R.id.tv_dialog_desc)
    TextView tv_dialog_desc;
    @BindView(R.id.tv_g_goods_money_desc)
    TextView tv_g_goods_money_desc;
    @BindView(R.id.tv_g_name)
    TextView tv_g_name;
    @BindView(R.id.tv_g_order_num)
    TextView tv_g_order_num;
    @BindView(R.id.tv_g_request_desc)
    TextView tv_g_request_desc;
    @BindView(R.id.tv_g_runman_type_desc)
    TextView tv_g_runman_type_desc;
    @BindView(R.id.tv_g_service_num)
    TextView tv_g_service_num;
    @BindView(R.id.tv_g_top1)
    TextView tv_g_top1;
    @BindView(R.id.tv_g_top2)
    TextView tv_g_top2;
    @BindView(R.id.tv_g_top3)
    TextView tv_g_top3;
    @BindView(R.id.tv_g_wait_desc)
    TextView tv_g_wait_desc;
    @BindView(R.id.tv_send_addr)
    TextView tv_send_addr;
    @BindView(R.id.tv_send_phone)
    TextView tv_send_phone;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_w_goods_money_desc)
    TextView tv_w_goods_money_desc;
    @BindView(R.id.tv_w_top1)
    TextView tv_w_top1;
    @BindView(R.id.tv_w_top2)
    TextView tv_w_top2;
    @BindView(R.id.tv_w_top3)
    TextView tv_w_top3;
    private Marker runmanMarker;
    /**
     * Built at most once. showReceiveDialog uses its null state as the guard against building the
     * accepted-order dialog twice, and dismissTimer closes it 3 seconds after it appears.
     */
    private Dialog receiveDialog;
    @BindView(R.id.wv_bg)
    WaveView wv_bg;
    /**
     * The order's start point. The show methods set it from the start latitude and longitude, and
     * the step poll sets it again before each replanned route. Every walking search in the screen
     * ends here, so it must be set before any route is requested.
     */
    private LatLng destination;
    RoutePlanSearch routeSearch = null;
    /**
     * True until the first status-1 runman result requests a route. After that, status-1 results
     * only try to move the runman marker instead of planning again.
     */
    private boolean firstLocate = true;
    private boolean waitingForOrder = false;
    /**
     * Step string from the latest step poll. It is stored only after that poll's display update
     * has run, and it starts as "0".
     */
    private String runmanStep = "0";
    /**
     * Set by setCompleteLayout. When true, leaving through the toolbar arrow or the back key also
     * broadcasts an order-list refresh.
     */
    private boolean orderCompleted = false;
    /**
     * Built while the activity is constructed, so it posts to the main thread. Both polls
     * therefore run there and may update views directly.
     */
    Handler handler = new Handler();
    /**
     * Last route drawn by the walking-route listener. Each new NO_ERROR result replaces it, and
     * replaces routeOverlay below.
     */
    RouteLine routeLine = null;
    RouteOverlayBase routeOverlay = null;
    /**
     * A 180-second countdown that ticks once a second. It drives the waiting headline and hint in
     * two phases, described in onTick.
     */
    private CountDownTimer waitTimer = new CountDownTimer(180000L, 1000L) {

        @Override
        public void onTick(long l)
        {
            // Whole seconds left. Integer division drops the remainder, so 179999 ms gives 179.
            long seconds = l / 1000L;

            // Second phase, with 120 seconds or fewer left. The headline switches to the dispatch
            // message and the hint shows the raw remaining seconds, so 90000 ms shows (90).
            // Returning early keeps the first-phase branch from also running.
            if(seconds <= 120L)
            {
                tv_dialog_desc.setVisibility(View.VISIBLE);
                tv_time.setText(Html.fromHtml("<font color=\"#ff8b03\">客服正在为您派单</font>"));
                String s = (new StringBuilder()).append("<font color=\"#333333\">请耐心等候..</font><font color=\"#ff8b03\">（").append(seconds).append("）</font><font color=\"#333333\">秒</font>").toString();
                tv_dialog_desc.setText(Html.fromHtml(s));
                return;
            }
            // First phase, with more than 120 and fewer than 180 seconds left. The headline counts
            // only the part above 120, so 150000 ms shows 30 and a first tick at 179 seconds shows
            // 59. A value of exactly 180 matches neither branch and changes nothing.
            if(seconds > 120L && seconds < 180L)
            {
                tv_dialog_desc.setVisibility(View.VISIBLE);
                String s = (new StringBuilder()).append("<font color=\"#333333\">倒计时</font><font color=\"#ff8b03\">").append(seconds - 120L).append("</font><font color=\"#333333\">秒</font>").toString();
                tv_time.setText(Html.fromHtml(s));
                return;
            } else
            {
                return;
            }
        }

        @Override
        public void onFinish()
        {
            // When time runs out, the wave animation stops. The headline then says no one has
            // responded, and the hint shows an apology.
            wv_bg.stop();
            tv_time.setText(Html.fromHtml("<font color=\"#ff8b03\">暂无人响应订单</font>"));
            tv_dialog_desc.setText("造成您的不便深感抱歉..");
            tv_dialog_desc.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Closes the accepted-order dialog 3 seconds after showReceiveDialog starts it; ticks do
     * nothing. The isShowing check covers a user who already closed the dialog with its quit icon.
     */
    private CountDownTimer dismissTimer = new CountDownTimer(3000L, 1000L) {

        @Override
        public void onTick(long l)
        {
        }

        @Override
        public void onFinish()
        {
            if(receiveDialog.isShowing())
                receiveDialog.dismiss();
        }

    };
    /**
     * Lets updateStepInfo build the step-1 countdown only once per screen, even though the step
     * poll reports step "1" every 3 seconds.
     */
    boolean firstCountdown = true;
    /**
     * Registered in onCreate for the appraisal-success broadcast and unregistered in onDestroy.
     * Its only effect is on the completed panel's second button.
     */
    BroadcastReceiver orderAppraisedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            ll_btn_c_top2.setVisibility(View.VISIBLE);
            // A null listener replaces the Butter Knife click binding on this button. Once the
            // text says the order has been appraised, tapping no longer opens the appraisal
            // screen.
            ll_btn_c_top2.setOnClickListener(null);
            tv_c_top2.setText("已评价");
        }
    };
    /**
     * Mirrors the stage last laid out: 1 waiting, 2 in progress, 3 completed. Only the layout
     * setters write it.
     */
    private int currentStep = 1;


    /**
     * Either runman head, in the in-progress or the completed panel, opens the runman details for
     * this order. The extra key is the lower-case "orderId", unlike the "OrderId" key used for the
     * cancel and appraisal screens.
     */
    @OnClick({
        R.id.civ_g_head, R.id.civ_c_head
    })
    public void onHeadClick(View view)
    {
        Intent intent = new Intent(this, RunmanDetailActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @OnClick({
        R.id.iv_c_call, R.id.iv_g_call, R.id.ll_btn_g_top1, R.id.ll_btn_w_top1, R.id.ll_btn_w_top2, R.id.ll_btn_g_top2
    })
    public void onclick(View view)
    {
        switch (view.getId()) {
        case R.id.iv_g_call:
        case R.id.iv_c_call:
        	// runman is set only by a status-1 result. Before a runman accepts the order, the call
        	// icons show a lost-contact toast instead of dialing.
        	if (runman == null) {
        		ToastUtils.show("当前跑男暂时失联啦~~~", Toast.LENGTH_LONG);
			}else {
				PhoneUtils.dial(runman.getMobile());
			}
            break;
        case R.id.ll_btn_g_top1:
        case R.id.ll_btn_w_top1:
        	showPayGoodsFeeDialog();
        	break;
        case R.id.ll_btn_g_top2:
	        // The receiving phone is dialed only when it passes the exact-mobile check. An empty
	        // phone is ignored with no toast, while a non-empty invalid one shows a toast. This
	        // reads orderDetail, so it depends on an order having loaded.
	        String get_phone = orderDetail.getGet_phone();
	        if (!TextUtils.isEmpty(get_phone)) {
				if (RegexUtils.isMobileExact(get_phone)) {
					PhoneUtils.dial(get_phone);
				} else {
					ToastUtils.show("手机号不正确", Toast.LENGTH_LONG);
				}
			}
	        break;
        case R.id.ll_btn_w_top2:
        	showAddFeeDialog();
        	break;
        default:
            break;
        }
    }

    @OnClick({
        R.id.btn_submit, R.id.tv_buy_again, R.id.ll_btn_c_top3
    })
    public void onAgain(View view)
    {
        // Opens the order form that matches the current order's type, so the user can place the
        // same kind of order again, and closes this screen. An unknown type leaves both screens as
        // they are.
        switch(orderDetail.getType_name()) {
	        default:
	            break;
	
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

    /**
     * Returns whichever screen was created last and has not yet been destroyed, or null.
     */
    public static WaitOrderReceActivity getInstance()
    {
        return instance;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wait_order_rece1);
        ButterKnife.bind(this);
        // getInstance returns the screen created most recently, until that screen is destroyed.
        instance = this;
        gson = new Gson();
        cacheManager = CacheManager.get(this);
        imageLoader = ImageLoader.getInstance();
        registerReceiver(orderAppraisedReceiver, new IntentFilter("Key_Appraise_Success_Broadcast"));
        // initView reads orderId and builds bottomSheet, and initMap builds baiduMap and
        // routeSearch. Both must run before loadOrderDetail, whose callbacks use all four.
        initView();
        initMap();
        loadOrderDetail();
    }

    /**
     * Creates the route search and registers the result listener. Only walking results are
     * handled; the transit, driving, indoor and biking callbacks are empty.
     */
    private void initMap() {
        baiduMap = mMapView.getMap();
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult walkingrouteresult)
            {
                if(walkingrouteresult != null && walkingrouteresult.error != SearchResult.ERRORNO.NO_ERROR)
                {
                }
                // Only a NO_ERROR result is drawn. Drawing first clears every overlay on the map,
                // including the nearby-runman markers from loadAroundMen. It then renders the
                // first route line with RunmanRouteOverlay and zooms to fit it, so each 3-second
                // replan redraws the whole route.
                if(walkingrouteresult.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR
                        && walkingrouteresult.error == SearchResult.ERRORNO.NO_ERROR)
                {
                    baiduMap.clear();
                    routeLine = (RouteLine)walkingrouteresult.getRouteLines().get(0);
                    WalkingRouteOverlay overlay = new RunmanRouteOverlay(baiduMap);
                    // The overlay becomes the map's marker-click listener, replacing any listener
                    // set by an earlier route.
                    baiduMap.setOnMarkerClickListener(overlay);
                    routeOverlay = overlay;
                    overlay.setData((WalkingRouteLine)walkingrouteresult.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                    MapStatus.Builder builder = new MapStatus.Builder();
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult transitrouteresult)
            {
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult masstransitrouteresult)
            {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingrouteresult)
            {
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorrouteresult)
            {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingrouteresult)
            {
            }
        });
    }

    private void initView()
    {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // The toolbar arrow always asks other screens to recheck the waiting order. It
                // adds the order-list refresh only once the completed layout has been shown.
                sendBroadcast(new Intent("key_index_check_wait_order"));
                if(orderCompleted)
                    sendBroadcast(new Intent("Key_Refresh_Order_List"));
                finish();
            }
        });
        // Read with the key "OrderId". Every order, runman and step request in this screen uses
        // this value, and getStringExtra returns null when the extra is absent.
        orderId = getIntent().getStringExtra("OrderId");
        tv_cancel_order.setOnClickListener(this);
        // The wave uses the same orange as the highlight spans (#ff8b03), with an accelerate
        // interpolator.
        wv_bg.setColor(0xFFFF8B03);
        wv_bg.setInterpolator(new AccelerateInterpolator(1.2F));
        wv_bg.setSpeed(1500);
        iv_open.setOnClickListener(this);
        // The callback ignores every state change and slide. Only the peek heights and the iv_open
        // toggle shape the sheet's behavior.
        bottomSheet = BottomSheetBehavior.from(scroll);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View view, int newState)
            {
                switch (newState) {
                    default:
                        return;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset)
            {
            }
        });
        // The wait panel and the share icon start hidden. showWaitOrderInfo reveals the wait panel
        // only for status 0.
        ll_wait.setVisibility(View.GONE);
        iv_share.setVisibility(View.GONE);
        iv_share.setOnClickListener(this);
    }

    /**
     * Cancel prompt for an order already taken. Quitting opens the cancel screen with the order
     * id, and the confirm text only closes the dialog. The content is set after show() because an
     * AlertDialog's window content is installed by show().
     */
    private void showCancelOrderDialog()
    {
        cancelOrderDialog = (new AlertDialog.Builder(this)).create();
        cancelOrderDialog.show();
        cancelOrderDialog.getWindow().setContentView(R.layout.layout_working_cancel_order_dialog);
        Window window = cancelOrderDialog.getWindow();
        ((TextView)window.findViewById(R.id.tv_contact_service)).setText("如需申诉，请联系客服");
        window.findViewById(R.id.btn_quit).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                cancelOrderDialog.dismiss();
                Intent intent = new Intent(WaitOrderReceActivity.this, OrderPlanCancelActivity.class);
                intent.putExtra("OrderId", orderId);
                startActivity(intent);
            }
        });
        window.findViewById(R.id.tv_confirm_cancel).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                cancelOrderDialog.dismiss();
            }
        });
    }

    /**
     * Cancel prompt for an order still waiting. Besides the layout, it differs from
     * showCancelOrderDialog only by adding isWaitStatus=true to the intent that opens the cancel
     * screen.
     */
    private void showWaitCancelDialog()
    {
        waitCancelDialog = (new AlertDialog.Builder(this)).create();
        waitCancelDialog.show();
        Window window = waitCancelDialog.getWindow();
        window.setContentView(R.layout.layout_wait_listener_order_dialog);
        window.findViewById(R.id.btn_quit).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                waitCancelDialog.dismiss();
                Intent intent = new Intent(WaitOrderReceActivity.this, OrderPlanCancelActivity.class);
                intent.putExtra("isWaitStatus", true);
                intent.putExtra("OrderId", orderId);
                startActivity(intent);
            }
        });
        window.findViewById(R.id.tv_confirm_cancel).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                waitCancelDialog.dismiss();
            }
        });
    }

    /**
     * Asks for the goods amount, then opens PayPopWin for it. The same dialog serves the goods-fee
     * buttons of both the waiting and in-progress panels.
     */
    private void showPayGoodsFeeDialog() {
        goodsFeeDialog = new AlertDialog.Builder(this).create();
        goodsFeeDialog.show();
        goodsFeeDialog.getWindow().setContentView(R.layout.layout_pay_to_goods_fee_dialog);
        final Window window = goodsFeeDialog.getWindow();
        // 131072 is FLAG_ALT_FOCUSABLE_IM. An AlertDialog shown without an editable field keeps
        // that flag, which stops the soft keyboard from appearing for the price field, so it is
        // cleared here.
        goodsFeeDialog.getWindow().clearFlags(131072);
        final EditText priceInput = (EditText)window.findViewById(R.id.et_price_money);
        window.findViewById(R.id.btn_quit).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                KeyboardUtils.hideSoftInput(WaitOrderReceActivity.this);
                goodsFeeDialog.dismiss();
            }
        });
        window.findViewById(R.id.tv_confirm_to_pay).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // An empty field keeps the dialog open and shows a toast. Any other text,
                // including non-numeric text, goes to PayPopWin unchanged.
                inputMoney = priceInput.getText().toString().trim();
                if(TextUtils.isEmpty(inputMoney))
                {
                    ToastUtils.show("请输入具体商品费用", Toast.LENGTH_LONG);
                } else
                {
                    KeyboardUtils.hideSoftInput(WaitOrderReceActivity.this);
                    goodsFeeDialog.dismiss();
                    // 100001 is the code this screen passes for goods fees, distinct from the
                    // 100003 passed by showAddFeeDialog. The order id ties the payment to this
                    // order.
                    final PayPopWin payPopWin = new PayPopWin(WaitOrderReceActivity.this, inputMoney, orderId, 100001);
                    payPopWin.setDetailVisible(false);
                    payPopWin.setOnPayResultListener(new PayPopWin.PayResultListener() {

                        @Override
                        public void onPayResult(int i)
                        {
                            // Results 100, 102 and 104 break out to reload the order. 101 opens
                            // NoBalancePopWin and returns without a reload. Any other code shows a
                            // payment-error toast. Every path closes the pay window.
                            switch(i)
                            {
                            default:
                                ToastUtils.show("支付出错", Toast.LENGTH_LONG);
                                payPopWin.dismissPopWin();
                                return;

                            case 100:
                                break;

                            case 102:
                                break;

                            case 101:
                                payPopWin.dismissPopWin();
                                final NoBalancePopWin noBalancePopWin = new NoBalancePopWin(WaitOrderReceActivity.this);
                                noBalancePopWin.setListener(new NoBalancePopWin.CancelCallback() {

                                    @Override
                                    public void onCancel(View view)
                                    {
                                        // Cancelling the no-balance window opens the trading
                                        // screen on its first tab ("item" 0) and closes this
                                        // screen.
                                        Intent intent = new Intent(WaitOrderReceActivity.this, TradingViewPagerTagActivity.class);
                                        intent.putExtra("item", 0);
                                        startActivity(intent);
                                        noBalancePopWin.dismiss();
                                        finish();
                                    }

                                }
);
                                // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, so the window
                                // sits at the bottom centre of the root view.
                                noBalancePopWin.showAtLocation((View) findViewById(R.id.main_root), 81, 0, 0);
                                return;

                            case 104:
                                break;
                            }
                            // Reached only from results 100, 102 and 104. Reloading the order
                            // refreshes the amounts and the goods-fee button for the current
                            // status.
                            loadOrderDetail();
                            payPopWin.dismissPopWin();
                        }

                    }
);
                    payPopWin.showAtLocation((View) findViewById(R.id.main_root), 81, 0, 0);
                    // The keyboard is hidden once more after the pay window appears, because the
                    // price field may still hold focus.
                    KeyboardUtils.hideSoftInput(WaitOrderReceActivity.this);
                }
            }

        }
);
    }

    /**
     * Same flow as showPayGoodsFeeDialog, but for an extra fee. It hides the keyboard before
     * checking the input and shows its own empty-input toast. The outcome for each pay result code
     * is the same as there.
     */
    private void showAddFeeDialog() {
        addFeeDialog = new AlertDialog.Builder(this).create();
        addFeeDialog.show();
        addFeeDialog.getWindow().setContentView(R.layout.layout_pay_to_add_fee_dialog);
        final Window window = addFeeDialog.getWindow();
        addFeeDialog.getWindow().clearFlags(131072);
        final EditText priceInput = (EditText)window.findViewById(R.id.et_price_money);
        window.findViewById(R.id.btn_quit).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                KeyboardUtils.hideSoftInput(WaitOrderReceActivity.this);
                addFeeDialog.dismiss();
            }
        });
        window.findViewById(R.id.tv_confirm_to_pay).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                KeyboardUtils.hideSoftInput(WaitOrderReceActivity.this);
                inputMoney = priceInput.getText().toString().trim();
                if(TextUtils.isEmpty(inputMoney))
                {
                    ToastUtils.show("请输入具体追加费用", Toast.LENGTH_LONG);
                } else
                {
                    addFeeDialog.dismiss();
                    KeyboardUtils.hideSoftInput(WaitOrderReceActivity.this);
                    final PayPopWin payPopWin = new PayPopWin(WaitOrderReceActivity.this, inputMoney, orderId, 100003);
                    payPopWin.setDetailVisible(false);
                    payPopWin.setOnPayResultListener(new PayPopWin.PayResultListener() {

                        @Override
                        public void onPayResult(int i)
                        {
                            // 100, 102 and 104 reload the order and close the window. 101 swaps in
                            // NoBalancePopWin without a reload. Any other code shows a
                            // payment-error toast.
                            switch(i)
                            {
                            case 100:
                            case 102:
                            case 104:
                                loadOrderDetail();
                                payPopWin.dismissPopWin();
                                break;

                            case 101:
                                payPopWin.dismissPopWin();
                                NoBalancePopWin noBalancePopWin = new NoBalancePopWin(WaitOrderReceActivity.this);
                                noBalancePopWin.setListener(new NoBalancePopWin.CancelCallback() {

                                    @Override
                                    public void onCancel(View view)
                                    {
                                        Intent intent = new Intent(WaitOrderReceActivity.this, TradingViewPagerTagActivity.class);
                                        intent.putExtra("item", 0);
                                        startActivity(intent);
                                        noBalancePopWin.dismiss();
                                        finish();
                                    }

                                }
);
                                noBalancePopWin.showAtLocation((View) findViewById(R.id.main_root), 81, 0, 0);
                                break;

                            default:
                                ToastUtils.show("支付出错", Toast.LENGTH_LONG);
                                payPopWin.dismissPopWin();
                                break;
                            }
                        }

                    }
);
                    payPopWin.showAtLocation((View) findViewById(R.id.main_root), 81, 0, 0);
                }
            }

        }
);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Comparing first stops an older screen that is destroyed later from clearing a newer
        // screen's instance.
        if(instance == this)
            instance = null;
        unregisterReceiver(orderAppraisedReceiver);
        // Stopping the animation and timers, and removing both posted polls, keeps their callbacks
        // from touching views after the screen is gone. Both poll fields are set to null
        // afterwards.
        wv_bg.stop();
        waitTimer.cancel();
        dismissTimer.cancel();
        if(runmanTimer != null)
        {
            runmanTimer.cancel();
            runmanTimer = null;
        }
        if(detailPollTask != null)
        {
            handler.removeCallbacks(detailPollTask);
            detailPollTask = null;
        }
        if(stepPollTask != null)
        {
            handler.removeCallbacks(stepPollTask);
            stepPollTask = null;
        }
        // routeSearch is null only if initMap never ran. The map view is destroyed last because
        // the timers and polls above may still reference the map.
        if(routeSearch != null)
            routeSearch.destroy();
        mMapView.onDestroy();
    }

    /**
     * Fetches the order with a loading subscriber and picks the stage from order_status: 0
     * waiting, 1 completed, and 3 to 5 in progress. Any other status, 2 included, stores the order
     * but changes nothing on screen.
     */
    private void loadOrderDetail()
    {
        RunningApi.getOrderDetail(orderId).subscribe(new LoadingSubscriber<OrderDetail>(this) {

            @Override
            protected void onDataReceived(OrderDetail orderdetail)
            {
                // Stored before the switch because the show methods read tip, mileage and remark
                // from this field.
                orderDetail = orderdetail;
                switch (orderdetail.getOrder_status()) {
                    case 0:
                        tv_title.setText("等待抢单");
                        tv_cancel_order.setVisibility(View.VISIBLE);
                        setWaitLayout();
                        showWaitOrderInfo(orderdetail);
                        // Set together with the waiting layout. Only the status-0 branch writes
                        // it.
                        waitingForOrder = true;
                        break;
                    case 1:
                        // The centre pin is hidden once the order is no longer waiting, because
                        // the route overlay now marks both ends.
                        iv_marker.setVisibility(View.GONE);
                        tv_title.setText("订单完成");
                        setCompleteLayout();
                        showCompletedOrder(orderdetail);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        iv_marker.setVisibility(View.GONE);
                        tv_title.setText("订单进行中");
                        setReceiveLayout();
                        loadRunmanInfo();
                        showOrderInfo(orderdetail);
                        break;
                    default:
                        break;
                }
            }

            @Override
            protected void onMessage(String s)
            {
                // Server messages, such as a missing order, are shown as a toast and leave the
                // screen unchanged.
                ToastUtils.show(s, Toast.LENGTH_LONG);
            }

        }
);
    }

    /**
     * Fetches the runman for the stored order. On status 1 it fills the in-progress header,
     * records runman and stops the wait poll. Any other status and any error leave the screen as
     * it was.
     */
    private void loadRunmanInfo()
    {
        RunningApi.getRunMan(orderDetail.getOrder_id()).subscribe(new rx.functions.Action1() {

            @Override
            public void call(Object obj)
            {
                onResult((RunManResp)obj);
            }

            public void onResult(RunManResp runmanresp)
            {
                switch (runmanresp.getStatus()) {
                    case 1:
                        runman = runmanresp;
                        imageLoader.displayImage(runmanresp.getFigure(), civ_g_head, SampleApplicationLike.options);
                        tv_g_name.setText(runmanresp.getName());
                        tv_g_order_num.setText("接单量：" + runmanresp.getReceive_amount() + "单");
                        tv_g_service_num.setText("服务指数：" + runmanresp.getServer_start());
                        // The wait poll is no longer needed once a runman is known, and nulling
                        // the field marks it as stopped.
                        handler.removeCallbacks(detailPollTask);
                        detailPollTask = null;
                        // The first status-1 result requests a walking route from the runman's
                        // position to destination. The coordinates arrive as strings, so
                        // Double.parseDouble turns them into numbers.
                        if(firstLocate)
                        {
                            runmanMarker = showRunmanMarkerAndRoute(new LatLng(Double.parseDouble(runmanresp.getRun_latitude()), Double.parseDouble(runmanresp.getRun_longitude())));
                            firstLocate = false;
                            break;
                        }
                        if(runmanMarker != null)
                        {
                            runmanMarker.setPosition(new LatLng(Double.parseDouble(runmanresp.getRun_latitude()), Double.parseDouble(runmanresp.getRun_longitude())));
                        }
                        break;
                    default:
                        break;
                }
            }

        }
, new rx.functions.Action1() {

            @Override
            public void call(Object obj)
            {
                onError((Throwable)obj);
            }

            public void onError(Throwable throwable)
            {
            }

        }
);
    }

    /**
     * Rebuilds the in-progress detail rows for the order's type, centres the map on the start
     * point, and starts the step poll. The rows are cleared first, so calling it again replaces
     * them instead of appending.
     */
    private void showOrderInfo(final OrderDetail detail) {
        ll_rece_order_info.removeAllViews();
        ll_rece_order_info.addView(TextViews.createTextView(this, "订单编号： " + detail.getOrder_sn()));
        ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "下单时间： " + detail.getAdd_time()));
        switch (detail.getType_name()) {
            case "buy":
            {
                // The goods fee counts as unpaid only when the server string is exactly "0.00".
                // "0" or "0.0" would be treated as paid.
                if("0.00".equals(detail.getGoods_money()))
                {
                    ll_btn_g_top1.setVisibility(View.VISIBLE);
                    tv_g_goods_money_desc.setText("商品费未支付");
                } else
                {
                    ll_btn_g_top1.setVisibility(View.INVISIBLE);
                    tv_g_goods_money_desc.setText("商品费:" + detail.getGoods_money());
                }
                if("2".equals(detail.getPromptly()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "去哪买：     " + detail.getStart_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "送到哪：     " + detail.getEnd_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                // Example with coupon "3.00" and goods "12.50": the amount row reads total plus
                // "（已优惠3.00元，商品价格12.50元）". With no coupon, the comma prefix is dropped. With zero
                // goods, goodsText becomes empty. With both zero, the plain total is used.
                String couponText = "0.00".equals(detail.getCoupon_money()) ? "" : "已优惠" + detail.getCoupon_money() + "元";
                String goodsText = "0.00".equals(detail.getCoupon_money())
                        ? "商品价格" + detail.getGoods_money() + "元"
                        : "，商品价格" + detail.getGoods_money() + "元";
                if("0.00".equals(detail.getGoods_money()))
                    goodsText = "";
                if("0.00".equals(detail.getCoupon_money()) && "0.00".equals(detail.getGoods_money()))
                {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                } else
                {
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（" + couponText + goodsText + "）"));
                }
                // Repeats the goods-fee visibility decision and also sets the description's
                // visibility. Because it runs last, this block decides the final state of both
                // views.
                if("0.00".equals(detail.getGoods_money()))
                {
                    ll_btn_g_top1.setVisibility(View.VISIBLE);
                    tv_g_goods_money_desc.setVisibility(View.VISIBLE);
                } else
                {
                    tv_g_goods_money_desc.setVisibility(View.GONE);
                    ll_btn_g_top1.setVisibility(View.INVISIBLE);
                }
                // A tip row appears unless the tip string is exactly "0.00". Tip, mileage and
                // remark come from the field orderDetail, which the callers have just set to this
                // detail.
                if(!"0.00".equals(orderDetail.getTip_money()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            }
            case "send":
                tv_g_goods_money_desc.setVisibility(View.GONE);
                ll_btn_g_top1.setVisibility(View.INVISIBLE);
                if("2".equals(detail.getPromptly()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "发货地址： " + detail.getStart_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + detail.getEnd_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "发货电话： " + detail.getSend_phone()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                if("0.00".equals(detail.getCoupon_money()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                else
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                if(!"0.00".equals(orderDetail.getTip_money()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            case "take":
                tv_g_goods_money_desc.setVisibility(View.GONE);
                ll_btn_g_top1.setVisibility(View.INVISIBLE);
                if("2".equals(detail.getPromptly()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "取货地址： " + detail.getStart_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + detail.getEnd_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "取货电话： " + detail.getSend_phone()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + detail.getGet_phone()));
                if("0.00".equals(detail.getCoupon_money()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                else
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                if(!"0.00".equals(orderDetail.getTip_money()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                // For take orders, the remark row is skipped when the remark is blank after
                // trimming. buy, send and line always add it.
                if(!TextUtils.isEmpty(orderDetail.getRemark().trim()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            case "line":
                tv_g_goods_money_desc.setVisibility(View.GONE);
                ll_btn_g_top1.setVisibility(View.INVISIBLE);
                if("2".equals(detail.getPromptly()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + detail.getGo_time()));
                // For line orders, the second button becomes the notify-queuer action, and mileage
                // is replaced by the duration in hours.
                tv_g_top2.setText("通知代排队人");
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "排队地址： " + detail.getStart_site()));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "联系电话： " + detail.getGet_phone()));
                if("0.00".equals(detail.getCoupon_money()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元"));
                else
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + detail.getOrder_total() + "元（已优惠" + detail.getCoupon_money() + "元）"));
                if(!"0.00".equals(orderDetail.getTip_money()))
                    ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "订单时间： " + detail.getDuration() + "小时"));
                ll_rece_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + detail.getRemark()));
                break;
            default:
                break;
        }
        ll_rece_order_info.invalidate();
        MapStatus.Builder builder = new MapStatus.Builder();
        // destination is the start point. The step poll later plans routes from the runman to this
        // point.
        destination = new LatLng(Double.parseDouble(detail.getStart_latitude()), Double.parseDouble(detail.getStart_longitude()));
        builder.target(destination).zoom(18F);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Polls the runman's step every 3 seconds until the order is complete
        stepPollTask = new Runnable() {

            @Override
            public void run()
            {
                // Each tick fetches the runman's step. The result updates the texts, then the
                // order is fetched again and a route is planned from the runman's reported
                // position.
                RunningApi.getNewOrderStepInfo(detail.getOrder_id()).subscribe(new rx.functions.Action1() {

                    @Override
                    public void call(Object obj)
                    {
                        onResult((RmOrderStepInfoResp)obj);
                    }

                    public void onResult(final RmOrderStepInfoResp resp)
                    {
                        String step = resp.getRunman_step();
                        switch (step) {
                            case "2":
                                break;
                            default:
                                break;
                        }
                        // updateStepInfo runs before stepInfo and runmanStep are assigned, so
                        // during that call both fields still hold the previous tick's values.
                        updateStepInfo(resp);
                        stepInfo = resp;
                        RunningApi.getOrderDetail(orderId).subscribe(new rx.functions.Action1() {

                            @Override
                            public void call(Object obj)
                            {
                                onResult((OrderDetail)obj);
                            }

                            public void onResult(OrderDetail orderdetail)
                            {
                                orderDetail = orderdetail;
                                // destination is refreshed from the newly fetched order before
                                // planning, so a changed start point is followed.
                                destination = new LatLng(Double.parseDouble(orderDetail.getStart_latitude()), Double.parseDouble(orderDetail.getStart_longitude()));
                                planWalkingRoute(new LatLng(Double.parseDouble(resp.getRun_latitude()), Double.parseDouble(resp.getRun_longitude())));
                            }

                        }
, new rx.functions.Action1() {

                            @Override
                            public void call(Object obj)
                            {
                                onError((Throwable)obj);
                            }

                            public void onError(Throwable throwable)
                            {
                            }

                        }
);
                        runmanStep = step;
                    }

                }
, new rx.functions.Action1() {

                    @Override
                    public void call(Object obj)
                    {
                        onError((Throwable)obj);
                    }

                    public void onError(Throwable throwable)
                    {
                    }

                }
);
                // Reposts itself every 3 seconds. The error callbacks are empty, so a failed
                // request simply waits for the next tick.
                handler.postDelayed(stepPollTask, 3000L);
            }

        }
;
        // The first step check runs right away, unlike the wait poll, which first waits 5 seconds.
        handler.post(stepPollTask);
    }

    /**
     * Renders one step response. "1" starts a countdown, "2" and "3" show status texts, "4"
     * switches to the completed panel, and any other value does nothing.
     */
    private void updateStepInfo(final RmOrderStepInfoResp resp) {
        switch (resp.getRunman_step()) {
            case "1":
                if(firstCountdown)
                {
                    firstCountdown = false;
                    // time_info is parsed as whole seconds. For example, "90" gives a 90000 ms
                    // timer that ticks every second.
                    int seconds = Integer.parseInt(resp.getTime_info());
                    com.d.a.f.c(" case \"1\":{//倒計時 mIsFirst当前只进来一次:" + seconds, new Object[0]);
                    runmanTimer = new CountDownTimer(seconds * 1000, 1000L) {

                        @Override
                        public void onTick(long millis)
                        {
                            // Each tick appends the remaining time to note_two and colours from
                            // the time's position to the end of the text, so only the time appears
                            // orange. For example, a prefix of length 6 plus time "01:25" colours
                            // characters 6 to 11.
                            String time = TimeFormatUtils.formatDuration((int)(millis / 1000L));
                            String text = resp.getNote_two() + time;
                            int timeIndex = new StringBuffer(text).indexOf(time);
                            SpannableString spannablestring = new SpannableString(text);
                            // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
                            spannablestring.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8b03")), timeIndex, text.length(), 17);
                            tv_g_runman_type_desc.setText(spannablestring);
                            tv_g_runman_type_desc.setVisibility(View.VISIBLE);
                            tv_g_wait_desc.setText(resp.getNote_one());
                            tv_g_request_desc.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onFinish()
                        {
                        }

                    }
;
                    runmanTimer.start();
                }
                break;
            case "2":
            {
                // Once the runman is past step 1, the countdown stops so it cannot overwrite the
                // step texts.
                if(runmanTimer != null)
                {
                    runmanTimer.cancel();
                    runmanTimer = null;
                }
                resp.getNote_one();
                String note_two = resp.getNote_two();
                String distance = resp.getDistance();
                String time_info = resp.getTime_info();
                StringBuffer buffer = new StringBuffer(note_two);
                com.d.a.f.c("2++note_two：" + note_two + distance, new Object[0]);
                // Both highlights require note_two to contain time_info and distance. indexOf
                // returns -1 for a missing one, and setSpan rejects a negative start. Example:
                // with note_two "1.2 km, 8 min", distance "1.2" and time_info "8", the spans are
                // 0–3 and 8–9.
                int timeIndex = buffer.indexOf(time_info);
                int distanceIndex = buffer.indexOf(distance);
                SpannableString spannablestring = new SpannableString(buffer);
                ForegroundColorSpan timeSpan = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                ForegroundColorSpan distanceSpan = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                spannablestring.setSpan(timeSpan, timeIndex, time_info.length() + timeIndex, 17);
                spannablestring.setSpan(distanceSpan, distanceIndex, distance.length() + distanceIndex, 17);
                tv_g_wait_desc.setText(resp.getNote_one());
                tv_g_runman_type_desc.setVisibility(View.VISIBLE);
                tv_g_runman_type_desc.setText(spannablestring);
                tv_g_request_desc.setVisibility(View.VISIBLE);
                tv_g_request_desc.setText(resp.getNote_three());
                break;
            }
            // Step 3 shows the three notes as plain text, with no highlights.
            case "3":
                if(runmanTimer != null)
                {
                    runmanTimer.cancel();
                    runmanTimer = null;
                }
                tv_g_wait_desc.setText(resp.getNote_one());
                tv_g_runman_type_desc.setVisibility(View.VISIBLE);
                tv_g_runman_type_desc.setText(resp.getNote_two());
                tv_g_request_desc.setVisibility(View.VISIBLE);
                tv_g_request_desc.setText(resp.getNote_three());
                break;
            case "4":
            {
                if(runmanTimer != null)
                {
                    runmanTimer.cancel();
                    runmanTimer = null;
                }
                // Step 4 switches to the completed panel, which also sets orderCompleted, and
                // clears the old completion rows before they are refetched.
                tv_title.setText("订单完成");
                setCompleteLayout();
                ll_complete_order_info.removeAllViews();
                // Hidden, not gone, so the toolbar keeps its layout after cancelling is no longer
                // offered.
                tv_cancel_order.setVisibility(View.INVISIBLE);
                // Fills the completion header from a fresh runman fetch. Errors are ignored, which
                // leaves the header empty.
                RunningApi.getRunMan(orderDetail.getOrder_id()).subscribe(new rx.functions.Action1() {

                    @Override
                    public void call(Object obj)
                    {
                        onResult((RunManResp)obj);
                    }

                    public void onResult(RunManResp runmanresp)
                    {
                        imageLoader.displayImage(runmanresp.getFigure(), civ_c_head, SampleApplicationLike.options);
                        tv_c_name.setText(runmanresp.getName());
                        tv_c_order_num.setText("接单量：" + runmanresp.getReceive_amount() + "单");
                        tv_c_service_num.setText("服务指数：" + runmanresp.getServer_start());
                    }

                }
, new rx.functions.Action1() {

                    @Override
                    public void call(Object obj)
                    {
                        onError((Throwable)obj);
                    }

                    public void onError(Throwable throwable)
                    {
                    }

                }
);
                // A promptly value of "1" gives the orange badge; anything else gives blue.
                // showCompletedOrder uses the same rule.
                String color = "1".equals(orderDetail.getPromptly()) ? "#FF8A00" : "#00A9FE";
                tv_c_desc.setText(resp.getNote_one());
                tv_c_runman_type_desc.setText(resp.getNote_type());
                tv_c_runman_type_desc.setBackgroundColor(Color.parseColor(color));
                String note_two = resp.getNote_two();
                String distance = resp.getDistance();
                String time_info = resp.getTime_info();
                StringBuffer buffer = new StringBuffer(note_two);
                // The same containment rule as in step 2 applies to note_two, time_info and
                // distance.
                int timeIndex = buffer.indexOf(time_info);
                int distanceIndex = buffer.indexOf(distance);
                SpannableString spannablestring = new SpannableString(buffer);
                ForegroundColorSpan timeSpan = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                ForegroundColorSpan distanceSpan = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                spannablestring.setSpan(timeSpan, timeIndex, time_info.length() + timeIndex, 17);
                spannablestring.setSpan(distanceSpan, distanceIndex, distance.length() + distanceIndex, 17);
                tv_complete_desc.setText(spannablestring);
                tv_c_request_desc.setText(resp.getNote_three());
                // The completion rows come from a fresh order fetch. This detail is not stored, so
                // showCompleteOrderInfo reads tip and remark from the earlier stored order.
                RunningApi.getOrderDetail(orderId).subscribe(new rx.functions.Action1() {

                    @Override
                    public void call(Object obj)
                    {
                        onResult((OrderDetail)obj);
                    }

                    public void onResult(OrderDetail orderdetail)
                    {
                        showCompleteOrderInfo(orderdetail);
                    }

                }
, new rx.functions.Action1() {

                    @Override
                    public void call(Object obj)
                    {
                        onError((Throwable)obj);
                    }

                    public void onError(Throwable throwable)
                    {
                        ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                    }

                }
);
                // Removing the pending post and nulling the field ends the step poll. The current
                // tick still fetches the order and replans the route after this method returns.
                handler.removeCallbacks(stepPollTask);
                stepPollTask = null;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Used when the order is already complete on load. The runman fetch fills the header
     * asynchronously, while the badge, numbers and rows are filled at once.
     */
    private void showCompletedOrder(OrderDetail orderdetail)
    {
        RunningApi.getRunMan(orderdetail.getOrder_id()).subscribe(new rx.functions.Action1() {

            @Override
            public void call(Object obj)
            {
                onResult((RunManResp)obj);
            }

            public void onResult(RunManResp runmanresp)
            {
                imageLoader.displayImage(runmanresp.getFigure(), civ_c_head, SampleApplicationLike.options);
                tv_c_name.setText(runmanresp.getName());
                tv_c_order_num.setText("接单量：" + runmanresp.getReceive_amount() + "单");
                tv_c_service_num.setText("服务指数：" + runmanresp.getServer_start());
            }

        }
, new rx.functions.Action1() {

            @Override
            public void call(Object obj)
            {
                onError((Throwable)obj);
            }

            public void onError(Throwable throwable)
            {
            }

        }
);
        String promptly = orderdetail.getPromptly();
        String s = "";
        // A promptly value of "1" gives orange (#FF8A00); any other value gives blue (#00A9FE).
        String color = "1".equals(promptly) ? "#FF8A00" : "#00A9FE";
        switch (orderdetail.getType_name()) {
            case "buy":
                s = "代您买";
                break;
            case "send":
                s = "代您送";
                break;
            case "take":
                s = "代您取";
                break;
            case "line":
                s = "代您排";
                break;
            default:
                break;
        }
        tv_c_runman_type_desc.setText(orderdetail.getOrder_remark());
        tv_c_runman_type_desc.setBackgroundColor(Color.parseColor(color));
        // The total time and distance go to the animated number views, each with "0.0" as the
        // first argument.
        natv_minute.setNumberString("0.0", orderdetail.getSum_time());
        natv_km.setNumberString("0.0", orderdetail.getDistance());
        // The request text joins the type verb with the order remark. An unknown type leaves the
        // verb empty.
        tv_c_request_desc.setText("跑男完成" + s + ":" + orderdetail.getRemark());
        showCompleteOrderInfo(orderdetail);
    }

    /**
     * Rebuilds the completed rows, adding accept and finish times to the per-type fields of
     * showOrderInfo. Per-type fields come from the argument, but tip, mileage, kind and remark are
     * read from the field orderDetail.
     */
    private void showCompleteOrderInfo(OrderDetail orderdetail)
    {
        ll_complete_order_info.removeAllViews();
        ll_complete_order_info.addView(TextViews.createTextView(this, "订单编号： " + orderdetail.getOrder_sn()));
        ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "下单时间： " + orderdetail.getAdd_time()));
        switch (orderdetail.getType_name()) {
            case "buy":
            {
                if("0.00".equals(orderdetail.getGoods_money()))
                {
                }
                if("2".equals(orderdetail.getPromptly()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + orderdetail.getGo_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "接单时间： " + orderdetail.getConfirm_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "完成时间： " + orderdetail.getSuccess_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "去哪买：     " + orderdetail.getStart_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "送到哪：     " + orderdetail.getEnd_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + orderdetail.getGet_phone()));
                String couponText = "0.00".equals(orderdetail.getCoupon_money()) ? "" : "已优惠" + orderdetail.getCoupon_money() + "元";
                String goodsText = "0.00".equals(orderdetail.getCoupon_money())
                        ? "商品价格" + orderdetail.getGoods_money() + "元"
                        : "，商品价格" + orderdetail.getGoods_money() + "元";
                if("0.00".equals(orderdetail.getGoods_money()))
                    goodsText = "";
                // Same amount wording as showOrderInfo. Only coupon and goods strings of exactly
                // "0.00" count as zero.
                if("0.00".equals(orderdetail.getCoupon_money()) && "0.00".equals(orderdetail.getGoods_money()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元"));
                else
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元（" + couponText + goodsText + "）"));
                if(!"0.00".equals(orderDetail.getTip_money()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            }
            case "send":
                if("2".equals(orderdetail.getPromptly()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + orderdetail.getGo_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "接单时间： " + orderdetail.getConfirm_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "完成时间： " + orderdetail.getSuccess_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "发货地址： " + orderdetail.getStart_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + orderdetail.getEnd_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "发货电话： " + orderdetail.getSend_phone()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + orderdetail.getGet_phone()));
                if("0.00".equals(orderdetail.getCoupon_money()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元"));
                else
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元（已优惠" + orderdetail.getCoupon_money() + "元）"));
                if(!"0.00".equals(orderDetail.getTip_money()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                // For send and take, a remark that is blank after trimming is skipped. buy and
                // line always add the row.
                if(!TextUtils.isEmpty(orderDetail.getRemark().trim()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            case "take":
                if("2".equals(orderdetail.getPromptly()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + orderdetail.getGo_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "接单时间： " + orderdetail.getConfirm_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "完成时间： " + orderdetail.getSuccess_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "取货地址： " + orderdetail.getStart_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + orderdetail.getEnd_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "取货电话： " + orderdetail.getSend_phone()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + orderdetail.getGet_phone()));
                if("0.00".equals(orderdetail.getCoupon_money()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元"));
                else
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元（已优惠" + orderdetail.getCoupon_money() + "元）"));
                if(!"0.00".equals(orderDetail.getTip_money()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                if(!TextUtils.isEmpty(orderDetail.getRemark().trim()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            case "line":
                if("2".equals(orderdetail.getPromptly()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + orderdetail.getGo_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "接单时间： " + orderdetail.getConfirm_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "完成时间： " + orderdetail.getSuccess_time()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "排队地址： " + orderdetail.getStart_site()));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "联系电话： " + orderdetail.getGet_phone()));
                if("0.00".equals(orderdetail.getCoupon_money()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元"));
                else
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元（已优惠" + orderdetail.getCoupon_money() + "元）"));
                if(!"0.00".equals(orderDetail.getTip_money()))
                    ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "订单时间： " + orderdetail.getDuration() + "小时"));
                ll_complete_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderdetail.getRemark()));
                break;
            default:
                break;
        }
        ll_complete_order_info.invalidate();
    }

    /**
     * Completed-panel buttons: the second opens the appraisal screen, and the first deletes the
     * order.
     */
    @OnClick({
        R.id.ll_btn_c_top2, R.id.ll_btn_c_top1
    })
    public void onCompleteOrder(View view)
    {
        switch(view.getId()) {

            case R.id.ll_btn_c_top2:
            {
            	Intent intent = new Intent(this, AppraiseOrderActivity.class);
                intent.putExtra("OrderId", orderDetail.getOrder_id());
                startActivity(intent);
                break;
            }

            case R.id.ll_btn_c_top1:
                // On success, a toast confirms the deletion, the trading screen opens on its first
                // tab and this screen closes. Server messages appear as toasts and leave the
                // screen open.
                RunningApi.deleteOrder(orderDetail.getOrder_id()).subscribe(new LoadingSubscriber(this) {

                    @Override
                    protected void onDataReceived(Object obj)
                    {
                        // The delete result is cast to String. Only its arrival matters; its
                        // content is not read.
                        onDeleted((String)obj);
                    }

                    protected void onDeleted(String s)
                    {
                    	ToastUtils.show("删除订单成功", Toast.LENGTH_LONG);
                        Intent intent = new Intent(WaitOrderReceActivity.this, TradingViewPagerTagActivity.class);
                        intent.putExtra("item", 0);
                        WaitOrderReceActivity.this.startActivity(intent);
                        WaitOrderReceActivity.this.finish();
                    }

                    @Override
                    protected void onMessage(String s)
                    {
                        ToastUtils.show(s, Toast.LENGTH_LONG);
                    }

                }
);
                break;

            default:
                break;
        }
    }

    /**
     * Fills the waiting panel for a status-0 order and starts the 5-second wait poll. The summary
     * lines above the panel show the destination and phone, or the queue place for line orders.
     */
    private void showWaitOrderInfo(final OrderDetail orderdetail)
    {
        ll_wait_order_info.removeAllViews();
        ll_wait_order_info.addView(TextViews.createTextView(this, "订单编号： " + orderdetail.getOrder_sn()));
        ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "下单时间： " + orderdetail.getAdd_time()));
        switch (orderdetail.getType_name()) {
            case "buy":
            {
                tv_send_addr.setText("送到哪：  " + orderdetail.getEnd_site());
                tv_send_phone.setText("收货电话：" + orderdetail.getGet_phone());
                if("2".equals(orderdetail.getPromptly()))
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + orderdetail.getGo_time()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "去哪买：     " + orderdetail.getStart_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "送到哪：     " + orderdetail.getEnd_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + orderdetail.getGet_phone()));
                String couponText = "0.00".equals(orderdetail.getCoupon_money()) ? "" : "已优惠" + orderdetail.getCoupon_money() + "元";
                String goodsText = "0.00".equals(orderdetail.getCoupon_money())
                        ? "商品价格" + orderdetail.getGoods_money() + "元"
                        : "，商品价格" + orderdetail.getGoods_money() + "元";
                if("0.00".equals(orderdetail.getGoods_money()))
                    goodsText = "";
                if("0.00".equals(orderdetail.getCoupon_money()) && "0.00".equals(orderdetail.getGoods_money()))
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元"));
                else
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元（" + couponText + goodsText + "）"));
                // The goods-fee button appears only for buy orders with goods exactly "0.00".
                // Other types hide only the description.
                if("0.00".equals(orderdetail.getGoods_money()))
                {
                    ll_btn_w_top1.setVisibility(View.VISIBLE);
                    tv_w_goods_money_desc.setVisibility(View.VISIBLE);
                } else
                {
                    tv_w_goods_money_desc.setVisibility(View.GONE);
                    ll_btn_w_top1.setVisibility(View.INVISIBLE);
                }
                // With no tip yet (exactly "0.00"), the add-fee button is shown. Once a tip
                // exists, a tip row is listed instead and the button's visibility is left
                // unchanged.
                if("0.00".equals(orderDetail.getTip_money()))
                {
                    ll_btn_w_top2.setVisibility(View.VISIBLE);
                } else
                {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            }
            case "send":
                tv_w_goods_money_desc.setVisibility(View.GONE);
                tv_send_addr.setText("送到哪： " + orderdetail.getEnd_site());
                tv_send_phone.setText("收货电话：" + orderdetail.getGet_phone());
                if("2".equals(orderdetail.getPromptly()))
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + orderdetail.getGo_time()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "发货地址： " + orderdetail.getStart_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + orderdetail.getEnd_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "发货电话： " + orderdetail.getSend_phone()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + orderdetail.getGet_phone()));
                if("0.00".equals(orderdetail.getCoupon_money()))
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元"));
                else
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元（已优惠" + orderdetail.getCoupon_money() + "元）"));
                if("0.00".equals(orderDetail.getTip_money()))
                {
                    ll_btn_w_top2.setVisibility(View.VISIBLE);
                } else
                {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                if(!TextUtils.isEmpty(orderDetail.getRemark().trim()))
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            case "take":
                tv_w_goods_money_desc.setVisibility(View.GONE);
                tv_send_addr.setText("送到哪： " + orderdetail.getEnd_site());
                tv_send_phone.setText("收货电话：" + orderdetail.getGet_phone());
                if("2".equals(orderdetail.getPromptly()))
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + orderdetail.getGo_time()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "取货地址： " + orderdetail.getStart_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "收货地址： " + orderdetail.getEnd_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "取货电话： " + orderdetail.getSend_phone()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "收货电话： " + orderdetail.getGet_phone()));
                if("0.00".equals(orderdetail.getCoupon_money()))
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元"));
                else
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元（已优惠" + orderdetail.getCoupon_money() + "元）"));
                if("0.00".equals(orderDetail.getTip_money()))
                {
                    ll_btn_w_top2.setVisibility(View.VISIBLE);
                } else
                {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单里程： 约" + orderDetail.getDistance() + "公里"));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "物品类型： " + orderDetail.getKind_name()));
                if(!TextUtils.isEmpty(orderDetail.getRemark().trim()))
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderDetail.getRemark()));
                break;
            case "line":
                tv_w_goods_money_desc.setVisibility(View.GONE);
                tv_send_addr.setText("排队地点：" + orderdetail.getStart_site());
                tv_send_phone.setText("联系电话： " + orderdetail.getGet_phone());
                if("2".equals(orderdetail.getPromptly()))
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "预约时间： " + orderdetail.getGo_time()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "排队地址： " + orderdetail.getStart_site()));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "联系电话： " + orderdetail.getGet_phone()));
                if("0.00".equals(orderdetail.getCoupon_money()))
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元"));
                else
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单金额： " + orderdetail.getOrder_total() + "元（已优惠" + orderdetail.getCoupon_money() + "元）"));
                if("0.00".equals(orderDetail.getTip_money()))
                {
                    ll_btn_w_top2.setVisibility(View.VISIBLE);
                } else
                {
                    ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "追加费用： " + orderDetail.getTip_money() + "元"));
                }
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "订单时间： " + orderdetail.getDuration() + "小时"));
                ll_wait_order_info.addView(TextViews.createSpacedTextView(this, "备注留言： " + orderdetail.getRemark()));
                break;
            default:
                break;
        }
        // The wait panel and wave are shown only here, and showReceiveDialog hides them again.
        ll_wait.setVisibility(View.VISIBLE);
        wv_bg.start();
        MapStatus.Builder builder = new MapStatus.Builder();
        destination = new LatLng(Double.parseDouble(orderdetail.getStart_latitude()), Double.parseDouble(orderdetail.getStart_longitude()));
        builder.target(destination).zoom(18F);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // loadAroundMen clears the map before adding markers, and so does any later route draw.
        loadAroundMen();
        // Polls every 5 seconds until a runman accepts the order
        if(detailPollTask != null)
            handler.removeCallbacks(detailPollTask);
        // The wait poll asks for the runman and reposts itself. A status-1 result opens the
        // accepted-order dialog, which removes the pending post.
        detailPollTask = new Runnable() {

            @Override
            public void run()
            {
                RunningApi.getRunMan(orderdetail.getOrder_id()).subscribe(new rx.functions.Action1() {

                    @Override
                    public void call(Object obj)
                    {
                        onResult((RunManResp)obj);
                    }

                    public void onResult(RunManResp runmanresp)
                    {
                        switch (runmanresp.getStatus()) {
                            case 1:
                                runman = runmanresp;
                                showReceiveDialog(runmanresp);
                                if(firstLocate)
                                {
                                    runmanMarker = showRunmanMarkerAndRoute(new LatLng(Double.parseDouble(runmanresp.getRun_latitude()), Double.parseDouble(runmanresp.getRun_longitude())));
                                    firstLocate = false;
                                    break;
                                }
                                if(runmanMarker != null)
                                {
                                    runmanMarker.setPosition(new LatLng(Double.parseDouble(runmanresp.getRun_latitude()), Double.parseDouble(runmanresp.getRun_longitude())));
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }
, new rx.functions.Action1() {

                    @Override
                    public void call(Object obj)
                    {
                        onError((Throwable)obj);
                    }

                    public void onError(Throwable throwable)
                    {
                    }

                }
);
                handler.postDelayed(this, 5000L);
            }

        }
;
        // The first check comes after 5 seconds, not immediately.
        handler.postDelayed(detailPollTask, 5000L);
    }

    /**
     * Moves the screen from waiting to in progress when a runman is reported. The wave, wait panel
     * and poll are always stopped, but the dialog and refetch happen only the first time.
     */
    private void showReceiveDialog(RunManResp runmanresp)
    {
        iv_marker.setVisibility(View.GONE);
        wv_bg.stop();
        ll_wait.setVisibility(View.GONE);
        handler.removeCallbacks(detailPollTask);
        // Keeps a second status-1 result from building another dialog and starting another
        // refetch.
        if(receiveDialog == null)
        {
            tv_title.setText("订单进行中");
            receiveDialog = (new AlertDialog.Builder(this)).create();
            receiveDialog.show();
            receiveDialog.getWindow().setContentView(R.layout.layout_rece_order_dialog);
            Window window = receiveDialog.getWindow();
            window.findViewById(R.id.iv_quit).setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    receiveDialog.dismiss();
                }
            }
);
            CircleImageView headView = (CircleImageView)window.findViewById(R.id.civ_head);
            headView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(WaitOrderReceActivity.this, RunmanDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            }
);
            TextView nameView = (TextView)window.findViewById(R.id.tv_name);
            TextView orderCountView = (TextView)window.findViewById(R.id.tv_user_sn);
            TextView serverView = (TextView)window.findViewById(R.id.tv_server);
            imageLoader.displayImage(runmanresp.getFigure(), headView, SampleApplicationLike.options);
            nameView.setText(runmanresp.getName());
            orderCountView.setText("接单量:" + runmanresp.getReceive_amount());
            serverView.setText("服务指数：" + runmanresp.getServer_start());
            setReceiveLayout();
            // setReceiveLayout runs at once and again after the fresh order arrives. That callback
            // stores the order, loads the runman and calls showOrderInfo, which starts the step
            // poll.
            RunningApi.getOrderDetail(orderId).subscribe(new LoadingSubscriber<OrderDetail>(this) {

                @Override
                protected void onDataReceived(OrderDetail orderdetail)
                {
                    orderDetail = orderdetail;
                    setReceiveLayout();
                    loadRunmanInfo();
                    showOrderInfo(orderdetail);
                }

                @Override
                protected void onMessage(String s)
                {
                    ToastUtils.show(s, Toast.LENGTH_LONG);
                }

            }
);
            // Starts the 3-second auto-dismiss only once, along with the dialog.
            dismissTimer.start();
        }
    }

    /**
     * Handles the views registered with the activity as listener. iv_share falls through to the
     * default case and does nothing.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
		default:
			break;
		case R.id.iv_open:
			// Any state other than expanded, including collapsed or dragging, expands the sheet.
			if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
				bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
			} else {
				bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
			}
			break;
	
		case R.id.ll_btn_c_top3:
			// The same type-to-form choice as onAgain.
			switch(orderDetail.getType_name()) {
		        default:
		            break;
		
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
			
	case R.id.ll_btn_c_top1:
		// These branches check for a loaded order first and show a network hint when it is
		// missing.
		if (orderDetail == null) {
			ToastUtils.show("检查网络连接是否可用", Toast.LENGTH_LONG);
		}else {	
			showPayGoodsFeeDialog();
		}
		break;
	
	case R.id.ll_btn_c_top2:
		if (orderDetail == null) {
			ToastUtils.show("请检查网络环境是否可用", Toast.LENGTH_LONG);
		}else {
			PhoneUtils.dial(orderDetail.getGet_phone());
		}
		break;
	case R.id.tv_cancel_order:
		// Status 0 gets the waiting cancel prompt, and any other status gets the in-progress
		// prompt. This requires a loaded order.
		if (orderDetail.getOrder_status() == 0) {
			showWaitCancelDialog();
		} else {
			showCancelOrderDialog();
		}
	    break;
        }
    }
    
    private void setWaitLayout()
    {
        currentStep = 1;
        ll_runman_rece.setVisibility(View.GONE);
        ll_wait_runman.setVisibility(View.VISIBLE);
        ll_runman_complete.setVisibility(View.GONE);
        ll_wait_runman_peek.setVisibility(View.VISIBLE);
        // Peek height is 130 dp plus 35 dp. At density 2, that is 260 + 70 = 330 px.
        int i = SizeUtils.dp2px(130F) + SizeUtils.dp2px(35F);
        bottomSheet.setPeekHeight(i);
    }

    private void setReceiveLayout()
    {
        currentStep = 2;
        ll_runman_rece.setVisibility(View.VISIBLE);
        ll_wait_runman.setVisibility(View.GONE);
        ll_runman_complete.setVisibility(View.GONE);
        rl_runman_rece_peek.setVisibility(View.VISIBLE);
        // Peek height is 250 dp plus 35 dp. At density 3, that is 750 + 105 = 855 px.
        int i = SizeUtils.dp2px(250F) + SizeUtils.dp2px(35F);
        bottomSheet.setPeekHeight(i);
    }

    private void setCompleteLayout()
    {
        // Marks the order as completed so that leaving the screen broadcasts an order-list
        // refresh.
        orderCompleted = true;
        currentStep = 3;
        ll_runman_rece.setVisibility(View.GONE);
        ll_wait_runman.setVisibility(View.GONE);
        ll_runman_complete.setVisibility(View.VISIBLE);
        rl_runman_complete_peek.setVisibility(View.VISIBLE);
        int i = SizeUtils.dp2px(250F) + SizeUtils.dp2px(35F);
        bottomSheet.setPeekHeight(i);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        // The Baidu map view keeps its own state in the bundle alongside the activity's.
        mMapView.onSaveInstanceState(bundle);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        // The map view is recreated from the restored bundle before the rest of the state is
        // restored.
        mMapView.onCreate(this, bundle);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // 4 is KeyEvent.KEYCODE_BACK. Unlike the toolbar arrow, back does not send the wait-order
        // check broadcast. The method always returns false, so no key is reported as handled.
        if(i == 4)
        {
            if(orderCompleted)
                sendBroadcast(new Intent("Key_Refresh_Order_List"));
            finish();
        }
        return false;
    }

    /**
     * Picks the cancel prompt by status, as the cancel text does in onClick: 0 gets the waiting
     * prompt and anything else the in-progress one.
     */
    private void showCancelDialog()
    {
        if(orderDetail.getOrder_status() == 0)
        {
            showWaitCancelDialog();
            return;
        } else
        {
            showCancelOrderDialog();
            return;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Umeng analytics session tracking is paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Forwards results to the Umeng share SDK so that share flows started from this screen can
        // finish.
        UMShareAPI.get(this).onActivityResult(i, j, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onWindowFocusChanged(boolean flag)
    {
        super.onWindowFocusChanged(flag);
        // "window" is Context.WINDOW_SERVICE.
        WindowManager windowmanager = (WindowManager)getSystemService("window");
        if(!layoutAdjusted)
        {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int i = rect.top;
            CoordinatorLayout.LayoutParams layoutparams = (CoordinatorLayout.LayoutParams)scroll.getLayoutParams();
            // The sheet is sized to fill the space below the app bar and status bar. Example: 1920
            // px display, 168 px app bar and 72 px status-bar top give 1680 px.
            layoutparams.height = windowmanager.getDefaultDisplay().getHeight() - appbar.getHeight() - i;
            scroll.setLayoutParams(layoutparams);
            layoutAdjusted = true;
        }
    }

    /**
     * Requests a walking route from the given point to destination. The result arrives later in
     * the listener from initMap, which draws it, so destination must be set before this is called.
     */
    private Marker showRunmanMarkerAndRoute(LatLng latlng) {
    	Marker marker = null;
    	Bundle bundle = new Bundle();
    	MapStatus mapstatus = baiduMap.getMapStatus();
    	bundle.putParcelable("info", latlng);
    	if (marker != null) {
    		marker.setExtraInfo(bundle);
    	}
    	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapstatus));
    	PlanNode planNode = PlanNode.withLocation(latlng);
    	PlanNode planNode2 = PlanNode.withLocation(destination);
    	WalkingRoutePlanOption walkingroutelineoption = (new WalkingRoutePlanOption()).from(planNode).to(planNode2);
    	routeSearch.walkingSearch(walkingroutelineoption);
    	return marker;
    }

    /**
     * Same search as showRunmanMarkerAndRoute, used by every step-poll tick to replan the route
     * from the runman's latest position.
     */
    private void planWalkingRoute(LatLng latlng) {
    	Bundle bundle = new Bundle();
    	MapStatus mapstatus = baiduMap.getMapStatus();
    	bundle.putParcelable("info", latlng);
    	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapstatus));
    	PlanNode planNode = PlanNode.withLocation(latlng);
    	PlanNode planNode2 = PlanNode.withLocation(destination);
    	WalkingRoutePlanOption walkingroutelineoption = (new WalkingRoutePlanOption()).from(planNode).to(planNode2);
    	routeSearch.walkingSearch(walkingroutelineoption);
    }

    /**
     * Fetches nearby runmen around the stored order's start point, passing longitude before
     * latitude. Errors show their message as a toast.
     */
    private void loadAroundMen() {
        MapService.loadNearbyUsers(orderDetail.getStart_longitude(), orderDetail.getStart_latitude()).subscribe(new rx.functions.Action1() {

            @Override
            public void call(Object obj)
            {
                onResult((List)obj);
            }

            public void onResult(List<AroundManInfo> list)
            {
                // Clearing first removes the previous markers and any drawn route before the new
                // markers are added.
                baiduMap.clear();
                for (AroundManInfo info : list)
                {
                    addAroundManMarker(info);
                }
            }

        }
, new rx.functions.Action1() {

            @Override
            public void call(Object obj)
            {
                onError((Throwable)obj);
            }

            public void onError(Throwable throwable)
            {
                ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
            }

        }
);
    }

    private Marker addAroundManMarker(AroundManInfo aroundmaninfo) {
    	// The coordinates arrive as strings and are parsed with Double.parseDouble.
    	LatLng latlng = new LatLng(Double.parseDouble(aroundmaninfo.getLatitude()), Double.parseDouble(aroundmaninfo.getLongitude()));
    	BitmapDescriptor bitmapdescriptor = BitmapDescriptorFactory.fromResource(R.drawable.xiaochea);
    	// Markers use z-index 5 and grow in as they appear. The same icon is used as the route's
    	// start marker.
    	MarkerOptions markeroptions = new MarkerOptions().position(latlng).icon(bitmapdescriptor).zIndex(5).animateType(MarkerOptions.MarkerAnimateType.grow);
    	Marker marker = (Marker)baiduMap.addOverlay(markeroptions);
    	Bundle bundle = new Bundle();
    	baiduMap.getMapStatus();
    	// The whole record is attached under "info", so a marker-click handler can read it back
    	// from the marker.
    	bundle.putSerializable("info", aroundmaninfo);
    	marker.setExtraInfo(bundle);
    	return marker;
    }
    
    /**
     * Walking overlay with this screen's icons. The start uses the same icon as the nearby-runman
     * markers, and the end uses its own icon.
     */
    private class RunmanRouteOverlay extends WalkingRouteOverlay
    {

        @Override
        public BitmapDescriptor getStartMarker()
        {
            return BitmapDescriptorFactory.fromResource(R.drawable.xiaochea);
        }

        @Override
        public BitmapDescriptor getTerminalMarker()
        {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }

		public RunmanRouteOverlay(BaiduMap basemap) {
			super(basemap);
		}

    }

    /**
     * Countdown that forwards each tick and the finish to a TimerCallback, so the timer logic can
     * live outside the subclass.
     */
    private class CallbackCountDownTimer extends CountDownTimer
    {

        TimerCallback callback;

        public CallbackCountDownTimer(long l, long l1, TimerCallback timercallback)
        {
            super(l, l1);
            callback = timercallback;
        }

        @Override
        public void onFinish()
        {
            callback.onFinish2();
        }

        @Override
        public void onTick(long l)
        {
            callback.onTick2(l);
        }
    }

    /**
     * Receives the ticks (remaining ms) and the finish forwarded by CallbackCountDownTimer.
     */
    interface TimerCallback
    {

        public abstract void onFinish2();

        public abstract void onTick2(long l);
    }

    /**
     * Countdown that keeps its own view references. Each tick shows the whole seconds left, so
     * 45000 ms shows 45. When it finishes, it stops the wave, says no one has responded, and
     * suggests adding a fee.
     */
    private static class WaitCountDownTimer extends CountDownTimer
    {

        TextView hintView;
        TextView timeView;
        WaveView waveView;

        public WaitCountDownTimer(long l, long l1, TextView textview, TextView textview1, WaveView waveview)
        {
            super(l, l1);
            hintView = textview;
            timeView = textview1;
            waveView = waveview;
        }

        @Override
        public void onTick(long l)
        {
            long seconds = l / 1000L;
            hintView.setVisibility(View.VISIBLE);
            String s = (new StringBuilder()).append("<font color=\"#333333\">倒计时</font><font color=\"#ff8b03\">").append(seconds).append("</font><font color=\"#333333\">秒</font>").toString();
            timeView.setText(Html.fromHtml(s));
        }

        @Override
        public void onFinish()
        {
            waveView.stop();
            timeView.setText(Html.fromHtml("<font color=\"#ff8b03\">暂无人响应订单</font>"));
            hintView.setText("您可尝试追加费用");
            hintView.setVisibility(View.VISIBLE);
        }
    }
}

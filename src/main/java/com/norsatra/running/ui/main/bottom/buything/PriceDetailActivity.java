/*
 * Shows a purchase's price breakdown, read from a serialized BuyTotalCalcResp in the launching
 * intent, and draws the walking route between its start and end points on a Baidu map. onCreate
 * binds the views, then initData fills in the total, distance, coupon and per-item rows and starts
 * an asynchronous walking search. Its result arrives in onGetWalkingRouteResult, which draws the
 * first route line through WalkingMarkerOverlay. The map view gets its lifecycle calls from
 * onResume, onPause and onDestroy, and onDestroy also releases the search object. The static
 * instance field exposes the most recently created screen until that screen is destroyed.
 */
package com.norsatra.running.ui.main.bottom.buything;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.norsatra.running.R;
import com.norsatra.running.network.model.resp.BuyTotalCalcResp;
import com.norsatra.running.network.model.resp.PriceInfo;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.side.CouponActivity1;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.util.overlay.DrivingRouteOverlayBase;
import com.norsatra.running.util.overlay.RouteOverlayBase;
import com.norsatra.running.util.overlay.WalkingRouteOverlay;
import com.norsatra.running.widget.PriceInfoView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 价格明细页面
 */
public class PriceDetailActivity extends BaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_fee) TextView tv_fee;
    @BindView(R.id.tv_calc_km_rule) TextView tv_calc_km_rule;
    @BindView(R.id.tv_expected_km) TextView tv_expected_km;
    @BindView(R.id.tv_coupon_fee) TextView tv_coupon_fee;
    @BindView(R.id.map_view) MapView mMapView;
    @BindView(R.id.ll_select_coupons) LinearLayout ll_select_coupons;
    @BindView(R.id.ll_price_infos) LinearLayout ll_price_infos;

    private BuyTotalCalcResp totalCalcResp;

    /**
     * Set in onCreate and cleared in onDestroy only if it still points to the screen being
     * destroyed, so destroying an older screen after a newer one was created keeps the newer
     * reference.
     */
    static PriceDetailActivity instance;
    public static PriceDetailActivity getInstance(){
        return instance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_detail);
        instance = this;
        // Binding must come before initData, which uses every bound field.
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        Intent intent = getIntent();
        // The intent must carry this extra; without it totalCalcResp is null and the first getter
        // call below throws NullPointerException.
        totalCalcResp = (BuyTotalCalcResp) intent.getSerializableExtra("buyTotalCalcResp");
        // type only controls whether the coupon row reacts to taps: the value "nopay" leaves it
        // without a listener.
        String type = intent.getStringExtra("type");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_fee.setText("￥"+totalCalcResp.getTotal());
        tv_expected_km.setText(totalCalcResp.getDistance()+"公里");

        String start_money = totalCalcResp.getStart_money();
        String start_money_html = "<font color=\"#ff8b03\">"+start_money+"</font><font color=\"#333333\">元</font>";
        String coupon_money = totalCalcResp.getCoupon_money();
        // The exact text "0.00" is shown as is; any other amount gets a minus sign, e.g. "5.00"
        // becomes "- 5.00", before being wrapped in orange with a grey 元 suffix.
        if (!"0.00".equals(coupon_money))coupon_money= "- "+coupon_money;
        String coupon_money_html = "<font color=\"#ff8b03\">"+coupon_money+"</font><font color=\"#333333\">元</font>";
        tv_coupon_fee.setText(Html.fromHtml(coupon_money_html));
        tv_calc_km_rule.setOnClickListener(this);
        if (!"nopay".equals(type))
            ll_select_coupons.setOnClickListener(this);
        addPriceInfos();
        //初始化地图
        baiduMap = mMapView.getMap();
        //初始化搜索模块，注册事件监听
        routeSearch = RoutePlanSearch.newInstance();
        // Registering this screen routes the planner's answers to the onGet…Result callbacks
        // below; only the walking one does any work.
        routeSearch.setOnGetRoutePlanResultListener(this);
        //发起检索
        String start_latitude = totalCalcResp.getStart_latitude();
        String start_longitude = totalCalcResp.getStart_longitude();
        // The coordinates arrive as decimal strings; a null or non-numeric value throws here and
        // stops initData before any search starts.
        LatLng startLatLng = new LatLng(Double.parseDouble(start_latitude), Double.parseDouble(start_longitude));
        PlanNode stNode = PlanNode.withLocation(startLatLng);

        String end_longitude = totalCalcResp.getEnd_longitude();
        // Without an end longitude no search is issued and the map shows no route; only the
        // longitude is checked, so the end latitude must then parse as well.
        if (!TextUtils.isEmpty(end_longitude)) {
            String end_latitude = totalCalcResp.getEnd_latitude();
            LatLng endLatLng = new LatLng(Double.parseDouble(end_latitude), Double.parseDouble(end_longitude));
            PlanNode enNode = PlanNode.withLocation(endLatLng);
            routeSearch.walkingSearch(new WalkingRoutePlanOption()
                    .from(stNode)
                    .to(enNode));
        }

    }

    /**
     * Adds one PriceInfoView per breakdown entry, in list order, after any views already in
     * ll_price_infos; an empty list adds nothing and a null list throws.
     */
    private void addPriceInfos() {
        List<PriceInfo> data = totalCalcResp.getData();
        for (PriceInfo priceInfo : data) {
            PriceInfoView priceInfoView = new PriceInfoView(this, priceInfo.getName(), priceInfo.getRule(), priceInfo.getPrice());
            ll_price_infos.addView(priceInfoView);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initData reach here: the coupon row opens
        // CouponActivity1 in "select" mode and the rule text opens ValuationNormActivity.
        switch (v.getId()){
            case R.id.ll_select_coupons:
                Intent intent = new Intent(PriceDetailActivity.this,CouponActivity1.class);
                intent.putExtra("type","select");
                startActivity(intent);
                break;
            case R.id.tv_calc_km_rule:
                startActivity(new Intent(this,ValuationNormActivity.class));
                break;

        }
    }

    //-------地图规划路线all

    boolean showMarkers = false;
    /**
     * The route line drawn by the last successful search; it stays null when the search fails or
     * is never started.
     */
    RouteLine routeLine = null;
    MassTransitRouteLine massTransitRouteLine = null;
    BaiduMap baiduMap = null;
    RoutePlanSearch routeSearch = null;
    /**
     * The overlay currently on baiduMap, set together with routeLine after a successful search.
     */
    RouteOverlayBase routeOverlay = null;

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // Any failure, including a null result, shows the not-found toast. A null result or an
        // ambiguous address then returns at once, and any other error ends in the else branch, so
        // a route is drawn only when the search succeeded.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.show("抱歉，未找到结果", Toast.LENGTH_SHORT);
        }
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Of the route lines returned, only the first is stored and drawn.
            routeLine = result.getRouteLines().get(0);
            WalkingRouteOverlay overlay = new WalkingMarkerOverlay(baiduMap);
            // The overlay also takes marker clicks on the map.
            baiduMap.setOnMarkerClickListener(overlay);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();

            // This runs after zoomToSpan, so the animation ends at zoom level 16 whatever the route
            // length.
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.zoom(16);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        } else {
            return;
        }

    }

    /**
     * Walking is the only search initData starts, so this and the other planner callbacks are left
     * empty.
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


    /**
     * Draws the walking route with custom start and end icons, or with none while showMarkers is
     * false, its starting value.
     */
    private class WalkingMarkerOverlay extends WalkingRouteOverlay {
        public WalkingMarkerOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return showMarkers ? BitmapDescriptorFactory.fromResource(R.drawable.icon_st) : null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return showMarkers ? BitmapDescriptorFactory.fromResource(R.drawable.icon_en) : null;
        }
    }

    /**
     * Makes the same start and end icon choice as WalkingMarkerOverlay, for a driving route
     * overlay.
     */
    private class StartEndMarkerOverlay extends DrivingRouteOverlayBase {

        public StartEndMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return showMarkers ? BitmapDescriptorFactory.fromResource(R.drawable.icon_st) : null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return showMarkers ? BitmapDescriptorFactory.fromResource(R.drawable.icon_en) : null;
        }
    }


    @Override
    protected void onPause() {
        // MapView needs the activity's lifecycle forwarded to it; the analytics agent is paused
        // and resumed alongside.
        mMapView.onPause();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the route search created in initData before the map view is torn down.
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        mMapView.onDestroy();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}

package com.norsatra.running.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.CommonApi;
import com.norsatra.running.network.api2.MapService;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.network.model.resp.AroundManInfo;
import com.norsatra.running.network.model.resp.CheckNoPayResp;
import com.norsatra.running.network.model.resp.CouponListData;
import com.norsatra.running.network.model.resp.Message;
import com.norsatra.running.network.model.resp.Notion;
import com.norsatra.running.network.model.resp.OrderResp;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.login.LoginVerActivity;
import com.norsatra.running.ui.main.bottom.BuyThingActivity;
import com.norsatra.running.ui.main.bottom.GetThingActivity;
import com.norsatra.running.ui.main.bottom.SendThingActivity;
import com.norsatra.running.ui.main.bottom.WaitQueueActivity;
import com.norsatra.running.ui.main.bottom.buything.go.WaitOrderReceActivity;
import com.norsatra.running.ui.main.inner.NotPayOrderActivity;
import com.norsatra.running.ui.main.top.UserManagerActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.widget.coupon.CouponListDialog;
import com.norsatra.running.widget.coupon.MessagePopupWindow;
import com.norsatra.running.widget.popwin.NoticePopWin;

import java.util.List;

/**
 * The launcher: the main screen with the map centred on the device location. It keeps the location
 * where the other screens read it, shows the runners nearby and the notices, opens the account and the
 * four order forms, shows the user's order in progress or unpaid, and refreshes the cached user when a
 * screen asks for it.
 */
public class MainCoreActivity extends BaseActivity implements BDLocationListener, View.OnClickListener {

    private MapView mapView;
    private TextView tvWaitOrder;
    private TextView tvNoPay;
    private String waitOrderId;
    private String noPayOrderId;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private BDLocation fix;
    private boolean noticesShown;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Key_GetCurrent_User_Info".equals(intent.getAction())) {
                refreshUserInfo();
                showNotices();
            } else if ("key_index_check_wait_order".equals(intent.getAction())) {
                checkOrders();
            } else if ("key_logout".equals(intent.getAction())) {
                tvWaitOrder.setVisibility(View.GONE);
                tvNoPay.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_core);
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        tvWaitOrder = (TextView) findViewById(R.id.tv_wait_order);
        tvNoPay = (TextView) findViewById(R.id.tv_no_pay);
        for (int id : new int[]{R.id.tv_user, R.id.tv_buy, R.id.tv_send, R.id.tv_get, R.id.tv_queue, R.id.tv_wait_order, R.id.tv_no_pay}) {
            findViewById(id).setOnClickListener(this);
        }
        IntentFilter filter = new IntentFilter("Key_GetCurrent_User_Info");
        filter.addAction("key_index_check_wait_order");
        filter.addAction("key_logout");
        registerReceiver(receiver, filter);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The forms change the cached place they start from: back on the main screen it is the device's place again.
        if (fix != null) cacheFix();
        if (CacheManager.getInstance(this).get("key_user_token") != null) {
            checkOrders();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        locationClient.stop();
        unregisterReceiver(receiver);
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        fix = location;
        LatLng here = cacheFix();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(here).zoom(17).build()));
        loadNearbyRunners(location);
        showNotices();
    }

    private LatLng cacheFix() {
        BDLocation location = fix;
        LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        MainLocData locData = new MainLocData();
        locData.setmLocation(here);
        locData.setmCity(location.getCity());
        locData.setmAddrName(location.getBuildingName());
        locData.setmAddrDetail(location.getAddrStr());
        locData.setPoiList(new Gson().toJson(location.getPoiList()));
        locData.setmNum("");
        locData.setStatus("0");
        CacheManager2.getInstance().put("Cache_Key_Location_Info", location);
        CacheManager2.getInstance().put("Cache_Main_Key_Location_Info", locData);
        return here;
    }

    @Override
    public void onClick(View v) {
        // The forms need the logged-in user: logged out, they lead to the login as the account screen's entries do.
        if (v.getId() != R.id.tv_user && CacheManager.getInstance(this).get("key_user_token") == null) {
            startActivity(new Intent(this, LoginVerActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.tv_user:
                startActivity(new Intent(this, UserManagerActivity.class));
                break;
            case R.id.tv_buy:
                startActivity(new Intent(this, BuyThingActivity.class));
                break;
            case R.id.tv_send:
                startActivity(new Intent(this, SendThingActivity.class));
                break;
            case R.id.tv_get:
                startActivity(new Intent(this, GetThingActivity.class));
                break;
            case R.id.tv_queue:
                startActivity(new Intent(this, WaitQueueActivity.class));
                break;
            case R.id.tv_wait_order:
                startActivity(new Intent(this, WaitOrderReceActivity.class).putExtra("OrderId", waitOrderId));
                break;
            case R.id.tv_no_pay:
                startActivity(new Intent(this, NotPayOrderActivity.class).putExtra("order_id", noPayOrderId));
                break;
        }
    }

    /** Shows the entries to the user's order in progress and unpaid order, when there are such. */
    private void checkOrders() {
        UserApi.getWaitingOrder().subscribe(new LoadingSubscriber<OrderResp>(this) {
            @Override
            protected void onDataReceived(OrderResp resp) {
                waitOrderId = resp.getAllwait_order();
                tvWaitOrder.setVisibility(TextUtils.isEmpty(waitOrderId) ? View.GONE : View.VISIBLE);
            }
        });
        UserApi.checkUnpaidOrder().subscribe(new LoadingSubscriber<CheckNoPayResp>(this) {
            @Override
            protected void onDataReceived(CheckNoPayResp resp) {
                noPayOrderId = resp.getOrder_id();
                tvNoPay.setVisibility(TextUtils.isEmpty(noPayOrderId) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onConnectHotSpotMessage(String s, int i) {
    }

    private void loadNearbyRunners(BDLocation location) {
        MapService.loadNearbyUsers(location.getLongitude() + "", location.getLatitude() + "")
                .subscribe(new LoadingSubscriber<List<AroundManInfo>>(this) {
                    @Override
                    protected void onDataReceived(List<AroundManInfo> runners) {
                        for (AroundManInfo runner : runners) {
                            baiduMap.addOverlay(new MarkerOptions()
                                    .position(new LatLng(Double.parseDouble(runner.getLatitude()), Double.parseDouble(runner.getLongitude())))
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_runner))
                                    .zIndex(5));
                        }
                    }
                });
    }

    /**
     * The coupons issued to the user, the notice and the city's notice, each only when the server has one:
     * once, as soon as there are both a location fix and a logged-in user (at the fix, or at the login after it).
     */
    private void showNotices() {
        if (noticesShown || fix == null || CacheManager.getInstance(this).get("key_user_token") == null) return;
        noticesShown = true;
        final String lng = fix.getLongitude() + "";
        final String lat = fix.getLatitude() + "";
        UserApi.fetchCouponNotice().subscribe(new LoadingSubscriber<CouponListData>(this) {
            @Override
            protected void onDataReceived(CouponListData data) {
                if (data.getData() != null && !data.getData().isEmpty()) {
                    CouponListDialog dialog = CouponListDialog.newInstance(data);
                    dialog.setOnCancelListener(new CouponListDialog.CancelListener() {
                        @Override
                        public void onCancel(View v) {
                        }
                    });
                    dialog.show(getFragmentManager(), "coupon_notice");
                }
            }
        });
        String deviceId = CacheManager.getInstance(this).getString("Device_Token");
        CommonApi.getNotice(lng, lat, deviceId).subscribe(new LoadingSubscriber<Notion>(this) {
            @Override
            protected void onDataReceived(Notion notion) {
                if (notion.getTitle() != null && !notion.getTitle().isEmpty()) {
                    new NoticePopWin(MainCoreActivity.this, notion.getTitle(), notion.getContent()).showPopupWindow();
                }
            }
        });
        CommonApi.getCityNotice(lng, lat).subscribe(new LoadingSubscriber<Message>(this) {
            @Override
            protected void onDataReceived(Message message) {
                if (message.getContent() != null && !message.getContent().isEmpty()) {
                    new MessagePopupWindow(MainCoreActivity.this, message.getContent())
                            .showAtLocation(mapView, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    /** Fetches the user, caches it and tells the screens that show it. */
    private void refreshUserInfo() {
        UserApi.getUserInfo().subscribe(new LoadingSubscriber<UserInfo>(this) {
            @Override
            protected void onDataReceived(UserInfo info) {
                CacheManager.getInstance(MainCoreActivity.this).put("key_user_info", info);
                sendBroadcast(new Intent("Key_Refresh_UserInfo_Broadcast"));
            }
        });
    }
}

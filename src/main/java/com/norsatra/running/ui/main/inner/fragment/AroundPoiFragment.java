/*
 * Shows a list of nearby points of interest that another component pushes in by broadcast, and
 * lets the user pick one or bookmark it. The list arrives as a JSON string in the "PoiInfos" extra
 * of a "key_location_change_update_list" broadcast. A city name comes with it and is kept for
 * later bookmarking. Tapping a row broadcasts the chosen PoiInfo back out. Tapping a row's
 * favourite icon first asks RunningApi for a region id for the stored city, then posts the
 * bookmark through UserApi, and on success broadcasts a refresh request for the collection list.
 */
package com.norsatra.running.ui.main.inner.fragment;

import rx.functions.Action1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.utils.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.CollectionAddressReq;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.LazyFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AroundPoiFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener{

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LayoutInflater inflater;
    BaseQuickAdapter<PoiInfo, BaseViewHolder> adapter;
    /**
     * Holds the last list decoded from a location broadcast; Gson returns null here when the
     * "PoiInfos" extra is missing.
     */
    List<PoiInfo> poiList;
    /**
     * Stays null until the first location broadcast arrives, and is overwritten by each later one.
     */
    private String city;

    Gson gson = new Gson();
    Handler handler = new Handler();
    int index = 0;

    @Override
    public void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentView(R.layout.fragment_around_poi);
        // Registering before initView does no harm: a receiver registered without a Handler runs
        // on the main thread, so onReceive cannot run until this method has returned and the
        // adapter exists. It is registered on the application object, so onLazyDestroy must
        // unregister it from that same object.
        SampleApplicationLike.getInstance().registerReceiver(locationReceiver,
                new IntentFilter("key_location_change_update_list"));
        inflater = LayoutInflater.from(getContext());
        initView();
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);

        refreshLayout.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(SampleApplicationLike.getInstance()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearOffsetsItemDecoration decoration = new LinearOffsetsItemDecoration(1);
        // SizeUtils.dp2px(1) turns one density-independent pixel into device pixels for this
        // device's screen.
        decoration.b(SizeUtils.dp2px(1));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setHasFixedSize(true);
        // Starts with no data; rows appear only once the location receiver calls setNewData.
        adapter = new BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_around_poi_layout, null) {
            // Reference point for every row's distance label. It is re-read from the adapter's
            // first item on each bind, so after new data arrives every row measures against the
            // new head of the list.
            PoiInfo firstPoi ;
            @Override
            protected void convert(BaseViewHolder helper, PoiInfo item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, final PoiInfo poi) {
                if(adapter.getData() != null && adapter.getData().size() > 0){
                    firstPoi = adapter.getData().get(0);
                }
                // distance from the first POI of the list, in kilometres
                int distance = (int) DistanceUtil.getDistance(firstPoi.location, poi.location);
                // The metre distance is already truncated to an int before the cast to double, so
                // 1234.7 m becomes 1234 and then 1.234 km. The first row measures against itself
                // and always shows 0.0 km.
                double km = ((double)distance / 1000);
                // Registering iv_fav as a child view sends its taps to the
                // OnItemChildClickListener below instead of the row listener.
                helper.setText(R.id.tv_builder_name, poi.name)
                        .setText(R.id.tv_street, "[ " + km + "km ]" + poi.address)
                        .addOnClickListener(R.id.iv_fav);
            }
        };

        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped PoiInfo goes into the intent as an extra, which compiles only because
                // PoiInfo is Parcelable or Serializable. No package is set, so any receiver
                // registered for this action gets it.
                PoiInfo poiInfo = (PoiInfo) adapter.getData().get(position);
                Intent intent = new Intent("Key_Location_Change_Update_Map");
                intent.putExtra("poiInfo",poiInfo);
                intent.putExtra("mIsMapResult",true);
                SampleApplicationLike.getInstance().sendBroadcast(intent);
            }
        });


        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                // The bookmark is built in two network steps: the request is filled from the
                // tapped POI now, and the city id is added only after RunningApi.getRegion answers
                // for the stored city.
                PoiInfo poiInfo = (PoiInfo) adapter.getData().get(position);
                final CollectionAddressReq req = new CollectionAddressReq();
                req.setAddress(poiInfo.address);
                req.setMore(poiInfo.name);
                req.setLatitude(poiInfo.location.latitude);
                req.setLongitude(poiInfo.location.longitude);

                RunningApi.getRegion(city)
                        .subscribe(new LoadingSubscriber<RegionNumResp>(getActivity()){

                            @Override
                            protected void onDataReceived(RegionNumResp numResp) {
                                req.setCity_id(numResp.getRegion_id());
                                UserApi.addCollectionAddress(req)
                                        .subscribe(
                                                new Action1<String>() {
                                                    @Override
                                                    public void call(String data) {
                                                        // Success sends the collection-refresh broadcast
                                                        // that CollectPoiFragment's receiver answers by
                                                        // reloading its list, then switches the tapped icon
                                                        // to the pressed drawable. The ImageView cast holds
                                                        // because iv_fav is the only child view registered
                                                        // for child clicks.
                                                        SampleApplicationLike.getInstance().sendBroadcast(new Intent("Key_Refresh_Collection_List_Broadcast"));
                                                        ToastUtils.show("收藏成功", Toast.LENGTH_LONG);
                                                        ((ImageView)view).setImageResource(R.drawable.icon_fav_press);
                                                    }
                                                },
                                                new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable e) {
                                                        // A failed bookmark only shows the error text; the
                                                        // icon keeps its unpressed image.
                                                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                                                    }
                                                });
                            }

                            @Override
                            protected void onMessage(String msg) {
                                // When the region lookup reports a message, it is shown and the
                                // bookmark request is never sent.
                                ToastUtils.show(msg, Toast.LENGTH_LONG);
                            }
                        });
            }
        });
    }



    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        // Matches the application-level registration in onLazyCreate; unregistering from a
        // different Context would throw.
        SampleApplicationLike.getInstance().unregisterReceiver(locationReceiver);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner; the list changes only through the location
        // broadcast.
        refreshLayout.setRefreshing(false);
    }

    PoiNearbySearchOption searchOption;

    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast replaces the whole list. The TypeToken carries the generic element
            // type past erasure, so Gson builds PoiInfo objects and not maps. The city is
            // overwritten even when the extra is absent.
            String poiString = intent.getStringExtra("PoiInfos");
            city = intent.getStringExtra("city");
            Type type = new TypeToken<List<PoiInfo>>(){}.getType();
            poiList = gson.fromJson(poiString, type);
            adapter.setNewData(poiList);
        }
    };
}

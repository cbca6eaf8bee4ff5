/*
 * Lists the user's recent locations from the server, marks each with a filled or empty favourite
 * icon, and offers a footer that clears the whole history. The first fetch comes from onLazyLoad
 * rather than onLazyCreate, and no broadcast receiver is registered, so the list changes only
 * through its own fetches, pull-to-refresh and the clear action. Row taps send the record and its
 * coordinates inside this app's package. The favourite icon posts a bookmark and then broadcasts a
 * refresh for the collection list.
 */
package com.norsatra.running.ui.main.inner.fragment;

import rx.functions.Action1;

import android.content.Intent;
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

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.d.a.f;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.CollectionAddressReq;
import com.norsatra.running.network.model.resp.HistoryLocResp;
import com.norsatra.running.network.model.resp.UserAddress;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.LazyFragment;
import com.google.gson.Gson;

import java.util.List;

public class HistoryPoiFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LayoutInflater inflater;
    BaseQuickAdapter<UserAddress, BaseViewHolder> adapter;
    /**
     * Kept in a field so the clear handler can be attached before the adapter adds it. It is added
     * only in initView, so once a clear removes it, it stays gone for this fragment's lifetime.
     */
    private View footerView;

    Gson gson = new Gson();
    Handler handler = new Handler();

    @Override
    protected void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentView(R.layout.fragment_around_poi);
        initView();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // loadData calls the adapter built in initView.
        loadData();
    }

    private void loadData() {
        UserApi.getHistoryAddresses()
                .subscribe(
                        new Action1<List<UserAddress>>() {
                            @Override
                            public void call(List<UserAddress> data) {
                                f.c("initData:" + gson.toJson(data) + "," + data, new Object[0]);
                                // A null or empty result only switches the empty view on.
                                // setNewData is not called, so rows from an earlier load are left
                                // as they are.
                                if (data != null && data.size() != 0) {
                                    adapter.setNewData(data);
                                } else {
                                    adapter.isUseEmpty(true);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                            }
                        });
    }

    private void initView() {
        inflater = LayoutInflater.from(SampleApplicationLike.getInstance());
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);

        refreshLayout.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(SampleApplicationLike.getInstance()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setHasFixedSize(true);

        // Passing the RecyclerView as parent with attachToRoot false applies the layout's own
        // LayoutParams without adding the view, leaving the adapter to place it as a footer.
        footerView = inflater.inflate(R.layout.layout_clear_log_data, recyclerView, false);
        adapter = new BaseQuickAdapter<UserAddress, BaseViewHolder>(R.layout.item_around_poi_layout, null) {

            @Override
            protected void convert(BaseViewHolder helper, UserAddress item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, final UserAddress address) {

                // The number is appended straight onto the street text with no separator.
                helper.setText(R.id.tv_builder_name, address.getMore())
                        .setText(R.id.tv_street, address.getAddress()+address.getNumber())
                        .addOnClickListener(R.id.iv_fav);

                // Both branches set the icon explicitly because holders are recycled, and an
                // earlier row's pressed image would otherwise remain.
                boolean isCollect = address.isCollect();

                ImageView ivFav = helper.getView(R.id.iv_fav);
                if(isCollect){
                    ivFav.setImageResource(R.drawable.icon_fav_press);
                }else {
                    ivFav.setImageResource(R.drawable.icon_fav);
                }
            }
        };
        footerView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the footer sends the clear request at once, with no confirmation
                        // step.
                        UserApi.clearHistoryAddresses()
                                .subscribe(
                                        new LoadingSubscriber<String>(getActivity()) {
                                            @Override
                                            protected void onDataReceived(String data) {
                                                ToastUtils.show("清空历史位置成功", Toast.LENGTH_LONG);
                                                // On success the rows are dropped, the footer is
                                                // removed so an empty list offers nothing to clear,
                                                // and the empty layout is switched on.
                                                adapter.setNewData(null);
                                                adapter.removeAllFooterView();
                                                adapter.isUseEmpty(true);
                                            }

                                            @Override
                                            protected void onMessage(String msg) {
                                                ToastUtils.show(msg, Toast.LENGTH_LONG);
                                            }
                                        });
                    }
                });
        // The footer is added before binding, and the empty view is set after bindToRecyclerView,
        // since inflating it by layout id needs the bound RecyclerView.
        adapter.addFooterView(footerView);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_history_poi_empty);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                UserAddress address = (UserAddress) adapter.getData().get(position);
                LatLng latlng = new LatLng (Double.parseDouble(address.getLatitude()),Double.parseDouble(address.getLongitude()));
                // Uses the same action as the collection list but sends no "num" extra.
                Intent mIntent = new Intent("Key_Collect_Poi_Update_Map")
                        .putExtra("latlng",latlng);
                mIntent.putExtra("UserAddress",address);
                mIntent.putExtra("mIsMapResult",true);
                mIntent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(mIntent);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, final View view, int position) {
                final HistoryLocResp location = (HistoryLocResp) adapter.getData().get(position);
                // The bookmark request copies region id, address, title, number and coordinates
                // from the tapped record. Coordinates are parsed from strings into doubles, and a
                // malformed value throws before any request is made.
                CollectionAddressReq req = new CollectionAddressReq();
                req.setCity_id(location.getRegion_id());
                req.setAddress(location.getAddress());
                req.setMore(location.getMore());
                req.setNumber(location.getNumber());
                double latitude = Double.parseDouble(location.getLatitude());
                double longtitude = Double.parseDouble(location.getLongitude());
                req.setLatitude(latitude);
                req.setLongitude(longtitude);
                UserApi.addCollectionAddress(req)
                        .subscribe(
                                new LoadingSubscriber<String>(getActivity()) {
                                    @Override
                                    protected void onDataReceived(String data) {
                                        // Success asks the collection list to reload through the
                                        // same broadcast the nearby list uses. It switches the
                                        // tapped icon to the pressed drawable and sets the
                                        // record's collect flag, so a later rebind keeps the
                                        // filled icon.
                                        SampleApplicationLike.getInstance().sendBroadcast(new Intent("Key_Refresh_Collection_List_Broadcast"));
                                        ToastUtils.show("收藏成功", Toast.LENGTH_LONG);
                                        ((ImageView)view).setImageResource(R.drawable.icon_fav_press);
                                        location.setCollect(true);
                                    }

                                    @Override
                                    protected void onMessage(String msg) {
                                        ToastUtils.show(msg, Toast.LENGTH_LONG);
                                        // On a reported message the flag is cleared, but the icon
                                        // is left as it was.
                                        location.setCollect(false);
                                    }
                                });

            }
        });
    }

    @Override
    public void onRefresh() {
        // Repeats loadData's fetch and also stops the spinner in every callback. An empty result
        // again leaves the existing rows in place.
        UserApi.getHistoryAddresses()
                .subscribe(
                        new Action1<List<UserAddress>>() {
                            @Override
                            public void call(List<UserAddress> data) {
                                f.c("onRefresh:" + gson.toJson(data) + "," + data, new Object[0]);
                                if (data != null && data.size() != 0) {
                                    adapter.setNewData(data);
                                    refreshLayout.setRefreshing(false);
                                } else {
                                    adapter.isUseEmpty(true);
                                    f.c("進來設置恐怖劇", new Object[0]);
                                    refreshLayout.setRefreshing(false);
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                                refreshLayout.setRefreshing(false);
                            }
                        });
    }

    @Override
    public void onLoadMoreRequested() {

    }
}

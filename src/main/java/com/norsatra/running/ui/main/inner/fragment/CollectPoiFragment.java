/*
 * Lists the user's bookmarked addresses fetched from the server and keeps that list in step with
 * bookmarks made elsewhere. loadData runs once in onLazyCreate and again whenever a
 * "Key_Refresh_Collection_List_Broadcast" arrives, and pull-to-refresh repeats the same fetch and
 * also stops the spinner. Tapping a row broadcasts its coordinates, number and record inside this
 * app's package. Tapping its cancel icon opens a confirm dialog that asks the server to drop the
 * bookmark by latitude and longitude, then removes the row.
 */
package com.norsatra.running.ui.main.inner.fragment;

import rx.functions.Action1;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.utils.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.d.a.f;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.CancelCollectionAddressReq;
import com.norsatra.running.network.model.resp.UserAddress;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.LazyFragment;
import com.google.gson.Gson;

import java.util.List;

public class CollectPoiFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener{

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LayoutInflater inflater;
    BaseQuickAdapter<UserAddress, BaseViewHolder> adapter;
    /**
     * Holds the most recently shown confirm dialog. Both button handlers dismiss through this
     * field, so they act on whichever dialog was opened last.
     */
    private Dialog dialog;

    Gson gson = new Gson();
    Handler handler = new Handler();

    @Override
    protected void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentView(R.layout.fragment_around_poi);
        // Registered on the activity, so onLazyDestroy unregisters it through getActivity() as
        // well.
        getActivity().registerReceiver(refreshReceiver,new IntentFilter("Key_Refresh_Collection_List_Broadcast"));
        initView();
        // loadData must follow initView because its callbacks call the adapter that initView
        // creates.
        loadData();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    private void loadData() {
        // The two Action1 arguments handle the emitted list and any error. A completion signal is
        // not observed.
        UserApi.getUserAddresses()
                .subscribe(
                        new Action1<List<UserAddress>>() {
                            @Override
                            public void call(List<UserAddress> data) {
                                f.c("initData:" + gson.toJson(data) + "," + data, new Object[0]);
                                // On a null or empty result, the current rows are cleared and the
                                // empty view is switched on.
                                if (data != null && data.size() != 0) {
                                    adapter.setNewData(data);
                                } else {
                                    adapter.setNewData(null);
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
        LinearOffsetsItemDecoration decoration = new LinearOffsetsItemDecoration(1);
        decoration.b(SizeUtils.dp2px(1));
        recyclerView.addItemDecoration(decoration);

        // Created with null data, so the list is empty until the first fetch calls setNewData.
        adapter = new BaseQuickAdapter<UserAddress, BaseViewHolder>(R.layout.item_collect_poi_layout, null) {

            @Override
            protected void convert(BaseViewHolder helper, UserAddress item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, final UserAddress address) {
                // getMore() fills the title line and getAddress() the street line. Registering
                // iv_cancel as a child view routes its taps to the child-click listener.
                helper.setText(R.id.tv_builder_name, address.getMore())
                        .setText(R.id.tv_street, address.getAddress())
                        .addOnClickListener(R.id.iv_cancel);
                TextView tvNum = helper.getView(R.id.tv_num);
                String number = address.getNumber();
                // TextUtils.isEmpty covers both null and "". The other branch sets VISIBLE
                // explicitly because a recycled holder may still carry GONE from an earlier row.
                if(TextUtils.isEmpty(number)){
                    tvNum.setVisibility(View.GONE);
                }else {
                    tvNum.setText(number);
                    tvNum.setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setHasFixedSize(true);
        // setEmptyView with a layout id inflates that layout against the bound RecyclerView, which
        // is why bindToRecyclerView comes first.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_collect_poi_empty);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserAddress address = (UserAddress) adapter.getData().get(position);
                // Coordinates are stored as strings. Double.parseDouble throws
                // NumberFormatException on an empty or malformed value and NullPointerException on
                // null.
                LatLng latlng = new LatLng (Double.parseDouble(address.getLatitude()),Double.parseDouble(address.getLongitude()));
                Intent mIntent = new Intent("Key_Collect_Poi_Update_Map")
                        .putExtra("latlng",latlng)
                        .putExtra("num",address.getNumber());
                        mIntent.putExtra("UserAddress",address);
                        mIntent.putExtra("mIsMapResult",true);
                // setPackage limits delivery to receivers inside this app.
                mIntent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(mIntent);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final UserAddress address = (UserAddress) adapter.getData().get(position);
                // The record is captured when the dialog opens, and its row is removed once the
                // server confirms.
                showCancelDialog(address);
            }
        });
    }



    @Override
    public void onRefresh() {
        // Same fetch as loadData, but every callback, the error one included, also stops the
        // refresh spinner.
        UserApi.getUserAddresses()
                .subscribe(
                        new Action1<List<UserAddress>>() {
                            @Override
                            public void call(List<UserAddress> data) {
                                if (data != null && data.size() != 0) {
                                    adapter.setNewData(data);
                                    refreshLayout.setRefreshing(false);
                                } else {
                                    refreshLayout.setRefreshing(false);
                                    adapter.setNewData(null);
                                    adapter.isUseEmpty(true);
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
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any refresh broadcast triggers a full reload; the intent's extras are not read.
            loadData();
        }
    };

    private void showCancelDialog(final UserAddress address) {
        // The custom layout is set after show() because an AlertDialog builds its own content when
        // first shown, which would replace a layout set earlier. findViewById on the window then
        // searches that custom layout.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.layout_cancel_fav_poi_dialog);
        Window mWindow = dialog.getWindow();
        mWindow.findViewById(R.id.btn_quit)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

        mWindow.findViewById(R.id.tv_confirm_cancel)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The cancel request names the bookmark only by the latitude and
                                // longitude strings copied from the record.
                                final CancelCollectionAddressReq req = new CancelCollectionAddressReq();
                                req.setLatitude(address.getLatitude());
                                req.setLongitude(address.getLongitude());
                                UserApi.cancelCollectionAddress(req)
                                        .subscribe(new LoadingSubscriber<String>(getActivity()) {
                                            @Override
                                            protected void onDataReceived(String data) {
                                                // The row is found again when the reply arrives
                                                // instead of using the tapped position, because the
                                                // list may have been reloaded while the request was
                                                // pending. indexOf uses equals, and a missing record
                                                // gives -1, so nothing is removed.
                                                int index = adapter.getData().indexOf(address);
                                                if (index >= 0) {
                                                    adapter.remove(index);
                                                }
                                            }

                                            @Override
                                            protected void onMessage(String msg) {
                                                ToastUtils.show(msg, Toast.LENGTH_LONG);
                                            }
                                        });
                                // The dialog closes as soon as the request is sent; the outcome
                                // appears later as a removed row or a toast.
                                dialog.dismiss();
                            }
            });
    }

    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        // Must run on the same activity the receiver was registered on; unregistering a receiver
        // that was never registered throws.
        getActivity().unregisterReceiver(refreshReceiver);
    }
}

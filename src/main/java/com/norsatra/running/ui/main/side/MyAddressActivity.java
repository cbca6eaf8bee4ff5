/*
 * Shows the user's saved addresses in a pull-to-refresh list, lets them delete or edit an entry,
 * and opens the form for a new one. onCreate binds the views, registers a receiver for
 * "key_update_address" and builds the list in initView, which ends with the first load.
 * loadAddresses, used at start and on each broadcast, shows the spinner and fetches after 400 ms.
 * onRefresh fetches at once. Both replace the whole list and stop the spinner on success and on
 * error. A delete removes the tapped entry locally on success, without fetching the list again.
 */
package com.norsatra.running.ui.main.side;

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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.req.CancelCollectionAddressReq;
import com.norsatra.running.network.model.resp.UserAddress;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.side.components.AlterAddrActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.BothLinearLayout;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener ,View.OnClickListener{

    @BindView(R.id.layout_newAddr)
    BothLinearLayout layout_newAddr;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created while the activity is constructed, so delayed tasks posted here run on the thread
     * that created the activity.
     */
    Handler handler = new Handler();
    LayoutInflater inflater;
    /**
     * Built in initView with an empty list. Each successful fetch replaces its whole data set.
     */
    BaseQuickAdapter<UserAddress,BaseViewHolder> addressAdapter;
    CacheManager addressHelper;
    Gson gson;

    /**
     * Fires on the "key_update_address" broadcast, which NewAddrActivity sends after a successful
     * save. It reloads the full list with the spinner and the 400 ms delay.
     */
    BroadcastReceiver addressUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAddresses();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        // Binding must come before any use of the annotated view fields, because they stay null
        // until then.
        ButterKnife.bind(this);

        // Registered here and removed in onDestroy, so broadcasts are handled for the whole life
        // of the activity, including while it is in the background.
        registerReceiver(addressUpdateReceiver,new IntentFilter("key_update_address"));
        addressHelper = CacheManager.get(this); //初始化缓存
        gson = new Gson();
        inflater = LayoutInflater.from(this);
        // initView needs the bound views and ends by starting the first load.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(addressUpdateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            // getSupportActionBar returns the toolbar only after setSupportActionBar has been
            // called.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            layout_newAddr.setOnClickListener(this);
            srl_refresh.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
            srl_refresh.setOnRefreshListener(this);
            rv_content.setLayoutManager(new LinearLayoutManager(this));
            rv_content.setItemAnimator(new DefaultItemAnimator());
            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
            // full relayout on updates.
            rv_content.setHasFixedSize(true);
            LinearOffsetsItemDecoration itemDecoration = new LinearOffsetsItemDecoration(1);
            itemDecoration.b(SizeUtils.dp2px(3));
            rv_content.addItemDecoration(itemDecoration);
            // Each row shows getMore as the title and getAddress as the subtitle. The row
            // registers ll_edit and ll_cancel as child click targets for the listener below.
            addressAdapter = new BaseQuickAdapter<UserAddress,BaseViewHolder>(R.layout.item_my_address,new ArrayList()) {
                @Override
                protected void convert(BaseViewHolder helper, UserAddress item) {
                    this.bindAddress(helper, item);
                }

                protected void bindAddress(BaseViewHolder holder, UserAddress address) {
                    holder.setText(R.id.title,address.getMore())
                            .setText(R.id.sub_title,address.getAddress())
                            .addOnClickListener(R.id.ll_edit)
                            .addOnClickListener(R.id.ll_cancel);
                    // The number view is hidden when getNumber is null or empty, because
                    // TextUtils.isEmpty treats both as empty. It is made visible again in the
                    // other branch because rows are recycled, and a row hidden for one address
                    // would otherwise stay hidden for the next.
                    TextView num = (TextView) holder.getView(R.id.tv_num);
                    String s = address.getNumber();
                    if(TextUtils.isEmpty(s)){
                        num.setVisibility(View.GONE);
                    }else{
                        num.setVisibility(View.VISIBLE);
                        num.setText(s);
                    }
                }
            };
            rv_content.setAdapter(addressAdapter);

            // Dispatches on the id of the tapped child view, which must be one of the ids
            // registered in bindAddress.
            rv_content.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                    switch (view.getId()) {
                        case R.id.ll_cancel:
                            // The address is captured at tap time. On success that address is
                            // removed from the adapter directly, and the list is not reloaded from
                            // the server.
                            final UserAddress address = (UserAddress) adapter.getData().get(position);
                            // Only the longitude and latitude of the address are sent to identify
                            // it for cancelling.
                            CancelCollectionAddressReq req = new CancelCollectionAddressReq();
                            req.setLongitude(address.getLongitude());
                            req.setLatitude(address.getLatitude());
                            UserApi.cancelCollectionAddress(req)
                                    .subscribe(new LoadingSubscriber<String>(MyAddressActivity.this){
                                        @Override
                                        protected void onDataReceived(String data) {
                                            removeAddressItem(data);
                                        }

                                        protected void removeAddressItem(String data) {
                                            // The entry is found again by indexOf when the
                                            // response arrives, not by the tapped position,
                                            // because a refresh may have replaced the list in
                                            // between. If the address is no longer found, the
                                            // index is -1 and nothing is removed.
                                            int index = addressAdapter.getData().indexOf(address);
                                            if (index >= 0) {
                                                addressAdapter.remove(index);
                                            }
                                        }

                                        @Override
                                        protected void onMessage(String message) {
                                            // Failure or server messages appear as a toast, and
                                            // the list stays unchanged.
                                            ToastUtils.show(message, Toast.LENGTH_LONG);
                                        }
                                    });
                            break;
                        case R.id.ll_edit:
                            // The whole UserAddress goes to AlterAddrActivity under the key
                            // "data". This compiles only because putExtra accepts it as a
                            // Serializable or Parcelable.
                            UserAddress address1 = (UserAddress) adapter.getData().get(position);
                            Intent intent = new Intent(MyAddressActivity.this, AlterAddrActivity.class);
                            intent.putExtra("data", address1);
                            MyAddressActivity.this.startActivity(intent);
                            break;
                    }
                }
            });

        loadAddresses();
    }

    private void loadAddresses() {
        // Posted to the view's queue instead of being called directly, so the spinner is turned on
        // after pending layout work.
        srl_refresh.post(new Runnable() {
            @Override
            public void run () {
                srl_refresh.setRefreshing(true);
            }
        });
        // The fetch itself starts 400 ms later, on the main thread through the handler.
        handler.postDelayed(new Runnable() {
            public void run () {
                // Both callbacks change views, so they rely on UserApi delivering results on the
                // main thread.
                UserApi.getUserAddresses().subscribe(new Action1<List<UserAddress>>() {
                            @Override
                            public void call(List<UserAddress> data) {
                                showAddresses(data);
                            }

                            protected void showAddresses(List<UserAddress> data) {
                                // setNewData replaces the entire list; it does not merge with the
                                // old one.
                                addressAdapter.setNewData(data);
                                srl_refresh.setRefreshing(false);
                            }
                        }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable data) {
                                showError(data);
                            }

                            protected void showError(Throwable data) {
                                ToastUtils.show(data.getMessage(), Toast.LENGTH_LONG);
                                // Stopping the spinner on error as well keeps it from spinning
                                // forever after a failed fetch.
                                srl_refresh.setRefreshing(false);
                            }
                        }
                );
            }
        }, 400);
    }

    @Override
    public void onClick (View view) {
        // Only layout_newAddr is registered with this listener, so this switch has a single case.
        switch (view.getId()){
            case R.id.layout_newAddr://新增地址
                // NewAddrActivity broadcasts "key_update_address" after a save, and that reloads
                // this list through the receiver.
                Intent intent = new Intent(MyAddressActivity.this,NewAddrActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh () {
        // The pull gesture already shows the spinner, so unlike loadAddresses this fetches at
        // once, with no post and no delay. The success and error handling is the same.
        UserApi.getUserAddresses()
                .subscribe(new Action1<List<UserAddress>>() {
                            @Override
                            public void call(List<UserAddress> value) {
                                showAddresses(value);
                            }

                            private void showAddresses(List<UserAddress> value) {
                                addressAdapter.setNewData(value);
                                srl_refresh.setRefreshing(false);
                            }
                        }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable value) {
                                showError(value);
                            }

                            protected void showError(Throwable data) {
                                ToastUtils.show(data.getMessage(), Toast.LENGTH_LONG);
                                srl_refresh.setRefreshing(false);
                            }
                        }
                );
    }
}

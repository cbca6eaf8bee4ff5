/*
 * Lists the user's notification messages and reloads them each time the screen resumes and on
 * pull-to-refresh. Tapping a message's scan button opens its detail page. onCreate finds the views
 * by hand in initViews, which also builds the adapter, before initView sets up the toolbar; that
 * order matters because initView uses the toolbar field set in initViews. Opening a message first
 * calls CommonApi.readMessages; only when that succeeds does it broadcast Key_GetCurrent_User_Info
 * and start MsgDetailsActivity with the message's details_url.
 */
package com.norsatra.running.ui.main.side;

import rx.functions.Action1;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.utils.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.CommonApi;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.MsgNotify;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.side.components.MsgDetailsActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MsgNotifyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * These view fields are filled by findViewById in initViews, not by binding, so they are null
     * until initViews runs.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    Toolbar toolbar;
    LayoutInflater inflater;
    BaseQuickAdapter<MsgNotify, BaseViewHolder> adapter;
    Gson gson;
    CacheManager userManager;
    /**
     * Created on the main thread during construction, so the delayed fetch in loadMessages runs on
     * the main thread.
     */
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_notify);
        userManager = CacheManager.getInstance(this);
        gson = new Gson();
        inflater = LayoutInflater.from(this);
        initViews();
        // initView must run after initViews, because it reads the toolbar field that initViews
        // assigns.
        initView() ;
    }


    private void initView() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Called from onResume, so returning from a detail page reloads the list. The spinner is
     * posted first and the fetch starts 400 ms later.
     */
    private void loadMessages() {
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Unlike the coupon screen, there is no emptiness check: setNewData receives
                // whatever list arrives, and the spinner stops either way.
                UserApi.getMessages()
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                // The raw Action1 passes an Object, so this cast relies on
                                // getMessages emitting a List of MsgNotify.
                                handleMessages((List<MsgNotify>) o);
                            }

                            public void handleMessages(List<MsgNotify> notifies) {
                                adapter.setNewData(notifies);
                                refreshLayout.setRefreshing(false);
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable error) {
                                ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);


                                refreshLayout.setRefreshing(false);
                            }
                        });

            }
        }, 400);
    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
        //下拉列表刷新事件
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The list view's own size does not depend on its contents, so RecyclerView can skip
        // relaying out the view when data changes.
        recyclerView.setHasFixedSize(true);

        LinearOffsetsItemDecoration itemDecoration =
                new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
        itemDecoration.b(SizeUtils.dp2px(10));
        recyclerView.addItemDecoration(itemDecoration);
        // Each row uses the item_msg_notify layout; data starts as null and arrives through
        // setNewData.
        adapter = new BaseQuickAdapter<MsgNotify, BaseViewHolder> (R.layout.item_msg_notify, null) {

            @Override
            protected void convert(BaseViewHolder holder, MsgNotify msgNotify) {
                bindNotify(holder, msgNotify);
            }

            protected void bindNotify(BaseViewHolder holder, MsgNotify msgNotify) {
                // Only tv_scan is registered for child clicks, so tapping elsewhere in a row does
                // nothing; the touch listener added below receives those clicks.
                holder.setText(R.id.tv_title, msgNotify.getTitle())
                        .setText(R.id.tv_c_order_num, msgNotify.getContent())
                        .setText(R.id.tv_time, msgNotify.getTime())
                        .addOnClickListener(R.id.tv_scan);
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                // A user_read of 0 shows the unread icon and 1 shows the read icon; other values
                // set no image here.
                int read = msgNotify.getUser_read();
                if (read == 0) {
                    iv_icon.setImageResource(R.drawable.jhgigi);
                } else if (read == 1) {
                    iv_icon.setImageResource(R.drawable.icon_read);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Child clicks are delivered through this item touch listener, and position indexes the
        // adapter's current data list.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Declared final so the callback below can still read details_url after the
                // request returns.
                final MsgNotify msg = (MsgNotify) adapter.getData().get(position);
                // The detail page is opened only from onDataReceived. A message reported through
                // onMessage is shown as a toast instead.
                CommonApi.readMessages(msg.getId())
                        .subscribe(new LoadingSubscriber<RegionNumResp>(MsgNotifyActivity.this) {
                            @Override
                            protected void onDataReceived(RegionNumResp data) {
                                // Sent on each successful read, before the detail page starts.
                                sendBroadcast(new Intent("Key_GetCurrent_User_Info"));
                                Intent intent = new Intent(MsgNotifyActivity.this, MsgDetailsActivity.class);
                                intent.putExtra("url", msg.getDetails_url());
                                startActivity(intent);

                            }

                            @Override
                            protected void onMessage(String message) {
                                ToastUtils.show(message, Toast.LENGTH_LONG);
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Loading here rather than in onCreate fills the list the first time the screen shows and
     * again each time the user returns to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        loadMessages();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRefresh() {
        // Runs without the 400 ms delay or a posted spinner, because the swipe gesture already
        // shows the indicator; it handles the result and errors the same way as loadMessages.
        UserApi.getMessages()
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleMessages((List<MsgNotify>) o);
                    }

                    public void handleMessages(List<MsgNotify> notifies) {
                        adapter.setNewData(notifies);
                        refreshLayout.setRefreshing(false);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);


                        refreshLayout.setRefreshing(false);
                    }
                });
    }

}

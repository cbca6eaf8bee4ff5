/*
 * Shows the user's pay log as a paged list with pull-to-refresh and load-more. Page 1 is fetched
 * on create and on every pull, and each load-more request fetches the next page and appends it.
 * pageIndex is the shared cursor: the first-page paths reset it to 1, it is advanced before each
 * next-page request, and it is stepped back if that request fails. A page of exactly 10 rows
 * counts as full, so any shorter page tells the adapter there is nothing more to load.
 */
package com.norsatra.running.ui.components;

import rx.functions.Action1;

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
import android.widget.LinearLayout;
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
import com.norsatra.running.network.model.resp.UserPsyLogResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

public class BalanceDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    Gson gson;
    CacheManager userManager;
    LayoutInflater inflater;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    /**
     * Created in initViews, and every result handler writes into it, so initViews must run before
     * any request is sent.
     */
    BaseQuickAdapter<UserPsyLogResp, BaseViewHolder> adapter;

    Handler handler = new Handler();
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_detail);
        ButterKnife.bind(this);

        gson = new Gson();
        userManager = CacheManager.getInstance(BalanceDetailActivity.this);
        inflater = LayoutInflater.from(this);

        initViews();
        loadFirstPage();
    }

    private void loadFirstPage() {

        // Resets the cursor so that a later load-more continues from page 2.
        pageIndex = 1;

        // Posted to the view's queue so the spinner is switched on once the view is attached, not
        // in the middle of onCreate.
        srl_refresh.post(new Runnable() {

            @Override
            public void run() {
                BalanceDetailActivity.this.srl_refresh.setRefreshing(true);
            }
        });
        // The request itself starts 400 ms later and reads pageIndex at that moment.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                UserApi.getPayLog(pageIndex).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResult((List<UserPsyLogResp>) o);
                    }

                    public void handleResult(List<UserPsyLogResp> datas) {
                        // Replaces whatever rows were shown, so a reload never duplicates entries.
                        adapter.setNewData(datas);
                        srl_refresh.setRefreshing(false);
                        // 不足一页（10条）说明没有更多数据
                        if (datas.size() != 10) {
                            // With 7 rows, for example, the footer goes to its end state and
                            // load-more stops firing; a full page of 10 leaves load-more enabled.
                            adapter.loadMoreEnd();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        // On failure the list keeps its current rows; the handler only shows the
                        // message and stops the spinner.
                        ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);
                        srl_refresh.setRefreshing(false);
                    }
                });
            }
        }, 400);
    }


    private void initViews() {

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's back arrow just closes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置下拉进度的颜色
        srl_refresh.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
        srl_refresh.setOnRefreshListener(this);

        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setHasFixedSize(true);
        LinearOffsetsItemDecoration offsetsItemDecoration = new LinearOffsetsItemDecoration(1);
        offsetsItemDecoration.b(SizeUtils.dp2px(10));
        rv_content.addItemDecoration(offsetsItemDecoration);

        // The adapter starts with no data; rows arrive only through setNewData and addData.
        adapter = new BaseQuickAdapter<UserPsyLogResp, BaseViewHolder>(R.layout.layout_user_pay_log_item, null) {

            @Override
            protected void convert(BaseViewHolder helper, UserPsyLogResp item) {
                bindLog(helper, item);
            }

            protected void bindLog(BaseViewHolder helper, UserPsyLogResp item) {

                // Each row shows the time, the amount with a yuan suffix, the log text and a
                // current-balance label.
                helper.setText(R.id.tv_time, item.getTime())
                        .setText(R.id.tv_money, item.getMoney() + "元")
                        .setText(R.id.tv_c_order_num, item.getLog_text())
                        .setText(R.id.tv_null, "当前余额：" + item.getNow_money() + "元");

                // Show type 0 paints the amount green and 1 paints it red; any other value sets no
                // colour here.
                switch (item.getShow_type()) {
                    case 0:
                        helper.setTextColor(R.id.tv_money, Color.parseColor("#018101"));
                        break;
                    case 1:
                        helper.setTextColor(R.id.tv_money, Color.parseColor("#FF3A3A"));
                        break;
                }
            }
        };

        rv_content.setAdapter(adapter);
        // Registering this activity makes the adapter call onLoadMoreRequested when the user
        // reaches the end of the list.
        adapter.setOnLoadMoreListener(this);

        // Tapping a child view in a row shows that row serialized to JSON with gson in a toast.
        rv_content.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                ToastUtils.show(gson.toJson(baseQuickAdapter.getData().get(position)), Toast.LENGTH_LONG);
            }
        });

        // The empty-state layout is inflated against main_root, and the adapter shows it while it
        // holds no rows.
        adapter.setEmptyView(R.layout.layout_empty_data_tv, (LinearLayout) findViewById(R.id.main_root));
    }


    /**
     * Called by the swipe gesture, which already shows the spinner, so unlike loadFirstPage this
     * sends the request at once and does not turn refreshing on.
     */
    @Override
    public void onRefresh() {
        pageIndex = 1;

        UserApi.getPayLog(pageIndex).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResult((List<UserPsyLogResp>) o);
            }

            public void handleResult(List<UserPsyLogResp> datas) {
                adapter.setNewData(datas);
                srl_refresh.setRefreshing(false);
                if (datas.size() != 10) {
                    adapter.loadMoreEnd();
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            public void handleError(Throwable error) {
                ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);
                srl_refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {

        // Load-more waits 300 ms on the recycler view's queue before it fetches.
        rv_content.postDelayed(new Runnable() {
            @Override
            public void run() {

                loadNextPage();
            }
        }, 300);
    }

    private void loadNextPage() {

        // The pre-increment means the request asks for the next page number, for example 2 after
        // the first page.
        UserApi.getPayLog(++pageIndex).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleResult((List<UserPsyLogResp>) o);
            }

            public void handleResult(List<UserPsyLogResp> datas) {
                // For example, after two full pages a third page of 4 rows makes 24 in all and
                // ends load-more, while a full page calls loadMoreComplete so the footer can fire
                // again.
                if (datas.size() != 10) {
                    adapter.addData(datas);
                    srl_refresh.setRefreshing(false);
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(datas);
                    adapter.loadMoreComplete();
                    srl_refresh.setRefreshing(false);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable) o);
            }

            public void handleError(Throwable error) {
                // Marks the load-more footer as failed and keeps the rows already shown. The page
                // counter steps back so a retry asks for the same page again.
                pageIndex--;
                adapter.loadMoreFail();
                srl_refresh.setRefreshing(false);
                ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

}

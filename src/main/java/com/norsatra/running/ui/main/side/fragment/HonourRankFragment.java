/*
 * Shows a paged ranking of run times for one order type, with a header of the user's own entries
 * above the rows. onLazyCreate reads the order type from the arguments, builds the list and starts
 * the first load. The first load, pull-to-refresh and load-more all call UserApi.getTimeRanking
 * with orderType and the shared page counter. The first two reset page to 1 and replace the rows
 * and header, while load-more increments page and appends. The adapter holds the rows, the
 * load-more footer state and the single header view.
 */
package com.norsatra.running.ui.main.side.fragment;

import rx.functions.Action1;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.utils.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.ApiException;
import com.norsatra.running.network.model.resp.TimeRankingResp;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.CircleImageView;
import com.norsatra.running.widget.HonourHeader;
import com.norsatra.running.widget.LazyFragment;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 用于展示荣誉榜不同种单的应用场景.
 *
 */
public class HonourRankFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    ImageLoader imageLoader;

    /**
     * Argument key that newInstance writes the order type under and onLazyCreate reads it back
     * from.
     */
    public static final String ORDER_TYPE = "order_type";

    String orderType;

    private BaseQuickAdapter<TimeRankingResp.RunDataBean, BaseViewHolder> adapter;

    Gson gson = new Gson();
    /**
     * Last page requested from the server, counted from 1. loadData and onRefresh reset it to 1,
     * loadNextPage increments it, and loadNextPage steps it back when a non-API error means the
     * page never arrived.
     */
    int page = 1;

    /**
     * Puts the order type and lazy-load flag in the argument bundle, so they survive when the
     * system recreates the fragment.
     */
    public static HonourRankFragment newInstance(String orderType, boolean isLazyLoad) {
        Bundle args = new Bundle();
        args.putString(ORDER_TYPE, orderType);
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        HonourRankFragment fragment = new HonourRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; loadData uses it to delay
     * the first request.
     */
    Handler handler = new Handler();

    @Override
    public void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        setContentView(R.layout.fragment_honour_rank);
        orderType = getArguments().getString(ORDER_TYPE);
        imageLoader = ImageLoader.getInstance();
        initViews();
        // Views and adapter must exist before loadData, because its callbacks update refreshLayout
        // and adapter.
        loadData();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);

        refreshLayout.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearOffsetsItemDecoration linearOffsetsItemDecoration = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
        linearOffsetsItemDecoration.b(SizeUtils.dp2px(3));
        recyclerView.addItemDecoration(linearOffsetsItemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);


        // Rows start empty (null data) and are filled by setNewData on the first successful
        // response.
        adapter = new BaseQuickAdapter<TimeRankingResp.RunDataBean, BaseViewHolder>(R.layout.layout_honour_rank_item, null) {

            @Override
            protected void convert(BaseViewHolder baseViewHolder, TimeRankingResp.RunDataBean item) {

                CircleImageView civHeader = baseViewHolder.getView(R.id.civ_header);
                imageLoader.displayImage(item.getAvatar(), civHeader, SampleApplicationLike.options);
                // The bar shows run_time_value out of run_total; for example, 30 of 120 fills a
                // quarter.
                baseViewHolder.setProgress(R.id.pb_desc, item.getRun_time_value(), item.getRun_total())
                        .setText(R.id.tv_name, item.getUser_nicename())
                        .setText(R.id.tv_time, item.getRun_time());

                int ranking_number = item.getRanking_number();
                TextView tvRank = baseViewHolder.getView(R.id.tv_rank);
                ImageView ivRank = baseViewHolder.getView(R.id.iv_rank);
                // Ranks 1 to 3 show a medal image instead of the number. Every branch sets both
                // views' visibility because row views are recycled. INVISIBLE rather than GONE
                // keeps the rank slot's width, so the rest of the row does not shift.
                if (ranking_number == 1) {
                    tvRank.setVisibility(View.INVISIBLE);
                    ivRank.setVisibility(View.VISIBLE);
                    ivRank.setImageResource(R.drawable.icon_rank1);
                } else if (ranking_number == 2) {
                    tvRank.setVisibility(View.INVISIBLE);
                    ivRank.setVisibility(View.VISIBLE);
                    ivRank.setImageResource(R.drawable.icon_rank2);
                } else if (ranking_number == 3) {
                    tvRank.setVisibility(View.INVISIBLE);
                    ivRank.setVisibility(View.VISIBLE);
                    ivRank.setImageResource(R.drawable.icon_rank3);
                } else {
                    tvRank.setVisibility(View.VISIBLE);
                    ivRank.setVisibility(View.INVISIBLE);
                    // Appending an empty string passes a String, because TextView.setText(int)
                    // would look the int up as a string resource id.
                    tvRank.setText(item.getRanking_number() + "");
                }
            }
        };

        recyclerView.setAdapter(adapter);

        // Giving the adapter its RecyclerView and load-more listener makes it call
        // onLoadMoreRequested when the list is scrolled to its last row.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(this, recyclerView);

    }

    /**
     * Removing all headers first keeps repeated refreshes from stacking copies. A null or empty
     * runData hides ll_run_me but still adds the header. Otherwise one HonourHeader per entry goes
     * into ll_me_honour, in list order.
     */
    private void updateHeader(List<TimeRankingResp.RunDataBean> runData) {
        adapter.removeAllHeaderView();

        View headerLayout = View.inflate(getActivity(), R.layout.layout_honour_header, null);
        LinearLayout mineFirstRun = (LinearLayout) headerLayout.findViewById(R.id.ll_run_me);
        if (runData == null || runData.size() == 0) {
            mineFirstRun.setVisibility(View.GONE);
        } else {
            LinearLayout llHonourLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_me_honour);
            for (int i = 0; i < runData.size();i++){
                HonourHeader honourHeader = new HonourHeader(getActivity(), runData.get(i));
                llHonourLayout.addView(honourHeader);
            }
            mineFirstRun.setVisibility(View.VISIBLE);
        }
        adapter.addHeaderView(headerLayout);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 with no delay, so the next load-more asks for page
        // 2 again.
        page = 1;
        UserApi.getTimeRanking(orderType, page)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((TimeRankingResp) o);
                    }

                    // setNewData replaces every row, dropping pages that load-more appended, and
                    // the header is rebuilt from the same response's run_data.
                    public void handleResponse(TimeRankingResp resp) {
                        refreshLayout.setRefreshing(false);
                        adapter.setNewData(resp.getData());
                        updateHeader(resp.getRun_data());
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        refreshLayout.setRefreshing(false);
                        // An ApiException marks the list as ended so no more pages are requested;
                        // any other error puts the footer into its failed state.
                        if (error instanceof ApiException) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreFail();
                        }
                        ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);
                    }
                });
    }

    private void loadData() {
        // Posted so that the spinner is turned on after the view is attached and laid out.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        page = 1;
        // The request starts 400 ms later on handler, and the spinner set above stays on until a
        // response or error clears it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserApi.getTimeRanking(orderType, page)
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                handleResponse((TimeRankingResp) o);
                            }

                            public void handleResponse(TimeRankingResp resp) {
                                refreshLayout.setRefreshing(false);
                                adapter.setNewData(resp.getData());
                                updateHeader(resp.getRun_data());
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                handleError((Throwable) o);
                            }

                            public void handleError(Throwable error) {
                                if (error instanceof ApiException) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreFail();
                                }
                                refreshLayout.setRefreshing(false);
                                ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);
                            }
                        });
            }
        }, 400);
    }

    @Override
    public void onLoadMoreRequested() {
        recyclerView.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadNextPage();
            }
        }, 300);
    }

    private void loadNextPage() {
        // Advanced before the request so that the call fetches the following page; after the first
        // load, page goes from 1 to 2.
        page++;

        UserApi.getTimeRanking(orderType, page)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleResponse((TimeRankingResp) o);
                    }

                    public void handleResponse(TimeRankingResp response) {
                        List<TimeRankingResp.RunDataBean> data = response.getData();
                        // A page of exactly 10 rows counts as full, so more may follow; any other
                        // size ends the list. For example, 10 rows on page 2 keep load-more
                        // active, while 7 rows on page 3 are appended and end it.
                        if (data.size() != 10) {
                            adapter.addData(data);
                            adapter.loadMoreEnd();
                            refreshLayout.setRefreshing(false);
                        } else {
                            adapter.addData(data);
                            adapter.loadMoreComplete();
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable error) {
                        // On an ApiException the list is ended and page keeps its advanced value.
                        // On other errors page is stepped back, so a failed page 3 returns page to
                        // 2 and the retry asks for page 3 again.
                        if (error instanceof ApiException) {
                            adapter.loadMoreEnd();
                        } else {
                            page--;
                            adapter.loadMoreFail();
                        }
                        refreshLayout.setRefreshing(false);
                        ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);
                    }
                });
    }
}

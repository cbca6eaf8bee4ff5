/*
 * Shows one runner's profile header and a paged list of ratings for the order id passed in the
 * intent, with pull-to-refresh, load-more, and two rows that send a flag for the runner. onCreate
 * binds views, then initViews builds the header and adapter, and loadRunmanDetail fetches the
 * runner by order id, records runmanId, fills the header and loads the first ratings page.
 * runmanId and page are shared state: onIconClick and loadMoreAppraises read runmanId, each detail
 * load resets page to 1, and each load-more raises it by one and lowers it again on failure.
 */
package com.norsatra.running.ui.components;

import rx.functions.Action1;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.RmEvaluateResp;
import com.norsatra.running.network.model.resp.RunManResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RunmanDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The ratings page last requested starts at 1. Each detail load sets it back to 1, and each
     * load-more raises it before the request and lowers it if that request fails.
     */
    int page = 1;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    @BindView(R.id.ll_add_fav)
    LinearLayout ll_add_fav;
    @BindView(R.id.ll_add_blacklist)
    LinearLayout ll_add_blacklist;
    //header view begin
    CircleImageView headImage;
    /**
     * These header views come from a separately inflated layout, not from the binder, so they stay
     * null until initViews runs.
     */
    TextView nameView;
    TextView orderNumView;
    TextView serviceNumView;
    private BaseQuickAdapter<RmEvaluateResp, BaseViewHolder> adapter;
    /**
     * The order id is read from the intent extra in initViews and used only to fetch the runner.
     */
    private String orderId;
    /**
     * runmanId stays null until the runner request succeeds. onIconClick refuses to act without
     * it, while the ratings requests pass it through unchanged.
     */
    private String runmanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runman_detail);
        // Views must be bound before initViews, because initViews configures toolbar, srl_refresh
        // and rv_content directly.
        ButterKnife.bind(this);
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(this);

        // initViews must run before loadRunmanDetail, because it reads orderId and creates the
        // adapter and header views that the load callbacks write to.
        initViews();
        loadRunmanDetail();
    }

    @OnClick({R.id.ll_add_fav, R.id.ll_add_blacklist})
    public void onIconClick(View v) {
        // Until a detail load has set runmanId, both rows only show an error toast and send no
        // request.
        if (TextUtils.isEmpty(runmanId)) {
            ToastUtils.show("获取跑男信息失败", Toast.LENGTH_LONG);
        }else {
            switch (v.getId()) {
                case R.id.ll_add_fav:
                    // The add-fav row sends "0" and the blacklist row sends "1" to the same call.
                    // The success payload is cast to String and only triggers a toast, and
                    // onMessage shows any message text the subscriber reports.
                    UserApi.setMyRunmen(runmanId, "0").subscribe(new LoadingSubscriber(this) {
                        @Override
                        protected void onDataReceived(Object o) {
                            onSuccess((String) o);
                        }

                        protected void onSuccess(String s) {
                            ToastUtils.show("收藏成功", Toast.LENGTH_LONG);
                        }

                        @Override
                        protected void onMessage(String msg) {
                            ToastUtils.show(msg, Toast.LENGTH_LONG);
                        }
                    });
                    break;
                case R.id.ll_add_blacklist:
                    UserApi.setMyRunmen(runmanId, "1").subscribe(new LoadingSubscriber(this) {
                        @Override
                        protected void onDataReceived(Object o) {
                            onSuccess((String) o);
                        }

                        protected void onSuccess(String s) {
                            ToastUtils.show("拉黑该跑男成功", Toast.LENGTH_LONG);

                        }

                        @Override
                        protected void onMessage(String msg) {
                            ToastUtils.show(msg, Toast.LENGTH_LONG);

                        }
                    });
                    break;
            }
        }


    }

    private void loadRunmanDetail() {
        // A new dialog is shown on every load, including pull-to-refresh. Whichever callback ends
        // the chain dismisses it, and a touch outside the dialog also dismisses it.
        final Dialog dialog = new Dialog(this, R.style.transparentDialogStyle);

        View dialogLayout = inflater.inflate(R.layout.layout_refresh_dialog, null);
        dialog.getWindow().setContentView(dialogLayout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The requests are chained: the ratings request starts only inside the runner success
        // callback, because it needs the runmanId from that response.
        RunningApi.getRunMan(orderId).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onRunmanLoaded((RunManResp) o);
            }

            public void onRunmanLoaded(RunManResp resp) {
                runmanId = resp.getRunman_id();
                imageLoader.displayImage(resp.getFigure(), headImage, SampleApplicationLike.options);
                nameView.setText(resp.getName());
                orderNumView.setText("接单量：" + resp.getReceive_amount()+"单");
                serviceNumView.setText("服务指数：" + resp.getServer_start());
                // Resetting to page 1 makes a refresh replace the list with the first page instead
                // of appending to it.
                page = 1;
                UserApi.getEvaluations(runmanId, page).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onEvaluationsLoaded((List<RmEvaluateResp>) o);
                    }

                    public void onEvaluationsLoaded(List<RmEvaluateResp> resp) {
                        // a page holds 10 items; fewer means there is nothing more to load
                        if (resp == null || resp.size() != 10) {
                            // For example, a first page of 7 items, an empty list or null replaces
                            // the list and ends load-more. A page of exactly 10 items replaces it
                            // and lets the adapter ask for page 2.
                            adapter.setNewData(resp);
                            srl_refresh.setRefreshing(false);
                            adapter.loadMoreEnd();
                        } else {
                            adapter.setNewData(resp);
                            adapter.loadMoreComplete();
                            srl_refresh.setRefreshing(false);
                        }
                        dialog.dismiss();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    // A ratings failure still ends load-more, so the list does not keep asking for
                    // later pages after the first page failed.
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                        dialog.dismiss();
                        srl_refresh.setRefreshing(false);
                        adapter.loadMoreEnd();
                    }
                });
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            // A runner failure leaves runmanId and the header unchanged and does not touch the
            // adapter's load-more state.
            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                dialog.dismiss();
                srl_refresh.setRefreshing(false);
            }
        });
    }

    private void initViews() {
        // A missing extra gives a null orderId, which is passed unchanged to the runner request.
        orderId = getIntent().getStringExtra("orderId");
        // The title is blanked before the toolbar becomes the action bar, and the up arrow only
        // finishes the activity.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srl_refresh.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
        srl_refresh.setOnRefreshListener(this);
        // The header is inflated without a parent and its views are looked up here, then it is
        // attached as the adapter header below, so it scrolls with the ratings.
        View header = inflater.inflate(R.layout.layout_header_runman_detail, null);
        LinearLayout header_view = (LinearLayout) header.findViewById(R.id.ll_header_view);
        header_view.getLayoutParams();
        headImage = (CircleImageView) header.findViewById(R.id.civ_head);
        nameView = (TextView) header.findViewById(R.id.tv_name);
        orderNumView = (TextView) header.findViewById(R.id.tv_order_num);
        serviceNumView = (TextView) header.findViewById(R.id.tv_service_num);
        rv_content.setHasFixedSize(true);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with null data and is filled only by setNewData and addData in the
        // load callbacks.
        adapter = new BaseQuickAdapter<RmEvaluateResp, BaseViewHolder>(R.layout.item_runman_detail_appraise, null) {

            @Override
            protected void convert(BaseViewHolder helper, RmEvaluateResp item) {
                bindAppraise(helper, item);
            }

            protected void bindAppraise(BaseViewHolder helper, RmEvaluateResp item) {
                // The score string must parse as a float, otherwise parseFloat throws while the
                // row is being bound. The parsed value is shown on the bar in half-star steps.
                float v = Float.parseFloat(item.getScore());
                com.d.a.f.c("当前评分L:" + v, new Object[0]);
                helper.setText(R.id.tv_phone, item.getUser_name())
                        .setText(R.id.tv_desc_appraise, item.getContent());
                AppCompatRatingBar mRatingBar = (AppCompatRatingBar) helper.getView(R.id.rb_score);
                mRatingBar.setMax(5);
                mRatingBar.setStepSize(0.5f);
                mRatingBar.setRating(v);
            }
        };
        final LinearOffsetsItemDecoration linearOffsetsItemDecoration = new LinearOffsetsItemDecoration(LinearLayout.VERTICAL);
        linearOffsetsItemDecoration.b(SizeUtils.dp2px(1));
        rv_content.addItemDecoration(linearOffsetsItemDecoration);
        // The header is added before the adapter is attached, and load-more is wired to rv_content
        // last.
        adapter.addHeaderView(header);
        rv_content.setAdapter(adapter);
        // onLoadMoreRequested on this activity is called when the adapter wants the next page.
        adapter.setOnLoadMoreListener(this, rv_content);
    }

    @Override
    public void onRefresh() {
        // A refresh reruns the whole chain: it refetches the runner by orderId and replaces the
        // ratings with page 1.
        loadRunmanDetail();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting to the list delays the next-page request by 300 ms.
        rv_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreAppraises();
            }
        }, 300);
    }

    private void loadMoreAppraises() {
        // The page number is raised before the request. After page 1 this call asks for page 2,
        // and if that fails page drops back to 1, so the next attempt asks for page 2 again.
        page++;
        UserApi.getEvaluations(runmanId, page).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onEvaluationsLoaded((List<RmEvaluateResp>) o);
            }

            public void onEvaluationsLoaded(List<RmEvaluateResp> rmEvaluateResp) {
                if (rmEvaluateResp == null || rmEvaluateResp.size() != 10) {
                    // A short final page, for example 4 items, is appended and ends load-more.
                    // Null appends nothing but still ends it.
                    if (rmEvaluateResp != null) {
                        adapter.addData(rmEvaluateResp);
                    }
                    srl_refresh.setRefreshing(false);
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(rmEvaluateResp);
                    adapter.loadMoreComplete();
                    srl_refresh.setRefreshing(false);
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onError((Throwable) o);
            }

            public void onError(Throwable e) {
                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                srl_refresh.setRefreshing(false);
                // The increment is undone and load-more is marked as failed, so a later attempt
                // requests the same page again.
                page--;
                adapter.loadMoreFail();
            }
        });
    }
}

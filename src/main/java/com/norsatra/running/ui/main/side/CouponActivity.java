/*
 * Lists the user's coupons in a pull-to-refresh list and, when opened in selection mode, hands a
 * tapped coupon back to the price page. onCreate binds the views, initView sets up the toolbar,
 * spinner, list and adapter, and then loadCoupons shows the spinner and fetches the coupons after
 * a short delay. Pulling down calls onRefresh, which fetches again and replaces the list. Both
 * loads and the item click share the adapter, and type from the launching intent decides whether
 * clicks do anything.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.model.resp.UserCoupon;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.bottom.buything.PriceDetailActivity;
import com.norsatra.running.ui.main.side.components.CouponDeclareActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CouponActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    @BindView(R.id.iv_declare)
    ImageView iv_declare;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;

    /**
     * Created in initView with no data; both loads replace its contents through setNewData.
     */
    BaseQuickAdapter<UserCoupon, BaseViewHolder> adapter;
    Gson gson;
    CacheManager couponHelper;
    /**
     * Read from the intent extra "type"; only the value "select" makes item taps return a coupon,
     * and a missing extra leaves taps inert.
     */
    private String type;

    /**
     * Main-thread handler used to delay the first fetch.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        initView();
        loadCoupons();
    }

    private void loadCoupons() {
        // Posted to the view instead of set directly, so the spinner is switched on when the view
        // runs its queued work.
        srl_refresh.post(new Runnable() {
            @Override
            public void run() {
                srl_refresh.setRefreshing(true);
            }
        });
        // The fetch starts 400 ms later, giving the spinner time to appear before the results
        // arrive.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserApi.getUserCoupons()
                        .subscribe(new Action1<List<UserCoupon>>() {

                            @Override
                            public void call(List<UserCoupon> data) {
                                // A null or empty result keeps the old data and turns on the
                                // adapter's empty view set in initView; either way the spinner
                                // stops.
                                if (data == null || data.size() == 0) {
                                    adapter.isUseEmpty(true);
                                    srl_refresh.setRefreshing(false);
                                    return;
                                }

                                adapter.setNewData(data);
                                srl_refresh.setRefreshing(false);
                            }
                        }, new Action1<Throwable>() {

                            @Override
                            public void call(Throwable e) {
                                // An error shows its message as a toast and still stops the
                                // spinner, so a failed fetch does not leave it spinning.
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                                srl_refresh.setRefreshing(false);
                            }
                        });
            }
        }, 400);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking is paired here and in onPause for each visible period of the
        // activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        gson = new Gson();
        couponHelper = CacheManager.getInstance(this);
        toolbar.setTitle("");
        type = getIntent().getStringExtra("type");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_declare.setOnClickListener(this);

        srl_refresh.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
        srl_refresh.setOnRefreshListener(this);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_content.setHasFixedSize(true);

        // Spacing between items is 10 dp, converted to pixels for the current screen.
        LinearOffsetsItemDecoration decoration = new LinearOffsetsItemDecoration(1);
        decoration.b(SizeUtils.dp2px(10));
        rv_content.addItemDecoration(decoration);
        adapter = new BaseQuickAdapter<UserCoupon, BaseViewHolder>(R.layout.item_coupon_style, null) {

            @Override
            protected void convert(BaseViewHolder holder, UserCoupon bean) {
                bindItem(holder, bean);
            }

            protected void bindItem(BaseViewHolder holder, UserCoupon bean) {
                // Coupon name, description and region fill three text views; the holder's setters
                // return the holder, so the calls chain.
                holder.setText(R.id.tv_desc_money, bean.getCoupon_name())
                        .setText(R.id.tv_used_desc, bean.getCoupon_describe())
                        .setText(R.id.tv_used, bean.getRegion_name());


                String region_name = bean.getRegion_name();
                TextView tv_valid_time = holder.getView(R.id.tv_valid_time);
                // A region equal to the literal here is shown as it is; any other region gets the
                // prefix, e.g. region R and end time T give the validity text, then T, a
                // full-width semicolon and the prefixed R.
                String useRegion = "通用".equals(region_name) ? "通用" : "仅限" + region_name;
                tv_valid_time.setText("有效期至" + bean.getUse_end_time() + "；" + useRegion);
            }
        };
        // The empty layout is placed under main_root; loadCoupons enables it when no coupons come
        // back.
        adapter.setEmptyView(R.layout.layout_empty_data_coupon, (RelativeLayout) findViewById(R.id.main_root));
        rv_content.setAdapter(adapter);
        rv_content.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's current data, so the coupon matches the tapped
                // row.
                UserCoupon bean = (UserCoupon) adapter.getData().get(position);
                // In selection mode, hand the chosen coupon back to the price page
                if ("select".equals(type)) {
                    // The coupon id goes out as a broadcast with this action, so any receiver
                    // registered for that action gets it.
                    Intent intent = new Intent("Key_Refresh_Price_For_Coupon_Broadcast");
                    intent.putExtra("coupon_id", bean.getCoupon_id());
                    sendBroadcast(intent);
                    // The price page is closed too when its instance exists, then this list
                    // closes; outside selection mode a tap does nothing.
                    if (PriceDetailActivity.getInstance() != null) {
                        PriceDetailActivity.getInstance().finish();
                    }
                    finish();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_declare:
                // The declare icon opens the coupon explanation screen; this list stays open
                // underneath.
                startActivity(new Intent(this, CouponDeclareActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        UserApi.getUserCoupons()
                .subscribe(new Action1<List<UserCoupon>>() {

                    @Override
                    public void call(List<UserCoupon> data) {
                        // Unlike the first load, a refresh passes the result straight to the
                        // adapter, with no empty check and no delay.
                        adapter.setNewData(data);
                        srl_refresh.setRefreshing(false);
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable e) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                        srl_refresh.setRefreshing(false);
                    }
                });
    }
}

/*
 * Lets the user pick one coupon from a list fetched for their current city, or pick no coupon by
 * checking the check box, and on commit reports the choice as a broadcast. onCreate reads the
 * cached location and wires up the views. loadCoupons then shows the spinner and, 400 ms later,
 * asks RunningApi for the city's region and then, with that region's name and id, for its coupons;
 * pull-to-refresh repeats the same two-step request without the delay. The choice lives in the
 * shared fields selectedCoupon and checked, which the adapter listener and the check box listener
 * keep in step.
 */
package com.norsatra.running.ui.main.side;

import rx.functions.Action1;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.blankj.utilcode.utils.SizeUtils;
import com.d.a.f;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.network.model.resp.UserCoupon;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.bottom.buything.PriceDetailActivity;
import com.norsatra.running.ui.main.side.adapter.CouponAdapter;
import com.norsatra.running.ui.main.side.components.CouponDeclareActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.EmptyRecyclerView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CouponActivity1 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{
    /**
     * Created empty in initViews; the load callbacks fill it through setCoupons, and the check box
     * listener clears its highlight.
     */
    CouponAdapter adapter;

    Gson gson;
    CacheManager userManager;
    private int selectedPosition=-1;
    /**
     * Created while the activity is constructed on the main thread, so the delayed load posted in
     * loadCoupons also runs on the main thread and may touch views.
     */
    Handler handler=new Handler();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    @BindView(R.id.rv_content)
    EmptyRecyclerView rv_content;
    @BindView(R.id.iv_declare)
    ImageView iv_declare;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.cb_check_box)
    CheckBox cb_check_box;

    /**
     * Read once in onCreate from CacheManager2. When it is null, loadCoupons and onRefresh make no
     * request and only stop the spinner.
     */
    @NonNull
    private BDLocation location;
    /**
     * The "type" extra of the launching intent; only the exact value "select" makes submitCoupon
     * broadcast the chosen coupon.
     */
    private String couponType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_coupon1);
        // Must follow setContentView so the views exist to bind; initViews and loadCoupons both
        // rely on the bound fields.
        ButterKnife.bind(this);
        //noinspection ConstantConditions
        location = (BDLocation) CacheManager2.getInstance().get("Cache_Key_Location_Info");
        // initViews must run before loadCoupons, because the load callbacks write into the adapter
        // that initViews creates.
        initViews();
        loadCoupons();
    }

    private void loadCoupons() {
        // Posting the spinner to the view's message queue defers it until after this onCreate pass
        // instead of setting it immediately.
        srl_refresh.post(new Runnable() {
            @Override
            public void run() {
                srl_refresh.setRefreshing(true);
            }
        });
        // The request starts 400 ms later on the main-thread handler. A null location leaves only
        // the spinner, started above, to be stopped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (location!=null){
                    // Two chained calls: the city name resolves to a region, and only a successful
                    // region result starts the coupon request. Each stage has its own error action
                    // that toasts the message and stops the spinner.
                    RunningApi.getRegion(location.getCity())
                            .subscribe(new Action1() {
                                        @Override
                                        public void call(Object o) {
                                            // Action1 is raw here and passes an Object, so this
                                            // cast relies on getRegion emitting a RegionNumResp.
                                            handleRegion((RegionNumResp) o);
                                        }

                                        public void handleRegion(RegionNumResp region) {
                                            // The region's name and id from the first response are
                                            // the only inputs to the coupon request.
                                            RunningApi.getCoupons(region.getRegion_name(),region.getRegion_id())
                                                    .subscribe(new Action1() {
                                                        @Override
                                                        public void call(Object o) {
                                                            // The cast relies on getCoupons emitting a List of
                                                            // UserCoupon.
                                                            handleCoupons((List<UserCoupon>) o);
                                                        }

                                                        public void handleCoupons(List<UserCoupon> coupons) {
                                                            // A null or empty list leaves the adapter and
                                                            // selectedCoupon untouched, so coupons from an
                                                            // earlier load stay on screen; in both cases the
                                                            // spinner stops.
                                                            if (coupons!=null&&coupons.size()!=0){

                                                                // The first coupon becomes the default selection
                                                                // unless the check box is checked. The check box is
                                                                // not changed here.
                                                                if (!checked) selectedCoupon=coupons.get(0);
                                                                adapter.setCoupons(coupons);
                                                                srl_refresh.setRefreshing(false);
                                                            }else{
                                                                srl_refresh.setRefreshing(false);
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
                                    }, new Action1() {
                                        @Override
                                        public void call(Object o) {
                                            handleError((Throwable) o);
                                        }

                                        public void handleError(Throwable error) {
                                            ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);


                                            srl_refresh.setRefreshing(false);
                                        }
                                    }
                            )
                    ;
                }else{
                    srl_refresh.setRefreshing(false);
                }

            }

        },400);
    }

    /**
     * Sets up the toolbar, click listeners, list, empty view and selection listeners. Every bound
     * field is used here, so this must run after ButterKnife.bind.
     */
    private void initViews() {
        gson = new Gson();
        userManager = CacheManager.getInstance(this);
        toolbar.setTitle("");
        couponType=getIntent().getStringExtra("type");
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation arrow closes the screen without sending any broadcast, unlike the commit
        // button when type is "select".
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_declare.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        // This colour applies to the pull-to-refresh spinner, which also serves as the loading
        // indicator for loadCoupons.
        srl_refresh.setColorSchemeColors(Color.parseColor("#FFFF8B03"));
        //下拉列表刷新事件
        srl_refresh.setOnRefreshListener(this);

        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setItemAnimator(new DefaultItemAnimator());

        // Tells RecyclerView that adapter changes do not change the list view's own size, so it
        // can skip relayout of the view itself.
        rv_content.setHasFixedSize(true);
        LinearOffsetsItemDecoration itemDecoration =
                new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
        // The value given is 10 dp converted to pixels for the device density; for example, at
        // density 3 that is 30 px.
        itemDecoration.b(SizeUtils.dp2px(10));
        rv_content.addItemDecoration(itemDecoration);
        // Starts with null data; rows appear only once a load calls setCoupons.
        adapter = new CouponAdapter(null, this,rv_content);

        rv_content.setAdapter(adapter);
        // main_root is used only to supply layout parameters, because attachToRoot is false; the
        // inflated view is handed to EmptyRecyclerView as its empty view.
        View emptyView = LayoutInflater.from(((LinearLayout) findViewById(R.id.main_root)).getContext()).inflate(R.layout.layout_empty_data_coupon, ((LinearLayout) findViewById(R.id.main_root)), false);
        rv_content.setEmptyView(emptyView);

        // Starts checked to match checked=true, so by default no coupon is chosen. This call comes
        // before the change listener is set below, so it does not trigger clearSelection.
        cb_check_box.setChecked(true);



        // Picking a row stores it, then unchecks the box. The box listener then sets checked to
        // false, so selectedCoupon keeps the picked row.
        adapter.setOnChoiceListener(new CouponAdapter.OnCouponChoiceListener() {
            @Override
            public void onCouponChoice(UserCoupon coupon) {
                selectedCoupon = coupon;
                cb_check_box.setChecked(false);
            }
        });

        // Checking the box means "no coupon": it clears the adapter highlight and selectedCoupon.
        // Unchecking only records the state; the coupon stays whatever the adapter listener or the
        // next load sets.
        cb_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               checked=isChecked;
                if (checked){
                    adapter.clearSelection();
                    selectedCoupon=null;
                }
            }
        });
    }

    /**
     * Shared selection state read by submitCoupon. While checked is true, selectedCoupon is null,
     * because checking clears it and picking a row unchecks the box after storing the row.
     */
    UserCoupon selectedCoupon=null;
    boolean checked=true;
    //统计时长
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_commit and iv_declare register this activity as their click listener, so any
        // other id falls through with no action.
        switch (v.getId()){
            case R.id.tv_commit:
                submitCoupon();
                break;
            case R.id.iv_declare:
                startActivity(new Intent(CouponActivity1.this,CouponDeclareActivity.class));
                break;
        }

    }

    private void submitCoupon() {
        f.c("当前业务状态是："+gson.toJson(selectedCoupon)+","+checked);
        // The constant comes first in the equals call, so a missing type extra (null) takes the
        // finish-only branch.
        if ("select".equals(couponType)){
           // No coupon is sent as an empty coupon_id string rather than leaving the extra out, so
           // the broadcast always carries that key.
           if (selectedCoupon==null){
               sendBroadcast(new Intent("Key_Refresh_Price_For_Coupon_Broadcast")
                       .putExtra("coupon_id",""));
           }else{
               sendBroadcast(new Intent("Key_Refresh_Price_For_Coupon_Broadcast")
                       .putExtra("coupon_id",selectedCoupon.getCoupon_id()));
           }

            // Also finishes the activity returned by PriceDetailActivity.getInstance(),
            // then this one.
            if (PriceDetailActivity.getInstance() != null) {
                PriceDetailActivity.getInstance().finish();
            }
            finish();
        }else{
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Same region-then-coupons chain as loadCoupons, but it runs at once because the swipe
        // gesture already shows the spinner.
        if (location!=null){
            RunningApi.getRegion(location.getCity())
                    .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    handleRegion((RegionNumResp) o);
                                }

                                public void handleRegion(RegionNumResp region) {
                                    RunningApi.getCoupons(region.getRegion_name(),region.getRegion_id())
                                            .subscribe(new Action1() {
                                                @Override
                                                public void call(Object o) {
                                                    handleCoupons((List<UserCoupon>) o);
                                                }

                                                public void handleCoupons(List<UserCoupon> coupons) {
                                                    if (coupons!=null&&coupons.size()!=0){
                                                        // As in loadCoupons, an unchecked box makes the new
                                                        // list's first coupon the selection. For example,
                                                        // reloading to coupons [A, B] while unchecked sets
                                                        // selectedCoupon to A, even if B was picked before.
                                                        if (!checked) selectedCoupon=coupons.get(0);
                                                        adapter.setCoupons(coupons);
                                                        srl_refresh.setRefreshing(false);
                                                    }else{
                                                        srl_refresh.setRefreshing(false);
                                                    }                            }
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
                            }, new Action1() {
                                @Override
                                public void call(Object o) {
                                    handleError((Throwable) o);
                                }

                                public void handleError(Throwable error) {
                                    ToastUtils.show(error.getMessage(), Toast.LENGTH_LONG);


                                    srl_refresh.setRefreshing(false);
                                }
                            }
                    )
            ;
        }else{
            // With no cached location, the spinner started by the swipe is turned off here;
            // otherwise it would keep spinning.
            srl_refresh.setRefreshing(false);
        }
    }
}

/*
 * Shows the pricing rules as a web page in ll_web, first for a default request and then for any
 * city the user picks from a popup list. initView sets up the toolbar, a shared city adapter and
 * the city label from the cached location, then asks for the default rule and hands its URL and
 * ll_web to the b.a chain. Each tap on the city label builds a new popup and fills it with the
 * available cities. Picking a city requests that city's rule and, on success, replaces ll_web's
 * content and the label. Analytics are paused and resumed with the activity.
 */
package com.norsatra.running.ui.main.bottom.buything;

import rx.functions.Action1;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.norsatra.running.network.api2.CommonApi;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.client.NetConfig;
import com.norsatra.running.network.model.CityInfo;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.network.model.resp.RuleResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.DimPopupWindow;
import com.norsatra.running.widget.ProgressWebView;
import com.just.agentweb.b;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 计价规则
 */
public class ValuationNormActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.wv_desc) ProgressWebView wv_desc;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_city_select) TextView tv_city_select;
    @BindView(R.id.ll_web) LinearLayout ll_web;

    /**
     * One adapter serves every popup, and each fetch replaces its data with setNewData, so a new
     * popup first shows the cities fetched last.
     */
    BaseQuickAdapter<CityInfo,BaseViewHolder> cityAdapter;
    LayoutInflater inflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valuation_norm);
        ButterKnife.bind(this);
        initView();
    }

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
    private void initView() {
        toolbar.setTitle("");
        inflater = LayoutInflater.from(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created with no data; each row shows only the city's region name.
        cityAdapter = new BaseQuickAdapter<CityInfo, BaseViewHolder>(R.layout.item_select_city,null) {
            @Override
            protected void convert(BaseViewHolder helper, CityInfo item) {
                bindCity(helper,item);
            }
            protected void bindCity(BaseViewHolder helper, final CityInfo item) {
                helper.setText(R.id.content, item.getRegion_name());
            }
        };
       // The cached entry must be a MainLocData: a missing one makes getmCity throw
       // NullPointerException, and one of another type fails the cast.
       MainLocData info = (MainLocData) CacheManager2.getInstance().get("Cache_Main_Key_Location_Info");
       String currentCity = info.getmCity();
       tv_city_select.setText(currentCity);
       tv_city_select.setOnClickListener(this);
        //地区
        RunningApi.getRule(NetConfig.extraParams)
                .subscribe(new Action1<RuleResp>() {
                    @Override
                    public void call(RuleResp rule) {
                        // The first page comes from the rule fetched with NetConfig.extraParams,
                        // not from the city on the label; its URL goes to the b.a chain along with
                        // ll_web and match-parent layout params.
                        b.a(ValuationNormActivity.this)
                                .a(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                                .a()
                                .a()
                                .d()
                                .a()
                                .a(rule.getUrl());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // A failed request only shows the error message as a toast; ll_web stays
                        // empty and the label keeps the cached city.
                        ToastUtils.show(throwable.getMessage(),Toast.LENGTH_LONG);
                    }
                });
    }
    /**
     * Replaced on every label tap; the item callbacks read this field, so they dismiss whichever
     * popup was made last.
     */
    PopupWindow popupWindow;
    boolean popupShown = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city_select:
                // Each tap builds a fresh popup and list that share cityAdapter.
                popupWindow = new DimPopupWindow(this);
                popupWindow.setOutsideTouchable(true);
                 View contentView = inflater.inflate(R.layout.layout_select_city_calc_price_popup, null);
                RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_content_city);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(cityAdapter);
                LinearOffsetsItemDecoration divider = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
                divider.b(SizeUtils.dp2px(3));
                recyclerView.addItemDecoration(divider);
                // Cities are fetched each time the popup opens; until they arrive the list shows
                // the adapter's earlier data, and a message from the request appears as a toast.
                CommonApi.getAvailableCities().subscribe(new LoadingSubscriber<List<CityInfo>>(this) {
                    @Override
                    protected void onDataReceived(List<CityInfo> cityInfos) {
                        cityAdapter.setNewData(cityInfos);
                    }
                    @Override
                    protected void onMessage(String s) {
                        ToastUtils.show(s,Toast.LENGTH_LONG);
                    }
                });
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The city is read from the adapter's data at the tapped position, so it
                        // is the row the user saw.
                        final CityInfo cityInfo = (CityInfo) adapter.getData().get(position);
                        // The rule is requested by the city's region id. Success swaps the page
                        // and the label; a message keeps the old page and only closes the popup.
                        RunningApi.getRule(cityInfo.getRegion_id()).subscribe(new LoadingSubscriber<RuleResp>(ValuationNormActivity.this) {
                            @Override
                            protected void onDataReceived(RuleResp ruleResp) {
                                // The picked city's rule page replaces the web view inside ll_web,
                                // and the selector label changes only after a successful load.
                                ll_web.removeAllViews();
                                b.a(ValuationNormActivity.this)
                                        .a(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                                        .a()
                                        .a()
                                        .d()
                                        .a()
                                        .a(ruleResp.getUrl());
                                tv_city_select.setText(cityInfo.getRegion_name());
                                popupWindow.dismiss();
                            }

                            @Override
                            protected void onMessage(String s) {
                                ToastUtils.show(s,Toast.LENGTH_LONG);
                                popupWindow.dismiss();
                            }
                        });

                    }
                });
                if (popupWindow !=null){
                    popupWindow.setContentView(contentView);
                }
                // showAsDropDown anchors the popup just below the city label.
                if (!popupWindow.isShowing()){
                    popupWindow.showAsDropDown(tv_city_select);
                }
                break;
        }
    }
}

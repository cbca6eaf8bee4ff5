/*
 * Lets the user choose an address on a Baidu map and hands it back to the caller. The screen
 * starts from the point, names and POI JSON in the launch intent. Whenever the map stops moving,
 * it reverse-geocodes the centre, updates the labels and broadcasts the POI list with the city.
 * Keyword search converts the point to AMap coordinates, pages through AMap's around-search and
 * converts each hit back to Baidu coordinates. Picking a hit, a saved address, a city or the
 * locate button is sent as a broadcast that this activity's own receivers turn into map moves.
 */
package com.norsatra.running.ui.main.inner;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.b.a.b_2;
import com.b.a.c.e;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.d.a.f;
import com.dinuscxj.itemdecoration.LinearDividerItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.CommonApi;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.ApiException;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.CityInfo;
import com.norsatra.running.network.model.req.CollectionAddressReq;
import com.norsatra.running.network.model.resp.AMapPoiData;
import com.norsatra.running.network.model.resp.AroundManInfo;
import com.norsatra.running.network.model.resp.CoverLocResp;
import com.norsatra.running.network.model.resp.OftenAddrResp;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.network.model.resp.UserAddress;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.inner.fragment.AroundPoiFragment;
import com.norsatra.running.ui.main.inner.fragment.CollectPoiFragment;
import com.norsatra.running.ui.main.inner.fragment.HistoryPoiFragment;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.CharacterParser;
import com.norsatra.running.widget.CityComparator;
import com.norsatra.running.widget.SideBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for its own buttons, as result listener for the GeoCoder and as load-more
 * listener for the search list, so those callbacks all land on the main activity instance.
 */
public class AroundAddrActivity extends BaseActivity implements View.OnClickListener,
        OnGetGeoCoderResultListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * ARGB colours with alpha 0xAA, that is 170 of 255, about two thirds opaque.
     */
    private static final int COLOR_TRANSLUCENT_YELLOW = 0xAAFFFF88;
    private static final int COLOR_TRANSLUCENT_GREEN = 0xAA00FF00;
    /**
     * Bound by the generated binder and set to null in onDestroy after the map view is destroyed.
     */
    @BindView(R.id.bmapView)
    MapView mMapView = null;
    @BindView(R.id.iv_marker)
    ImageView iv_marker;
    @BindView(R.id.ll_refresh)
    LinearLayout ll_refresh;
    @BindView(R.id.toolbar)
    Toolbar toolbar;//标题栏
    @BindView(R.id.rl_map_detail)
    RelativeLayout rl_map_detail;//定位信息详情布局
    @BindView(R.id.tv_cur_addr)
    TextView tv_cur_addr;//当前地址
    @BindView(R.id.tv_detail)
    TextView tv_detail;//当前地址详情
    @BindView(R.id.et_detail_addr)
    EditText et_detail_addr;//补充地址详情
    @BindView(R.id.ib_location)
    ImageView ib_location;//移动定位
    @BindView(R.id.tv_commit)
    TextView tv_commit;//确定按钮
    @BindView(R.id.tv_city_select)
    TextView tv_city_select;//选中的城市
    @BindView(R.id.rl_city_select)
    RelativeLayout rl_city_select;//城市列表布局
    @BindView(R.id.rv_content_city)
    RecyclerView rv_content_city;//城市列表
    @BindView(R.id.rl_addr_search)
    RelativeLayout rl_addr_search;//搜索入口
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;//搜索布局
    @BindView(R.id.id_tablayout)
    TabLayout id_tablayout;
    @BindView(R.id.et_loc_search)
    EditText et_loc_search;//搜索地址输入框
    @BindView(R.id.iv_clear_et)
    ImageView iv_clear_et;//取消按钮
    @BindView(R.id.rv_content_search)
    RecyclerView rv_content_search;//搜索列表
    @BindView(R.id.ll_first_top)//第一次进入显示的信息布局
            LinearLayout ll_first_top;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;//标题
    @BindView(R.id.tv_type_title)
    TextView tv_type_title;//类型标题
    @BindView(R.id.id_viewpager)
    ViewPager id_viewpager;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    @BindView(R.id.dialog)
    TextView dialog;
    //地图相关
    MyLocationConfiguration.LocationMode locationMode;
    /**
     * JSON of the POI list for the current point: read from the launch intent, replaced after each
     * reverse geocode or location fix, and returned unchanged as the poiList extra on confirm.
     */
    String poiListJson;
    List<CityInfo> cityList;

    private View emptyView;
    LayoutInflater inflater;
    Gson gson;
    /**
     * Both stamps are taken inside one onMapStatusChangeFinish call and only used to size the
     * refresh indicator's delay there.
     */
    long mapChangeStartTime, mapChangeEndTime;

    //下方滑动viewpager
    List<Fragment> fragments;
    /**
     * Drop animation played on the centre marker each time the map settles.
     */
    TranslateAnimation markerAnimation;//地表定位转动画
    BitmapDescriptor markerIcon;//自动定位图标
    BaiduMap baiduMap;
    GeoCoder geoCoder;// 搜索模块，也可去掉地图模块独立使用
    LatLng currentLatLng;//当前点的经纬度
    String currentAddrName, currentAddrDetail;//当前地址的名称、详细地址描述
    String currentCity;//当前所在城市
    CharacterParser pinyinConverter;
    CityAdapter cityAdapter;
    CityComparator cityComparator;
    private RelativeLayout oftenAddrLayout;//地址的布局
    /**
     * Must equal the size of fragments and of tabTitles, because the pager adapter indexes both
     * lists with positions below this count.
     */
    private int tabCount = 3;
    private PoiSearch poiSearch;
    String[] tabTitles = {"附近的点", "历史记录", "收藏的点"};
    private BaseQuickAdapter<PoiInfo, BaseViewHolder> poiAdapter;
    public LocationListener locationListener = new LocationListener();
    /**
     * True until the first location fix arrives; only that fix zooms the map to the user's
     * position.
     */
    boolean firstLocation = true;//首次定位成功
    Handler handler = new Handler();
    private Dialog regionDialog;
    /**
     * Set by the receivers when a chosen place has already filled the labels, so the next reverse
     * geocode keeps those names; that reverse geocode resets it to false.
     */
    private boolean fromMapResult = false;//从地图搜索返回的结果


    /**
     * Handles the select-POI broadcast, which the search list sends itself. It zooms to the place
     * at level 18 and shows its name and address. The resulting map move then triggers a reverse
     * geocode, which leaves these labels alone when mIsMapResult was true.
     */
    BroadcastReceiver poiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideFirstTop();
            PoiInfo poiInfo = intent.getParcelableExtra("poiInfo");
            fromMapResult = intent.getBooleanExtra("mIsMapResult", false);
            if (poiInfo != null) {
                LatLng mLatLng = poiInfo.location;
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(mLatLng).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                tv_cur_addr.setText(poiInfo.name);
                tv_detail.setText(poiInfo.address);
                currentAddrName = poiInfo.name;
                currentAddrDetail = poiInfo.address;
            }
        }
    };
    /**
     * Handles the saved-address and locate broadcasts. It always moves the map to the latlng
     * extra, but it only replaces the labels when a UserAddress is present and only refills the
     * detail field when num is present. The locate button sends only latlng, so the later reverse
     * geocode writes the labels.
     */
    BroadcastReceiver addrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideFirstTop();
            LatLng mLatLng = intent.getParcelableExtra("latlng");
            UserAddress userAddress = (UserAddress) intent.getSerializableExtra("UserAddress");
            fromMapResult = intent.getBooleanExtra("mIsMapResult", false);
            LatLng collectLatLng = mLatLng;
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(collectLatLng);
            baiduMap.animateMapStatus(u);
            String num = intent.getStringExtra("num");
            if (userAddress != null) {
                tv_cur_addr.setText(userAddress.getMore());
                tv_detail.setText(userAddress.getAddress());
                currentAddrName = userAddress.getMore();
                currentAddrDetail = userAddress.getAddress();
            }
            if (num != null) {
                et_detail_addr.setText(num);
            }
        }
    };
    /**
     * Handles the city-picker broadcast. The city name goes in as both city and address, so the
     * geocoder resolves the city itself and onGetGeoCodeResult recentres the map there.
     */
    BroadcastReceiver geocodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideFirstTop();
            String cityName = intent.getStringExtra("cityName");
            geoCoder.geocode(new GeoCodeOption().city(cityName).address(cityName));
        }
    };
    /**
     * poi检索相关字段
     */
    OnGetPoiSearchResultListener poiResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            //未找到相关结果
            if (poiResult == null
                    || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                poiAdapter.loadMoreEnd();
                return;
            }//获取poi检索结果
            if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> allPoi = poiResult.getAllPoi();
                if (allPoi == null || allPoi.size() == 0) {
                    poiAdapter.isUseEmpty(true);
                } else {
                    int totalPageNum = poiResult.getTotalPageNum();
                    int currentPageNum = poiResult.getCurrentPageNum();
                    if (currentPageNum < totalPageNum) {
                        if (currentPageNum == 1) {//第一页加载数据
                            poiAdapter.setNewData(poiResult.getAllPoi());
                            poiAdapter.loadMoreComplete();
                        } else {//加载更多数据
                            poiAdapter.addData(poiResult.getAllPoi());
                            poiAdapter.loadMoreComplete();
                        }
                    }
                }
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            f.c("poi搜索结果onGetPoiDetailResult：" + gson.toJson(poiDetailResult));
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };
    /**
     * Page of the AMap keyword search: set to 1 for each new keyword and pre-incremented by
     * onLoadMoreRequested, so the first load-more asks for page 2.
     */
    int pageNum = 1;
    List<PoiInfo> poiInfos;
    /**
     * Trimmed text of the last debounced search, reused by onLoadMoreRequested for later pages.
     */
    private String keyword;
    /**
     * AMap-format "lng,lat" string from the convert step; load-more searches around it, so every
     * page of a keyword uses the point that was converted when that keyword was typed.
     */
    private String amapLocation;//转换后的坐标

    @OnClick(R.id.ll_first_top)
    public void onFirstClick(View v) {
        showSearchPanel();
        KeyboardUtils.showSoftInput(et_loc_search);
    }

    /**
     * Acts only while the banner is still visible; once hideFirstTop has run, this is a no-op.
     */
    private void showSearchPanel() {
        if (ll_first_top.getVisibility() == View.VISIBLE) {
            hideFirstTop();
            rl_search.setVisibility(View.VISIBLE);
            rl_map_detail.setVisibility(View.GONE);
        }
    }


    /**
     * The receivers are registered before the map is set up, so moves caused by the first
     * broadcasts are caught. initViews must run before initMap because it reads currentLatLng from
     * the intent. It must also run before loadCities, which needs cityComparator and cityAdapter
     * from initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_addr);
        ButterKnife.bind(this);
        registerReceiver(poiReceiver, new IntentFilter(
                "Key_Location_Change_Update_Map"));
        registerReceiver(geocodeReceiver, new IntentFilter("Key_Location_Change_Update_Map_By_geocode_From_Around_Aactivity"));
        registerReceiver(addrReceiver, new IntentFilter("Key_Collect_Poi_Update_Map"));
        initViews();
        initMap();
        loadCities();
        //传递poiList
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent("key_location_change_update_list").putExtra("PoiInfos", poiListJson).
                        putExtra("city", currentCity));
            }
        }, 500);

    }

    /**
     * Builds every UI piece and listener and copies the launch extras into the current-address
     * fields; the extra keys here mirror the ones written back in onClick for confirm.
     */
    private void initViews() {
        inflater = LayoutInflater.from(this);
        gson = new Gson();
        toolbar.setTitle("");
        checkFirstRun();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Back closes whichever panel is open, city list first, then search, and only finishes the
        // activity when the map detail is showing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rl_city_select.getVisibility() == View.VISIBLE) {
                    rl_city_select.setVisibility(View.GONE);
                    rl_map_detail.setVisibility(View.VISIBLE);
                } else if (rl_search.getVisibility() == View.VISIBLE) {
                    rl_search.setVisibility(View.GONE);
                    rl_map_detail.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideSoftInput(AroundAddrActivity.this);
                } else {
                    finish();
                }
            }
        });
        // Must come before the search adapter is created, since that adapter later takes emptyView
        // as its empty view.
        initEmptyView();
        Intent intent = getIntent();
        currentCity = intent.getStringExtra("mCity");
        currentLatLng = intent.getParcelableExtra("LatLng");
        currentAddrName = intent.getStringExtra("mAddrName");
        currentAddrDetail = intent.getStringExtra("mAddrDetail");
        poiListJson = intent.getStringExtra("poiList");
        String type_title = intent.getStringExtra("type_title");
        String num = intent.getStringExtra("num");
        et_detail_addr.setText(num);
        // Without a type_title extra the header reads the default label; otherwise the extra is
        // followed by " ·".
        if (type_title == null) {
            tv_type_title.setText("地址 ·");
        } else {
            tv_type_title.setText(type_title + " ·");
        }
        tv_cur_addr.setText(currentAddrName);
        tv_detail.setText(currentAddrDetail);
        // These five views share the activity's onClick, which switches on the view id.
        ib_location.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_city_select.setOnClickListener(this);
        rl_addr_search.setOnClickListener(this);
        iv_clear_et.setOnClickListener(this);
        //初始化下面的选中城市信息
        tv_city_select.setText(currentCity);
        //初始化Fragments
        fragments = new ArrayList<>();
        fragments.add(new AroundPoiFragment());
        fragments.add(new HistoryPoiFragment());
        fragments.add(new CollectPoiFragment());
        //地图标记
        markerAnimation = new TranslateAnimation(0f, 0f, -20f, 0f);
        // The marker starts 20 px above its resting place; AnticipateOvershootInterpolator first
        // pulls it back, then overshoots and settles, over 500 ms, played once.
        markerAnimation.setDuration(500);//动画时长，毫秒
        markerAnimation.setRepeatCount(0);//循环次数
        markerAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        // Any scroll-state change in the search results hides the keyboard.
        rv_content_search.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                KeyboardUtils.hideSoftInput(AroundAddrActivity.this);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Pages come from the fragments list and titles from tabTitles, both indexed by position
        // below tabCount.
        id_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return tabCount;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // 绑定TabLayout和viewpage
        id_tablayout.setupWithViewPager(id_viewpager);
        // A limit of 3 with three tabs keeps every page in memory, so switching tabs does not
        // rebuild the fragments.
        id_viewpager.setOffscreenPageLimit(3);
        // Selecting a tab shows the pager if it was hidden, and tapping the selected tab again
        // toggles the pager between shown and gone.
        id_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (id_viewpager.getVisibility() == View.GONE) {
                    id_viewpager.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (id_viewpager.getVisibility() == View.VISIBLE) {
                    id_viewpager.setVisibility(View.GONE);
                } else {
                    id_viewpager.setVisibility(View.VISIBLE);
                }
            }
        });
        //搜索
        RxTextView.textChangeEvents(et_loc_search).debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TextViewTextChangeEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(TextViewTextChangeEvent textViewTextChangeEvent) {
                        // The text changes reach here after 400 ms with no further typing,
                        // delivered on the main thread because the adapter is updated directly. A
                        // blank or all-space entry clears the list and shows the empty view.
                        keyword = textViewTextChangeEvent.text().toString().trim();
                        if (TextUtils.isEmpty(keyword)) {
                            poiAdapter.setNewData(null);
                            poiAdapter.isUseEmpty(true);
                            return;
                        }
                        // A new keyword restarts at page 1. The point is first converted from
                        // Baidu coordinates to AMap's, and the around-search is only sent from
                        // inside the conversion callback.
                        pageNum = 1;
                        //首先进行坐标转换
                        ((com.b.a.k.b) b_2.a("http://restapi.amap.com/v3/assistant/coordinate/convert?locations="
                                + currentLatLng.longitude + "," + currentLatLng.latitude
                                + "&coordsys=baidu&output=json&key=YOUR_AMAP_KEY")
                                .tag(this))
                                .execute(new e() {
                                    @Override
                                    public void a(com.b.a.j.f<String> response) {
                                        // AMap reports success as status "1"; any other status
                                        // skips the search and shows a toast.
                                        CoverLocResp locResp = gson.fromJson(response.e(), CoverLocResp.class);
                                        if ("1".equals(locResp.getStatus())) {
                                            // Stored so onLoadMoreRequested can reuse the
                                            // converted point without converting again.
                                            amapLocation = locResp.getLocations();
                                            ((com.b.a.k.b) b_2.a("http://restapi.amap.com/v3/place/around?key=YOUR_AMAP_KEY&location="
                                                    + locResp.getLocations() + "&output=json&radius=50000&keywords="
                                                    + Uri.encode(keyword) + "&city=" + currentCity + "&offset=10&page="
                                                    + pageNum + "&sortrule=weight")
                                                    .tag(this))
                                                    .execute(new e() {
                                                        @Override
                                                        public void a(com.b.a.j.f<String> poiResp) {
                                                            // The search asks for 10 results per page within
                                                            // 50000 m of the converted point, sorted by weight,
                                                            // with the keyword URL-encoded.
                                                            AMapPoiData data1 = gson.fromJson(poiResp.e(), AMapPoiData.class);
                                                            if ("1".equals(data1.getStatus())) {
                                                                List<AMapPoiData.PoisBean> pois1 = data1.getPois();
                                                                List<PoiInfo> poiInfos = new ArrayList<>();
                                                                // A new list is built per page; the outer poiInfos
                                                                // field is shadowed and not touched here.
                                                                for (AMapPoiData.PoisBean poisBean : pois1) {
                                                                    // AMap locations are "lng,lat", so s[1] is latitude
                                                                    // and s[0] longitude; for example "116.48,39.99"
                                                                    // becomes LatLng(39.99, 116.48).
                                                                    String[] s = poisBean.getLocation().split(",");
                                                                    CoordinateConverter converter = new CoordinateConverter();
                                                                    // Hits arrive in AMap's common coordinate system and
                                                                    // are converted to Baidu coordinates, so they line
                                                                    // up with the Baidu map and DistanceUtil.
                                                                    converter.from(CoordinateConverter.CoordType.COMMON);
                                                                    converter.coord(new com.baidu.mapapi.model.LatLng(Double.parseDouble(s[1]), Double.parseDouble(s[0])));
                                                                    com.baidu.mapapi.model.LatLng sourceLatLng = converter.convert();
                                                                    PoiInfo poiInfo = new PoiInfo();
                                                                    poiInfo.city = poisBean.getCityname();
                                                                    poiInfo.address = poisBean.getAddress().toString();
                                                                    poiInfo.location = sourceLatLng;
                                                                    poiInfo.name = poisBean.getName();
                                                                    poiInfos.add(poiInfo);
                                                                }
                                                                //adapter加载数据
                                                                if (pageNum == 1) {
                                                                    // A full page of 10 leaves load-more on. Any shorter
                                                                    // page, say 7, calls loadMoreEnd, so the list asks
                                                                    // for no further pages.
                                                                    poiAdapter.setNewData(poiInfos);
                                                                    if (poiInfos.size() != 10) {
                                                                        poiAdapter.loadMoreEnd();
                                                                    } else {
                                                                        poiAdapter.loadMoreComplete();
                                                                    }
                                                                } else {
                                                                    poiAdapter.addData(poiInfos);
                                                                    if (poiInfos.size() != 10) {
                                                                        poiAdapter.loadMoreEnd();
                                                                    } else {
                                                                        poiAdapter.loadMoreComplete();
                                                                    }
                                                                }
                                                            } else {
                                                                // A failed search shows the empty view and hides the
                                                                // keyboard.
                                                                poiAdapter.isUseEmpty(true);
                                                                KeyboardUtils.hideSoftInput(AroundAddrActivity.this);
                                                            }
                                                        }
                                                    });
                                        } else {
                                            // Shown when the coordinate conversion itself reports
                                            // a status other than "1".
                                            ToastUtils.show("坐标转换异常", Toast.LENGTH_LONG);
                                        }
                                    }

                                    @Override
                                    public void b(com.b.a.j.f<String> response) {
                                        super.b(response);
                                    }
                                });

                    }
                });
        //城市列表
        pinyinConverter = CharacterParser.getInstance();
        // City rows are sorted with this comparator in loadCities, which keeps cities with the
        // same first letter next to each other for the catalog headers.
        cityComparator = new CityComparator();
        rv_content_city.setLayoutManager(new LinearLayoutManager(this));
        rv_content_city.addItemDecoration(new LinearDividerItemDecoration(this, 1));
        rv_content_city.setItemAnimator(new DefaultItemAnimator());
        cityAdapter = new CityAdapter(R.layout.item_city_layout, new ArrayList<CityInfo>());
        rv_content_city.setAdapter(cityAdapter);
        // The side bar shows the touched letter in the dialog TextView while the finger is down.
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (cityList != null) {
                    // The touched letter's char code is the section; for "B" that is 66.
                    // getPositionForSection returns the first city sorted under it, or -1, in
                    // which case the list does not scroll.
                    int position = cityAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        rv_content_city.scrollToPosition(position);
                    }
                }
            }
        });
        rv_content_city.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a city sends the geocode broadcast, which geocodeReceiver turns into a
                // map move. The arrow goes back to pointing down and the city panel closes.
                CityInfo cityInfo = (CityInfo) adapter.getData().get(position);
                //通知其他页面更新
                sendBroadcast(new Intent("Key_Location_Change_Update_Map_By_geocode_From_Around_Aactivity")
                        .putExtra("cityName", cityInfo.getRegion_name()));
                Drawable rightDrawable = getResources().
                        getDrawable(R.drawable.finals_arrow_button_down);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                tv_city_select.setCompoundDrawables(null, null, rightDrawable, null);
                tv_city_select.setText(cityInfo.getRegion_name());
                rl_city_select.setVisibility(View.GONE);
                rl_map_detail.setVisibility(View.VISIBLE);
            }
        });
        //搜索
        rv_content_search.setLayoutManager(new LinearLayoutManager(this));
        rv_content_search.addItemDecoration(new LinearDividerItemDecoration(this, 1));
        rv_content_search.setItemAnimator(new DefaultItemAnimator());
        // Each search row shows the name, the distance from currentLatLng and the address, and
        // always starts with the not-yet-saved icon.
        poiAdapter = new BaseQuickAdapter<PoiInfo, BaseViewHolder>(R.layout.item_search_poi_layout, new ArrayList<PoiInfo>()) {
            @Override
            protected void convert(BaseViewHolder helper, PoiInfo item) {
                helper.setText(R.id.tv_builder_name, item.name).addOnClickListener(R.id.iv_cancel);
                // The distance in metres is truncated to whole metres before dividing, so 1234.7 m
                // shows as "[1.234km]".
                double distance = (int) DistanceUtil.getDistance(currentLatLng, item.location) / 1000.0;
                ((TextView) helper.getView(R.id.tv_street)).setText("[" + distance + "km] " + item.address);
                //收藏的图标及收藏地点逻辑
                ((ImageView) helper.getView(R.id.iv_cancel)).setImageResource(R.drawable.icon_fav);
            }
        };
        rv_content_search.setAdapter(poiAdapter);
        // Binding the adapter to the list is needed for its load-more and empty view to work with
        // rv_content_search.
        poiAdapter.bindToRecyclerView(rv_content_search);
        //收藏地点
        rv_content_search.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // The favourite icon is a child click. The POI's city is first resolved to a
                // region id, and only then is the collection request sent with that id.
                final PoiInfo poiInfo = (PoiInfo) adapter.getData().get(i);
                final CollectionAddressReq req = new CollectionAddressReq();
                req.setLatitude(poiInfo.location.latitude);
                req.setLongitude(poiInfo.location.longitude);
                req.setAddress(poiInfo.address);
                req.setMore(poiInfo.name);
                RunningApi.getRegion(poiInfo.city).subscribe(
                        new LoadingSubscriber<RegionNumResp>(AroundAddrActivity.this) {
                            @Override
                            protected void onDataReceived(RegionNumResp regionNumResp) {
                                req.setCity_id(regionNumResp.getRegion_id());
                                UserApi.addCollectionAddress(req)
                                        .subscribe(
                                                new Action1<String>() {
                                                    @Override
                                                    public void call(String s) {
                                                        // On success it announces the refreshed favourites
                                                        // and switches the tapped icon to its pressed state.
                                                        sendBroadcast(new Intent("Key_Refresh_Collection_List_Broadcast"));
                                                        ((ImageView) view).setImageResource(R.drawable.icon_fav_press);
                                                        ToastUtils.show("收藏成功", Toast.LENGTH_LONG);
                                                    }
                                                },
                                                new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                                    }
                                                }
                                        );
                            }

                            @Override
                            protected void onMessage(String message) {
                                // Messages from the region lookup are shown as a long toast.
                                ToastUtils.show(message, Toast.LENGTH_LONG);
                            }
                        }
                );

            }
        });
        //选择地点
        rv_content_search.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // A row tap sends the select-POI broadcast with mIsMapResult true. poiReceiver
                // then moves the map and sets the labels, which the following reverse geocode
                // leaves in place.
                PoiInfo poiInfo = (PoiInfo) adapter.getData().get(i);
                Intent intent = new Intent("Key_Location_Change_Update_Map");
                intent.putExtra("poiInfo", poiInfo);
                intent.putExtra("mIsMapResult", true);
                sendBroadcast(intent);
                rl_search.setVisibility(View.GONE);
                rl_map_detail.setVisibility(View.VISIBLE);
            }
        });
        //空布局,显示常用地址
        poiAdapter.setEmptyView(emptyView);
        //load more
        poiAdapter.setOnLoadMoreListener(this, rv_content_search);

    }

    /**
     * 检测是否是第一次进入
     */
    private void checkFirstRun() {
        // The stored "firstViewRun" value is empty only on the very first visit: then a marker
        // value is saved and the first-time banner stays. On later visits the normal title
        // replaces the banner.
        CacheManager manager = CacheManager.getInstance(this);
        String str = manager.get("firstViewRun");
        f.c("获取第一次afasgfasgasgsagd：" + str);
        if (TextUtils.isEmpty(str)) {
            manager.put("firstViewRun", "haha");
        } else {
            rl_top.setVisibility(View.VISIBLE);
            ll_first_top.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化空布局
     */
    private void initEmptyView() {
        // The empty view of the search list shows one saved address fetched from the server; its
        // widgets are captured as finals for the callbacks below.
        emptyView = inflater.inflate(R.layout.layout_search_poi_empty_often_addr, null);
        final TextView tv_builder_name = (TextView) emptyView.findViewById(R.id.tv_builder_name);//建筑名称
        final TextView tv_street = (TextView) emptyView.findViewById(R.id.tv_street);//街道名称
        final ImageView iv_fav = (ImageView) emptyView.findViewById(R.id.iv_fav);
        oftenAddrLayout = (RelativeLayout) emptyView.findViewById(R.id.rl_often_addr);
        UserApi.getFavoriteAddress().subscribe(new Action1<OftenAddrResp>() {
            @Override
            public void call(final OftenAddrResp oftenAddrResp) {
                int status = oftenAddrResp.getStatus();
                // Only status 1 fills the row and attaches its listeners; any other status leaves
                // the empty row blank and inert.
                switch (status) {
                    case 1:
                        poiAdapter.isUseEmpty(true);
                        tv_builder_name.setText(oftenAddrResp.getMore());
                        tv_street.setText(oftenAddrResp.getAddress());
                        //收藏该地点
                        iv_fav.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Latitude and longitude come back as strings and are parsed to
                                // doubles here.
                                CollectionAddressReq req = new CollectionAddressReq();
                                req.setCity_id(oftenAddrResp.getRegion_id());
                                req.setAddress(oftenAddrResp.getAddress());
                                req.setLatitude(Double.parseDouble(oftenAddrResp.getLatitude()));
                                req.setLongitude(Double.parseDouble(oftenAddrResp.getLongitude()));
                                req.setMore(oftenAddrResp.getMore());
                                UserApi.addCollectionAddress(req)
                                        .subscribe(new LoadingSubscriber(AroundAddrActivity.this) {
                                            @Override
                                            protected void onDataReceived(Object o) {
                                                sendBroadcast(new Intent("Key_Refresh_Collection_List_Broadcast"));
                                                ToastUtils.show("收藏成功", Toast.LENGTH_LONG);
                                                iv_fav.setImageResource(R.drawable.icon_fav_press);
                                            }

                                            @Override
                                            protected void onMessage(String message) {
                                                ToastUtils.show(message, Toast.LENGTH_LONG);
                                            }
                                        });
                            }
                        });
                        //发起广播
                        oftenAddrLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A row tap sends the saved-address broadcast limited to this
                                // package, with mIsMapResult true, so addrReceiver sets the labels
                                // and the next reverse geocode keeps them.
                                LatLng collectLatLng = new LatLng(Double.parseDouble(oftenAddrResp.getLatitude()), Double.parseDouble(oftenAddrResp.getLongitude()));
                                Intent intent = new Intent("Key_Collect_Poi_Update_Map").
                                        putExtra("latlng", collectLatLng);
                                UserAddress userAddress = new UserAddress();
                                userAddress.setMore(oftenAddrResp.getMore());
                                userAddress.setAddress(oftenAddrResp.getAddress());
                                intent.putExtra("UserAddress", userAddress);
                                intent.putExtra("mIsMapResult", true);
                                intent.setPackage(getPackageName());
                                sendBroadcast(intent);
                                rl_search.setVisibility(View.GONE);
                                rl_map_detail.setVisibility(View.VISIBLE);
                                KeyboardUtils.hideSoftInput(AroundAddrActivity.this);
                            }
                        });
                        break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
            }
        });

    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Sets up the map, the search objects and the map listeners; it relies on currentLatLng
        // from initViews.
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        baiduMap = mMapView.getMap();
        // After the map first renders, the server is asked whether the current city is open. An
        // ApiException means it is not and shows the join dialog; other errors show their message.
        baiduMap.setOnMapRenderCallbadk(new BaiduMap.OnMapRenderCallback() {
            @Override
            public void onMapRenderFinished() {
                CommonApi.checkApplyCity(currentCity)
                        .subscribe(new Action1<RegionNumResp>() {
                            @Override
                            public void call(RegionNumResp regionNumResp) {
                                //申请的地区已开通
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable instanceof ApiException) {
                                    showRegionOpenDialog();
                                } else {
                                    ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                }
                            }
                        });

            }
        });
        // Any touch on the map hides the first-time banner.
        baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                hideFirstTop();
            }
        });
        //设置初始位置
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(currentLatLng);
        // The first update only recentres the map; the second recentres it and also sets zoom
        // level 18.
        baiduMap.animateMapStatus(u);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(currentLatLng).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        //搜索
        poiSearch = PoiSearch.newInstance();
        // poiSearch results reach poiResultListener, and geocoder results reach this activity's
        // own callbacks.
        poiSearch.setOnGetPoiSearchResultListener(poiResultListener);
        // 创建GeoCoder对象
        geoCoder = GeoCoder.newInstance();
        // 设置地址响应监听
        geoCoder.setOnGetGeoCodeResultListener(this);
        //监听地图拖动
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The refresh indicator is shown and the marker plays its drop animation every
                // time the map settles.
                ll_refresh.setVisibility(View.VISIBLE);
                mapChangeStartTime = TimeUtils.getNowTimeMills();
                iv_marker.setAnimation(markerAnimation);//给ImageView控件绑定动画效果
                markerAnimation.start();
                mapChangeEndTime = TimeUtils.getNowTimeMills();
                // Both stamps are read in the same call, so delt is normally a few milliseconds;
                // with delt = 3 the indicator hides after 497 ms, keeping it visible about 500 ms
                // in all.
                long delt = mapChangeEndTime - mapChangeStartTime;
                if (delt < 500) {
                    ll_refresh.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ll_refresh.setVisibility(View.GONE);
                        }
                    }, 500 - delt);
                } else {
                    ll_refresh.setVisibility(View.GONE);
                }
                //地图状态改变完成
                LatLng llcurrent = baiduMap.getMapStatus().target;
                // Reverse-geocoding the new centre is what drives onGetReverseGeoCodeResult and
                // the label and list updates.
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(llcurrent));
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });
    }

    /**
     * Swaps the first-time banner for the normal title; after the first call this does nothing.
     */
    private void hideFirstTop() {
        if (ll_first_top.getVisibility() == View.VISIBLE) {
            rl_top.setVisibility(View.VISIBLE);
            ll_first_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A null result or a missing location is ignored; otherwise the map recentres, which in
        // turn starts a reverse geocode.
        if (geoCodeResult != null && geoCodeResult.getLocation() != null) {
            LatLng llcurrent = geoCodeResult.getLocation();
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(llcurrent);
            baiduMap.animateMapStatus(u);
            ll_refresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On success it clears the overlays and recentres. A result with no POIs shows the no-info
        // labels. With POIs and an address, it takes the city, updates labels unless
        // fromMapResult, stores the point and POI JSON, and broadcasts the list; an error only
        // shows a toast.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            baiduMap.clear();
            LatLng llcurrent = reverseGeoCodeResult.getLocation();
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(llcurrent));
            ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
            if (poiList == null || poiList.size() == 0) {
                tv_cur_addr.setText("暂无信息");
                tv_detail.setText("暂无信息");
            } else {
                if (addressDetail != null) {
                    // The first POI supplies the name; the detail line is built from district,
                    // street and number with no separators.
                    PoiInfo poiInfo = poiList.get(0);
                    currentCity = reverseGeoCodeResult.getAddressDetail().city;
                    if (!fromMapResult) {
                        tv_cur_addr.setText(poiInfo.name);
                        tv_detail.setText(reverseGeoCodeResult.getAddressDetail().district
                                + reverseGeoCodeResult.getAddressDetail().street + reverseGeoCodeResult.getAddressDetail().streetNumber);
                        currentAddrName = poiInfo.name;//当前地址的名称、详细地址描述
                        currentAddrDetail = poiInfo.address;
                    }
                    tv_city_select.setText(currentCity);
                    currentLatLng = reverseGeoCodeResult.getLocation();
                    // The same JSON is stored for the confirm result and sent with the city under
                    // the list-update action.
                    poiListJson = gson.toJson(poiList);
                    sendBroadcast(new Intent("key_location_change_update_list").putExtra("PoiInfos", gson.toJson(poiList))
                            .putExtra("city", currentCity));
                    // Cleared here so only the one reverse geocode right after a chosen place
                    // keeps that place's labels.
                    fromMapResult = false;
                }
            }
        } else {
            ToastUtils.show("抱歉，未能找到结果", Toast.LENGTH_LONG);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm returns the current point, names, POI JSON, city and the trimmed detail text
            // with result code 3, using the same extra keys read in initViews.
            case R.id.tv_commit:
                KeyboardUtils.hideSoftInput(this);
                String num = et_detail_addr.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("LatLng", currentLatLng);
                intent.putExtra("mAddrName", currentAddrName);
                intent.putExtra("mAddrDetail", currentAddrDetail);
                intent.putExtra("poiList", poiListJson);
                intent.putExtra("mCity", currentCity);
                intent.putExtra("num", num);
                setResult(3, intent);
                finish();
                break;
            case R.id.tv_city_select:
                // Toggles the city list: with the map detail visible it opens the list and points
                // the arrow up, otherwise it closes the list, points the arrow down and hides the
                // keyboard.
                if (rl_map_detail.getVisibility() == View.VISIBLE) {
                    Drawable rightDrawable = getResources().
                            getDrawable(R.drawable.finals_arrow_button_up);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_city_select.setCompoundDrawables(null, null, rightDrawable, null);
                    rl_city_select.setVisibility(View.VISIBLE);
                    rl_map_detail.setVisibility(View.GONE);
                } else {
                    Drawable rightDrawable = getResources().
                            getDrawable(R.drawable.finals_arrow_button_down);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    tv_city_select.setCompoundDrawables(null, null, rightDrawable, null);
                    rl_city_select.setVisibility(View.GONE);
                    rl_map_detail.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideSoftInput(this);
                }
                break;
            case R.id.iv_clear_et:
                String keyword = et_loc_search.getText().toString();
                KeyboardUtils.hideSoftInput(this);
                // With an empty box the clear button leaves search mode; with text it clears the
                // text and the results, keeping the panel open.
                if (TextUtils.isEmpty(keyword)) {
                    rl_search.setVisibility(View.GONE);
                    rl_map_detail.setVisibility(View.VISIBLE);
                } else {
                    et_loc_search.setText("");
                    poiAdapter.setNewData(null);
                    poiAdapter.isUseEmpty(true);
                }
                break;
            case R.id.rl_addr_search:
                //打开搜索页面
                rl_map_detail.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
                KeyboardUtils.showSoftInput(et_loc_search);
                break;
            case R.id.ib_location:
                // The last location cached under this key is sent with the saved-address action
                // and only a latlng. Nothing happens when no location is cached.
                BDLocation loc = (BDLocation) CacheManager2.getInstance().get(
                        "Cache_Key_Location_Info");
                if (loc != null) {
                    LatLng currentLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    sendBroadcast(new Intent("Key_Collect_Poi_Update_Map").
                            putExtra("latlng", currentLatLng).setPackage(getPackageName()));
                }
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Loads the next page for the current keyword around amapLocation; pageNum is incremented
        // before the request is built, so the callback below sees the new page number.
        f.c("搜索文本是：" + currentCity + "，" + keyword + "," + currentLatLng);
        ((com.b.a.k.b) b_2.a("http://restapi.amap.com/v3/place/around?key=YOUR_AMAP_KEY&location=" + amapLocation
                + "&output=json&radius=50000&keywords=" + Uri.encode(keyword)
                + "&city=" + currentCity + "&offset=10&page=" + ++pageNum + "&sortrule=weight")
                .tag(this))
                .execute(new e() {
                    @Override
                    public void a(com.b.a.j.f<String> response) {
                        f.c("高德地圖poi請求結果：" + response.e());
                        AMapPoiData data = gson.fromJson(response.e(), AMapPoiData.class);
                        // As in the first search, status "1" means success, and each hit's
                        // "lng,lat" is split and converted to Baidu coordinates.
                        if ("1".equals(data.getStatus())) {
                            List<AMapPoiData.PoisBean> pois = data.getPois();
                            List<PoiInfo> poiInfos = new ArrayList<>();
                            for (AMapPoiData.PoisBean poisBean : pois) {
                                String[] s = poisBean.getLocation().split(",");
                                CoordinateConverter converter = new CoordinateConverter();
                                converter.from(CoordinateConverter.CoordType.COMMON);
                                converter.coord(new LatLng(Double.parseDouble(s[1]), Double.parseDouble(s[0])));
                                LatLng sourceLatLng = converter.convert();
                                f.c("转换的百度坐标：" + s[0] + "," + s[1] + "转换后：" + gson.toJson(sourceLatLng));
                                PoiInfo poiInfo = new PoiInfo();
                                poiInfo.city = poisBean.getCityname();
                                poiInfo.address = poisBean.getAddress().toString();
                                poiInfo.location = sourceLatLng;
                                poiInfo.name = poisBean.getName();
                                poiInfos.add(poiInfo);
                            }
                            //adapter加载数据
                            if (pageNum == 1) {
                                // Page 1 replaces the data and later pages append; a page shorter
                                // than 10 ends load-more.
                                poiAdapter.setNewData(poiInfos);
                                if (poiInfos.size() != 10) {
                                    poiAdapter.loadMoreEnd();
                                } else {
                                    poiAdapter.loadMoreComplete();
                                }
                            } else {
                                poiAdapter.addData(poiInfos);
                                if (poiInfos.size() != 10) {
                                    poiAdapter.loadMoreEnd();
                                } else {
                                    poiAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            // A failed page shows the empty view.
                            poiAdapter.isUseEmpty(true);
                        }


                    }
                });
    }

    private void disableMyLocation() {
        baiduMap.setMyLocationEnabled(false);

    }

    /**
     * Moves the map to a location fix and stores it as the current address. It turns off the
     * my-location layer, geocodes the street, fills the labels and location data, and zooms only
     * on the first fix; each fix also overwrites city, point, names and POI JSON.
     */
    public class LocationListener implements BDLocationListener {

        @Override

        public void onReceiveLocation(BDLocation location) {
            // A null fix, or a fix after onDestroy has nulled the map view, is ignored.
            if (location == null || mMapView == null)
                return;
            //取消位置定位
            disableMyLocation();
            geoCoder.geocode(new GeoCodeOption().city(location.getCity()).address(location.getStreet() + location.getStreetNumber()));
            tv_cur_addr.setText(location.getBuildingName());
            tv_detail.setText(location.getDistrict()
                    + location.getStreet() + location.getStreetNumber());
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            
            // Only the first fix zooms to level 18; later fixes update the location layer and
            // fields without moving the camera.
            if (firstLocation) {
                firstLocation = false;
                LatLng mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(mLatLng).zoom(18.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
            tv_city_select.setText(location.getCity());
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            currentAddrName = location.getAddrStr();//当前地址的名称、详细地址描述
            currentAddrDetail = location.getStreet() + location.getStreetNumber();
            List<Poi> poiList = location.getPoiList();
            // The location's POI list is serialized as-is into poiListJson, the same field the
            // reverse geocode fills.
            poiListJson = gson.toJson(poiList);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }

    }


    @Override
    protected void onPause() {
        // mMapView 生命周期与Activity同步，当activity挂起时需调用mMapView.onPause()
        mMapView.onPause();
        // The map view is paused before the activity and resumed after it in onResume.
        super.onPause();
    }

    @Override
    protected void onResume() {
        // mMapView 生命周期与Activity同步，当activity恢复时需调用mMapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The my-location layer is switched off first if it is still on, before the map is
        // destroyed.
        if (baiduMap.isMyLocationEnabled()) {
            disableMyLocation();
        }
        mMapView.onDestroy();
        // Nulled after destruction, so a late location callback sees null and returns early.
        mMapView = null;
        poiSearch.destroy();
        geoCoder.destroy();
        super.onDestroy();
        // The three receivers are unregistered after super.onDestroy, matching the three
        // registered in onCreate.
        unregisterReceiver(poiReceiver);
        unregisterReceiver(geocodeReceiver);
        unregisterReceiver(addrReceiver);
    }

    /*
    添加Marker，用来显示司机的位置
     */
    private void addMarker(AroundManInfo manInfo) {
        //定义Maker坐标点
        LatLng point = new LatLng(Double.parseDouble(manInfo.getLatitude()), Double.parseDouble(manInfo.getLongitude()));
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.xiaochea);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap).zIndex(5);
        //在地图上添加Marker，并显示
        Marker marker = (Marker) baiduMap.addOverlay(option);
        // The marker carries the full AroundManInfo in its extra bundle under "info"; the map
        // status is then set to the status read just before, leaving the view where it was.
        Bundle bundle = new Bundle();
        MapStatus mMapStatus = baiduMap.getMapStatus();
        bundle.putSerializable("info", manInfo);
        marker.setExtraInfo(bundle);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
    }

    /**
     * Builds new CityInfo objects holding only the name and a sort letter: the first pinyin letter
     * in upper case, or "#" when that first character is not A to Z.
     */
    private List<CityInfo> sortCities(List<CityInfo> cityLst) {
        List<CityInfo> cities = new ArrayList<>();
        for (int i = 0; i < cityLst.size(); i++) {
            CityInfo city = new CityInfo();
            city.setRegion_name(cityLst.get(i).getRegion_name());
            // 汉字转换成拼音
            String pinyin = pinyinConverter.getSpelling(cityLst.get(i).getRegion_name());
            // For a name whose pinyin starts "beijing" this yields "B".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                city.sortLetters = sortString.toUpperCase();
            } else {
                city.sortLetters = "#";
            }
            cities.add(city);
        }
        return cities;
    }

    /**
     * Lists cities with a letter header on the first row of each group and acts as a
     * SectionIndexer whose section is a sort letter's char code.
     */
    public static class CityAdapter extends BaseQuickAdapter<CityInfo, BaseViewHolder> implements SectionIndexer {

        public CityAdapter(int layoutResId, List<CityInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CityInfo item) {
            TextView catalog = helper.getView(R.id.catalog);
            // A null region name is shown as an empty string.
            helper.setText(R.id.tv_name, item.getRegion_name() == null ? "" : item.getRegion_name());
            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(helper.getAdapterPosition());
            // 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
            if (helper.getAdapterPosition() == getPositionForSection(section)) {
                // The header shows only when this row is the first one carrying its letter; this
                // depends on the list being sorted so equal letters sit together.
                catalog.setVisibility(View.VISIBLE);
                catalog.setText(item.sortLetters);
            } else {
                catalog.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);

        }

        @Override
        public Object[] getSections() {
            // No section array is provided; lookups go through the two position methods.
            return null;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // A linear scan from the top, so the first row whose sort letter equals the section
            // wins; with no match it returns -1.
            for (int i = 0; i < mData.size(); i++) {
                String sortStr = mData.get(i).sortLetters;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Position -1, which the view holder reports when it has no adapter position, maps to
            // section 0.
            if (position != -1) {
                return mData.get(position).sortLetters.charAt(0);
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map view saves and restores its own state alongside the activity's.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mMapView.onCreate(this, savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 当前区域未开通时的提示对话框
     */
    private void showRegionOpenDialog() {
        // The custom layout is set after show(), once the dialog's window exists.
        regionDialog = new AlertDialog.Builder(this).create();
        regionDialog.show();
        regionDialog.getWindow().setContentView(R.layout.layout_listener_region_open_dialog);
        Window window = regionDialog.getWindow();
        TextView tv_to_join = (TextView) window.findViewById(R.id.tv_to_join);
        ((TextView) window.findViewById(R.id.tv_current_city)).setText("当前区域：" + currentCity);
        SpannableString joinText = new SpannableString("申请加盟：我要加盟该区域");
        // The span starts at index 5, so the first five characters, up to and including the colon,
        // stay plain and the rest is underlined.
        joinText.setSpan(new UnderlineSpan(), 5, joinText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_to_join.setText(joinText);
        // The join link closes the dialog and opens ApplyForJoinActivity; the cancel link only
        // closes it.
        window.findViewById(R.id.tv_to_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regionDialog.dismiss();
                Intent intent = new Intent(AroundAddrActivity.this, ApplyForJoinActivity.class);
                startActivity(intent);
            }
        });
        window.findViewById(R.id.tv_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regionDialog.dismiss();
            }
        });
    }

    public static class CityDataLoader {
        /**
         * Parses cityJsonData's "cities" array into CityInfo objects in array order. On a
         * JSONException the stack trace is printed and whatever was read so far, possibly an empty
         * list, is returned.
         */
        public static List<CityInfo> loadCityNames() {
            List<CityInfo> cityNames = new ArrayList<>();
            try {
                JSONObject jsObj = new JSONObject(cityJsonData);
                JSONArray jsonArray = jsObj.getJSONArray("cities");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String cityName = jsonArray.getString(i);
                    cityNames.add(new CityInfo(cityName));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return cityNames;
        }
    }

    public void loadCities() {
        // Cities get sort letters, are sorted, and then replace the adapter's data; the side bar
        // only scrolls once cityList is set here.
        cityList = sortCities(CityDataLoader.loadCityNames());
        Collections.sort(cityList, cityComparator);
        cityAdapter.setNewData(cityList);
    }

    /**
     * A JSON object whose "cities" array of names is read by CityDataLoader.loadCityNames.
     */
    private static final String cityJsonData = "{'cities':['\u4e0a\u6d77','\u5317\u4eac','\u676d\u5dde','\u5e7f\u5dde','\u5357\u4eac','\u82cf\u5dde','\u6df1\u5733','\u6210\u90fd','\u91cd\u5e86','\u5929\u6d25','\u5b81\u6ce2','\u626c\u5dde','\u65e0\u9521','\u798f\u5dde','\u53a6\u95e8','\u6b66\u6c49','\u897f\u5b89','\u6c88\u9633','\u5927\u8fde','\u9752\u5c9b','\u6d4e\u5357','\u6d77\u53e3','\u77f3\u5bb6\u5e84','\u5510\u5c71','\u79e6\u7687\u5c9b','\u90af\u90f8','\u90a2\u53f0','\u4fdd\u5b9a','\u5f20\u5bb6\u53e3','\u627f\u5fb7','\u6ca7\u5dde','\u5eca\u574a','\u8861\u6c34','\u592a\u539f','\u5927\u540c','\u9633\u6cc9','\u957f\u6cbb','\u664b\u57ce','\u6714\u5dde','\u664b\u4e2d','\u8fd0\u57ce','\u5ffb\u5dde','\u4e34\u6c7e','\u5415\u6881','\u547c\u548c\u6d69\u7279','\u5305\u5934','\u4e4c\u6d77','\u8d64\u5cf0','\u901a\u8fbd','\u9102\u5c14\u591a\u65af','\u547c\u4f26\u8d1d\u5c14','\u5174\u5b89\u76df','\u9521\u6797\u90ed\u52d2','\u4e4c\u5170\u5bdf\u5e03','\u5df4\u5f66\u6dd6\u5c14','\u963f\u62c9\u5584','\u978d\u5c71','\u629a\u987a','\u672c\u6eaa','\u4e39\u4e1c','\u9526\u5dde','\u8425\u53e3','\u961c\u65b0','\u8fbd\u9633','\u76d8\u9526','\u94c1\u5cad','\u671d\u9633','\u846b\u82a6\u5c9b','\u957f\u6625','\u5409\u6797','\u56db\u5e73','\u8fbd\u6e90','\u901a\u5316','\u767d\u5c71','\u677e\u539f','\u767d\u57ce','\u5ef6\u8fb9','\u54c8\u5c14\u6ee8','\u9f50\u9f50\u54c8\u5c14','\u9e21\u897f','\u9e64\u5c97','\u53cc\u9e2d\u5c71','\u5927\u5e86','\u4f0a\u6625','\u4f73\u6728\u65af','\u4e03\u53f0\u6cb3','\u7261\u4e39\u6c5f','\u9ed1\u6cb3','\u7ee5\u5316','\u5927\u5174\u5b89\u5cad','\u5f90\u5dde','\u5e38\u5dde','\u5357\u901a','\u8fde\u4e91\u6e2f','\u6dee\u5b89','\u76d0\u57ce','\u9547\u6c5f','\u6cf0\u5dde','\u5bbf\u8fc1','\u6e29\u5dde','\u5609\u5174','\u6e56\u5dde','\u7ecd\u5174','\u91d1\u534e','\u8862\u5dde','\u821f\u5c71','\u53f0\u5dde','\u4e3d\u6c34','\u5408\u80a5','\u829c\u6e56','\u868c\u57e0','\u6dee\u5357','\u9a6c\u978d\u5c71','\u6dee\u5317','\u94dc\u9675','\u5b89\u5e86','\u9ec4\u5c71','\u6ec1\u5dde','\u961c\u9633','\u5bbf\u5dde','\u516d\u5b89','\u4eb3\u5dde','\u6c60\u5dde','\u5ba3\u57ce','\u8386\u7530','\u4e09\u660e','\u6cc9\u5dde','\u6f33\u5dde','\u5357\u5e73','\u9f99\u5ca9','\u5b81\u5fb7','\u5357\u660c','\u666f\u5fb7\u9547','\u840d\u4e61','\u4e5d\u6c5f','\u65b0\u4f59','\u9e70\u6f6d','\u8d63\u5dde','\u5409\u5b89','\u5b9c\u6625','\u629a\u5dde','\u4e0a\u9976','\u6dc4\u535a','\u67a3\u5e84','\u4e1c\u8425','\u70df\u53f0','\u6f4d\u574a','\u6d4e\u5b81','\u6cf0\u5b89','\u5a01\u6d77','\u65e5\u7167','\u83b1\u829c','\u4e34\u6c82','\u5fb7\u5dde','\u804a\u57ce','\u6ee8\u5dde','\u83cf\u6cfd','\u90d1\u5dde','\u5f00\u5c01','\u6d1b\u9633','\u5e73\u9876\u5c71','\u5b89\u9633','\u9e64\u58c1','\u65b0\u4e61','\u7126\u4f5c','\u6fee\u9633','\u8bb8\u660c','\u6f2f\u6cb3','\u4e09\u95e8\u5ce1','\u5357\u9633','\u5546\u4e18','\u4fe1\u9633','\u5468\u53e3','\u9a7b\u9a6c\u5e97','\u9ec4\u77f3','\u5341\u5830','\u5b9c\u660c','\u8944\u9633','\u9102\u5dde','\u8346\u95e8','\u5b5d\u611f','\u8346\u5dde','\u9ec4\u5188','\u54b8\u5b81','\u968f\u5dde','\u6069\u65bd\u5dde','\u4ed9\u6843','\u6f5c\u6c5f','\u5929\u95e8','\u682a\u6d32','\u6e58\u6f6d','\u8861\u9633','\u90b5\u9633','\u5cb3\u9633','\u5e38\u5fb7','\u5f20\u5bb6\u754c','\u76ca\u9633','\u90f4\u5dde','\u6c38\u5dde','\u6000\u5316','\u5a04\u5e95','\u6e58\u897f','\u97f6\u5173','\u73e0\u6d77','\u6c55\u5934','\u4f5b\u5c71','\u6c5f\u95e8','\u6e5b\u6c5f','\u8302\u540d','\u8087\u5e86','\u60e0\u5dde','\u6885\u5dde','\u6c55\u5c3e','\u6cb3\u6e90','\u9633\u6c5f','\u6e05\u8fdc','\u4e1c\u839e','\u4e2d\u5c71','\u6f6e\u5dde','\u63ed\u9633','\u4e91\u6d6e','\u5357\u5b81','\u67f3\u5dde','\u6842\u6797','\u68a7\u5dde','\u5317\u6d77','\u9632\u57ce\u6e2f','\u94a6\u5dde','\u8d35\u6e2f','\u7389\u6797','\u767e\u8272','\u8d3a\u5dde','\u6cb3\u6c60','\u81ea\u8d21','\u6500\u679d\u82b1','\u6cf8\u5dde','\u5fb7\u9633','\u7ef5\u9633','\u5e7f\u5143','\u9042\u5b81','\u5185\u6c5f','\u4e50\u5c71','\u5357\u5145','\u7709\u5c71','\u5b9c\u5bbe','\u5e7f\u5b89','\u8fbe\u5dde','\u96c5\u5b89','\u5df4\u4e2d','\u8d44\u9633','\u963f\u575d','\u7518\u5b5c\u5dde','\u51c9\u5c71','\u8d35\u9633','\u516d\u76d8\u6c34','\u9075\u4e49','\u5b89\u987a','\u94dc\u4ec1\u5730\u533a','\u9ed4\u897f\u5357','\u6bd5\u8282\u5730\u533a','\u9ed4\u4e1c\u5357','\u9ed4\u5357','\u6606\u660e','\u66f2\u9756','\u7389\u6eaa','\u4fdd\u5c71','\u662d\u901a','\u695a\u96c4\u5dde','\u7ea2\u6cb3','\u6587\u5c71\u5dde','\u666e\u6d31','\u897f\u53cc\u7248\u7eb3','\u5927\u7406\u5dde','\u5fb7\u5b8f','\u4e3d\u6c5f','\u6012\u6c5f','\u8fea\u5e86','\u4e34\u6ca7','\u62c9\u8428','\u660c\u90fd\u5730\u533a','\u5c71\u5357','\u65e5\u5580\u5219\u5730\u533a','\u90a3\u66f2','\u963f\u91cc','\u6797\u829d\u5730\u533a','\u94dc\u5ddd','\u5b9d\u9e21','\u54b8\u9633','\u6e2d\u5357','\u5ef6\u5b89','\u6c49\u4e2d','\u6986\u6797','\u5b89\u5eb7','\u5546\u6d1b','\u5170\u5dde','\u5609\u5cea\u5173','\u91d1\u660c','\u767d\u94f6','\u5929\u6c34','\u6b66\u5a01','\u5f20\u6396','\u5e73\u51c9','\u9152\u6cc9','\u5e86\u9633','\u5b9a\u897f','\u9647\u5357','\u4e34\u590f\u5dde','\u7518\u5357','\u897f\u5b81','\u6d77\u4e1c','\u6d77\u5317','\u9ec4\u5357','\u679c\u6d1b','\u7389\u6811','\u6d77\u897f','\u94f6\u5ddd','\u77f3\u5634\u5c71','\u5434\u5fe0','\u56fa\u539f','\u4e4c\u9c81\u6728\u9f50','\u514b\u62c9\u739b\u4f9d','\u5410\u9c81\u756a\u5730\u533a','\u54c8\u5bc6\u5730\u533a','\u660c\u5409\u5dde','\u535a\u5c14\u5854\u62c9','\u5df4\u97f3\u90ed\u695e','\u963f\u514b\u82cf\u5730\u533a','\u514b\u5b5c\u52d2\u82cf','\u5580\u4ec0\u5730\u533a','\u548c\u7530\u5730\u533a','\u4f0a\u7281','\u5854\u57ce\u5730\u533a','\u963f\u52d2\u6cf0\u5730\u533a','\u77f3\u6cb3\u5b50','\u9999\u6e2f','\u6fb3\u95e8','\u957f\u6c99','\u4e09\u4e9a','\u4e2d\u536b','\u510b\u5dde','\u4fdd\u4ead','\u660c\u6c5f','\u6f84\u8fc8\u53bf','\u5d07\u5de6','\u5b9a\u5b89\u53bf','\u4e1c\u65b9','\u6d4e\u6e90','\u6765\u5bbe','\u4e50\u4e1c','\u9675\u6c34','\u743c\u6d77','\u795e\u519c\u67b6\u6797\u533a','\u56fe\u6728\u8212\u514b','\u5c6f\u660c\u53bf','\u4e07\u5b81','\u6587\u660c','\u6d77\u5357\u5dde']}";
}

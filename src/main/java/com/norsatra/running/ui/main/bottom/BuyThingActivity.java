/*
 * Runs the buy-goods order screen: the user picks a goods category, a buy address and a receive
 * address, a goods price or the price-unknown option, optional special items, a coupon and a
 * contact phone. Most of these changes call refreshPrice. It loads the special items for the buy
 * location, resolves the receive city's region id, asks the server to calculate the total, and
 * stores the reply in calcResult. submitOrder checks the inputs, fills the shared buyReq from
 * buyLocation, receiveLocation and the price controls, and passes buyReq with calcResult to
 * PayOrderActivity. A coupon broadcast receiver is registered in initView and unregistered in
 * onDestroy, and a static instance reference lets other code reach the live screen.
 */
package com.norsatra.running.ui.main.bottom;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.client.NetConfig;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.network.model.req.BuyReq;
import com.norsatra.running.network.model.req.BuyTotalCalcReq;
import com.norsatra.running.network.model.req.CancelCollectionAddressReq;
import com.norsatra.running.network.model.req.CollectionAddressReq;
import com.norsatra.running.network.model.resp.BuyThingType;
import com.norsatra.running.network.model.resp.BuyTotalCalcResp;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.network.model.resp.Special;
import com.norsatra.running.network.model.resp.SpecialItemResp;
import com.norsatra.running.network.model.resp.StatusResp;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.adapter.SpecialAdapter;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.components.PayOrderActivity;
import com.norsatra.running.ui.main.bottom.adapter.BuyThingTypeAdapter;
import com.norsatra.running.ui.main.bottom.buything.PriceDetailActivity;
import com.norsatra.running.ui.main.inner.AroundAddrActivity;
import com.norsatra.running.ui.main.side.setting.UseKnowActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.dragselect.DragSelectRecyclerView;
import com.norsatra.running.widget.dragselect.DragSelectRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click listener, so the single onClick method dispatches by view id for
 * every view registered in initView.
 */
public class BuyThingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_contacts)
    ImageView tv_contacts;
    @BindView(R.id.iv_hint)
    TextView iv_hint;
    @BindView(R.id.tv_buy_type)
    TextView tv_buy_type;
    @BindView(R.id.et_buy_desc)
    EditText  et_buy_desc;
    @BindView(R.id.tv_rece_addr)
    EditText tv_rece_addr;
    @BindView(R.id.tv_buy_addr)
    EditText tv_buy_addr;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_contact_name)
    TextView tv_contact_name;
    @BindView(R.id.ll_price_check)
    LinearLayout ll_price_check;
    @BindView(R.id.et_price)
    EditText et_price;
    @BindView(R.id.tv_money_suffix)
    TextView tv_money_suffix;
    @BindView(R.id.cb_price)
    CheckBox cb_price;
    @BindView(R.id.tv_select_time)
    TextView tv_select_time;
    @BindView(R.id.ll_select_time)
    LinearLayout ll_select_time;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.ll_box_send)
    LinearLayout ll_box_send;
    @BindView(R.id.cb_box_send)
    CheckBox cb_box_send;

    /**
     * addrName, addrDetail, poiList, city and location come from the cached main location in
     * initView. They seed the address picker whenever the buy or receive location has no
     * coordinates yet.
     */
    String addrName;
    String addrDetail;
    String poiList;
    String city;
    LatLng location;
    /**
     * number holds the house number from the most recent address picker result, whichever side it
     * came from. It is the "num" passed to the picker for an unset location.
     */
    String number;
    /**
     * These request codes route results in onActivityResult: contact pick, buy address pick and
     * receive address pick.
     */
    private static final int REQUEST_CONTACT = 1;
    private static final int REQUEST_RECEIVE_ADDR = 6;
    private static final int REQUEST_BUY_ADDR = 5;
    @BindView(R.id.ll_two_exchanged)
    LinearLayout ll_two_exchanged;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    BuyThingTypeAdapter typeAdapter;
    /**
     * Eight dp converted to pixels in onCreate. The category grid's decoration applies it on all
     * four sides of every cell.
     */
    int itemOffset;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.tv_bottom_desc)
    TextView tv_bottom_desc;
    Gson gson;
    @BindView(R.id.rl_price_desc)
    LinearLayout rl_price_desc;
    private UserInfo userInfo;
    private boolean pendingFlag;
    LayoutInflater inflater;
    @BindView(R.id.main_content)
    RelativeLayout main_content;
    @BindView(R.id.iv_collect1)
    ImageView iv_collect1;
    @BindView(R.id.iv_collect2)
    ImageView iv_collect2;
    /**
     * These two objects hold the chosen addresses. The swap button copies their fields across
     * instead of swapping references, so each keeps pointing at the same object.
     */
    MainLocData buyLocation = new MainLocData();
    MainLocData receiveLocation = new MainLocData();
    /**
     * Null until a price calculation succeeds; the swap button resets it. submitOrder refuses to
     * continue without it, and the price detail row does nothing while it is null.
     */
    BuyTotalCalcResp calcResult;
    List<PoiInfo> poiInfos;
    /**
     * Filled in stages: category_id when a category is chosen or loaded, region_id when
     * refreshPrice resolves a region, and everything else in submitOrder. Values from an earlier
     * submit stay in it until overwritten.
     */
    BuyReq buyReq = new BuyReq();
    CacheManager prefs;
    @BindView(R.id.rv_special)
    DragSelectRecyclerView rv_special;
    SpecialAdapter specialAdapter;
    /**
     * The list from the last successful loadSpecialItems reply. getSelectedSpecials returns an
     * empty list while it is null or empty.
     */
    private List<SpecialItemResp> specialItems;
    @BindView(R.id.tv_run_fee)
    TextView tv_run_fee;
    @BindView(R.id.tv_g_goods_money_desc)
    TextView tv_goods_money_desc;
    /**
     * Static, so it outlives any single view hierarchy. onCreate sets it and onDestroy clears it.
     */
    private static BuyThingActivity instance;

    public static BuyThingActivity getInstance() {
        return instance;
    }

    @BindView(R.id.rl_sp)
    LinearLayout rl_sp;
    @BindView(R.id.ll_sp)
    LinearLayout ll_sp;
    @BindView(R.id.tv_buy_purchase_fee)
    TextView tv_buy_purchase_fee;

    /**
     * Set only by couponReceiver. While it is null or empty, neither the price request nor the
     * order carries a coupon.
     */
    private String couponId;
    /**
     * dayOption ("today"/"tomorrow" in Chinese) and timeOfDay choose a scheduled go time, and
     * goNowLabel starts as the "go now" text. While goNowLabel keeps that initial value, the
     * go-time branches in refreshPrice and submitOrder take the first case and send "1".
     */
    String dayOption;
    String timeOfDay;
    String goNowLabel = "立即前往";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_thing);
        // Binding must come before anything below, because initView and the visibility calls use
        // the bound fields.
        ButterKnife.bind(this);
        // getInstance returns the most recently created activity, or null before the first
        // onCreate and after that activity is destroyed.
        instance = BuyThingActivity.this;
        gson = new Gson();
        prefs = CacheManager.getInstance(this);
        inflater = LayoutInflater.from(this);
        itemOffset = SizeUtils.dp2px(8);

        // Empty strings keep the later name + " " + number concatenations free of "null". For
        // example, a swap with an unset buy side sets tv_rece_addr to (""+" "+"").trim(), which is
        // "".
        buyLocation.setmAddrName("");
        buyLocation.setmNum("");
        buyLocation.setmAddrDetail("");
        buyLocation.setmCity("");

        // These defaults last only when the location cache is empty, because initView replaces
        // receiveLocation with the cached object when one exists.
        receiveLocation.setmAddrName("");
        receiveLocation.setmNum("");
        receiveLocation.setmAddrDetail("");
        receiveLocation.setmCity("");

        // Both special-item sections stay hidden until loadSpecialItems first succeeds and shows
        // them.
        rl_sp.setVisibility(View.GONE);
        ll_sp.setVisibility(View.GONE);
        initView();
        // Runs after initView so that addrName has already been read from the cached location.
        // With no cache entry it is still null.
        fillReceiveAddr();

    }

    private void fillReceiveAddr() {
        this.tv_rece_addr.setText(addrName);
    }

    private void initView() {
        // Registered here and unregistered in onDestroy. The broadcast delivers a chosen coupon id
        // and triggers a recalculation.
        IntentFilter filter = new IntentFilter("Key_Refresh_Price_For_Coupon_Broadcast");
        registerReceiver(couponReceiver, filter);
        // The cached user info supplies the default contact phone here and the starting fare shown
        // below, before any price is calculated.
        userInfo = (UserInfo) prefs.getObject("key_user_info");
        et_phone.setText(userInfo.getMobile());
        getIntent();
        // The main screen's cached location becomes the default receive address. Its coordinates
        // let refreshPrice work on the receive side before the user opens the picker.
        receiveLocation = (MainLocData) CacheManager2.getInstance().get("Cache_Main_Key_Location_Info");

        if (receiveLocation != null) {
            location = receiveLocation.getmLocation();
            addrName = receiveLocation.getmAddrName();
            addrDetail = receiveLocation.getmAddrDetail();
            poiList = receiveLocation.getPoiList();
            city = receiveLocation.getmCity();
        } else {
            receiveLocation = new MainLocData();
        }

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_contacts.setOnClickListener(this);
        ll_price_check.setOnClickListener(this);
        ll_box_send.setOnClickListener(this);
        ll_select_time.setOnClickListener(this);
        ll_two_exchanged.setOnClickListener(this);
        tv_rece_addr.setOnClickListener(this);
        tv_buy_addr.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        iv_hint.setOnClickListener(this);
        rl_price_desc.setOnClickListener(this);
        iv_collect1.setOnClickListener(this);
        iv_collect2.setOnClickListener(this);
        // This starting fare stays on screen until the first successful calculation replaces it
        // with the server total.
        tv_bottom_desc.setText("￥" + userInfo.getStarting_fare());
        // Categories are shown in a 4-column grid and special items in a 2-column grid.
        rv_content.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        rv_content.setItemAnimator(new DefaultItemAnimator());
        rv_special.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        LinearOffsetsItemDecoration dividerItemDecoration = new LinearOffsetsItemDecoration(1);
        dividerItemDecoration.b(SizeUtils.dp2px(3));
        rv_special.addItemDecoration(dividerItemDecoration);
        // A tap toggles one special item, and a long press starts drag selection from that
        // position. Every selection change then goes through the listener below and recalculates
        // the price.
        specialAdapter = new SpecialAdapter(new SpecialAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                specialAdapter.toggleSelection(position);
            }

            @Override
            public void onItemLongClick(int position) {
                rv_special.setDragSelectActive(true, position);
            }
        });
        specialAdapter.setOnSelectionChangedListener(new DragSelectRecyclerViewAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int count) {
                refreshPrice();
            }
        });
        rv_special.setAdapter(specialAdapter);
        rv_content.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
            }
        });
        typeAdapter = new BuyThingTypeAdapter();
        // Choosing a category clears the old description, shows the new name, swaps in that
        // category's hint and records its id for the order.
        typeAdapter.setOnItemClickListener(new BuyThingTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BuyThingType goods, int position) {
                et_buy_desc.setText("");
                tv_buy_type.setText(goods.getName());
                et_buy_desc.setHint(goods.getDescription());
                buyReq.setCategory_id(goods.getId());
            }
        });
        rv_content.setAdapter(typeAdapter);
        loadBuyTypes();
        // Price typing is debounced by 500 ms, so a calculation starts only after input pauses.
        // Empty text and text rejected by isValidPrice are skipped; this includes the fixed
        // message put in et_price when the price-unknown box is checked. Runtime errors thrown
        // while starting the refresh are shown as a toast.
        RxTextView.textChangeEvents(et_price).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TextViewTextChangeEvent>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(TextViewTextChangeEvent textViewTextChangeEvent) {
                if (TextUtils.isEmpty(textViewTextChangeEvent.text().toString())
                        || !isValidPrice(textViewTextChangeEvent.text().toString())) {
                    return;
                }
                try {
                    refreshPrice();
                } catch (RuntimeException e) {
                    ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the number stops being an exact mobile number, the contact name picked
                // earlier is cleared so it no longer sits beside an edited number.
                if (!RegexUtils.isMobileExact(s.toString())) {
                    tv_contact_name.setText("");
                }
            }
        });
    }

    /**
     * True only when the whole string is digits: "123" passes, while "12.5" and "-1" do not.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Examples: "0", "12", "12.", "12.3" and "12.34" pass. "012" fails because of the leading
     * zero, "1.234" fails with three decimals, and "-1" fails on the sign.
     */
    public static boolean isValidPrice(String value) {
        /* 非负金额，最多两位小数 */
        String regex = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
        return Pattern.compile(regex).matcher(value).matches();
    }

    /**
     * Loads the categories with argument "1". The first item in the reply becomes the default: its
     * name, hint and id are applied the same way as a tap, except the description is not cleared.
     */
    private void loadBuyTypes() {
        RunningApi.getBuyList("1")
                .subscribe(new LoadingSubscriber<List<BuyThingType>>(this) {
                    @Override
                    protected void onDataReceived(List<BuyThingType> buyThingTypes) {
                        typeAdapter.setNewData(buyThingTypes);
                        tv_buy_type.setText(buyThingTypes.get(0).getName());
                        et_buy_desc.setHint(buyThingTypes.get(0).getDescription());
                        buyReq.setCategory_id(buyThingTypes.get(0).getId());
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hint:
                startActivity(new Intent(this, UseKnowActivity.class));
                break;
            // The whole row toggles the checkbox, so taps outside the box also count. The price is
            // not recalculated here.
            case R.id.ll_box_send:
                if (cb_box_send.isChecked()) {
                    cb_box_send.setChecked(false);
                } else {
                    cb_box_send.setChecked(true);
                }
                break;
            case R.id.ll_two_exchanged:
                // The price unknown flag -1 leaves the buy-side icon unchanged when the status is
                // neither "0" nor "1".
                int status = -1;
                // temp takes a field-by-field copy of the buy side, so the buy fields can be
                // overwritten with the receive values and then restored on the receive side.
                MainLocData temp = new MainLocData();
                temp.setmNum("");
                temp.setmAddrDetail("");
                temp.setmAddrName("");
                temp.setPoiList("");
                temp.setmLocation(buyLocation.getmLocation());
                temp.setmAddrDetail(buyLocation.getmAddrDetail());
                temp.setmAddrName(buyLocation.getmAddrName());
                temp.setPoiList(buyLocation.getPoiList());
                temp.setmCity(buyLocation.getmCity());
                temp.setmNum(buyLocation.getmNum());
                temp.setStatus(buyLocation.getStatus());

                buyLocation.setmLocation(receiveLocation.getmLocation());
                buyLocation.setmAddrName(receiveLocation.getmAddrName());
                buyLocation.setmAddrDetail(receiveLocation.getmAddrDetail());
                buyLocation.setmCity(receiveLocation.getmCity());
                buyLocation.setPoiList(receiveLocation.getPoiList());
                buyLocation.setmNum(receiveLocation.getmNum());
                buyLocation.setStatus(receiveLocation.getStatus());

                receiveLocation.setmLocation(temp.getmLocation());
                receiveLocation.setmAddrName(temp.getmAddrName());
                receiveLocation.setmAddrDetail(temp.getmAddrDetail());
                receiveLocation.setPoiList(temp.getPoiList());
                receiveLocation.setmCity(temp.getmCity());
                receiveLocation.setmNum(temp.getmNum());
                receiveLocation.setStatus(temp.getStatus());


                // After the swap, each favourite icon follows its own side's status: "0" shows the
                // normal icon and "1" the pressed one. Any other value leaves the icon as it was.
                switch (receiveLocation.getStatus()) {
                    case "0":
                        iv_collect2.setImageResource(R.drawable.collect_normal);
                        break;
                    case "1":
                        iv_collect2.setImageResource(R.drawable.icon_fav_press);
                        break;
                    default:
                        break;
                }

                switch (buyLocation.getStatus()) {
                    case "0":
                        status = 0;
                        break;
                    case "1":
                        status = 1;
                        break;
                }
                switch (status) {
                    case 0:
                        iv_collect1.setImageResource(R.drawable.collect_normal);
                        break;
                    case 1:
                        iv_collect1.setImageResource(R.drawable.icon_fav_press);
                        break;
                    default:
                        break;
                }
                // Shows name and house number with surrounding spaces trimmed, e.g. "Mall" and ""
                // give "Mall".
                tv_buy_addr.setText((buyLocation.getmAddrName() + " " + buyLocation.getmNum()).trim());
                tv_rece_addr.setText((receiveLocation.getmAddrName() + " " + receiveLocation.getmNum()).trim());
                // Clearing the old result stops an order from being submitted with the pre-swap
                // price if the new calculation fails or has not finished.
                calcResult = null;
                refreshPrice();
                break;
            case R.id.tv_buy_addr:
                Intent intent = new Intent(this, AroundAddrActivity.class);
                // Without chosen coordinates the picker starts from the cached main location and
                // the last picked number. Otherwise it starts from the current buy address. The
                // title extra is the Chinese for "purchase address".
                if (buyLocation.getmLocation() == null) {
                    intent.putExtra("mCity", city);
                    intent.putExtra("LatLng", location);
                    intent.putExtra("mAddrName", addrName);
                    intent.putExtra("mAddrDetail", addrDetail);
                    intent.putExtra("poiList", poiList);
                    intent.putExtra("num", number);
                } else {
                    intent.putExtra("mCity", buyLocation.getmCity());
                    intent.putExtra("LatLng", buyLocation.getmLocation());
                    intent.putExtra("mAddrName", buyLocation.getmAddrName());
                    intent.putExtra("mAddrDetail", buyLocation.getmAddrDetail());
                    intent.putExtra("poiList", buyLocation.getPoiList());
                    intent.putExtra("num", buyLocation.getmNum());
                }
                intent.putExtra("type_title", "购买地址");
                startActivityForResult(intent, REQUEST_BUY_ADDR);
                break;
            case R.id.iv_collect1:
                int status2 = -1;
                // A favourite needs coordinates, so an unset buy address only shows a toast.
                if (buyLocation.getmLocation() == null) {
                    ToastUtils.show("没有选择购买地址", Toast.LENGTH_LONG);
                } else {
                    // The icon acts as a toggle: status "0" adds the address to favourites and "1"
                    // removes it. Any other status sends no request.
                    switch (buyLocation.getStatus()) {
                        case "0":
                            status2 = 0;
                            break;
                        case "1":
                            status2 = 1;
                            break;
                    }
                    switch (status2) {
                        case 0:
                            final CollectionAddressReq addressReq = new CollectionAddressReq();
                            addressReq.setLatitude(buyLocation.getmLocation().latitude);
                            addressReq.setLongitude(buyLocation.getmLocation().longitude);
                            addressReq.setMore(buyLocation.getmAddrName());
                            addressReq.setAddress(buyLocation.getmAddrDetail());
                            addressReq.setNumber(buyLocation.getmNum());
                            // Adding first resolves the city's region id, because the favourite
                            // request carries city_id. The add is sent only after that lookup
                            // succeeds.
                            RunningApi.getRegion(buyLocation.getmCity())
                                    .subscribe(new LoadingSubscriber<RegionNumResp>(this) {
                                        @Override
                                        protected void onDataReceived(RegionNumResp regionNumResp) {
                                            addressReq.setCity_id(regionNumResp.getRegion_id());
                                            UserApi.addCollectionAddress(addressReq)
                                                    .subscribe(
                                                            new Action1() {
                                                                // On success the status and icon are switched, so
                                                                // the next tap cancels instead of adding again.
                                                                public void onCollected(String result) {
                                                                    iv_collect1.setImageResource(R.drawable.icon_fav_press);
                                                                    buyLocation.setStatus("1");
                                                                    ToastUtils.show("收藏成功", Toast.LENGTH_LONG);
                                                                }

                                                                public void call(Object result) {
                                                                    onCollected((String)result);
                                                                }
                                                            }, new Action1() {
                                                                public void onFailure(Throwable throwable) {
                                                                    ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                                                }
                                                                public void call(Object result) {
                                                                    onFailure((Throwable)result);
                                                                }
                                                            });
                                        }

                                        @Override
                                        protected void onMessage(String message) {
                                            ToastUtils.show(message, Toast.LENGTH_LONG);
                                        }
                                    });
                            break;
                        case 1:
                            // Cancelling identifies the favourite only by latitude and longitude,
                            // each sent as a string.
                            CancelCollectionAddressReq cancelCollectionAddressReq = new CancelCollectionAddressReq();
                            cancelCollectionAddressReq.setLatitude(buyLocation.getmLocation().latitude + "");
                            cancelCollectionAddressReq.setLongitude(buyLocation.getmLocation().longitude + "");
                            UserApi.cancelCollectionAddress(cancelCollectionAddressReq)
                                    .subscribe(new LoadingSubscriber(this) {
                                @Override
                                protected void onDataReceived(Object o) {
                                    onCollectionCanceled((String)o);
                                }

                                protected void onCollectionCanceled(String result) {
                                    // Setting status back to "0" makes the next tap add the
                                    // address again.
                                    buyLocation.setStatus("0");
                                    iv_collect1.setImageResource(R.drawable.collect_normal);
                                    ToastUtils.show("取消收藏成功", Toast.LENGTH_LONG);
                                }
                                @Override
                                protected void onMessage(String message) {
                                    ToastUtils.show(message, Toast.LENGTH_LONG);
                                }
                            });
                            break;
                    }
                }
                break;
            case R.id.tv_rece_addr:
                Intent intent2 = new Intent(this, AroundAddrActivity.class);
                // This is the receive-side twin of the buy-address case. It defaults to the cached
                // main location and sets the "receive address" title for the picker.
                if (receiveLocation.getmLocation() == null) {
                    intent2.putExtra("mCity", city);
                    intent2.putExtra("LatLng", location);
                    intent2.putExtra("mAddrName", addrName);
                    intent2.putExtra("mAddrDetail", addrDetail);
                    intent2.putExtra("poiList", poiList);
                    intent2.putExtra("num", number);
                    intent2.putExtra("type_title", "收货地址");
                } else {
                    intent2.putExtra("mCity", receiveLocation.getmCity());
                    intent2.putExtra("LatLng", receiveLocation.getmLocation());
                    intent2.putExtra("mAddrName", receiveLocation.getmAddrName());
                    intent2.putExtra("mAddrDetail", receiveLocation.getmAddrDetail());
                    intent2.putExtra("poiList", receiveLocation.getPoiList());
                    intent2.putExtra("num", receiveLocation.getmNum());
                }
                intent2.putExtra("type_title", "收货地址");
                startActivityForResult(intent2, REQUEST_RECEIVE_ADDR);
                break;
            case R.id.iv_collect2:
                int status5 = -1;
                // This mirrors the buy-side favourite toggle, but reads and updates
                // receiveLocation and iv_collect2.
                if (receiveLocation.getmLocation() == null) {
                    ToastUtils.show("没有选择收货地址", Toast.LENGTH_LONG);
                } else {
                    switch (receiveLocation.getStatus()) {
                        case "0":
                            status5 = 0;
                            break;
                        case "1":
                            status5 = 1;
                            break;
                    }
                    switch (status5) {
                        case 0:
                            final CollectionAddressReq addressReq2 = new CollectionAddressReq();
                            addressReq2.setLatitude(receiveLocation.getmLocation().latitude);
                            addressReq2.setLongitude(receiveLocation.getmLocation().longitude);
                            addressReq2.setMore(receiveLocation.getmAddrName());
                            addressReq2.setAddress(receiveLocation.getmAddrDetail());
                            addressReq2.setNumber(receiveLocation.getmNum());
                            RunningApi.getRegion(receiveLocation.getmCity())
                                    .subscribe(new LoadingSubscriber<RegionNumResp>(this) {
                                        @Override
                                        protected void onDataReceived(RegionNumResp regionNumResp) {
                                            addressReq2.setCity_id(regionNumResp.getRegion_id());
                                            UserApi.addCollectionAddress(addressReq2)
                                                    .subscribe(
                                                            new Action1() {
                                                                public void onCollected(String result) {
                                                                    iv_collect2.setImageResource(R.drawable.icon_fav_press);
                                                                    receiveLocation.setStatus("1");
                                                                    ToastUtils.show("收藏成功", Toast.LENGTH_LONG);
                                                                }

                                                                public void call(Object result) {
                                                                    onCollected((String)result);
                                                                }
                                                            }, new Action1() {
                                                                public void onFailure(Throwable throwable) {
                                                                    ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                                                }
                                                                public void call(Object result) {
                                                                    onFailure((Throwable)result);
                                                                }
                                                            });
                                        }

                                        @Override
                                        protected void onMessage(String message) {
                                            ToastUtils.show(message, Toast.LENGTH_LONG);
                                        }
                                    });
                            break;
                        case 1:
                            CancelCollectionAddressReq cancelCollectionAddressReq = new CancelCollectionAddressReq();
                            cancelCollectionAddressReq.setLatitude(receiveLocation.getmLocation().latitude + "");
                            cancelCollectionAddressReq.setLongitude(receiveLocation.getmLocation().longitude + "");
                            UserApi.cancelCollectionAddress(cancelCollectionAddressReq)
                                    .subscribe(new LoadingSubscriber(this) {
                                        @Override
                                        protected void onDataReceived(Object o) {
                                            onCollectionCanceled((String)o);
                                        }

                                        protected void onCollectionCanceled(String result) {
                                            receiveLocation.setStatus("0");
                                            iv_collect2.setImageResource(R.drawable.collect_normal);
                                            ToastUtils.show("取消收藏成功", Toast.LENGTH_LONG);
                                        }
                                        @Override
                                        protected void onMessage(String message) {
                                            ToastUtils.show(message, Toast.LENGTH_LONG);
                                        }
                                    });
                            break;
                    }
                }
                break;
            case R.id.tv_contacts:
                Intent intent5 = new Intent();
                // ACTION_PICK with the phone-data content type lets the user choose a single phone
                // entry. The returned URI is read under REQUEST_CONTACT.
                intent5.setAction("android.intent.action.PICK");
                intent5.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent5, REQUEST_CONTACT);
                break;
            case R.id.ll_price_check:
                // A checked box means the price is unknown. Unchecking makes et_price editable
                // again and clears it, so the refresh that follows stops with the enter-an-amount
                // toast until a value is typed.
                if (cb_price.isChecked()) {
                    cb_price.setChecked(false);
                    et_price.requestFocus();
                    et_price.setFocusable(true);
                    et_price.setText("");
                    et_price.setFocusableInTouchMode(true);
                    tv_money_suffix.setVisibility(View.VISIBLE);
                    // 刷新购买价格
                    refreshPrice();

                } else {
                    // Checking shows a fixed message (pay after the runner confirms at the store)
                    // and makes the field uneditable. The 20-character length filter set here
                    // stays in place after unchecking.
                    cb_price.setChecked(true);
                    et_price.setFocusable(false);

                    et_price.setText("等跑男到店确认后支付");
                    tv_money_suffix.setVisibility(View.GONE);
                    InputFilter[] filters ={
                            new InputFilter.LengthFilter(20)
                    };
                    et_price.setFilters(filters);

                    et_price.setFocusableInTouchMode(false);

                    // With the box checked, the calculation sends goods money 0 whatever the field
                    // shows.
                    refreshPrice();
                }
                break;
            case R.id.tv_pay:
                submitOrder();
                break;
            case R.id.rl_price_desc:
                // The detail page can only open once a calculation has produced calcResult.
                if (calcResult != null) {
                    startActivity(new Intent(this, PriceDetailActivity.class).putExtra("buyTotalCalcResp", calcResult));
                }
                break;
        }
    }

    /**
     * Checks run in screen order and stop at the first failure with a toast. The amount is not
     * pattern-checked here; with cb_price unchecked, text that does not parse as a double stops
     * at a toast.
     */
    private void submitOrder() {
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("没有选择联系电话", Toast.LENGTH_LONG);
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.show("请输入正确的手机号码", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(et_buy_desc.getText().toString().trim())) {
            ToastUtils.show("没有输入购买描述信息", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(tv_buy_addr.getText().toString().trim())) {
            ToastUtils.show("请输入购买地址", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(tv_rece_addr.getText().toString().trim())) {
            ToastUtils.show("请输入收货地址", Toast.LENGTH_LONG);
            return;
        }
        String p = et_price.getText().toString().trim();
        if (!cb_price.isChecked()) {
            if (TextUtils.isEmpty(p)) {
                ToastUtils.show("没有设置金额，如不清楚，请勾上不知道价格选项", Toast.LENGTH_LONG);
                return;
            }
        }
        // calcResult is set only when a price calculation succeeds. Submitting before one
        // completes returns with a toast.
        if (calcResult == null) {
            ToastUtils.show("价格尚未计算", Toast.LENGTH_LONG);
            return;
        }
        // Addresses and coordinates come from the location objects rather than the text fields.
        // The text checks above confirm only that something is displayed.
        buyReq.setGet_phone(et_phone.getText().toString().trim());
        buyReq.setRemark(et_buy_desc.getText().toString().trim());
        buyReq.setStart_address(buyLocation.getmAddrDetail());
        buyReq.setStart_more(buyLocation.getmAddrName());
        buyReq.setStart_number(buyLocation.getmNum());
        buyReq.setStart_latitude(buyLocation.getmLocation().latitude + "");
        buyReq.setStart_longitude(buyLocation.getmLocation().longitude + "");
        buyReq.setEnd_address(receiveLocation.getmAddrDetail());
        buyReq.setEnd_more(receiveLocation.getmAddrName());
        buyReq.setEnd_number(receiveLocation.getmNum());
        buyReq.setEnd_latitude(receiveLocation.getmLocation().latitude + "");
        buyReq.setEnd_longitude(receiveLocation.getmLocation().longitude + "");
        // The selected special items are sent as a JSON array; with none selected this is "[]".
        buyReq.setSpecial(gson.toJson(getSelectedSpecials()));
        if (!TextUtils.isEmpty(couponId)) {
            buyReq.setCoupon(couponId);
        }
        // Price unknown is sent as miss_money 1 with goods_money 0. Otherwise miss_money is 0 and
        // the typed amount is parsed.
        if (cb_price.isChecked()) {
            buyReq.setMiss_money(1);
            buyReq.setGoods_money(0);
        } else {
            buyReq.setMiss_money(0);
            try {
                buyReq.setGoods_money(Double.parseDouble(et_price.getText().toString().trim()));
            } catch (NumberFormatException e) {
                ToastUtils.show("请输入正确的金额", Toast.LENGTH_LONG);
                return;
            }
        }
        Date date = new Date();
        Calendar calendar=new GregorianCalendar();
        calendar.setTime(date);
        // Scheduled times are built as "yyyy-MM-dd " + goNowLabel + timeOfDay, then the Chinese
        // hour and minute marks are replaced; for example "14点30分" becomes "14:30:00". Tomorrow
        // adds one calendar day before formatting.
        if (dayOption == null || "立即前往".equals(goNowLabel)) {
            buyReq.setGo_time("1");
        } else if ("明天".equals(dayOption)) {
            calendar.add(Calendar.DATE,1);
            date= calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = simpleDateFormat.format(date);
            String refinedStr = (dateString + " " + goNowLabel + timeOfDay).replace("点", ":").replace("分", ":00");
            buyReq.setGo_time(refinedStr);
        } else if ("今天".equals(dayOption)) {
            date= calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = simpleDateFormat.format(date);
            String refinedStr = (dateString + " " + goNowLabel + timeOfDay).replace("点", ":").replace("分", ":00");
            buyReq.setGo_time(refinedStr);
        }
        // The payment screen receives both the request and the calculation result it was priced
        // with.
        Intent i = new Intent(this, PayOrderActivity.class);
        i.putExtra("mBuyReq", buyReq);
        i.putExtra("buyTotalCalcResp", calcResult);
        startActivity(i);
    }

    private void loadSpecialItems() {
        // Specials depend on the buy location's longitude and latitude, which are sent as strings
        // with the type "buy".
        RunningApi.getNewSpecial("buy", buyLocation.getmLocation().longitude + "", buyLocation.getmLocation().latitude + "")
                .subscribe(
                        new Action1() {
                            public void onSpecialLoaded(Special special) {
                                // A successful reply replaces both the stored list and the adapter
                                // items, reveals the two special sections and shows the purchase
                                // fee with a yuan suffix.
                                specialItems = special.getSpecial();
                                specialAdapter.setItems(special.getSpecial());
                                rl_sp.setVisibility(View.VISIBLE);
                                ll_sp.setVisibility(View.VISIBLE);
                                tv_buy_purchase_fee.setText(special.getBuy_purchase_fee() + "元");
                            }

                            public void call(Object result) {
                                onSpecialLoaded((Special)result);
                            }
                        }, new Action1() {
                            public void onFailure(Throwable throwable) {
                                ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                            }
                            public void call(Object result) {
                                onFailure((Throwable)result);
                            }
                        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address results are accepted whenever data is present. Each one fills its location
        // object, looks up that address's favourite status and recalculates the price.
        switch (requestCode) {
            case REQUEST_BUY_ADDR:
                if (data != null) {
                    LatLng mLoc = data.getParcelableExtra("LatLng");
                    String mLocAddr = data.getStringExtra("mAddrName");
                    String mAddrDetail = data.getStringExtra("mAddrDetail");
                    String poiList = data.getStringExtra("poiList");
                    String mCity = data.getStringExtra("mCity");
                    // The house number is kept in the shared number field as well, so it becomes
                    // the default for the next picker opened on an unset side.
                    number = data.getStringExtra("num");
                    tv_buy_addr.setText(mLocAddr + " " + number);
                    buyLocation.setmCity(mCity);
                    buyLocation.setPoiList(poiList);
                    buyLocation.setmLocation(mLoc);
                    buyLocation.setmAddrName(mLocAddr);
                    buyLocation.setmNum(number);
                    buyLocation.setmAddrDetail(mAddrDetail);
                    //判断是否已经收藏此地址
                    RunningApi.getCollectionAddress(mLoc.longitude, mLoc.latitude).subscribe(
                            new Action1() {
                                public void onStatusLoaded(StatusResp statusResp) {
                                    String status = statusResp.getStatus();
                                    buyLocation.setStatus(status);
                                    int status4 = -1;
                                    switch (status) {
                                        case "0":
                                            status4 = 0;
                                            break;
                                        case "1":
                                            status4 = 1;
                                            break;
                                        default:
                                            break;
                                    }
                                    switch (status4) {
                                        case 0:
                                            iv_collect1.setImageResource(R.drawable.collect_normal);
                                            break;
                                        case 1:
                                            iv_collect1.setImageResource(R.drawable.icon_fav_press);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                public void call(Object result) {
                                    onStatusLoaded((StatusResp)result);
                                }
                            }, new Action1() {
                                public void onFailure(Throwable throwable) {
                                    ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                }
                                public void call(Object result) {
                                    onFailure((Throwable)result);
                                }
                            });
                    // The recalculation starts without waiting for the favourite status reply; the
                    // two requests are independent.
                    refreshPrice();
                }
                break;
            case REQUEST_RECEIVE_ADDR:
                if (data != null) {
                    LatLng mLoc = data.getParcelableExtra("LatLng");
                    String mLocAddr = data.getStringExtra("mAddrName");
                    String mAddrDetail = data.getStringExtra("mAddrDetail");
                    String poiList = data.getStringExtra("poiList");
                    String mCity = data.getStringExtra("mCity");
                    number = data.getStringExtra("num");
                    tv_rece_addr.setText(mLocAddr + " " + number);
                    receiveLocation.setmCity(mCity);
                    receiveLocation.setPoiList(poiList);
                    receiveLocation.setmLocation(mLoc);
                    receiveLocation.setmAddrName(mLocAddr);
                    receiveLocation.setmNum(number);
                    receiveLocation.setmAddrDetail(mAddrDetail);
                    //判断是否已经收藏此地址
                    RunningApi.getCollectionAddress(mLoc.longitude, mLoc.latitude).subscribe(
                            new Action1() {
                                public void onStatusLoaded(StatusResp statusResp) {
                                    String status = statusResp.getStatus();
                                    receiveLocation.setStatus(status);
                                    int status4 = -1;
                                    switch (status) {
                                        case "0":
                                            status4 = 0;
                                            break;
                                        case "1":
                                            status4 = 1;
                                            break;
                                        default:
                                            break;
                                    }
                                    switch (status4) {
                                        case 0:
                                            iv_collect2.setImageResource(R.drawable.collect_normal);
                                            break;
                                        case 1:
                                            iv_collect2.setImageResource(R.drawable.icon_fav_press);
                                            break;
                                        default:
                                            break;
                                    }
                                }

                                public void call(Object result) {
                                    onStatusLoaded((StatusResp)result);
                                }
                            }, new Action1() {
                                public void onFailure(Throwable throwable) {
                                    ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                }
                                public void call(Object result) {
                                    onFailure((Throwable)result);
                                }
                            });
                    refreshPrice();
                }
                break;
            case REQUEST_CONTACT:
                if (data != null) {
                    Uri result = data.getData();
                    Cursor cursor = getContentResolver().query(result, null, null, null, null);
                    String number = "";
                    String contacts_name = "";
                    // If the cursor returns several rows, the last one wins. data1 is the
                    // phone-number column and display_name is the contact's name.
                    while (cursor.moveToNext()) {
                        number = cursor.getString(cursor.getColumnIndex("data1"));
                        String id = cursor.getString(1);
                        String contact_Name = cursor.getString(cursor.getColumnIndex("display_name"));
                        contacts_name = contact_Name;
                    }
                    cursor.close();
                    // Dashes and spaces are removed, e.g. "123-456 789" becomes "123456789".
                    number = number.replaceAll("-", "").replaceAll(" ", "");
                    et_phone.setText(number);
                    // The name is wrapped in full-width parentheses. The phone watcher clears it
                    // again if the number is later edited into a non-mobile form.
                    tv_contact_name.setText("（" + contacts_name + "）");
                }
                break;
        }
    }

    /**
     * The price is calculated in two server steps: a region lookup for the receive city, then the
     * total request. This runs after address, swap, price, special-selection and coupon changes.
     * calcResult changes only on success, so a failed run keeps the earlier result.
     */
    public void refreshPrice() {
        // Both address fields must show text before anything is requested; each missing one
        // produces its own toast.
        if (TextUtils.isEmpty(tv_buy_addr.getText().toString().trim())) {
            ToastUtils.show("请选择购买地址", Toast.LENGTH_LONG);
            return;
        }
        if (TextUtils.isEmpty(tv_rece_addr.getText().toString().trim())) {
            ToastUtils.show("请选择收货地址", Toast.LENGTH_LONG);
            return;
        }
        // Specials are reloaded on every refresh that passes the address checks, even when the
        // amount check below stops the calculation.
        loadSpecialItems();
        String p = et_price.getText().toString().trim();

        if (!cb_price.isChecked()) {
            if (TextUtils.isEmpty(p)) {
                ToastUtils.show("如不清楚金额请勾上不知道价格选项", Toast.LENGTH_LONG);
                return;
            }
        }
        final BuyTotalCalcReq calcReq = new BuyTotalCalcReq();
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Specials, coupon and go time are captured now. The price checkbox, the amount and the
        // coordinates are read later, in the region callback.
        calcReq.setSpecial(gson.toJson(getSelectedSpecials()));
        if (!TextUtils.isEmpty(couponId)) {
            calcReq.setCoupon(couponId);
        }
        if (dayOption == null || "立即前往".equals(goNowLabel)) {
            calcReq.setGo_time("1");
        } else if ("明天".equals(dayOption)) {
            calendar.add(Calendar.DATE,1);
            date= calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = simpleDateFormat.format(date);
            String refinedStr = (dateString + " " + goNowLabel + timeOfDay).replace("点", ":").replace("分", ":00");
            calcReq.setGo_time(refinedStr);
        } else if ("今天".equals(dayOption)) {
            date= calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = simpleDateFormat.format(date);
            String refinedStr = (dateString + " " + goNowLabel + timeOfDay).replace("点", ":").replace("分", ":00");
            calcReq.setGo_time(refinedStr);
        }
        RunningApi.getRegion(receiveLocation.getmCity())
                .subscribe(
                        new Action1() {
                            public void onRegionLoaded(RegionNumResp regionNumResp) {
                                // The region id from the receive city goes into both the
                                // calculation and the pending order, so the order uses the region
                                // of the last resolved lookup.
                                buyReq.setRegion_id(Integer.parseInt(regionNumResp.getRegion_id()));
                                calcReq.setRegion_id(Integer.parseInt(regionNumResp.getRegion_id()));
                                if (cb_price.isChecked()) {
                                    calcReq.setGoods_money(0);
                                } else {
                                    // cb_price and et_price are read again when the region reply
                                    // arrives, not when refreshPrice was called, so text typed in
                                    // between is what gets priced. Text Double.parseDouble cannot
                                    // read ends this calculation here without a request.
                                    double goods_money;
                                    try {
                                        goods_money = Double.parseDouble(et_price.getText().toString().trim());
                                    } catch (NumberFormatException e) {
                                        return;
                                    }
                                    calcReq.setGoods_money(goods_money);
                                }
                                // Coordinates are read when the region reply arrives, so an
                                // address changed in between is priced with its new location.
                                calcReq.setStart_latitude(buyLocation.getmLocation().latitude + "");
                                calcReq.setStart_longitude(buyLocation.getmLocation().longitude + "");
                                calcReq.setEnd_latitude(receiveLocation.getmLocation().latitude + "");
                                calcReq.setEnd_longitude(receiveLocation.getmLocation().longitude + "");
                                RunningApi.calcBuyTotal(calcReq)
                                        .subscribe(
                                                new LoadingSubscriber<BuyTotalCalcResp>(BuyThingActivity.this) {
                                                    @Override
                                                    protected void onDataReceived(BuyTotalCalcResp buyTotalCalcResp) {
                                                        // The calculated region id is stored in the shared
                                                        // static NetConfig.extraParams for other network
                                                        // code to read.
                                                        NetConfig.extraParams = buyTotalCalcResp.getRegion_id();
                                                        tv_bottom_desc.setText("￥ " + buyTotalCalcResp.getTotal());
                                                        // The discount is shown only when coupon_money is
                                                        // not exactly "0.00". For example, a run total of
                                                        // "8.00" with coupon "2.00" shows "跑腿：8.00元
                                                        // 优惠2.00元".
                                                        if ("0.00".equals(buyTotalCalcResp.getCoupon_money())) {
                                                            tv_run_fee.setText("跑腿：" + buyTotalCalcResp.getRun_total() + "元");
                                                        } else {
                                                            tv_run_fee.setText("跑腿：" + buyTotalCalcResp.getRun_total() + "元" +
                                                                    "  优惠" + buyTotalCalcResp.getCoupon_money() + "元");
                                                        }
                                                        String goods_money = buyTotalCalcResp.getGoods_money();
                                                        // Goods money "0.00" is shown as goods not paid. Any
                                                        // other value is shown as the amount paid for goods.
                                                        if ("0.00".equals(goods_money)) {
                                                            tv_goods_money_desc.setText("商品：未支付商品费用");
                                                        } else {
                                                            tv_goods_money_desc.setText("商品：已支付商品费用" + goods_money + "元");
                                                        }
                                                        // Stored last, after the labels are updated. From
                                                        // here on submitOrder and the price detail row can
                                                        // use this result.
                                                        calcResult = buyTotalCalcResp;
                                                    }

                                                    @Override
                                                    protected void onMessage(String message) {
                                                        ToastUtils.show(message, Toast.LENGTH_LONG);
                                                    }
                                                });
                            }

                            public void call(Object result) {
                                onRegionLoaded((RegionNumResp)result);
                            }
                        }, new Action1() {
                            public void onFailure(Throwable throwable) {
                                ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                            }
                            public void call(Object result) {
                                onFailure((Throwable)result);
                            }
                        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the page becoming active to Umeng analytics. onPause reports it leaving, so the
        // two calls stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private List<SpecialItemResp> getSelectedSpecials() {
        List<SpecialItemResp> selectedSpecialItems = new ArrayList<>();
        // Returns an empty list before any specials are loaded. Gson then serializes it as "[]" in
        // both the calculation and the order.
        if (specialItems == null || specialItems.size() == 0) {
            return selectedSpecialItems;
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        // Items are taken by selected index from the adapter, in the order getSelectedPositions
        // returns them.
        for (Integer integer : specialAdapter.getSelectedPositions()) {
            selectedSpecialItems.add(specialAdapter.getItem(integer));
            if (index > 0) {
                sb.append(", ");
            }
            sb.append(specialAdapter.getItem(integer));
            ++index;
        }
        return selectedSpecialItems;
    }


    /**
     * Receives the coupon chosen elsewhere. A missing coupon_id extra stores null, which removes
     * the coupon from later requests. Every broadcast recalculates the price.
     */
    BroadcastReceiver couponReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            couponId = intent.getStringExtra("coupon_id");
            refreshPrice();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initView, so the receiver does not outlive the
        // activity.
        unregisterReceiver(couponReceiver);
        // A newer instance may already have replaced the static reference. Clearing it without
        // this check would null out the live screen.
        if (instance == this) {
            instance = null;
        }
    }
}

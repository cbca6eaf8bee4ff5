/*
 * Builds a pickup-and-delivery order screen. The user chooses a pickup address and a delivery
 * address through AroundAddrActivity, sender and receiver phones from the contacts picker, item
 * kinds from a popup, and optional special items from a grid. sendLocation and receiveLocation
 * hold the two addresses and their favourite status, "0" or "1", which drives the two star icons.
 * calculatePrice looks up the region and asks the server for a quote, storing it in calcResult.
 * payOrder refuses to go on until calcResult is set, then fills takeReq and opens
 * PayOrderActivity. Address results, the address swap, special-item selection changes, the time
 * field and a coupon broadcast each call calculatePrice.
 */
package com.norsatra.running.ui.main.bottom;

import rx.functions.Action1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.SizeUtils;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.client.NetConfig;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.network.model.req.CancelCollectionAddressReq;
import com.norsatra.running.network.model.req.CollectionAddressReq;
import com.norsatra.running.network.model.req.TakeReq;
import com.norsatra.running.network.model.resp.BuyTotalCalcResp;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.network.model.resp.SendThingType;
import com.norsatra.running.network.model.resp.Special;
import com.norsatra.running.network.model.resp.SpecialItemResp;
import com.norsatra.running.network.model.resp.StatusResp;
import com.norsatra.running.network.model.resp.TakeCalcResp;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.adapter.SpecialAdapter;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.components.PayOrderActivity;
import com.norsatra.running.ui.main.inner.AroundAddrActivity;
import com.norsatra.running.ui.main.side.setting.UseKnowActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.dragselect.DragSelectRecyclerView;
import com.norsatra.running.widget.dragselect.DragSelectRecyclerViewAdapter;
import com.norsatra.running.widget.popwin.KindPickerPopup;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class GetThingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_select_time)
    TextView tv_select_time;
    @BindView(R.id.tv_send_select)
    ImageView tv_send_select;
    @BindView(R.id.iv_rece_select)
    ImageView iv_rece_select;
    @BindView(R.id.tv_send_num)
    EditText tv_send_num;
    @BindView(R.id.tv_send_name)
    TextView tv_send_name;
    @BindView(R.id.tv_rece_num)
    EditText tv_rece_num;
    @BindView(R.id.tv_rece_name)
    TextView tv_rece_name;
    @BindView(R.id.tv_select_thing)
    EditText tv_select_thing;
    @BindView(R.id.tv_get_addr)
    EditText tv_get_addr;
    @BindView(R.id.tv_rece_addr)
    EditText tv_rece_addr;
    @BindView(R.id.iv_hint)
    TextView iv_hint;
    @BindView(R.id.et_msg)
    EditText et_msg;
    @BindView(R.id.tv_bottom_desc)
    TextView tv_bottom_desc;
    @BindView(R.id.rl_price_desc)
    RelativeLayout rl_price_desc;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.ll_box_send)
    LinearLayout ll_box_send;
    @BindView(R.id.cb_box_send)
    CheckBox cb_box_send;
    @BindView(R.id.ll_protocol)
    LinearLayout ll_protocol;
    @BindView(R.id.cb_protocol)
    CheckBox cb_protocol;
    @BindView(R.id.ll_two_exchanged)
    LinearLayout ll_two_exchanged;
    @BindView(R.id.ll_two_phone_exchanged)
    LinearLayout ll_two_phone_exchanged;
    @BindView(R.id.iv_collect1)
    ImageView iv_collect1;
    @BindView(R.id.iv_collect2)
    ImageView iv_collect2;
    @BindView(R.id.rv_special)
    DragSelectRecyclerView rv_special;
    @BindView(R.id.ll_special)
    LinearLayout ll_special;

    /**
     * Request codes that tell onActivityResult which picker is answering: 1 and 10 for the contact
     * picks, 5 and 6 for the address picks. The values must stay distinct.
     */
    private final static int REQUEST_SEND_CONTACT = 1;//联系人
    private final static int REQUEST_RECEIVE_CONTACT = 10;//联系人
    private final static int REQUEST_GET_ADDR = 5;//取货地址
    private final static int REQUEST_RECEIVE_ADDR = 6;//收货地址

    /**
     * Shows the special items fetched by loadSpecialItems. Its selected positions become the
     * special list in both the price request and the order.
     */
    SpecialAdapter specialAdapter;

    private UserInfo userInfo;
    private KindPickerPopup kindPopup;
    /**
     * Parts of the chosen pickup time, read by both calculatePrice and payOrder. When goDay is
     * null, or goHour equals "立即前往", go_time is sent as "1". Otherwise the parts are joined with a
     * formatted date.
     */
    String goDay;
    String goHour;
    String goMinute;
    Gson gson;
    CacheManager cacheManager;
    /**
     * Copied from the cached main location in initViews. They seed the address picker whenever the
     * matching location has no coordinates yet.
     */
    LatLng defaultLocation;
    String defaultAddrName;//默认名称
    String defaultAddrDetail;//默认地址
    String defaultPoiList;
    String defaultCity;

    /**
     * The last quote returned by the server. It is null until calculatePrice succeeds and is set
     * back to null by the address swap. payOrder stops while it is null, and it is sent to the
     * payment screen with the order.
     */
    BuyTotalCalcResp calcResult;
    /**
     * Holds the "num" extra from the most recent address result of either kind. It is also sent as
     * the default number when opening the picker for an address that is still unset.
     */
    private String addrNum;
    /**
     * Status "0" means not a favourite and "1" means a favourite. A favourite toggle changes the
     * status only after the server call succeeds.
     */
    MainLocData sendLocation = new MainLocData();
    MainLocData receiveLocation = new MainLocData();

    /**
     * Replaced as a whole on each popup confirm, then serialized to JSON as kind_id in the order.
     */
    private List<SendThingType> selectedThingTypes = new ArrayList<>();
    /**
     * Reused across calls. calculatePrice's region lookup sets region_id, and payOrder fills the
     * remaining fields, so an order carries the region from the last price calculation.
     */
    TakeReq takeReq = new TakeReq();
    /**
     * Set by couponReceiver. When it is null or empty, neither the quote nor the order carries a
     * coupon.
     */
    private String couponId;
    /**
     * Holds the full list from the last special-item load, not only the user's picks.
     * getSelectedSpecials uses it only to check whether anything has been loaded.
     */
    private List<SpecialItemResp> selectedSpecials;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_thing);
        ButterKnife.bind(this);

        gson = new Gson();
        cacheManager = CacheManager.getInstance(this);
        // Start both addresses with empty strings, so text built from them, such as the swap
        // handler's name plus number, is empty rather than "null" before anything is chosen.
        // initViews then replaces receiveLocation with the cached location.
        sendLocation.setmAddrName("");
        sendLocation.setmNum("");
        sendLocation.setmAddrDetail("");
        sendLocation.setmCity("");
        receiveLocation.setmAddrName("");
        receiveLocation.setmNum("");
        receiveLocation.setmAddrDetail("");
        receiveLocation.setmCity("");
        // initViews must run first, because it sets defaultAddrName from the cache.
        initViews();
        showDefaultReceiveAddr();
    }

    /**
     * Shows only the cached location's name in the delivery field, without a number. This text
     * lets calculatePrice pass its delivery check once a pickup address is chosen.
     */
    private void showDefaultReceiveAddr() {

        tv_rece_addr.setText(defaultAddrName);
    }

    private void initViews() {
        // Registered here and unregistered in onDestroy. The action string must match the one the
        // coupon sender broadcasts.
        registerReceiver(couponReceiver, new IntentFilter("Key_Refresh_Price_For_Coupon_Broadcast"));

        // Reads the cached user info. It prefills the sender phone with the user's own mobile, and
        // its starting fare is shown at the bottom until a quote arrives. Both steps assume the
        // cache holds a UserInfo.
        userInfo = (UserInfo) cacheManager.get("key_user_info");
        tv_send_num.setText(userInfo.getMobile());
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_select_time.setOnClickListener(this);
        tv_send_select.setOnClickListener(this);
        iv_rece_select.setOnClickListener(this);
        tv_select_thing.setOnClickListener(this);
        tv_rece_addr.setOnClickListener(this);
        tv_get_addr.setOnClickListener(this);
        ll_two_exchanged.setOnClickListener(this);
        ll_two_phone_exchanged.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        ll_box_send.setOnClickListener(this);
        ll_protocol.setOnClickListener(this);
        iv_hint.setOnClickListener(this);
        rl_price_desc.setOnClickListener(this);
        iv_collect1.setOnClickListener(this);
        iv_collect2.setOnClickListener(this);


        getIntent();

        // Replaces the blank receiveLocation with the cached main-location object. Delivery
        // therefore starts at the current location, with its coordinates, and that location's
        // values are copied as the picker defaults.
        receiveLocation = (MainLocData) CacheManager2.getCache().get("Cache_Main_Key_Location_Info");
        defaultLocation = receiveLocation.getmLocation();
        defaultAddrName = receiveLocation.getmAddrName();
        defaultAddrDetail = receiveLocation.getmAddrDetail();
        defaultPoiList = receiveLocation.getPoiList();
        defaultCity = receiveLocation.getmCity();

        // The same getmCity value assigned again, leaving defaultCity unchanged.
        defaultCity = receiveLocation.getmCity();
        tv_bottom_desc.setText("￥" + userInfo.getStarting_fare());

        // The popup is built with kind "take". On confirm, the selection list is replaced and the
        // item names are joined with commas, so kinds named A and B display as "A,B".
        kindPopup = new KindPickerPopup(this, "take");
        kindPopup.setOnConfirmKindListListener(new KindPickerPopup.OnConfirmKindListener() {
            @Override
            public void onConfirmKind(List<SendThingType> selectedKindList) {
                selectedThingTypes.clear();
                selectedThingTypes.addAll(selectedKindList);
                int i = 0;

                StringBuilder types = new StringBuilder();
                for (SendThingType item : selectedKindList) {
                    if (i > 0) {
                        types.append(",");
                    }
                    types.append(item.getName());
                    i++;
                }

                tv_select_thing.setText(types.toString().trim());

            }
        });
        // Clears the receiver name once the number stops being an exact mobile number, so a name
        // picked from contacts is not left beside an edited number.
        tv_rece_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!RegexUtils.isMobileExact(s.toString())) {
                    tv_rece_name.setText("");
                }
            }
        });


        // Same rule for the sender: the name shown from a contact pick is cleared when the number
        // no longer matches.
        tv_send_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!RegexUtils.isMobileExact(s.toString())) {
                    tv_send_name.setText("");
                }
            }
        });

        // Shows the special items in a two-column vertical grid, with a 3dp offset added between
        // items.
        rv_special.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        final LinearOffsetsItemDecoration itemDecoration = new LinearOffsetsItemDecoration(1);
        itemDecoration.b(SizeUtils.dp2px(3));
        rv_special.addItemDecoration(itemDecoration);

        // A tap toggles one item. A long press starts drag selection from that position on the
        // DragSelectRecyclerView.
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
        // Every selection change recomputes the price, because the selected specials are part of
        // the quote request.
        specialAdapter.setOnSelectionChangedListener(new DragSelectRecyclerViewAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int count) {
                calculatePrice();
            }
        });
        rv_special.setAdapter(specialAdapter);
    }

    /**
     * Analytics session tracking, with onResume and onPause reported in pairs.
     */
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


    /**
     * Dispatches every click listener registered in initViews by view id. type only labels the
     * address picker's title.
     */
    @Override
    public void onClick(View v) {
        String type = "";
        Intent mIntent;
        switch (v.getId()) {
            case R.id.iv_hint:
                startActivity(new Intent(GetThingActivity.this, UseKnowActivity.class));
                break;
            // Tapping the row flips its checkbox, so the whole row acts as the touch target.
            case R.id.ll_protocol:
                if (cb_protocol.isChecked()) {
                    cb_protocol.setChecked(false);
                } else {
                    cb_protocol.setChecked(true);
                }
                break;
            case R.id.ll_box_send:
                if (cb_box_send.isChecked()) {
                    cb_box_send.setChecked(false);
                } else {
                    cb_box_send.setChecked(true);
                }
                break;
            // Swaps the two addresses field by field through a temporary copy. sendLocation and
            // receiveLocation are separate objects, and each must get the other's old values.
            // Afterwards the star icons and address texts are rebuilt, the stale quote is dropped
            // and the price is requested again.
            case R.id.ll_two_exchanged:
                //取货地址和收货地址互换
                MainLocData tempLocation = new MainLocData();
                tempLocation.setmNum("");
                tempLocation.setmAddrDetail("");
                tempLocation.setmAddrName("");
                tempLocation.setPoiList("");
                tempLocation.setmLocation(sendLocation.getmLocation());
                tempLocation.setmAddrDetail(sendLocation.getmAddrDetail());
                tempLocation.setmAddrName(sendLocation.getmAddrName());
                tempLocation.setPoiList(sendLocation.getPoiList());
                tempLocation.setmCity(sendLocation.getmCity());
                tempLocation.setmNum(sendLocation.getmNum());
                tempLocation.setStatus(sendLocation.getStatus());

                sendLocation.setmLocation(receiveLocation.getmLocation());
                sendLocation.setmAddrName(receiveLocation.getmAddrName());
                sendLocation.setmAddrDetail(receiveLocation.getmAddrDetail());
                sendLocation.setmCity(receiveLocation.getmCity());
                sendLocation.setPoiList(receiveLocation.getPoiList());
                sendLocation.setmNum(receiveLocation.getmNum());
                sendLocation.setStatus(receiveLocation.getStatus());

                receiveLocation.setmLocation(tempLocation.getmLocation());
                receiveLocation.setmAddrName(tempLocation.getmAddrName());
                receiveLocation.setmAddrDetail(tempLocation.getmAddrDetail());
                receiveLocation.setPoiList(tempLocation.getPoiList());
                receiveLocation.setmCity(tempLocation.getmCity());
                receiveLocation.setmNum(tempLocation.getmNum());
                receiveLocation.setStatus(tempLocation.getStatus());

                // Only statuses "0" and "1" change an icon. Any other value leaves the previous
                // image.
                switch (receiveLocation.getStatus()) {
                    case "0":
                        iv_collect2.setImageResource(R.drawable.collect_normal);
                        break;
                    case "1":
                        iv_collect2.setImageResource(R.drawable.icon_fav_press);
                        break;
                }
                switch (sendLocation.getStatus()) {
                    case "0":
                        iv_collect1.setImageResource(R.drawable.collect_normal);
                        break;
                    case "1":
                        iv_collect1.setImageResource(R.drawable.icon_fav_press);
                        break;
                }
                // Each address text is the name and the number joined by a space, then trimmed.
                // Name "A" with number "" shows "A".
                tv_get_addr.setText((sendLocation.getmAddrName() + " " + sendLocation.getmNum()).trim());
                tv_rece_addr.setText((receiveLocation.getmAddrName() + " " + receiveLocation.getmNum()).trim());
                // Clearing the quote first means payOrder cannot use a price computed for the old
                // direction if the new request fails.
                calcResult = null;
                calculatePrice();
                break;
            // Toggles the pickup address as a favourite, and needs coordinates. For status "0", it
            // looks up the city's region id and then adds the favourite with it. For status "1",
            // it cancels by latitude and longitude. The icon and status change only inside the
            // success callbacks.
            case R.id.iv_collect1:
                if (sendLocation.getmLocation() == null) {
                    ToastUtils.show("发货地为空", Toast.LENGTH_LONG);
                    return;
                }
                switch (sendLocation.getStatus()) {
                    case "0":
                        final CollectionAddressReq collectionReq = new CollectionAddressReq();
                        collectionReq.setLatitude(sendLocation.getmLocation().latitude);
                        collectionReq.setLongitude(sendLocation.getmLocation().longitude);
                        collectionReq.setMore(sendLocation.getmAddrName());
                        collectionReq.setAddress(sendLocation.getmAddrDetail());
                        collectionReq.setNumber(sendLocation.getmNum());

                        // The add request needs the region id, so it is issued only inside the
                        // region lookup's success callback.
                        RunningApi.getRegion(sendLocation.getmCity())
                                .subscribe(new LoadingSubscriber<RegionNumResp>(this) {
                                    @Override
                                    protected void onDataReceived(RegionNumResp regionNumResp) {
                                        collectionReq.setCity_id(regionNumResp.getRegion_id());
                                        UserApi.addCollectionAddress(collectionReq)
                                                .subscribe(new Action1() {
                                                    @Override
                                                    public void call(Object o) {
                                                        onCollected((String) o);
                                                    }

                                                    public void onCollected(String msg) {
                                                        iv_collect1.setImageResource(R.drawable.icon_fav_press);
                                                        sendLocation.setStatus("1");
                                                        ToastUtils.show("收藏成功", Toast.LENGTH_LONG);
                                                    }
                                                }, new Action1() {
                                                    @Override
                                                    public void call(Object o) {
                                                        onError((Throwable) o);
                                                    }

                                                    public void onError(Throwable e) {
                                                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                                                    }
                                                });
                                    }

                                    @Override
                                    protected void onMessage(String message) {
                                        ToastUtils.show(message, Toast.LENGTH_LONG);
                                    }
                                });
                        break;
                    case "1":

                        // Cancelling identifies the favourite by its coordinates alone, sent as
                        // strings.
                        CancelCollectionAddressReq req = new CancelCollectionAddressReq();
                        req.setLatitude(sendLocation.getmLocation().latitude + "");
                        req.setLongitude(sendLocation.getmLocation().longitude + "");
                        UserApi.cancelCollectionAddress(req)
                                .subscribe(new LoadingSubscriber<String>(this) {
                                    @Override
                                    protected void onDataReceived(String s) {
                                        onCollectCanceled(s);
                                    }

                                    /**
                                     * 取消收藏成功
                                     */
                                    protected void onCollectCanceled(String msg) {
                                        sendLocation.setStatus("0");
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
                break;
            // Opens the address picker for the delivery address. It is seeded with the current
            // delivery location, or with the cached defaults when that location has no
            // coordinates. The answer comes back under REQUEST_RECEIVE_ADDR.
            case R.id.tv_rece_addr:
                mIntent = new Intent(GetThingActivity.this, AroundAddrActivity.class);

                if (receiveLocation.getmLocation() == null) {
                    mIntent.putExtra("mCity", defaultCity);
                    mIntent.putExtra("LatLng", defaultLocation);
                    mIntent.putExtra("mAddrName", defaultAddrName);
                    mIntent.putExtra("mAddrDetail", defaultAddrDetail);
                    mIntent.putExtra("poiList", defaultPoiList);
                    mIntent.putExtra("num", addrNum);
                } else {
                    mIntent.putExtra("mCity", receiveLocation.getmCity());
                    mIntent.putExtra("LatLng", receiveLocation.getmLocation());
                    mIntent.putExtra("mAddrName", receiveLocation.getmAddrName());
                    mIntent.putExtra("mAddrDetail", receiveLocation.getmAddrDetail());
                    mIntent.putExtra("poiList", receiveLocation.getPoiList());
                    mIntent.putExtra("num", receiveLocation.getmNum());
                }

                type = "收货地址";
                mIntent.putExtra("type_title", type);
                startActivityForResult(mIntent, REQUEST_RECEIVE_ADDR);

                break;
            // Mirrors the pickup favourite toggle for the delivery address, updating iv_collect2
            // and receiveLocation instead.
            case R.id.iv_collect2:
                if (receiveLocation.getmLocation() == null) {
                    ToastUtils.show("收货地为空", Toast.LENGTH_LONG);
                    return;
                }
                switch (receiveLocation.getStatus()) {
                    case "0":
                        final CollectionAddressReq collectionReq = new CollectionAddressReq();
                        collectionReq.setLatitude(receiveLocation.getmLocation().latitude);
                        collectionReq.setLongitude(receiveLocation.getmLocation().longitude);
                        collectionReq.setMore(receiveLocation.getmAddrName());
                        collectionReq.setAddress(receiveLocation.getmAddrDetail());
                        collectionReq.setNumber(receiveLocation.getmNum());
                        RunningApi.getRegion(receiveLocation.getmCity())
                                .subscribe(new LoadingSubscriber<RegionNumResp>(this) {
                                    @Override
                                    protected void onDataReceived(RegionNumResp regionNumResp) {
                                        collectionReq.setCity_id(regionNumResp.getRegion_id());
                                        UserApi.addCollectionAddress(collectionReq)
                                                .subscribe(new Action1() {
                                                    @Override
                                                    public void call(Object o) {
                                                        onCollected((String) o);
                                                    }

                                                    public void onCollected(String msg) {
                                                        iv_collect2.setImageResource(R.drawable.icon_fav_press);
                                                        receiveLocation.setStatus("1");
                                                        ToastUtils.show("收藏成功", Toast.LENGTH_LONG);
                                                    }
                                                }, new Action1() {
                                                    @Override
                                                    public void call(Object o) {
                                                        onError((Throwable) o);
                                                    }

                                                    public void onError(Throwable e) {
                                                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                                                    }
                                                });
                                    }

                                    @Override
                                    protected void onMessage(String message) {
                                        ToastUtils.show(message, Toast.LENGTH_LONG);
                                    }
                                });
                        break;
                    case "1":

                        CancelCollectionAddressReq req = new CancelCollectionAddressReq();
                        req.setLatitude(receiveLocation.getmLocation().latitude + "");
                        req.setLongitude(receiveLocation.getmLocation().longitude + "");
                        UserApi.cancelCollectionAddress(req)
                                .subscribe(new LoadingSubscriber<String>(this) {
                                    @Override
                                    protected void onDataReceived(String s) {
                                        onCollectCanceled(s);
                                    }

                                    /**
                                     * 取消收藏成功
                                     */
                                    protected void onCollectCanceled(String msg) {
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
                break;
            case R.id.tv_pay:

                payOrder();

                break;

            case R.id.tv_get_addr:
                mIntent = new Intent(GetThingActivity.this, AroundAddrActivity.class);
                if (sendLocation.getmLocation() == null) {
                    mIntent.putExtra("mCity", defaultCity);
                    mIntent.putExtra("LatLng", defaultLocation);
                    mIntent.putExtra("mAddrName", defaultAddrName);
                    mIntent.putExtra("mAddrDetail", defaultAddrDetail);
                    mIntent.putExtra("poiList", defaultPoiList);
                    mIntent.putExtra("num", addrNum);
                } else {
                    mIntent.putExtra("mCity", sendLocation.getmCity());
                    mIntent.putExtra("LatLng", sendLocation.getmLocation());
                    mIntent.putExtra("mAddrName", sendLocation.getmAddrName());
                    mIntent.putExtra("mAddrDetail", sendLocation.getmAddrDetail());
                    mIntent.putExtra("poiList", sendLocation.getPoiList());
                    mIntent.putExtra("num", sendLocation.getmNum());
                }
                type = "取货地址";
                mIntent.putExtra("type_title", type);
                startActivityForResult(mIntent, REQUEST_GET_ADDR);
                break;
            // Swaps the phone numbers first and the names second. Setting a number fires its
            // watcher, which may clear a name. Because the names are written afterwards, the
            // swapped names survive.
            case R.id.ll_two_phone_exchanged:
                //两个收货人发货人信息互换
                String sendPhone = tv_send_num.getText().toString().trim();
                tv_send_num.setText(tv_rece_num.getText().toString().trim());
                tv_rece_num.setText(sendPhone);
                String sendName = tv_send_name.getText().toString().trim();
                tv_send_name.setText(tv_rece_name.getText().toString().trim());
                tv_rece_name.setText(sendName);
                break;
            // Opens the system contact picker restricted to phone entries. The chosen entry's URI
            // is read in onActivityResult.
            case R.id.iv_rece_select:
                //选择收货人
                mIntent = new Intent();
                mIntent.setAction("android.intent.action.PICK");
                mIntent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(mIntent, REQUEST_RECEIVE_CONTACT);
                break;
            case R.id.tv_send_select:
                mIntent = new Intent();
                mIntent.setAction("android.intent.action.PICK");
                mIntent.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(mIntent, REQUEST_SEND_CONTACT);//选择发货人
                break;
            // Hides the keyboard, then shows the kind popup at the bottom centre of main_content.
            case R.id.tv_select_thing:
                KeyboardUtils.hideSoftInput(this);
                //物品类型

                kindPopup.showAtLocation((View) findViewById(R.id.main_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // Recomputes the quote using the current time parts.
            case R.id.tv_select_time:
                //取货时间

                calculatePrice();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick usually returns no data, so nothing changes. resultCode itself is not
        // checked.
        if (data == null)
            return;

        switch (requestCode) {
            case REQUEST_RECEIVE_CONTACT:

                Uri uri_receive = data.getData();
                String human_receive_name = "";
                String phone_num_receive = "";
                // Reads the picked phone entry. If the cursor held several rows, the last one
                // would win. Dashes and spaces are then stripped, so "12-34 56" becomes "123456",
                // and the name is shown inside full-width parentheses.
                Cursor cursor_receive = getContentResolver().query(uri_receive, null, null, null, null);
                while (cursor_receive.moveToNext()) {
                    phone_num_receive = cursor_receive.getString(cursor_receive.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    cursor_receive.getString(1);
                    human_receive_name = cursor_receive.getString(cursor_receive.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                }
                cursor_receive.close();
                phone_num_receive = phone_num_receive.replaceAll("-", "").replaceAll(" ", "");
                tv_rece_num.setText(phone_num_receive);
                tv_rece_name.setText("（" + human_receive_name + "）");
                break;

            case REQUEST_GET_ADDR:
                // Stores the chosen pickup address and shows it as name, space, number. It then
                // asks the server whether the point is already a favourite, to set the status and
                // icon. That answer arrives on its own, while the price is recalculated at once.
                LatLng ll = data.getParcelableExtra("LatLng");

                String mAddrName = data.getStringExtra("mAddrName");
                String mAddrDetail = data.getStringExtra("mAddrDetail");
                String poiList = data.getStringExtra("poiList");
                String mCity = data.getStringExtra("mCity");

                addrNum = data.getStringExtra("num");
                tv_get_addr.setText(mAddrName + " " + addrNum);

                sendLocation.setmCity(mCity);
                sendLocation.setPoiList(poiList);
                sendLocation.setmLocation(ll);
                sendLocation.setmAddrName(mAddrName);
                sendLocation.setmAddrDetail(mAddrDetail);
                sendLocation.setmNum(addrNum);
                // The lookup takes longitude before latitude.
                RunningApi.getCollectionAddress(ll.longitude, ll.latitude)
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onStatusReceived((StatusResp) o);
                            }

                            public void onStatusReceived(StatusResp statusResp) {
                                String status = statusResp.getStatus();

                                sendLocation.setStatus(status);
                                switch (status) {
                                    case "0":
                                        iv_collect1.setImageResource(R.drawable.collect_normal);
                                        break;
                                    case "1":
                                        iv_collect1.setImageResource(R.drawable.icon_fav_press);
                                        break;
                                }
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                onError((Throwable) o);
                            }

                            public void onError(Throwable e) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                            }
                        });
                calculatePrice();

                break;
            case REQUEST_SEND_CONTACT:
                // Same contact handling as the receiver pick, but it fills the sender fields.
                Uri uri = data.getData();
                String human_name = "";
                String phone_num = "";
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                while (cursor.moveToNext()) {

                    phone_num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    cursor.getString(1);
                    human_name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                }
                cursor.close();

                phone_num = phone_num.replaceAll("-", "");
                phone_num = phone_num.replaceAll(" ", "");
                tv_send_num.setText(phone_num);
                tv_send_name.setText("（" + human_name + "）");
                break;
            case REQUEST_RECEIVE_ADDR:
                // Mirrors the pickup result for the delivery address: it updates receiveLocation,
                // iv_collect2 and the delivery text, then recalculates the price.
                LatLng ll2 = data.getParcelableExtra("LatLng");

                String mAddrName2 = data.getStringExtra("mAddrName");
                String mAddrDetail2 = data.getStringExtra("mAddrDetail");
                String poiList2 = data.getStringExtra("poiList");
                String mCity2 = data.getStringExtra("mCity");

                addrNum = data.getStringExtra("num");
                tv_rece_addr.setText(mAddrName2 + " " + addrNum);

                receiveLocation.setmCity(mCity2);
                receiveLocation.setPoiList(poiList2);
                receiveLocation.setmLocation(ll2);
                receiveLocation.setmAddrName(mAddrName2);
                receiveLocation.setmAddrDetail(mAddrDetail2);
                receiveLocation.setmNum(addrNum);
                RunningApi.getCollectionAddress(ll2.longitude, ll2.latitude)
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                onStatusReceived((StatusResp) o);
                            }

                            public void onStatusReceived(StatusResp statusResp) {
                                String status = statusResp.getStatus();
                                receiveLocation.setStatus(status);
                                switch (status) {
                                    case "0":
                                        iv_collect2.setImageResource(R.drawable.collect_normal);
                                        break;
                                    case "1":
                                        iv_collect2.setImageResource(R.drawable.icon_fav_press);
                                        break;
                                }
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object o) {
                                onError((Throwable) o);
                            }

                            public void onError(Throwable e) {
                                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                            }
                        });
                calculatePrice();
                break;

            default:
                break;
        }
    }

    /**
     * Needs both address fields to be non-empty. Otherwise it shows a toast and does nothing. It
     * reloads the special items, which refreshes the grid in the background, then builds the quote
     * from the go time, the currently selected specials and any coupon. The region lookup for the
     * delivery city comes first, then the quote request, and a successful reply updates the bottom
     * text and calcResult.
     */
    public void calculatePrice() {

        if (TextUtils.isEmpty(tv_get_addr.getText().toString().trim())) {
            ToastUtils.show("请输入取货地址", Toast.LENGTH_LONG);

        } else if (TextUtils.isEmpty(tv_rece_addr.getText().toString().trim())) {
            ToastUtils.show("请输入收货地址", Toast.LENGTH_LONG);

        } else {

            // Runs before the specials are serialized below, but the reload is asynchronous. The
            // quote therefore uses the selection that existed before the grid is refreshed.
            loadSpecialItems();

            final TakeCalcResp takeCalc = new TakeCalcResp();
            Date date = new Date();

            Calendar cal = new GregorianCalendar();
            cal.setTime(date);
            // Example: goDay "明天", goHour "9点" and goMinute "30分" give the next day's date
            // formatted as yyyy-MM-dd, then " 9点30分". The replacements turn that into " 9:30:00".
            // For "今天" the current date is used. Any other non-null goDay leaves go_time unset.
            if (goDay == null || "立即前往".equals(goHour)) {
                takeCalc.setGo_time("1");
            } else {
                if ("明天".equals(goDay)) {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    Date tomorrow = cal.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String goDate = sdf.format(tomorrow);

                    String result = goDate + " " + goHour + goMinute;

                    result = result.replace("点", ":").replace("分", ":00");
                    takeCalc.setGo_time(result);

                } else if ("今天".equals(goDay)) {
                    Date tomorrow = cal.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String goDate = sdf.format(tomorrow);

                    String result = goDate + " " + goHour + goMinute;

                    result = result.replace("点", ":").replace("分", ":00");

                    takeCalc.setGo_time(result);
                }
            }
            takeCalc.setSpecial(gson.toJson(getSelectedSpecials()));
            if (!TextUtils.isEmpty(couponId)) {
                takeCalc.setCoupon(couponId);
            }

            // The region id is written into both the quote and takeReq, so the order's region
            // always comes from the latest lookup.
            RunningApi.getRegion(receiveLocation.getmCity())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            onRegionReceived((RegionNumResp) o);
                        }

                        public void onRegionReceived(RegionNumResp regionNumResp) {
                            takeReq.setRegion_id(Integer.parseInt(regionNumResp.getRegion_id()));
                            takeCalc.setRegion_id(Integer.parseInt(regionNumResp.getRegion_id()));

                            // Coordinates are read when the region arrives, not when
                            // calculatePrice was called, so a change made in between is included.
                            // Both locations must have coordinates by then.
                            takeCalc.setStart_latitude(sendLocation.getmLocation().latitude + "");
                            takeCalc.setStart_longitude(sendLocation.getmLocation().longitude + "");
                            takeCalc.setEnd_latitude(receiveLocation.getmLocation().latitude + "");
                            takeCalc.setEnd_longitude(receiveLocation.getmLocation().longitude + "");

                            RunningApi.calcTakeTotal(takeCalc)
                                    .subscribe(new LoadingSubscriber<BuyTotalCalcResp>(GetThingActivity.this) {
                                        @Override
                                        protected void onDataReceived(BuyTotalCalcResp buyTotalCalcResp) {
                                            // Keeps the returned region id in the shared static
                                            // NetConfig.extraParams.
                                            NetConfig.extraParams = buyTotalCalcResp.getRegion_id();


                                            // 0.00不优惠
                                            if ("0.00".equals(buyTotalCalcResp.getCoupon_money())) {
                                                tv_bottom_desc.setText("跑腿：" + buyTotalCalcResp.getTotal() + "元");
                                            } else {
                                                tv_bottom_desc.setText("跑腿：" + buyTotalCalcResp.getTotal() + "元" + "  " + "（优惠" + buyTotalCalcResp.getCoupon_money() + "元）");
                                            }
                                            calcResult = buyTotalCalcResp;

                                        }

                                        @Override
                                        protected void onMessage(String message) {
                                            ToastUtils.show(message, Toast.LENGTH_LONG);
                                        }
                                    });
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            onError((Throwable) o);
                        }

                        public void onError(Throwable e) {
                            ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                        }
                    });
        }
    }

    /**
     * Checks run in order: sender phone present and an exact mobile number, receiver phone the
     * same, item kinds, pickup address, delivery address, and then a computed price. The first
     * failure shows a toast and stops. On success, takeReq gets both addresses, kinds, amount,
     * specials, coupon, remark and go time, and is sent with the quote to PayOrderActivity.
     */
    private void payOrder() {
        String sendPhone = tv_send_num.getText().toString().trim();

        if (TextUtils.isEmpty(sendPhone)) {
            ToastUtils.show("没有输入发货人", Toast.LENGTH_LONG);
        } else {
            if (!RegexUtils.isMobileExact(sendPhone)) {
                ToastUtils.show("请确认是否为手机号", Toast.LENGTH_LONG);
                return;
            }

            String receivePhone = tv_rece_num.getText().toString().trim();

            if (TextUtils.isEmpty(receivePhone)) {
                ToastUtils.show("没有输入收货人", Toast.LENGTH_LONG);
            } else {
                if (!RegexUtils.isMobileExact(receivePhone)) {
                    ToastUtils.show("请确认是否为手机号", Toast.LENGTH_LONG);
                    return;
                }

                if (TextUtils.isEmpty(tv_select_thing.getText().toString().trim())) {
                    ToastUtils.show("没有输入购买物品类型", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(tv_get_addr.getText().toString().trim())) {
                    ToastUtils.show("没有输入取货地址", Toast.LENGTH_LONG);
                } else if (TextUtils.isEmpty(tv_rece_addr.getText().toString().trim())) {
                    ToastUtils.show("没有输入收货地址", Toast.LENGTH_LONG);
                } else {

                    // Without a quote there is no amount to send. The user must trigger
                    // calculatePrice first, for example by choosing an address.
                    if (calcResult == null) {
                        ToastUtils.show("价格尚未计算", Toast.LENGTH_LONG);
                        return;
                    }

                    takeReq.setSend_phone(tv_rece_num.getText().toString().trim());
                    takeReq.setGet_phone(tv_send_num.getText().toString().trim());

                    takeReq.setStart_address(sendLocation.getmAddrDetail());
                    takeReq.setStart_more(sendLocation.getmAddrName());
                    takeReq.setStart_number(sendLocation.getmNum());
                    // Coordinates are converted to text with string concatenation.
                    takeReq.setStart_longitude(sendLocation.getmLocation().longitude + "");
                    takeReq.setStart_latitude(sendLocation.getmLocation().latitude + "");

                    takeReq.setEnd_address(receiveLocation.getmAddrDetail());
                    takeReq.setEnd_more(receiveLocation.getmAddrName());
                    takeReq.setEnd_number(receiveLocation.getmNum());
                    takeReq.setEnd_longitude(receiveLocation.getmLocation().longitude + "");
                    takeReq.setEnd_latitude(receiveLocation.getmLocation().latitude + "");

                    takeReq.setKind_id(gson.toJson(selectedThingTypes));
                    // The order amount is the quoted total, not anything computed here.
                    takeReq.setOrder_amount(calcResult.getTotal() + "");

                    takeReq.setSpecial(gson.toJson(getSelectedSpecials()));

                    if (!TextUtils.isEmpty(couponId)) {
                        takeReq.setCoupon(couponId);
                    }

                    takeReq.setRemark(et_msg.getText().toString().trim() + "");

                    Date date = new Date();

                    Calendar cal = new GregorianCalendar();
                    cal.setTime(date);
                    // Uses the same go-time rule as calculatePrice, so both must change together
                    // or the quote and the order could disagree on timing.
                    if (goDay == null || "立即前往".equals(goHour)) {
                        takeReq.setGo_time("1");
                    } else {
                        if ("明天".equals(goDay)) {
                            cal.add(Calendar.DAY_OF_MONTH, 1);
                            Date tomorrow = cal.getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String goDate = sdf.format(tomorrow);

                            String result = goDate + " " + goHour + goMinute;
                            result = result.replace("点", ":").replace("分", ":00");
                            takeReq.setGo_time(result);

                        } else if ("今天".equals(goDay)) {
                            Date tomorrow = cal.getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String goDate = sdf.format(tomorrow);


                            String result = goDate + " " + goHour + goMinute;
                            result = result.replace("点", ":").replace("分", ":00");

                            takeReq.setGo_time(result);
                        }
                    }
                    Intent pay = new Intent(GetThingActivity.this, PayOrderActivity.class);
                    // Both objects travel as Intent extras, so PayOrderActivity receives copies of
                    // this state.
                    pay.putExtra("mTakeReq", takeReq);
                    pay.putExtra("buyTotalCalcResp", calcResult);

                    startActivity(pay);
                }
            }
        }
    }

    /**
     * Fetches the "take" special items for the pickup coordinates. On success it replaces both
     * selectedSpecials and the grid's items. It needs sendLocation to have coordinates, and
     * calculatePrice calls it only after its address checks pass.
     */
    private void loadSpecialItems() {
        RunningApi.getNewSpecial("take", sendLocation.getmLocation().longitude + "", sendLocation.getmLocation().latitude + "")
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onSpecialReceived((Special) o);
                    }

                    public void onSpecialReceived(Special msg) {
                        selectedSpecials = msg.getSpecial();
                        specialAdapter.setItems(msg.getSpecial());
                    }

                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                    }
                });

    }

    /**
     * Returns an empty list when nothing has been loaded. Otherwise it returns the adapter items
     * at the selected positions, in the order the adapter reports them. Positions 0 and 2 yield
     * items 0 and 2.
     */
    private List<SpecialItemResp> getSelectedSpecials() {
        List<SpecialItemResp> items = new ArrayList<>();
        StringBuilder result = new StringBuilder();

        if (selectedSpecials == null || selectedSpecials.size() == 0) return items;
        int i = 0;
        for (Integer position : specialAdapter.getSelectedPositions()) {
            items.add(specialAdapter.getItem(position));
            if (i > 0) {
                result.append(", ");
            }
            result.append(specialAdapter.getItem(position));
            i++;
        }
        return items;
    }

    /**
     * Stores the coupon id from the broadcast and recalculates the price. A missing extra gives
     * null, which the empty checks treat as no coupon.
     */
    BroadcastReceiver couponReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            couponId = intent.getStringExtra("coupon_id");
            calculatePrice();//刷新价格
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        unregisterReceiver(couponReceiver);
    }
}

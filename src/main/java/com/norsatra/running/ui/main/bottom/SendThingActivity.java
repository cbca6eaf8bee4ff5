/*
 * Runs the screen where a user enters a pickup point, a delivery point, two phone contacts, goods
 * kinds and extra options, then gets a server price and hands the order to the payment screen.
 * onCreate binds the views, and initView seeds the pickup from a cached location and wires clicks,
 * text watchers, the kind picker and the options grid. Address and contact choices come back
 * through onActivityResult. It updates sendLocData or receiveLocData and calls calculatePrice,
 * which looks up a region for the delivery city and then asks for a total. That total is kept in
 * calcResult, and the region id goes into the shared sendReq. submitOrder validates the inputs and
 * continues only once calcResult is set, filling sendReq and starting PayOrderActivity.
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
import com.norsatra.running.network.model.req.SendReq;
import com.norsatra.running.network.model.resp.BuyTotalCalcResp;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.network.model.resp.SendCalcResp;
import com.norsatra.running.network.model.resp.SendThingType;
import com.norsatra.running.network.model.resp.Special;
import com.norsatra.running.network.model.resp.SpecialItemResp;
import com.norsatra.running.network.model.resp.StatusResp;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single onClick handles every view registered in initView, dispatching on view id. Ids without
 * a case fall through to the default and do nothing.
 */
public class SendThingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_send_man)
    ImageView tv_send_man;
    @BindView(R.id.iv_rece_man)
    ImageView iv_rece_man;
    @BindView(R.id.tv_send_num)
    TextView tv_send_num;

    @BindView(R.id.tv_send_name)
    TextView tv_send_name;
    @BindView(R.id.tv_rece_num)
    TextView tv_rece_num;
    @BindView(R.id.tv_rece_name)
    TextView tv_rece_name;
    @BindView(R.id.tv_rece_addr)
    TextView tv_rece_addr;
    @BindView(R.id.tv_buy_addr)
    TextView tv_buy_addr;
    @BindView(R.id.tv_select_time)
    TextView tv_select_time;
    @BindView(R.id.et_select_thing)
    EditText et_select_thing;
    @BindView(R.id.ll_gotime)
    LinearLayout ll_gotime;
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.tv_bottom_desc)
    TextView tv_bottom_desc;
    @BindView(R.id.rl_price_desc)
    RelativeLayout rl_price_desc;
    @BindView(R.id.et_msg)
    EditText et_msg;

    @BindView(R.id.iv_hint)
    TextView iv_hint;
    @BindView(R.id.ll_box_send)
    LinearLayout ll_box_send;
    @BindView(R.id.cb_box_send)
    CheckBox cb_box_send;

    @BindView(R.id.ll_protocol)
    LinearLayout ll_protocol;
    @BindView(R.id.cb_protocol)
    CheckBox cb_protocol;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so each value
     * (1, 2, 5 and 6 here) must stay distinct.
     */
    private final static int REQUEST_SEND_CONTACT = 1;
    private final static int REQUEST_RECEIVE_CONTACT = 2;
    private final static int REQUEST_RECEIVE_ADDR = 6;

    @BindView(R.id.ll_replace_money)
    LinearLayout ll_replace_money;
    @BindView(R.id.cb_replace_money)
    CheckBox cb_replace_money;
    @BindView(R.id.ll_two_exchanged)
    LinearLayout ll_two_exchanged;

    @BindView(R.id.ll_two_phone_exchanged)
    LinearLayout ll_two_phone_exchanged;
    /**
     * Request code for the pickup address picker. It shares the onActivityResult switch with the
     * codes above.
     */
    private final static int REQUEST_BUY_ADDR= 5;

    @BindView(R.id.iv_collect1)
    ImageView iv_collect1;
    @BindView(R.id.iv_collect2)
    ImageView iv_collect2;

    @BindView(R.id.rv_special)
    DragSelectRecyclerView rv_special;
    @BindView(R.id.ll_special)
    LinearLayout ll_special;
    private UserInfo userInfo;
    private KindPickerPopup kindPopup;
    /**
     * goDay, goHourText and goMinuteText decide the go_time value in both calculatePrice and
     * submitOrder. While goDay is null, both send "1" instead of a date and time.
     */
    String goDay;
    String goHourText;
    String goMinuteText;
    /**
     * Holds the last successful price response. submitOrder refuses to continue while it is null,
     * and the address swap resets it so a price for the old direction cannot be submitted.
     */
    BuyTotalCalcResp calcResult;
    /**
     * Door number from the most recent address result, for either side. It is also the "num" extra
     * passed when a picker opens for a side that has no location yet.
     */
    private String addrNum;
    /**
     * poiList and city come from the cached location in initView. They are used only as fallbacks
     * when opening an address picker for a side without coordinates.
     */
    String poiList;
    String city;
    /**
     * Holds the kinds confirmed in the picker. The whole list is replaced on each confirm and sent
     * as JSON in kind_id.
     */
    private List<SendThingType> selectedThingTypes = new ArrayList<>();
    SpecialAdapter specialAdapter;


    /**
     * Set only by the coupon broadcast. When it is non-empty, it is attached to both the price
     * request and the order.
     */
    private String couponId;
    /**
     * startLatLng, buyAddrName and buyAddrDetail also come from the cached location and play the
     * same fallback role for both pickers. Because of this, an empty delivery side opens at the
     * cached start point.
     */
    LatLng startLatLng;
    String buyAddrName;
    String buyAddrDetail;
    /**
     * The two points hold an address name, detail, door number, city, POI list, coordinates and a
     * favourite status compared against "0" and "1". The swap action exchanges their contents
     * field by field rather than swapping the objects.
     */
    MainLocData sendLocData=new MainLocData();
    MainLocData receiveLocData=new MainLocData();
    /**
     * Last option list loaded from the server. collectSelectedSpecials returns an empty list while
     * this is null or empty.
     */
    private List<SpecialItemResp> specialItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_thing);
        ButterKnife.bind(this);
        // Both helpers must exist before initView, which reads the cached user through
        // preferenceUtils. gson later serializes the kinds and options.
        gson = new Gson();
        preferenceUtils = CacheManager.getInstance(this);

        // These blanks keep the swap and label code from joining nulls. When a cached location
        // exists, initView replaces sendLocData with it.
        sendLocData.setmAddrName("");
        sendLocData.setmNum("");
        sendLocData.setmAddrDetail("");
        sendLocData.setmCity("");
        receiveLocData.setmAddrName("");
        receiveLocData.setmNum("");
        receiveLocData.setmAddrDetail("");
        receiveLocData.setmCity("");
        initView();
    }

    /**
     * Must run after ButterKnife.bind, since it touches every bound view. It expects a user cached
     * under key_user_info and reads that user's mobile number and starting fare directly.
     */
    private void initView() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("Key_Refresh_Price_For_Coupon_Broadcast");
        // Registered here and unregistered in onDestroy. Each broadcast with this action stores
        // its coupon_id extra and recalculates the price.
        registerReceiver(couponReceiver, filter);

        userInfo = (UserInfo) preferenceUtils.get("key_user_info");
        tv_send_num.setText(userInfo.getMobile());
        getIntent();

        // Replaces the blank sendLocData from onCreate with the cached location, so the pickup
        // side starts filled. With no cache, a fresh object takes its place without the blank
        // strings onCreate gave the old one.
        sendLocData = (MainLocData) CacheManager2.getCache().get("Cache_Main_Key_Location_Info");
        if (sendLocData!=null){
            startLatLng = sendLocData.getmLocation();
            buyAddrName = sendLocData.getmAddrName();
            buyAddrDetail = sendLocData.getmAddrDetail();
            poiList = sendLocData.getPoiList();
            city = sendLocData.getmCity();
        }else {
            sendLocData=new MainLocData();
        }

        // The label shows only the cached address name, without a door number, and reflects
        // whatever buyAddrName holds after the branch above.
        tv_buy_addr.setText(buyAddrName);
        kindPopup = new KindPickerPopup(this, "send");
        // On confirm, the chosen kinds replace selectedThingTypes and their names are joined with
        // commas into the goods field. For example, kinds named A and B give "A,B". submitOrder
        // only checks that this text is non-empty.
        kindPopup.setOnConfirmKindListListener(new KindPickerPopup.OnConfirmKindListener() {
            @Override
            public void onConfirmKind(List<SendThingType> selectedKindList) {
                selectedThingTypes.clear();
                selectedThingTypes.addAll(selectedKindList);
                StringBuilder builder = new StringBuilder();
                int i = 0;
                for (SendThingType kind : selectedKindList) {
                    if (i > 0) {
                        builder.append(",");
                    }
                    builder.append(kind.getName());
                    i++;
                }
                et_select_thing.setText(builder.toString().trim());
            }
        });

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every listener here routes to onClick below. A new clickable view needs both a
        // registration here and a case there.
        tv_send_man.setOnClickListener(this);
        iv_rece_man.setOnClickListener(this);
        tv_rece_addr.setOnClickListener(this);
        tv_buy_addr.setOnClickListener(this);
        ll_gotime.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        et_select_thing.setOnClickListener(this);
        ll_box_send.setOnClickListener(this);
        ll_protocol.setOnClickListener(this);
        ll_replace_money.setOnClickListener(this);
        ll_two_exchanged.setOnClickListener(this);
        ll_two_phone_exchanged.setOnClickListener(this);
        iv_hint.setOnClickListener(this);
        rl_price_desc.setOnClickListener(this);
        iv_collect1.setOnClickListener(this);
        iv_collect2.setOnClickListener(this);
        // Shows the user's starting fare until a price response overwrites the label.
        tv_bottom_desc.setText("￥"+userInfo.getStarting_fare());
        // When the sender number stops being an exact mobile number, the contact name beside it is
        // cleared. This keeps a picked contact's name from staying next to a number that was
        // edited away.
        tv_send_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!RegexUtils.isMobileExact(s.toString())) {
                    tv_send_name.setText("");
                }
            }
        });
        // Applies the same rule to the receiver number and name.
        tv_rece_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!RegexUtils.isMobileExact(s.toString())) {
                    tv_rece_name.setText("");
                }
            }
        });

        // Lays out the options as a two-column vertical grid with a 3 dp offset between items.
        rv_special.setLayoutManager(new GridLayoutManager(this, 2, LinearLayout.VERTICAL, false));
        LinearOffsetsItemDecoration lis = new LinearOffsetsItemDecoration(LinearLayout.VERTICAL);
        lis.b(SizeUtils.dp2px(3));
        rv_special.addItemDecoration(lis);
        // A tap toggles one option, and a long press starts drag selection from that position.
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
        // Any change in the selected options reruns calculatePrice. That method shows a toast and
        // stops while either address label is empty.
        specialAdapter.setOnSelectionChangedListener(new DragSelectRecyclerViewAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int count) {
                calculatePrice();
            }
        });

        rv_special.setAdapter(specialAdapter);


    }



    BroadcastReceiver couponReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            couponId = intent.getStringExtra("coupon_id");
            calculatePrice();
        }
    };

    CacheManager preferenceUtils;
    Gson gson;
    /**
     * The analytics session calls here and in onPause are made as a pair around the screen being
     * visible.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hint:
                Intent intentuseKnow = new Intent(this, UseKnowActivity.class);
                startActivity(intentuseKnow);
                break;
            // Clicking the row toggles its check box, so the whole row is a tap target.
            // ll_protocol and ll_replace_money use the same pattern.
            case R.id.ll_box_send:
                if (cb_box_send.isChecked()) {
                    cb_box_send.setChecked(false);
                } else {
                    cb_box_send.setChecked(true);
                }
                break;
            // Swaps pickup and delivery in three steps: pickup is copied into a temporary object,
            // delivery into pickup, then the temporary into delivery. Because fields are copied,
            // sendLocData and receiveLocData keep referring to the same two objects.
            case R.id.ll_two_exchanged:
                MainLocData mainLocData=new MainLocData();
                mainLocData.setmNum("");
                mainLocData.setmAddrDetail("");
                mainLocData.setmAddrName("");
                mainLocData.setPoiList("");
                mainLocData.setmLocation(sendLocData.getmLocation());
                mainLocData.setmAddrDetail(sendLocData.getmAddrDetail());
                mainLocData.setmAddrName(sendLocData.getmAddrName());
                mainLocData.setPoiList(sendLocData.getPoiList());
                mainLocData.setmCity(sendLocData.getmCity());
                mainLocData.setmNum(sendLocData.getmNum());
                mainLocData.setStatus(sendLocData.getStatus());


                sendLocData.setmLocation(receiveLocData.getmLocation());
                sendLocData.setmAddrName(receiveLocData.getmAddrName());
                sendLocData.setmAddrDetail(receiveLocData.getmAddrDetail());
                sendLocData.setmCity(receiveLocData.getmCity());
                sendLocData.setPoiList(receiveLocData.getPoiList());
                sendLocData.setmNum(receiveLocData.getmNum());
                sendLocData.setStatus(receiveLocData.getStatus());


                receiveLocData.setmLocation(mainLocData.getmLocation());
                receiveLocData.setmAddrName(mainLocData.getmAddrName());
                receiveLocData.setmAddrDetail(mainLocData.getmAddrDetail());
                receiveLocData.setPoiList(mainLocData.getPoiList());
                receiveLocData.setmCity(mainLocData.getmCity());
                receiveLocData.setmNum(mainLocData.getmNum());
                receiveLocData.setStatus(mainLocData.getStatus());

                // The icons follow the swapped statuses. A status other than "0" or "1" leaves
                // that icon unchanged.
                switch (receiveLocData.getStatus()){
                    case "0":
                        //未收藏
                        iv_collect2.setImageResource(R.drawable.collect_normal);
                        break;
                    case "1":
                        //已收藏
                        iv_collect2.setImageResource(R.drawable.icon_fav_press);

                        break;
                }

                switch (sendLocData.getStatus()){
                    case "0":
                        //未收藏
                        iv_collect1.setImageResource(R.drawable.collect_normal);
                        break;
                    case "1":
                        //已收藏
                        iv_collect1.setImageResource(R.drawable.icon_fav_press);

                        break;
                }


                // Labels are rebuilt as the name plus the door number, trimmed so an empty number
                // leaves no trailing space. For example, "Mall" and "" give "Mall".
                tv_buy_addr.setText((sendLocData.getmAddrName() + " " + sendLocData.getmNum()).trim());
                tv_rece_addr.setText((receiveLocData.getmAddrName() + " " + receiveLocData.getmNum()).trim());
                // calcResult is cleared first, so submitOrder rejects the order until the price
                // for the swapped route arrives.
                calcResult = null;
                calculatePrice();

                break;
            case R.id.tv_buy_addr:
                // Opens the address picker seeded with the current pickup point. While the pickup
                // has no coordinates, it uses the cached start values and the last addrNum
                // instead. The result comes back under REQUEST_BUY_ADDR.
                Intent intent1 = new Intent(this, AroundAddrActivity.class);
                if (sendLocData.getmLocation() == null) {
                    intent1.putExtra("mCity", city);
                    intent1.putExtra("LatLng", startLatLng);
                    intent1.putExtra("mAddrName", buyAddrName);
                    intent1.putExtra("mAddrDetail", buyAddrDetail);
                    intent1.putExtra("poiList", poiList);
                    intent1.putExtra("num", addrNum);
                } else {
                    intent1.putExtra("mCity", sendLocData.getmCity());
                    intent1.putExtra("LatLng", sendLocData.getmLocation());
                    intent1.putExtra("mAddrName", sendLocData.getmAddrName());
                    intent1.putExtra("mAddrDetail", sendLocData.getmAddrDetail());
                    intent1.putExtra("poiList", sendLocData.getPoiList());
                    intent1.putExtra("num", sendLocData.getmNum());
                }

                intent1.putExtra("type_title", "发货地址");
                startActivityForResult(intent1, REQUEST_BUY_ADDR);
                break;

            // Toggles the pickup as a favourite: status "0" adds it and status "1" removes it.
            // With no coordinates, only a toast is shown.
            case R.id.iv_collect1:
                if (sendLocData.getmLocation()==null){
                    ToastUtils.show("取货地为空", Toast.LENGTH_LONG);
                    return;
                }
                switch (sendLocData.getStatus()){
                    case "0":
                        //未收藏
                        final CollectionAddressReq addressReq=new CollectionAddressReq();
                        addressReq.setLatitude(sendLocData.getmLocation().latitude);
                        addressReq.setLongitude(sendLocData.getmLocation().longitude);
                        addressReq.setMore(sendLocData.getmAddrName());
                        addressReq.setAddress(sendLocData.getmAddrDetail());
                        addressReq.setNumber(sendLocData.getmNum());
                        // Adding needs the server's region id for the city, so the add request is
                        // sent from inside the region callback. The icon and status change only
                        // after the add call emits.
                        RunningApi.getRegion(sendLocData.getmCity()).subscribe(new LoadingSubscriber<RegionNumResp>(this) {
                            @Override
                            protected void onMessage(String message) {
                                ToastUtils.show(message, Toast.LENGTH_LONG);
                            }

                            @Override
                            protected void onDataReceived(RegionNumResp data) {
                                addressReq.setCity_id(data.getRegion_id());
                                // In RxJava's two-argument subscribe, the first Action1 receives
                                // the emitted value and the second receives the error. Here the
                                // value is cast to String.
                                UserApi.addCollectionAddress(addressReq).subscribe(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        onSuccess((String) o);
                                    }

                                    public void onSuccess(String orderId) {
                                        iv_collect1.setImageResource(R.drawable.icon_fav_press);
                                        sendLocData.setStatus("1");
                                        ToastUtils.show("收藏成功", Toast.LENGTH_LONG);
                                    }
                                }, new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        onFailure((Throwable) o);
                                    }

                                    public void onFailure(Throwable e) {
                                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                                    }
                                });
                            }
                        });
                        break;
                    case "1":
                        //已收藏
                        final CancelCollectionAddressReq cancelReq=new CancelCollectionAddressReq();
                        cancelReq.setLatitude(sendLocData.getmLocation().latitude+"");
                        cancelReq.setLongitude(sendLocData.getmLocation().longitude+"");
                        UserApi.cancelCollectionAddress(cancelReq).subscribe(new LoadingSubscriber<String>(this) {
                            @Override
                            protected void onMessage(String message) {
                                ToastUtils.show(message, Toast.LENGTH_LONG);
                            }

                            @Override
                            protected void onDataReceived(String data) {
                                sendLocData.setStatus("0");
                                iv_collect1.setImageResource(R.drawable.collect_normal);
                                ToastUtils.show("取消收藏成功", Toast.LENGTH_LONG);
                            }
                        });
                        break;
                }
                break;

            // Works like the pickup picker. When delivery has no coordinates yet, it falls back to
            // the cached start values rather than delivery values.
            case R.id.tv_rece_addr:
                Intent intent = new Intent(this, AroundAddrActivity.class);
                if (receiveLocData.getmLocation() == null) {
                    intent.putExtra("mCity", city);
                    intent.putExtra("LatLng", startLatLng);
                    intent.putExtra("mAddrName", buyAddrName);
                    intent.putExtra("mAddrDetail", buyAddrDetail);
                    intent.putExtra("poiList", poiList);
                    intent.putExtra("num", addrNum);
                } else {
                    intent.putExtra("mCity", receiveLocData.getmCity());
                    intent.putExtra("LatLng", receiveLocData.getmLocation());
                    intent.putExtra("mAddrName", receiveLocData.getmAddrName());
                    intent.putExtra("mAddrDetail", receiveLocData.getmAddrDetail());
                    intent.putExtra("poiList", receiveLocData.getPoiList());
                    intent.putExtra("num", receiveLocData.getmNum());
                }
                intent.putExtra("type_title", "收货地址");
                startActivityForResult(intent, REQUEST_RECEIVE_ADDR);
                break;
            // Mirrors the iv_collect1 case, using receiveLocData and iv_collect2.
            case R.id.iv_collect2:
                if (receiveLocData.getmLocation()==null){
                    ToastUtils.show("收货地为空", Toast.LENGTH_LONG);
                    return;
                }
                switch (receiveLocData.getStatus()){
                    case "0":
                        //未收藏
                        final CollectionAddressReq addressReq=new CollectionAddressReq();
                        addressReq.setLatitude(receiveLocData.getmLocation().latitude);
                        addressReq.setLongitude(receiveLocData.getmLocation().longitude);
                        addressReq.setMore(receiveLocData.getmAddrName());
                        addressReq.setAddress(receiveLocData.getmAddrDetail());
                        addressReq.setNumber(receiveLocData.getmNum());
                        RunningApi.getRegion(receiveLocData.getmCity()).subscribe(new LoadingSubscriber<RegionNumResp>(this) {
                            @Override
                            protected void onMessage(String message) {
                                ToastUtils.show(message, Toast.LENGTH_LONG);
                            }

                            @Override
                            protected void onDataReceived(RegionNumResp data) {
                                addressReq.setCity_id(data.getRegion_id());
                                UserApi.addCollectionAddress(addressReq).subscribe(new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        onSuccess((String) o);
                                    }

                                    public void onSuccess(String orderId) {
                                        iv_collect2.setImageResource(R.drawable.icon_fav_press);
                                        receiveLocData.setStatus("1");
                                        ToastUtils.show("收藏成功", Toast.LENGTH_LONG);
                                    }
                                }, new Action1() {
                                    @Override
                                    public void call(Object o) {
                                        onFailure((Throwable) o);
                                    }

                                    public void onFailure(Throwable e) {
                                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                                    }
                                });
                            }
                        });
                        break;
                    case "1":
                        //已收藏
                        final CancelCollectionAddressReq cancelReq=new CancelCollectionAddressReq();
                        cancelReq.setLatitude(receiveLocData.getmLocation().latitude+"");
                        cancelReq.setLongitude(receiveLocData.getmLocation().longitude+"");
                        UserApi.cancelCollectionAddress(cancelReq).subscribe(new LoadingSubscriber<String>(this) {
                            @Override
                            protected void onMessage(String message) {
                                ToastUtils.show(message, Toast.LENGTH_LONG);
                            }

                            @Override
                            protected void onDataReceived(String data) {
                                receiveLocData.setStatus("0");
                                iv_collect2.setImageResource(R.drawable.collect_normal);
                                ToastUtils.show("取消收藏成功", Toast.LENGTH_LONG);
                            }
                        });
                        break;
                }
                break;
            case R.id.tv_pay:
                submitOrder();
                break;
            // Swaps the two phone numbers, then the two names. The numbers are written first, so
            // the text watchers have already cleared any name whose new number is not an exact
            // mobile number. That cleared text is what gets swapped.
            case R.id.ll_two_phone_exchanged:
                String temp_send_name = tv_send_num.getText().toString().trim();
                tv_send_num.setText(tv_rece_num.getText().toString().trim());
                tv_rece_num.setText(temp_send_name);

                String send_name = tv_send_name.getText().toString().trim();
                tv_send_name.setText(tv_rece_name.getText().toString().trim());
                tv_rece_name.setText(send_name);
                break;
            case R.id.ll_protocol:
                if (cb_protocol.isChecked()) {
                    cb_protocol.setChecked(false);
                } else {
                    cb_protocol.setChecked(true);
                }
                break;
            // Opens the system picker for phone entries. The chosen row's URI comes back under
            // REQUEST_SEND_CONTACT.
            case R.id.tv_send_man:
                Intent intent_send = new Intent();
                intent_send.setAction("android.intent.action.PICK");
                intent_send.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent_send, REQUEST_SEND_CONTACT);
                break;
            case R.id.iv_rece_man:
                Intent intent_receive = new Intent();
                intent_receive.setAction("android.intent.action.PICK");
                intent_receive.setType("vnd.android.cursor.dir/phone_v2");
                startActivityForResult(intent_receive, REQUEST_RECEIVE_CONTACT);
                break;
            // Hides the soft keyboard first, then shows the kind picker anchored at the bottom of
            // main_content.
            case R.id.et_select_thing:
                KeyboardUtils.hideSoftInput(SendThingActivity.this);
                kindPopup.showAtLocation((View) findViewById(R.id.main_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_replace_money:
                if (cb_replace_money.isChecked()) {
                    cb_replace_money.setChecked(false);
                } else {
                    cb_replace_money.setChecked(true);
                }
                break;
            default:
                break;
        }
    }



    /**
     * resultCode is not checked here. A null data Intent is the only thing that stops processing,
     * whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SEND_CONTACT:
                Uri contactData = data.getData();
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                String sendnum = "";
                String temp = "";
                // If the URI matches several rows, the number and name from the last row win. With
                // no rows, both stay empty strings.
                while (cursor.moveToNext()) {
                    sendnum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    cursor.getString(1);
                    temp = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                }
                cursor.close();
                // Dashes and then spaces are stripped from the number, so "12-34 56" becomes
                // "123456" before the sender watcher checks it.
                String p = "-";
                String p1 = " ";
                Pattern p2 = Pattern.compile(p);
                Matcher m2 = p2.matcher(sendnum);
                sendnum = m2.replaceAll("");
                Pattern p3 = Pattern.compile(p1);
                Matcher m3 = p3.matcher(sendnum);
                sendnum = m3.replaceAll("");
                tv_send_num.setText(sendnum);
                // The name is written after the number, so a clear triggered by the watcher on a
                // non-mobile number does not remove it. The name is wrapped in full-width
                // parentheses.
                tv_send_name.setText("（" + temp + "）");
                break;
            // The receiver number is cleaned the same way, but no name is written. tv_rece_name
            // keeps its earlier text unless the watcher clears it.
            case REQUEST_RECEIVE_CONTACT:
                contactData = data.getData();
                cursor = getContentResolver().query(contactData, null, null, null, null);
                String sendnum1 = "";
                while (cursor.moveToNext()) {
                    sendnum1 = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    cursor.getString(1);
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                }
                cursor.close();
                String p4 = "-";
                String p5 = " ";
                Pattern p6 = Pattern.compile(p4);
                Matcher m6 = p6.matcher(sendnum1);
                sendnum1 = m6.replaceAll("");
                Pattern p7 = Pattern.compile(p5);
                Matcher m7 = p7.matcher(sendnum1);
                sendnum1 = m7.replaceAll("");
                tv_rece_num.setText(sendnum1);
                break;
            // Stores the picked pickup point, then asks the server whether it is already a
            // favourite. calculatePrice runs immediately, without waiting for that status reply.
            case REQUEST_BUY_ADDR:
                LatLng poiLocation = data.getParcelableExtra("LatLng");

                String AddrName = data.getStringExtra("mAddrName");
                String AddrDetail = data.getStringExtra("mAddrDetail");
                String poi_list = data.getStringExtra("poiList");
                String m_city = data.getStringExtra("mCity");
                // addrNum is shared by both address results, so it holds whichever one came back
                // last.
                addrNum = data.getStringExtra("num");
                tv_buy_addr.setText(AddrName + " " + addrNum);
                sendLocData.setmCity(m_city);
                sendLocData.setPoiList(poi_list);
                sendLocData.setmLocation(poiLocation);
                sendLocData.setmAddrName(AddrName);
                sendLocData.setmAddrDetail(AddrDetail);
                sendLocData.setmNum(addrNum);

                // The lookup takes longitude before latitude. The returned status is saved on
                // sendLocData so the favourite toggle knows whether to add or remove.
                RunningApi.getCollectionAddress(poiLocation.longitude,poiLocation.latitude).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onSuccess((StatusResp) o);
                    }

                    public void onSuccess(StatusResp statusResp) {

                        String status=statusResp.getStatus();
                        sendLocData.setStatus(status);

                        switch (status){
                            case "0":
                                //未收藏
                                iv_collect1.setImageResource(R.drawable.collect_normal);
                                break;
                            case "1":
                                //已收藏
                                iv_collect1.setImageResource(R.drawable.icon_fav_press);

                                break;
                        }

                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onFailure((Throwable) o);
                    }

                    public void onFailure(Throwable e) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                    }
                });


                calculatePrice();
                break;

            // Follows the same flow for the delivery point, updating receiveLocData and
            // iv_collect2.
            case REQUEST_RECEIVE_ADDR:
                poiLocation = data.getParcelableExtra("LatLng");

                AddrName = data.getStringExtra("mAddrName");
                AddrDetail = data.getStringExtra("mAddrDetail");
                poi_list = data.getStringExtra("poiList");
                m_city = data.getStringExtra("mCity");
                addrNum = data.getStringExtra("num");
                tv_rece_addr.setText(AddrName + " " + addrNum);
                receiveLocData.setmCity(m_city);
                receiveLocData.setPoiList(poi_list);
                receiveLocData.setmLocation(poiLocation);
                receiveLocData.setmAddrName(AddrName);
                receiveLocData.setmAddrDetail(AddrDetail);
                receiveLocData.setmNum(addrNum);

                RunningApi.getCollectionAddress(poiLocation.longitude,poiLocation.latitude).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onSuccess((StatusResp) o);
                    }

                    public void onSuccess(StatusResp statusResp) {

                        String status=statusResp.getStatus();
                        receiveLocData.setStatus(status);

                        switch (status){
                            case "0":
                                //未收藏
                                iv_collect2.setImageResource(R.drawable.collect_normal);
                                break;
                            case "1":
                                //已收藏
                                iv_collect2.setImageResource(R.drawable.icon_fav_press);

                                break;
                        }



                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onFailure((Throwable) o);
                    }

                    public void onFailure(Throwable e) {
                        ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
                    }
                });
                calculatePrice();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView.
        unregisterReceiver(couponReceiver);
    }

    /**
     * One request object lives for the whole screen. calculatePrice writes its region id and
     * submitOrder fills the rest. Fields keep their last value until overwritten, which matters
     * for the coupon because it is written only when couponId is non-empty.
     */
    SendReq sendReq=new SendReq();
    /**
     * Requires both address labels to be non-empty. It then reloads the options, builds the calc
     * request and chains two server calls: a region lookup for the delivery city, then the total.
     * Both points' coordinates are read inside the region callback, so both must have locations by
     * then.
     */
    private void calculatePrice() {
        String bAddr = tv_buy_addr.getText().toString().trim();
        if (TextUtils.isEmpty(bAddr)) {
            ToastUtils.show("请输入发货地址", Toast.LENGTH_LONG);
            return;
        }
        String rAddr = tv_rece_addr.getText().toString().trim();
        if (TextUtils.isEmpty(rAddr)) {
            ToastUtils.show("请选择收货地址", Toast.LENGTH_LONG);
            return;
        }

        // The option reload runs alongside the price request. The options sent below come from the
        // selection as it stands now, before the reload replies.
        loadSpecialItems();

        final SendCalcResp calcReq = new SendCalcResp();
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Example: with goDay "今天", goHourText "14点" and goMinuteText "30分", the replacements turn
        // "14点30分" into "14:30:00" after the date and a space. "明天" first adds one day to the
        // date. With goDay null, or goHourText "立即前往", the value is "1". Any other day leaves
        // go_time unset.
        if (goDay != null && !"立即前往".equals(goHourText)) {
            if ("明天".equals(goDay)) {
                calendar.add(Calendar.DATE, 1);
                date = calendar.getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = dateFormat.format(date);
                calcReq.setGo_time((dateStr + " " + goHourText + goMinuteText).replace("点", ":").replace("分", ":00"));
            } else if ("今天".equals(goDay)) {
                date = calendar.getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = dateFormat.format(date);
                calcReq.setGo_time((dateStr + " " + goHourText + goMinuteText).replace("点", ":").replace("分", ":00"));
            }
        } else {
            calcReq.setGo_time("1");
        }

        calcReq.setSpecial(gson.toJson(collectSelectedSpecials()));
        if (!TextUtils.isEmpty(couponId)) {
            calcReq.setCoupon(couponId);
        }

        RunningApi.getRegion(receiveLocData.getmCity()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onSuccess((RegionNumResp) o);
            }

            public void onSuccess(RegionNumResp regionNumResp) {

                // Integer.parseInt needs the region id to be a decimal integer string. The parsed
                // id goes on both the calc request and the shared order request.
                sendReq.setRegion_id(Integer.parseInt(regionNumResp.getRegion_id()));
                calcReq.setRegion_id(Integer.parseInt(regionNumResp.getRegion_id()));
                calcReq.setStart_latitude(sendLocData.getmLocation().latitude+"");
                calcReq.setStart_longitude(sendLocData.getmLocation().longitude+"");
                calcReq.setEnd_latitude(receiveLocData.getmLocation().latitude+"");
                calcReq.setEnd_longitude(receiveLocData.getmLocation().longitude+"");
                RunningApi.calcSendTotal(calcReq).subscribe(new LoadingSubscriber<BuyTotalCalcResp>(SendThingActivity.this) {
                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }

                    @Override
                    protected void onDataReceived(BuyTotalCalcResp data) {
                        // Writes the response's region id into the static NetConfig.extraParams.
                        NetConfig.extraParams=data.getRegion_id();
                        // The label is written several times. Only the coupon branch below decides
                        // what stays: a coupon amount of exactly "0.00" shows the plain total, and
                        // anything else adds the discount.
                        tv_bottom_desc.setText("￥ " + data.getTotal());

                        if ("0.00".equals(data.getCoupon_money())) {
                            tv_bottom_desc.setText("跑腿：" + data.getTotal() + "元");
                        } else {
                            tv_bottom_desc.setText("跑腿：" + data.getTotal() + "元" + "  （优惠" + data.getCoupon_money() + "元）");
                        }
                        // Stored last, so calcResult is set only after the label already shows
                        // this price.
                        calcResult = data;
                    }
                });

            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onFailure((Throwable) o);
            }

            public void onFailure(Throwable e) {
                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
            }
        });

    }


    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns. The order is:
     * sender number present and an exact mobile number, receiver number likewise, goods text
     * present, then both address labels present.
     */
    private void submitOrder() {
        String user_send_name = tv_send_num.getText().toString().trim();
        if (TextUtils.isEmpty(user_send_name)) {
            ToastUtils.show("没有输入发货人", Toast.LENGTH_LONG);
            return;
        }
        if (!RegexUtils.isMobileExact(user_send_name)) {
            ToastUtils.show("请确认是否为手机号", Toast.LENGTH_LONG);
            return;
        }
        String user_rece_name = tv_rece_num.getText().toString().trim();
        if (TextUtils.isEmpty(user_rece_name)) {
            ToastUtils.show("没有输入收货人", Toast.LENGTH_LONG);
            return;
        }
        if (!RegexUtils.isMobileExact(user_rece_name)) {
            ToastUtils.show("请确认是否为手机号", Toast.LENGTH_LONG);
            return;
        }
        String kinds = et_select_thing.getText().toString().trim();
        if (TextUtils.isEmpty(kinds)) {
            ToastUtils.show("没有输入购买物品类型", Toast.LENGTH_LONG);
            return;
        }
        String bAddr = tv_buy_addr.getText().toString().trim();
        if (TextUtils.isEmpty(bAddr)) {
            ToastUtils.show("没有输入发货地址", Toast.LENGTH_LONG);
            return;
        }
        String rAddr = tv_rece_addr.getText().toString().trim();
        if (TextUtils.isEmpty(rAddr)) {
            ToastUtils.show("没有输入收货地址", Toast.LENGTH_LONG);
            return;
        }
        // Without a successful price, nothing happens but a toast.
        if (calcResult != null) {
            // Order fields come from the labels and both location objects. Coordinates go as
            // decimal strings, and order_amount is the total from calcResult, not recomputed here.
            sendReq.setSend_phone(tv_send_num.getText().toString().trim());
            sendReq.setGet_phone(tv_rece_num.getText().toString().trim());
            sendReq.setStart_address(sendLocData.getmAddrDetail());
            sendReq.setStart_more(sendLocData.getmAddrName());
            sendReq.setStart_number(sendLocData.getmNum());
            sendReq.setStart_longitude(sendLocData.getmLocation().longitude+"");
            sendReq.setStart_latitude(sendLocData.getmLocation().latitude+"");
            sendReq.setEnd_address(receiveLocData.getmAddrDetail());
            sendReq.setEnd_more(receiveLocData.getmAddrName());
            sendReq.setEnd_number(receiveLocData.getmNum());
            sendReq.setEnd_longitude(receiveLocData.getmLocation().longitude+"");
            sendReq.setEnd_latitude(receiveLocData.getmLocation().latitude+"");
            sendReq.setKind_id(gson.toJson(selectedThingTypes));
            sendReq.setOrder_amount(calcResult.getTotal()+"");
            sendReq.setSpecial(gson.toJson(collectSelectedSpecials()));
            if (!TextUtils.isEmpty(couponId)) {
                sendReq.setCoupon(couponId);
            }
            sendReq.setRemark(et_msg.getText().toString().trim() + "");
            Date date = new Date();
            java.util.Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            // Applies the same go_time rule as calculatePrice, evaluated again at submit time, so
            // the date is today's date when the order is sent.
            if (goDay != null && !"立即前往".equals(goHourText)) {
                if ("明天".equals(goDay)) {
                    calendar.add(Calendar.DATE, 1);
                    date = calendar.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String dateStr = dateFormat.format(date);
                    sendReq.setGo_time((dateStr + " " + goHourText + goMinuteText).replace("点", ":").replace("分",
                            ":00"));
                } else if ("今天".equals(goDay)) {
                    date = calendar.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String dateStr = dateFormat.format(date);
                    sendReq.setGo_time((dateStr + " " + goHourText + goMinuteText).replace("点", ":").replace("分",
                            ":00"));
                }
            } else {
                sendReq.setGo_time("1");
            }

            // The order request and the price response travel as Intent extras, so both types must
            // be ones putExtra accepts.
            Intent intent = new Intent(this, PayOrderActivity.class);
            intent.putExtra("mSendReq", sendReq);
            intent.putExtra("buyTotalCalcResp", calcResult);
            startActivity(intent);
        } else {
            ToastUtils.show("价格尚未计算", Toast.LENGTH_LONG);
        }

    }
    /**
     * Two independent requests both replace the option list: the generic list for "send", and a
     * list for the pickup coordinates. Whichever replies last wins. Either one hides ll_special
     * when it gets an empty list, and nothing here makes it visible again.
     */
    private void loadSpecialItems() {
        RunningApi.getSpecialItems("send").subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onSuccess((ArrayList<SpecialItemResp>) o);
            }

            public void onSuccess(ArrayList<SpecialItemResp> specialItemResps) {
                if (specialItemResps == null || specialItemResps.size() == 0) {
                    ll_special.setVisibility(View.GONE);
                }
                // specialItems is replaced together with the adapter's items, so
                // collectSelectedSpecials and the adapter read the same list.
                specialItems = specialItemResps;
                specialAdapter.setItems(specialItemResps);
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onFailure((Throwable) o);
            }

            public void onFailure(Throwable e) {
                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
            }
        });

        // This query sends longitude before latitude, both as strings built from the pickup
        // coordinates.
        RunningApi.getNewSpecial("send",sendLocData.getmLocation().longitude+"",sendLocData.getmLocation().latitude+"").subscribe(new Action1() {
            @Override
            public void call(Object o) {
                onSuccess((Special) o);
            }

            public void onSuccess(Special special) {
                if (special.getSpecial()==null||special.getSpecial().size()==0){
                    ll_special.setVisibility(View.GONE);
                }
                specialItems = special.getSpecial();
                specialAdapter.setItems(special.getSpecial());
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                onFailure((Throwable) o);
            }

            public void onFailure(Throwable e) {
                ToastUtils.show(e.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Maps the adapter's selected positions to their items, in the order the adapter returns them.
     * The result is serialized as the special field for both the price request and the order.
     */
    private List<SpecialItemResp> collectSelectedSpecials() {
        List<SpecialItemResp> res = new ArrayList<>();
        if (specialItems != null && specialItems.size() != 0) {
            int i = 0;
            StringBuilder builder = new StringBuilder();
            for (Integer pos : specialAdapter.getSelectedPositions()) {
                res.add(specialAdapter.getItem(pos));
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(specialAdapter.getItem(pos));
                i++;
            }
        }
        return res;
    }
}

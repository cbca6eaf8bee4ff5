/*
 * Screen for ordering a queuing errand: the user picks a place, start time, duration, errand type,
 * optional extra items and a contact phone, sees a price, then submits and pays. onCreate binds
 * the views and calls initData, which reads the cached user and location, wires listeners and
 * loads the errand types and extra items from the network. Changing the place, time, duration,
 * extra-item selection or coupon runs calcPrice, which resolves the city's region, requests the
 * total and stores it in totalCalcResp. submitOrder needs that stored total, fills lineReq and
 * hands payment to a pop-up whose result code decides the next screen.
 */
package com.norsatra.running.ui.main.bottom;

import rx.functions.Action1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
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
import com.norsatra.running.network.model.ContactsInfo;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.network.model.req.CollectionAddressReq;
import com.norsatra.running.network.model.req.LineCalcResp;
import com.norsatra.running.network.model.req.LineReq;
import com.norsatra.running.network.model.resp.BuyResp;
import com.norsatra.running.network.model.resp.BuyThingType;
import com.norsatra.running.network.model.resp.BuyTotalCalcResp;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.network.model.resp.SpecialItemResp;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.adapter.SpecialAdapter;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.components.LinkmanActivity;
import com.norsatra.running.ui.main.bottom.adapter.BuyThingTypeAdapter;
import com.norsatra.running.ui.main.bottom.buything.PriceDetailActivity;
import com.norsatra.running.ui.main.bottom.buything.go.WaitOrderReceActivity;
import com.norsatra.running.ui.main.inner.AroundAddrActivity;
import com.norsatra.running.ui.main.side.TradingViewPagerTagActivity;
import com.norsatra.running.ui.main.side.setting.UseKnowActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.dragselect.DragSelectRecyclerView;
import com.norsatra.running.widget.dragselect.DragSelectRecyclerViewAdapter;
import com.norsatra.running.widget.pickerview.options.DateTimePicker;
import com.norsatra.running.widget.pickerview.options.DurationPicker;
import com.norsatra.running.widget.popwin.NoBalancePopWin;
import com.norsatra.running.widget.popwin.PayPopWin;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 排队页面
 */
public class WaitQueueActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Fields annotated with BindView are assigned directly by the generated binder when onCreate
   * calls ButterKnife.bind, so they cannot be private.
   */
  @BindView(R.id.iv_hint) ImageView iv_hint;

  @BindView(R.id.toolbar) Toolbar toolbar;

  @BindView(R.id.tv_queue_time) TextView tv_queue_time;

  @BindView(R.id.tv_queue_wait_time) TextView tv_queue_wait_time;

  @BindView(R.id.rv_content) RecyclerView rv_content;

  @BindView(R.id.tv_buy_type) TextView tv_buy_type;

  @BindView(R.id.et_buy_desc) EditText et_buy_desc;

  @BindView(R.id.tv_queue_addr) TextView tv_queue_addr;

  @BindView(R.id.tv_bottom_desc) TextView tv_bottom_desc;

  @BindView(R.id.tv_pay) TextView tv_pay;

  @BindView(R.id.rl_price_desc) RelativeLayout rl_price_desc;

  @BindView(R.id.tv_contacts) TextView tv_contacts;

  @BindView(R.id.et_phone) EditText et_phone;

  @BindView(R.id.tv_contact_name) TextView tv_contact_name;

  @BindView(R.id.iv_collect1) ImageView iv_collect1;

  @BindView(R.id.ll_special) LinearLayout ll_special;

  @BindView(R.id.rv_special) DragSelectRecyclerView rv_special;

  BuyThingTypeAdapter buyThingTypeAdapter;

  /**
   * Request codes matched in onActivityResult to tell the contact picker's result apart from the
   * address picker's.
   */
  private static final int REQUEST_CONTACT = 0x01;
  private static final int REQUEST_ADDRESS = 0x06;
  /**
   * Snapshot of the cached location taken once in initData; these fields are read only to seed the
   * address picker when locData has no location.
   */
  String city;
  LatLng location;
  String addrName;
  String addrDetail;
  String poiList;
  /**
   * The "num" extra returned by the address picker; it is shown after the address name and also
   * stored in locData.
   */
  private String queueNum;
  /**
   * 8dp converted to pixels in onCreate and applied to all four sides of each errand-type cell.
   */
  int itemSpacing;
  /**
   * Last total from calcPrice; it stays null until a calculation succeeds, and both the
   * price-detail row and submitOrder check it before going on.
   */
  BuyTotalCalcResp totalCalcResp;
  /**
   * Replaced in initData by the cached location object; onActivityResult updates it when a new
   * place is picked, and calcPrice, submitOrder and the collect button read city and coordinates
   * from it.
   */
  MainLocData locData = new MainLocData();
  SpecialAdapter specialAdapter;
  /**
   * Extra-item list from the server; while it is null or empty, getSelectedSpecialItems reports no
   * selection.
   */
  private ArrayList<SpecialItemResp> specialItems;
  /**
   * Set only by couponReceiver; price and order requests include it only when it is non-empty.
   */
  private String couponId;
  Gson gson;
  private UserInfo userInfo;
  CacheManager preferences;
  /**
   * Filled in two places: calcPrice sets its region id when the region lookup returns, and
   * submitOrder sets the rest. A non-null totalCalcResp therefore means the region id has already
   * been written.
   */
  LineReq lineReq = new LineReq();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wait_queue);
    // Binding must come before initData, which reads and wires the bound views.
    ButterKnife.bind(this);
    itemSpacing = SizeUtils.dp2px(8);
    gson = new Gson();
    preferences = CacheManager.getInstance(this);
    initData();
  }

  @Override public void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  private void initData() {
    // Each broadcast with this action stores a coupon id and recalculates the price; the receiver
    // is registered for the whole life of the screen.
    registerReceiver(couponReceiver, new IntentFilter("Key_Refresh_Price_For_Coupon_Broadcast"));

    // Expects a UserInfo cached under this key; it is dereferenced at once to prefill the phone
    // and again for the starting fare.
    userInfo = (UserInfo) preferences.get("key_user_info");
    et_phone.setText(userInfo.getMobile());

    getIntent();
    // The cached location replaces the empty MainLocData from the field initializer, and its parts
    // are copied into the plain fields used to seed the address picker.
    locData = (MainLocData) CacheManager2.getInstance().get("Cache_Main_Key_Location_Info");
    location = locData.getmLocation();
    addrName = locData.getmAddrName();
    addrDetail = locData.getmAddrDetail();
    poiList = locData.getPoiList();
    city = locData.getmCity();

    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    tv_queue_time.setOnClickListener(this);
    tv_queue_wait_time.setOnClickListener(this);
    tv_queue_addr.setOnClickListener(this);
    tv_contacts.setOnClickListener(this);
    tv_pay.setOnClickListener(this);
    iv_hint.setOnClickListener(this);
    rl_price_desc.setOnClickListener(this);
    iv_collect1.setOnClickListener(this);

    // Shows the starting fare as a placeholder until a successful calcPrice overwrites this text
    // with the computed total.
    tv_bottom_desc.setText("￥" + userInfo.getStarting_fare() + "起");
    // Four columns, vertical orientation (1), not reversed.
    rv_content.setLayoutManager(new GridLayoutManager(this, 4, 1, false));
    rv_content.setItemAnimator(new DefaultItemAnimator());
    // Each cell gets 8dp on every side, so two neighbouring cells end up 16dp apart while outer
    // cells keep 8dp to the edge.
    rv_content.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(itemSpacing, itemSpacing, itemSpacing, itemSpacing);
      }
    });
    buyThingTypeAdapter = new BuyThingTypeAdapter();
    // Tapping a type updates the label, the description hint and the category id sent with the
    // order; it does not recalculate the price.
    buyThingTypeAdapter.setOnItemClickListener(new BuyThingTypeAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, BuyThingType buyThingType, int position) {
        tv_buy_type.setText(buyThingType.getName());
        et_buy_desc.setHint(buyThingType.getDescription());
        lineReq.setCategory_id(buyThingType.getId());
      }
    });
    rv_content.setAdapter(buyThingTypeAdapter);
    tv_queue_addr.setText(locData.getmAddrName());

    // The first type from this load becomes the default selection.
    loadBuyThingTypes();

    // This runs before either picker has been used; if the time or duration label is still empty,
    // calcPrice stops with a toast and sends no request.
    calcPrice();

    et_phone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Phone text that is not an exact mobile number clears the contact name, so a name picked
        // from contacts does not stay beside an edited number.
        if (!RegexUtils.isMobileExact(s.toString())) {
          tv_contact_name.setText("");
        }
      }
    });

    // Two columns, vertical. A tap toggles one item, a long press starts drag selection from that
    // item, and every selection change triggers a new price calculation.
    rv_special.setLayoutManager(new GridLayoutManager(this, 2, 1, false));
    LinearOffsetsItemDecoration itemDecoration = new LinearOffsetsItemDecoration(LinearLayout.VERTICAL);
    itemDecoration.b(SizeUtils.dp2px(3f));
    rv_special.addItemDecoration(itemDecoration);
    specialAdapter = new SpecialAdapter(new SpecialAdapter.ItemActionListener() {
      @Override public void onItemClick(int position) {
        specialAdapter.toggleSelection(position);
      }

      @Override public void onItemLongClick(int position) {
        rv_special.setDragSelectActive(true, position);
      }
    });
    specialAdapter.setOnSelectionChangedListener(new DragSelectRecyclerViewAdapter.OnSelectionChangedListener() {
      @Override public void onSelectionChanged(int count) {
        calcPrice();
      }
    });
    rv_special.setAdapter(specialAdapter);

    // The extra-item list is fetched once; an empty or null result hides the whole section but is
    // still stored and passed to the adapter.
    RunningApi.getSpecialItems("line").subscribe(new Action1() {
      @Override public void call(Object o) {
        ArrayList<SpecialItemResp> specialItemResps = (ArrayList<SpecialItemResp>) o;
        if (specialItemResps == null || specialItemResps.size() == 0) {
          ll_special.setVisibility(View.GONE);
        }
        WaitQueueActivity.this.specialItems = specialItemResps;
        specialAdapter.setItems(specialItemResps);
      }
    }, new Action1() {
      // A failed request only shows a toast; the section stays visible and specialItems stays
      // null.
      @Override public void call(Object o) {
        Throwable throwable = (Throwable) o;
        ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
      }
    });

  }

  /**
   * Loads the errand types into the grid and preselects the first one, setting its label, hint and
   * category id the same way a tap does. The success path reads element 0, so it expects at least
   * one type.
   */
  private void loadBuyThingTypes() {
    RunningApi.getBuyList("2").subscribe(new Action1() {
      @Override public void call(Object o) {
        List<BuyThingType> buyThingTypeResps = (List<BuyThingType>) o;
        buyThingTypeAdapter.setNewData(buyThingTypeResps);

        tv_buy_type.setText(buyThingTypeResps.get(0).getName());
        et_buy_desc.setHint(buyThingTypeResps.get(0).getDescription());
        lineReq.setCategory_id(buyThingTypeResps.get(0).getId());
      }
    }, new Action1() {
      @Override public void call(Object o) {
        Throwable throwable = (Throwable) o;
        ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
      }
    });
  }

  /**
   * Handles clicks from the views registered in initData; iv_collect1 is registered again after a
   * new address is picked.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_hint:
        startActivity(new Intent(this, UseKnowActivity.class));
        break;
      case R.id.iv_collect1:
        // Saving a favourite needs coordinates, so with no location nothing is sent.
        if (locData.getmLocation() == null) {
          ToastUtils.show("排队地点为空", Toast.LENGTH_LONG);
          return;
        }
        final CollectionAddressReq collectionAddressReq = new CollectionAddressReq();
        collectionAddressReq.setLatitude(locData.getmLocation().latitude);
        collectionAddressReq.setLongitude(locData.getmLocation().longitude);
        collectionAddressReq.setMore(locData.getmAddrName());
        collectionAddressReq.setAddress(locData.getmAddrDetail());
        collectionAddressReq.setNumber(locData.getmNum());
        // The city name is first turned into a region id, and only then is the address saved with
        // that id.
        RunningApi.getRegion(locData.getmCity()).subscribe(new LoadingSubscriber<RegionNumResp>(this) {
          @Override protected void onDataReceived(RegionNumResp regionNumResp) {
            collectionAddressReq.setCity_id(regionNumResp.getRegion_id());
            UserApi.addCollectionAddress(collectionAddressReq)
              .subscribe(new Action1() {
                @Override public void call(Object o) {
                  // After a successful save the icon shows the pressed state and the listener is
                  // removed, so the same address cannot be saved twice; picking a new address
                  // restores both.
                  iv_collect1.setImageResource(R.drawable.icon_fav_press);
                  iv_collect1.setOnClickListener(null);
                }
              }, new Action1() {
                @Override public void call(Object o) {
                  Throwable throwable = (Throwable) o;
                  ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
                }
              });
          }

          @Override protected void onMessage(String message) {
            ToastUtils.show(message, Toast.LENGTH_LONG);
          }
        });
        break;
      case R.id.tv_contacts:
        startActivityForResult(new Intent(this, LinkmanActivity.class), REQUEST_CONTACT);
        break;
      case R.id.rl_price_desc:
        // With no price yet, a tap starts a calculation instead of opening the detail screen; a
        // tap after that calculation succeeds opens the detail.
        if (totalCalcResp == null) {
          calcPrice();
          return;
        }
        Intent intentPrice = new Intent(this, PriceDetailActivity.class);
        intentPrice.putExtra("buyTotalCalcResp", totalCalcResp);
        startActivity(intentPrice);
        break;
      case R.id.tv_pay:
        submitOrder();
        break;
      case R.id.tv_queue_addr:
        Intent intentQueue = new Intent(this, AroundAddrActivity.class);
        // With no location in locData, the picker is seeded from the fields copied in
        // initData.
        if (locData.getmLocation() == null) {
          intentQueue.putExtra("mCity", city);
          intentQueue.putExtra("LatLng", location);
          intentQueue.putExtra("mAddrName", addrName);
          intentQueue.putExtra("mAddrDetail", addrDetail);
          intentQueue.putExtra("poiList", poiList);
        } else {
          intentQueue.putExtra("mCity", locData.getmCity());
          intentQueue.putExtra("LatLng", locData.getmLocation());
          intentQueue.putExtra("mAddrName", locData.getmAddrName());
          intentQueue.putExtra("mAddrDetail", locData.getmAddrDetail());
          intentQueue.putExtra("poiList", locData.getPoiList());
        }
        intentQueue.putExtra("type_title", "排队地点");
        // The result comes back in onActivityResult under REQUEST_ADDRESS.
        startActivityForResult(intentQueue, REQUEST_ADDRESS);
        break;
      case R.id.tv_queue_time:
        KeyboardUtils.hideSoftInput(this);
        DateTimePicker dateTimePicker = new DateTimePicker(this);
        dateTimePicker.setTitle("选择排队时间");
        dateTimePicker.setOnPickSelectListener(new DateTimePicker.OnDateTimeSelectListener() {
          @Override public void onDateTimeSelected(String day, String time, String minute) {
            // The immediate option shows only its label in opaque dark grey (0xff333333); a
            // scheduled time shows day, hour and minute in the orange colour.
            if ("立即前往".equals(time)) {
              tv_queue_time.setText(time);
              tv_queue_time.setTextColor(0xff333333);
            } else {
              tv_queue_time.setText(day + " " + time + minute);
              tv_queue_time.setTextColor(getResources().getColor(R.color.orage));
            }

            // The raw picker parts are kept because calcPrice and submitOrder rebuild the go time
            // from them, not from the label.
            WaitQueueActivity.this.day = day;
            WaitQueueActivity.this.time = time;
            WaitQueueActivity.this.minute = minute;
            calcPrice();
          }
        });
        dateTimePicker.show();
        break;
      case R.id.tv_queue_wait_time:
        KeyboardUtils.hideSoftInput(this);
        DurationPicker durationPicker = new DurationPicker(this);
        durationPicker.setTitle("选择排队时长");
        durationPicker.setOnPickSelectListener(new DurationPicker.OnDurationSelectListener() {
          @Override public void onDurationSelected(String hour, String minute1, String minute2) {
            // The label built here is the only place the duration is kept; calcPrice and
            // submitOrder both parse it back from this text.
            tv_queue_wait_time.setText(minute1 + minute2 + "钟");
            tv_queue_wait_time.setTextColor(0xff333333);
            calcPrice();
          }
        });
        durationPicker.show();
        break;
    }
  }

  /**
   * 提交订单
   */
  private void submitOrder() {
    // Checks run in this order: empty phone, non-mobile phone, empty description, then no price
    // yet. Each one returns with a toast.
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
      ToastUtils.show("没有输入办事业务描述", Toast.LENGTH_LONG);
      return;
    }

    // Because submitOrder never prices anything itself, an order can only go out after at least
    // one calcPrice has succeeded.
    if (totalCalcResp == null) {
      ToastUtils.show("价格尚未计算，请先选择排队时间和时长", Toast.LENGTH_LONG);
      return;
    }

    lineReq.setGet_phone(et_phone.getText().toString().trim());
    lineReq.setRemark(et_buy_desc.getText().toString().trim());
    // Address and coordinates come from locData, which onActivityResult keeps in step with the
    // picked place.
    lineReq.setStart_address(locData.getmAddrDetail());
    lineReq.setStart_more(locData.getmAddrName());
    lineReq.setStart_number(locData.getmNum());
    lineReq.setStart_latitude(locData.getmLocation().latitude+"");
    lineReq.setStart_longitude(locData.getmLocation().longitude+"");




    Date currentTime = new Date();
    // The calendar starts at the current moment; only the 明天 branch moves it forward one day
    // before formatting.
    Calendar calendar = new GregorianCalendar();
    calendar.setTime(currentTime);
    // The hour marker 小时 is replaced by a dot and the minute marker 分 is dropped, so hours and
    // minutes are sent joined by a dot.
    String lineTimeStr = tv_queue_wait_time.getText().toString().trim().replace("小时", ".").replace("分", "");
    lineReq.setDuration(lineTimeStr);

    //排队时间
    if (day == null || "立即前往".equals(time)) {
      // A day that is still null (picker never used) and the immediate option 立即前往 both send
      // go_time "1".
      lineReq.setGo_time("1");
    } else {
      // A day that is neither 明天 nor 今天 sets no go time here, so lineReq keeps whatever value an
      // earlier submit set.
      if ("明天".equals(day)) {
        calendar.add(Calendar.DATE, 1);
        Date tomorrow = calendar.getTime();
        String goTime = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow);
        // With time "14点" and minute "30分", the text becomes "yyyy-MM-dd 14点30分", then "14点" turns
        // into "14:" and "分" into ":00", giving a date followed by "14:30:00".
        String finaTime = (goTime + " " + time + minute).replace("点", ":").replace("分", ":00");
        lineReq.setGo_time(finaTime);
      } else if ("今天".equals(day)) {
        Date tomorrow = calendar.getTime();
        String goTime = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow);
        String finaTime = (goTime + " " + time + minute).replace("点", ":").replace("分", ":00");
        lineReq.setGo_time(finaTime);
      }
    }

    // Selected extra items are sent as a JSON array; with none loaded or none selected this is the
    // empty array "[]".
    lineReq.setSpecial(gson.toJson(getSelectedSpecialItems()));

    if (!TextUtils.isEmpty(couponId)) {
      lineReq.setCoupon(couponId);
    }
    final PayPopWin payPopWin = new PayPopWin(this, "" + totalCalcResp.getTotal(), 100002, 8888);
    String copon = ",已优惠" + totalCalcResp.getCoupon_money() + "元";
    // With run_total 12 and coupon_money 3 the line reads "(跑腿费12元,已优惠3元)"; when coupon_money is
    // exactly "0.00" the discount part is left out.
    payPopWin.setPriceDetail("(跑腿费" + totalCalcResp.getRun_total() + "元" + ("0.00".equals(totalCalcResp.getCoupon_money()) ? "" : copon) + ")");

    // The order is created only when the user confirms payment: submitLine returns an order id,
    // and payWithTradeNo continues the payment with it. On failure the server message is shown and
    // no payment starts.
    payPopWin.setOnPayBeforeListener(new PayPopWin.PayBeforeListener() {
      @Override public void onBeforePay() {
        RunningApi.submitLine(lineReq).subscribe(new LoadingSubscriber<BuyResp>(WaitQueueActivity.this) {
          @Override protected void onDataReceived(BuyResp buyResp) {
            payPopWin.payWithTradeNo(buyResp.getOrder_id());
          }

          @Override protected void onMessage(String message) {
            ToastUtils.show(message, Toast.LENGTH_LONG);
          }
        });
      }
    });
    // Codes 100, 102 and 104 open the order-waiting screen with the pop-up's trade number; 103 and
    // 105 open the trading screen with item 0; 101 switches to the no-balance pop-up. Every
    // handled code closes the pay pop-up, all but 101 also finish this screen at once, and any
    // other code does nothing.
    payPopWin.setOnPayResultListener(new PayPopWin.PayResultListener() {
      @Override public void onPayResult(int resultCode) {
        switch (resultCode) {
          case 100:
            Intent intent = new Intent(WaitQueueActivity.this, WaitOrderReceActivity.class);
            intent.putExtra("OrderId", payPopWin.tradeNo);
            startActivity(intent);
            payPopWin.dismissPopWin();
            WaitQueueActivity.this.finish();
            break;
          case 101://无可用余额，需支付
            payPopWin.dismissPopWin();
            final NoBalancePopWin noBalancePopWin = new NoBalancePopWin(WaitQueueActivity.this);
            noBalancePopWin.setListener(new NoBalancePopWin.CancelCallback() {
              @Override public void onCancel(View view) {
                Intent intent = new Intent(WaitQueueActivity.this, TradingViewPagerTagActivity.class);
                intent.putExtra("item", 0);
                WaitQueueActivity.this.startActivity(intent);
                noBalancePopWin.dismiss();
                WaitQueueActivity.this.finish();
              }
            });
            // Anchored to main_content at the bottom centre, the same place as the pay pop-up;
            // this screen finishes only when its cancel callback runs.
            noBalancePopWin.showAtLocation((View) findViewById(R.id.main_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            break;
          case 102:
            Intent intentLookOrder = new Intent(WaitQueueActivity.this, WaitOrderReceActivity.class);
            intentLookOrder.putExtra("OrderId", payPopWin.tradeNo);
            startActivity(intentLookOrder);
            payPopWin.dismissPopWin();
            WaitQueueActivity.this.finish();
            break;
          case 103:
            Intent intentPay = new Intent(WaitQueueActivity.this, TradingViewPagerTagActivity.class);
            intentPay.putExtra("item", 0);
            startActivity(intentPay);
            payPopWin.dismissPopWin();
            WaitQueueActivity.this.finish();
            break;
          case 104:
            Intent intentReminder = new Intent(WaitQueueActivity.this, WaitOrderReceActivity.class);
            intentReminder.putExtra("OrderId", payPopWin.tradeNo);
            startActivity(intentReminder);
            payPopWin.dismissPopWin();
            WaitQueueActivity.this.finish();
            break;
          case 105:
            Intent intentWaitPay = new Intent(WaitQueueActivity.this, TradingViewPagerTagActivity.class);
            intentWaitPay.putExtra("item", 0);
            startActivity(intentWaitPay);
            payPopWin.dismissPopWin();
            WaitQueueActivity.this.finish();
            break;
        }
      }
    });
    payPopWin.showAtLocation((View) findViewById(R.id.main_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result without an intent leaves the place, the contact and the price unchanged for both
    // request codes.
    if (data == null) {
      return;
    }
    switch (requestCode) {
      case REQUEST_ADDRESS:
        LatLng latLng = data.getParcelableExtra("LatLng");
        String addrName = data.getStringExtra("mAddrName");
        String addrDetail = data.getStringExtra("mAddrDetail");
        String poiList = data.getStringExtra("poiList");
        String city = data.getStringExtra("mCity");
        queueNum = data.getStringExtra("num");
        tv_queue_addr.setText(addrName + " " + queueNum);
        // locData is updated field by field so that later calcPrice, submitOrder and collect
        // clicks all use the new place.
        locData.setmCity(city);
        locData.setPoiList(poiList);
        locData.setmLocation(latLng);
        locData.setmAddrName(addrName);
        locData.setmAddrDetail(addrDetail);
        locData.setmNum(queueNum);

        calcPrice();
        // A newly picked place has not been saved yet, so the icon and its click listener are
        // restored after an earlier save turned them off.
        iv_collect1.setImageResource(R.drawable.collect_normal);
        iv_collect1.setOnClickListener(this);
        break;
      case REQUEST_CONTACT:
        ContactsInfo contactsInfo = (ContactsInfo) data.getSerializableExtra("contact");
        // The phone is set before the name because the phone watcher may clear the name; in the
        // other order a name could be wiped straight away.
        et_phone.setText(contactsInfo.phone);
        tv_contact_name.setText("（" + contactsInfo.name + "）");
        break;
      default:
        break;
    }
  }

  /**
   * Checks the three labels, builds a LineCalcResp from the go time, duration, selected extras and
   * coupon, then resolves the city's region id and requests the total. Only a successful total
   * updates tv_bottom_desc and totalCalcResp; a failed check or request leaves the previous total
   * in place.
   */
  private void calcPrice() {

    if (TextUtils.isEmpty(tv_queue_addr.getText().toString().trim())) {
      ToastUtils.show("请输入排队地点", Toast.LENGTH_LONG);
      return;
    }
    if (TextUtils.isEmpty(tv_queue_time.getText().toString().trim())) {
      ToastUtils.show("排队时间为空", Toast.LENGTH_LONG);
      return;
    }
    if (TextUtils.isEmpty(tv_queue_wait_time.getText().toString().trim())) {
      ToastUtils.show("排队时长为空", Toast.LENGTH_LONG);
      return;
    }

    final LineCalcResp lineCalcResp = new LineCalcResp();
    //排队时间
    Date currentTime = new Date();
    Calendar calendar = new GregorianCalendar();
    calendar.setTime(currentTime);
    // Same go-time rules as submitOrder, so the priced start time and the ordered one are built
    // identically from day, time and minute.
    if (day == null || "立即前往".equals(time)) {
      lineCalcResp.setGo_time("1");
    } else {
      if ("明天".equals(day)) {
        calendar.add(Calendar.DATE, 1);
        Date tomorrow = calendar.getTime();
        String goTime = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow);
        String finaTime = (goTime + " " + time + minute).replace("点", ":").replace("分", ":00");
        lineCalcResp.setGo_time(finaTime);
      } else if ("今天".equals(day)) {
        Date tomorrow = calendar.getTime();
        String goTime = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow);
        String finaTime = (goTime + " " + time + minute).replace("点", ":").replace("分", ":00");
        lineCalcResp.setGo_time(finaTime);
      }
    }
    lineCalcResp.setSpecial(gson.toJson(getSelectedSpecialItems()));

    if (!TextUtils.isEmpty(couponId)) {
      lineCalcResp.setCoupon(couponId);
    }
    // Same duration parsing as submitOrder's duration field: 小时 becomes a dot and 分 is removed.
    lineCalcResp.setLine_time(tv_queue_wait_time.getText().toString().trim().replace("小时", ".").replace("分", ""));
    // The region id is needed for both the price request and the later order, so it is written
    // into lineReq here as well.
    RunningApi.getRegion(locData.getmCity()).subscribe(new Action1() {
      @Override public void call(Object o) {
        RegionNumResp regionNumResp = (RegionNumResp) o;
        lineReq.setRegion_id(Integer.parseInt(regionNumResp.getRegion_id()));

        lineCalcResp.setRegion_id(Integer.parseInt(regionNumResp.getRegion_id()));
        // Coordinates are read inside the callback, so they reflect locData at the moment the
        // region lookup returns.
        lineCalcResp.setStart_latitude("" + locData.getmLocation().latitude);
        lineCalcResp.setStart_longitude("" + locData.getmLocation().longitude);
        RunningApi.calcLineTotal(lineCalcResp).subscribe(new LoadingSubscriber<BuyTotalCalcResp>(WaitQueueActivity.this) {
          @Override protected void onDataReceived(BuyTotalCalcResp buyTotalCalcResp) {
            // The total replaces the starting-fare placeholder, and the stored response is what
            // the detail row and submitOrder use.
            tv_bottom_desc.setText("￥ " + buyTotalCalcResp.getTotal());
            totalCalcResp = buyTotalCalcResp;
          }

          @Override protected void onMessage(String message) {
            ToastUtils.show(message, Toast.LENGTH_LONG);
            com.d.a.f.c(message, new Object[0]);
          }
        });
      }
    }, new Action1() {
      @Override public void call(Object o) {
        Throwable throwable = (Throwable) o;
        ToastUtils.show(throwable.getMessage(), Toast.LENGTH_LONG);
      }
    });

  }

  /**
   * Maps the adapter's selected positions to their items in the order getSelectedPositions returns
   * them; when no extras were loaded it returns an empty list without asking the adapter.
   */
  private List<SpecialItemResp> getSelectedSpecialItems() {
    List<SpecialItemResp> itemResps = new ArrayList<SpecialItemResp>();
    if (specialItems == null || specialItems.size() == 0) {
      return itemResps;
    }

    StringBuilder s = new StringBuilder();
    int i = 0;
    for (Integer position : specialAdapter.getSelectedPositions()) {
      itemResps.add(specialAdapter.getItem(position));
      if (i > 0) {
        s.append(", ");
      }
      s.append(specialAdapter.getItem(position));
      i++;
    }

    return itemResps;
  }

  /**
   * Parts of the last date-time pick; day stays null until the picker is used, and both go-time
   * builders treat that as leaving immediately.
   */
  String day;
  String time;
  String minute;

  /**
   * Storing the coupon and recalculating means the next successful total, and so the next
   * submitted order, both carry the coupon id.
   */
  BroadcastReceiver couponReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      couponId = intent.getStringExtra("coupon_id");
      calcPrice();
    }
  };

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registerReceiver call in initData. Leaving it registered would
    // leak this activity.
    unregisterReceiver(couponReceiver);
  }
}

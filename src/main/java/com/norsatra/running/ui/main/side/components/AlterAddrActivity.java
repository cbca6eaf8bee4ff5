/*
 * Edits a saved user address passed in the "data" extra. initView copies the address into an
 * EditUserAddrReq, looks up the city's region id in the background and fills the form. onClick
 * records the sex choice, opens AroundAddrActivity to pick a new location, or submits the edit;
 * onActivityResult writes the picked location back into the address. The address and the request
 * are state shared by these methods: city_id and sex reach the request before submit, and the
 * other fields are copied in at submit time. A successful edit broadcasts "key_update_address" and
 * closes the screen.
 */
package com.norsatra.running.ui.main.side.components;

import rx.functions.Action1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.api2.UserApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.network.model.req.EditUserAddrReq;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.network.model.resp.UserAddress;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.inner.AroundAddrActivity;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.BottomLineRelativeLayout;

/**
 * 编辑地址页面
 */
public class AlterAddrActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that routes the location picker's result back to onActivityResult.
     */
    private static final int REQUEST_CODE_ADDR = 5;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.address_title)
    TextView address_title;
    @BindView(R.id.user_note)
    EditText user_note;
    @BindView(R.id.select_sex_man_layout)
    LinearLayout select_sex_man_layout;
    @BindView(R.id.select_sex_woman_layout)
    LinearLayout select_sex_woman_layout;
    @BindView(R.id.rb_woman)
    RadioButton rb_woman;
    @BindView(R.id.rb_man)
    RadioButton rb_man;
    @BindView(R.id.linkman)
    EditText linkman;
    @BindView(R.id.linkman_mobile)
    EditText linkman_mobile;
    @BindView(R.id.rl_location)
    BottomLineRelativeLayout rl_location;
    /**
     * The request is built up while the screen is open. city_id comes from region lookups, and sex
     * is only set if a sex row is tapped, so both hold their last value at submit.
     */
    EditUserAddrReq editRequest;
    /**
     * The address being edited; location picks overwrite its fields and submit reads them back.
     */
    UserAddress address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_addr);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // A UserAddress must be present under "data", because the lines below dereference it
        // straight away.
        address = (UserAddress) getIntent().getSerializableExtra("data");
        editRequest = new EditUserAddrReq();
        editRequest.setAddress(address.getAddress());
        editRequest.setMore(address.getMore());
        editRequest.setLatitude(address.getLatitude());
        editRequest.setLongitude(address.getLongitude());
        editRequest.setId(address.getId());
        // Resolves the region name to a region id asynchronously. The id is stored in the request
        // when the call completes; a failure only shows its message in a toast.
        RunningApi.getRegion(address.getRegion_name()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                editRequest.setCity_id(((RegionNumResp) o).getRegion_id());
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                ToastUtils.show(((Throwable) o).getMessage(), Toast.LENGTH_LONG);
            }
        });
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_location.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        select_sex_man_layout.setOnClickListener(this);
        select_sex_woman_layout.setOnClickListener(this);
        // Runs after the listeners are set. Shows the address name, its stored number and its contact.
        fillViews();
    }

    private void fillViews() {
        address_title.setText(address.getMore());
        user_note.setText(address.getNumber());
        linkman.setText(address.getLinkman());
        linkman_mobile.setText(address.getLinkman_mobile());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                // A blank or all-space note keeps the stored number. For example, "  12B " is sent
                // as "12B", while "   " sends address.getNumber().
                if (TextUtils.isEmpty(user_note.getText().toString().trim())) {
                    editRequest.setNumber(address.getNumber());
                } else {
                    editRequest.setNumber(user_note.getText().toString().trim());
                }
                // The location fields are taken from address rather than from the form, so the
                // location picked in onActivityResult is the one that gets submitted.
                editRequest.setLatitude(address.getLatitude());
                editRequest.setLongitude(address.getLongitude());
                editRequest.setAddress(address.getAddress());
                // The name sent is the title text on screen, which a location pick also updates.
                editRequest.setMore(address_title.getText().toString().trim());
                editRequest.setId(address.getId());
                editRequest.setLinkman(linkman.getText().toString().trim());
                editRequest.setLinkman_mobile(linkman_mobile.getText().toString().trim());
                // On success, the edit is confirmed, receivers of the "key_update_address" action
                // are notified and the screen closes. onMessage only shows the server's message
                // and leaves the form open.
                UserApi.editUserAddress(editRequest)
                        .subscribe(new LoadingSubscriber<String>(AlterAddrActivity.this) {
                            @Override
                            protected void onDataReceived(String s) {
                                ToastUtils.show("修改成功", Toast.LENGTH_LONG);
                                sendBroadcast(new Intent("key_update_address"));
                                finish();
                            }

                            @Override
                            protected void onMessage(String s) {
                                ToastUtils.show(s, Toast.LENGTH_LONG);
                            }
                        });
                break;
            case R.id.rl_location:
                // Builds the picker's starting point from the current address. The coordinates are
                // parsed from strings, so a non-numeric latitude or longitude throws
                // NumberFormatException here.
                MainLocData locData = new MainLocData();
                locData.setmCity(address.getRegion_name());
                locData.setmAddrName(address.getMore());
                locData.setmAddrDetail(address.getAddress());
                locData.setmLocation(new LatLng(Double.parseDouble(address.getLatitude()), Double.parseDouble(address.getLongitude())));
                // The nearby-place list comes from the cached main location entry, which must
                // exist under "Cache_Main_Key_Location_Info" when this row is tapped.
                locData.setPoiList(((MainLocData) CacheManager2.getCache().get("Cache_Main_Key_Location_Info")).getPoiList());
                if (locData.getmLocation() == null) {
                    ToastUtils.show("当前未初始化定位服务,请稍候", Toast.LENGTH_LONG);
                    break;
                }
                // Passes the city, coordinates, names and place list to the picker as extras under
                // these keys.
                Intent intent = new Intent(this, AroundAddrActivity.class);
                intent.putExtra("mCity", locData.getmCity());
                intent.putExtra("LatLng", locData.getmLocation());
                intent.putExtra("mAddrName", locData.getmAddrName());
                intent.putExtra("mAddrDetail", locData.getmAddrDetail());
                intent.putExtra("poiList", locData.getPoiList());
                startActivityForResult(intent, REQUEST_CODE_ADDR);
                break;
            case R.id.select_sex_man_layout:
                // The two radio buttons are kept mutually exclusive by hand, and the request
                // encodes man as "0" and woman as "1".
                rb_man.setChecked(true);
                rb_woman.setChecked(false);
                editRequest.setSex("0");
                break;
            case R.id.select_sex_woman_layout:
                rb_woman.setChecked(true);
                rb_man.setChecked(false);
                editRequest.setSex("1");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result intent is handled, whatever the result code. A picker closed
        // without data leaves the address unchanged.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_ADDR:
                    // The picker must return "LatLng". Its coordinates are turned back into
                    // strings such as "39.9" to match the address's string fields.
                    LatLng mLatLng = data.getParcelableExtra("LatLng");
                    String mAddrName = data.getStringExtra("mAddrName");
                    String mAddrDetail = data.getStringExtra("mAddrDetail");
                    data.getStringExtra("poiList");
                    String mCity = data.getStringExtra("mCity");
                    String mPoiNumber = data.getStringExtra("num");
                    // The returned "num" replaces the stored number and is shown in the note
                    // field, so the note is emptied if "num" is absent.
                    address.setNumber(mPoiNumber);
                    address.setAddress(mAddrDetail);
                    address.setMore(mAddrName);
                    address.setLatitude(mLatLng.latitude + "");
                    address.setLongitude(mLatLng.longitude + "");
                    // The new city is looked up again so that the submitted city_id follows the
                    // picked location.
                    RunningApi.getRegion(mCity).subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            editRequest.setCity_id(((RegionNumResp) o).getRegion_id());
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            ToastUtils.show(((Throwable) o).getMessage(), Toast.LENGTH_LONG);
                        }
                    });
                    address_title.setText(mAddrName);
                    user_note.setText(mPoiNumber);
                    break;
            }
        }
    }
}

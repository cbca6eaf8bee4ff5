/*
 * Runs the form for a new saved address. initView creates a fresh request object and routes the
 * clicks on location, commit and the two sex rows to onClick. Tapping location reads the cached
 * current location and opens AroundAddrActivity for a result. onActivityResult copies the picked
 * place into the request and looks up its city id asynchronously. Commit sends the request, and on
 * success broadcasts the update and closes the screen.
 */
package com.norsatra.running.ui.main.side;

import rx.functions.Action1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.norsatra.running.network.model.req.AddAddress;
import com.norsatra.running.network.model.resp.RegionNumResp;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.inner.AroundAddrActivity;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.BottomLineRelativeLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * Form for a new saved address. Picking a location fills coordinates, name, number and city id
 * into addAddress. Commit takes the number, contact and contact mobile as typed, sends it and
 * broadcasts "key_update_address" so MyAddressActivity reloads.
 */
public class NewAddrActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_location)
    BottomLineRelativeLayout rl_location;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_commit)
    TextView tv_commit;

    @BindView(R.id.address_title)
    TextView address_title;

    @BindView(R.id.user_note)
    EditText user_note;

    @BindView(R.id.linkman_mobile)
    EditText linkman_mobile;

    @BindView(R.id.linkman)
    EditText linkman;


    @BindView(R.id.select_sex_man_layout)
    LinearLayout select_sex_man_layout;

    @BindView(R.id.select_sex_woman_layout)
    LinearLayout select_sex_woman_layout;

    @BindView(R.id.rb_woman)
    RadioButton rb_woman;

    @BindView(R.id.rb_man)
    RadioButton rb_man;

    /**
     * Request code that marks the place picker's result in onActivityResult.
     */
    private static final int REQUEST_CODE_AROUND_ADDR = 5;

    /**
     * Created once during setup and filled step by step by the sex choice and the location result.
     * Commit adds the typed number and contact and sends whatever has been set at that moment.
     */
    AddAddress addAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newaddr);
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
        // A new request is created for each activity instance, so fields set earlier only carry
        // over within the same screen.
        addAddress = new AddAddress();
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            rl_location.setOnClickListener(this);
            tv_commit.setOnClickListener(this);
            select_sex_man_layout.setOnClickListener(this);
            select_sex_woman_layout.setOnClickListener(this);
    }

    @Override
    public void onClick (View view) {
        switch (view.getId()){
            case R.id.rl_location://地址
                // The cached object under "Cache_Main_Key_Location_Info" is cast to MainLocData.
                // Without a location fix, the tap only shows a toast and returns, without opening
                // the picker.
                MainLocData locData = ((MainLocData) CacheManager2.getInstance().get("Cache_Main_Key_Location_Info"));
                if(locData.getmLocation() == null){
                    ToastUtils.show("当前未初始化定位服务,请稍候", Toast.LENGTH_LONG);
                    return;
                }
                Intent intent = new Intent(NewAddrActivity.this, AroundAddrActivity.class);
                // The current city, position, names and POI list are passed so the picker opens at
                // the user's present location.
                intent.putExtra("mCity",locData.getmCity());
                intent.putExtra("LatLng",locData.getmLocation());
                intent.putExtra("mAddrName",locData.getmAddrName());
                intent.putExtra("mAddrDetail",locData.getmAddrDetail());
                intent.putExtra("poiList", locData.getPoiList());
                startActivityForResult(intent,REQUEST_CODE_AROUND_ADDR);
                break;

            case R.id.select_sex_man_layout:
                // The two radio buttons are set as a pair, so after any tap exactly one is
                // checked. Sex 0 is stored for the man row and 1 for the woman row.
                rb_man.setChecked(true);
                rb_woman.setChecked(false);
                addAddress.setSex(0);
                break;

            case R.id.select_sex_woman_layout:
                rb_woman.setChecked(true);
                rb_man.setChecked(false);
                addAddress.setSex(1);
                break;

            case R.id.tv_commit:
                // The typed number overwrites the one the picker set, so edits to the prefilled
                // field win.
                addAddress.setNumber(user_note.getText().toString().trim());
                addAddress.setLinkman(linkman.getText().toString().trim());
                addAddress.setLinkman_mobile(linkman_mobile.getText().toString().trim());
                // On success it shows a toast, broadcasts the update and finishes. On a message it
                // shows only a toast and keeps the form open, so the user can submit again.
                UserApi.addAddress(addAddress).subscribe(new LoadingSubscriber<String>(this) {

                    @Override
                    protected void onDataReceived(String data) {
                        onSaveSuccess(data);
                    }

                    protected void onSaveSuccess(String data) {
                        ToastUtils.show("新增成功", Toast.LENGTH_LONG);
                       // MyAddressActivity's receiver listens for this action and reloads its
                       // list.
                       NewAddrActivity.this.sendBroadcast(new Intent("key_update_address"));
                        NewAddrActivity.this.finish();
                    }

                    @Override
                    protected void onMessage(String message) {
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored. The result code is not checked, so any result that
        // carries data is applied.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_AROUND_ADDR:
                    LatLng mLocation = data.getParcelableExtra("LatLng");
                    String mAddrName = data.getStringExtra("mAddrName");
                    String mAddrDetail = data.getStringExtra("mAddrDetail");
                    data.getStringExtra("poiList");
                    String mCity = data.getStringExtra("mCity");
                    String num = data.getStringExtra("num");
                    // The picked detail becomes address, the picked name becomes more, and the
                    // picker's num becomes number. MyAddressActivity later shows more as the title
                    // and address as the subtitle.
                    addAddress.setAddress(mAddrDetail);
                    addAddress.setMore(mAddrName);
                    addAddress.setNumber(num);
                    addAddress.setLatitude(mLocation.latitude);
                    addAddress.setLongitude(mLocation.longitude);
                    // The city id is set only when this lookup answers. Committing before then
                    // sends the request without it, and on error only a toast appears.
                    RunningApi.getRegion(mCity).subscribe(new Action1<RegionNumResp>() {
                                @Override
                                public void call (RegionNumResp data) {
                                    setCityId(data);
                                }

                                protected void setCityId(RegionNumResp data) {
                                    addAddress.setCity_id(data.getRegion_id());
                                }
                            }
                            ,
                            new Action1<Throwable>() {
                                @Override
                                public void call (Throwable data) {
                                    showError(data);
                                }

                                protected void showError(Throwable data) {
                                    ToastUtils.show(data.getMessage(), Toast.LENGTH_LONG);
                                }
                            }
                    );

                    // The form shows the picked name and prefills the number field, so commit
                    // sends that number unless the user edits it.
                    address_title.setText(mAddrName);
                    user_note.setText(num);
                    break;
            }
        }
    }
}

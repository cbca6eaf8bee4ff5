/*
 * Runs a merchant registration flow in three steps, starting from the step the server reports.
 * onCreate binds the views, and initView reads that step from the launching intent to pick which
 * panel and step image to show, then hooks up the clicks. The address field opens a location
 * picker whose result lands in onActivityResult and fills locData and addrNum. The category field
 * opens a multi-select popup that fills storeKinds and the field text. submitStore checks the four
 * fields, builds a request from those shared values and, on success, moves the screen from step
 * one to step two.
 */
package com.norsatra.running.ui.main.side;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.BusinessService;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.MainLocData;
import com.norsatra.running.network.model.req.BusinReq;
import com.norsatra.running.network.model.resp.CheckBusinessResp;
import com.norsatra.running.network.model.resp.SendThingType;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.inner.AroundAddrActivity;
import com.norsatra.running.ui.main.side.setting.UseKnowActivity;
import com.norsatra.running.util.CacheManager2;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.popwin.KindPickerPopup;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BusinessRegisterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private KindPickerPopup kindPopup;
    @BindView(R.id.iv_step_1)
    ImageView iv_step_1;
    @BindView(R.id.iv_step_2)
    ImageView iv_step_2;
    @BindView(R.id.ll_step_2)
    LinearLayout ll_step_2;
    @BindView(R.id.ll_step_1)
    LinearLayout ll_step_1;
    @BindView(R.id.et_store_name)
    EditText et_store_name;
    @BindView(R.id.et_addr)
    EditText et_addr;
    @BindView(R.id.et_type)
    EditText et_type;
    @BindView(R.id.et_business_phone)
    EditText et_business_phone;
    @BindView(R.id.btn_commit_store_data)
    Button btn_commit_store_data;
    @BindView(R.id.btn_to_rule)
    Button btn_to_rule;
    @BindView(R.id.ll_step_3)
    LinearLayout ll_step_3;
    @BindView(R.id.iv_step)
    ImageView iv_step;

    /**
     * Filled only from the picker result in onActivityResult; submitStore reads its location and
     * names, so a location must have been picked before the request is built.
     */
    MainLocData locData;
    /**
     * Extra address detail returned by the picker under "num"; it is appended both to the field
     * text and to the submitted address.
     */
    private String addrNum;
    /**
     * Categories last confirmed in the popup; replaced as a whole on each confirm and sent as JSON
     * on submit.
     */
    private List<SendThingType> storeKinds = new ArrayList<>();

    Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_register);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        gson = new Gson();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Show the registration step reported by the server
        CheckBusinessResp businessResp = (CheckBusinessResp) getIntent().getSerializableExtra("data");
        // The launching intent must carry a CheckBusinessResp under "data". Only "1", "2" or "3"
        // reveal a panel; any other step leaves every panel as the layout declares it.
        String step = businessResp.getStep();
        switch (step) {
            case "1":
                iv_step.setImageResource(R.drawable.business_step1);
                ll_step_1.setVisibility(View.VISIBLE);
                break;
            case "2":
                iv_step.setImageResource(R.drawable.business_step2);
                ll_step_2.setVisibility(View.VISIBLE);
                break;
            case "3":
                iv_step.setImageResource(R.drawable.business_step3);
               ll_step_3.setVisibility(View.VISIBLE);
                break;
        }

        // Starts empty; the picker result fills it later.
        locData = new MainLocData();

        btn_commit_store_data.setOnClickListener(this);
        et_type.setOnClickListener(this);
        et_addr.setOnClickListener(this);
        btn_to_rule.setOnClickListener(this);

        kindPopup = new KindPickerPopup(this);
        kindPopup.setMode(1);
        kindPopup.setTitle("经营类别");
        kindPopup.setOnConfirmKindListListener(new KindPickerPopup.OnConfirmKindListener() {
            @Override
            public void onConfirmKind(List<SendThingType> kindList) {
                // Clearing first stops repeated confirms from piling up earlier picks.
                storeKinds.clear();
                storeKinds.addAll(kindList);

                // Names are joined with commas and no spaces, e.g. picks named A and B give "A,B".
                // An empty pick clears the field, which submitStore then rejects.
                int count = 0;
                StringBuilder builder = new StringBuilder();
                for (SendThingType kind : kindList) {
                    if (count > 0) {
                        builder.append(",");
                    }
                    builder.append(kind.getName());
                    count += 1;
                }
                et_type.setText(builder.toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_rule:
                startActivity(new Intent(this, UseKnowActivity.class));
                // This screen closes after opening the rules page, so going back does not return
                // here.
                finish();
                break;
            case R.id.et_addr:
                Intent intent = new Intent(this, AroundAddrActivity.class);
                // Seeds the picker with the location cached under this key; the cache must hold a
                // MainLocData there or the getters below fail.
                MainLocData currentLocInfo = (MainLocData) CacheManager2.getInstance().get("Cache_Main_Key_Location_Info");
                intent.putExtra("mCity", currentLocInfo.getmCity());
                intent.putExtra("LatLng", currentLocInfo.getmLocation());
                intent.putExtra("mAddrName", currentLocInfo.getmAddrName());
                intent.putExtra("mAddrDetail", currentLocInfo.getmAddrDetail());
                intent.putExtra("poiList", currentLocInfo.getPoiList());
                // Request code 100; the picker's answer arrives in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            case R.id.et_type:
                // The popup anchors to the main_content view at the bottom centre, with no offset.
                kindPopup.showAtLocation((View) findViewById(R.id.main_content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_commit_store_data:
                submitStore();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is taken, whatever the request or result code. A picker that
        // returns no intent leaves the earlier choice in place.
        if (data != null) {
            LatLng lating = data.getParcelableExtra("LatLng");
            locData.setmAddrDetail(data.getStringExtra("mAddrDetail"));
            locData.setmAddrName(data.getStringExtra("mAddrName"));
            locData.setmLocation(lating);
            locData.setmCity(data.getStringExtra("mCity"));
            locData.setPoiList(data.getStringExtra("poiList"));
            addrNum = data.getStringExtra("num");

            // Shows the place name and the extra number separated by a space, e.g. name P and num
            // 5 give "P 5".
            et_addr.setText(locData.getmAddrName() + " " + addrNum);
        }
    }

    private void submitStore() {
        // Checks run in field order and stop at the first empty one, with a toast for it. Text is
        // trimmed, so a field holding only blanks counts as empty.
        String storeName = et_store_name.getText().toString().trim();
        if (TextUtils.isEmpty(storeName)) {
            ToastUtils.show("请输入店铺名称", Toast.LENGTH_LONG);
            return;
        }

        String addrForm = et_addr.getText().toString().trim();
        if (TextUtils.isEmpty(addrForm)) {
            ToastUtils.show("请设置店铺地址", Toast.LENGTH_LONG);
            return;
        }

        String businessKind = et_type.getText().toString().trim();
        if (TextUtils.isEmpty(businessKind)) {
            ToastUtils.show("请选择经营类别", Toast.LENGTH_LONG);
            return;
        }

        String mobile = et_business_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show("请输入手机号码", Toast.LENGTH_LONG);
            return;
        }

        BusinReq req = new BusinReq();
        // Coordinates are sent as decimal strings made by concatenating with an empty string, e.g.
        // 31.5 becomes "31.5". They come from locData, not from the field text.
        req.setLatitude("" + locData.getmLocation().latitude);
        req.setLongitude("" + locData.getmLocation().longitude);
        // The stored address joins name, detail and number with single spaces, so it carries more
        // than the field shows.
        req.setStore_addr(locData.getmAddrName() + " " + locData.getmAddrDetail() + " " + addrNum);
        req.setStore_name(storeName);
        // Categories go out as a JSON array of the confirmed SendThingType objects, not as the
        // comma text shown in the field.
        String storeKindJson = gson.toJson(storeKinds);
        req.setStore_kinds(storeKindJson);
        req.setMobile(mobile);
        BusinessService.submitBusiness(req)
                .subscribe(new LoadingSubscriber<String>(this) {

                    @Override
                    protected void onDataReceived(String data) {
                        // Success moves the screen to step two: step one's panel hides, step two's
                        // shows and the step image follows.
                        ll_step_1.setVisibility(View.GONE);
                        ll_step_2.setVisibility(View.VISIBLE);
                        iv_step.setImageResource(R.drawable.business_step2);
                    }

                    @Override
                    protected void onMessage(String message) {
                        // Messages from the request are shown as a long toast.
                        ToastUtils.show(message, Toast.LENGTH_LONG);
                    }
                });
    }
}

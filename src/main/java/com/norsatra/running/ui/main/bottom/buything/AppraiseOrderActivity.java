/*
 * Lets the user rate a finished order and submit a text review of the runner. onCreate binds the
 * views, initViews reads the order id and type from the launching intent, and loadDetail then
 * makes two independent requests, one for the runner's profile and one for the order's cost, to
 * fill the header. The rating bar rewrites a description label as it changes, and the row around
 * the checkbox toggles anonymity. The commit button sends the score, text and anonymity flag. On
 * success the screen posts an event, closes other order screens, sends broadcasts and finishes
 * itself.
 */
package com.norsatra.running.ui.main.bottom.buything;

import rx.functions.Action1;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.PhoneUtils;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.EvaluateResp;
import com.norsatra.running.network.model.resp.OrderDetail;
import com.norsatra.running.network.model.resp.RunManResp;
import com.norsatra.running.network.model.resp.UserInfo;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.components.RunmanDetailActivity;
import com.norsatra.running.ui.main.inner.NotPayOrderActivity;
import com.norsatra.running.ui.main.side.components.OrderDetailCancelActivity;
import com.norsatra.running.util.CacheManager;
import com.norsatra.running.util.ToastUtils;
import com.norsatra.running.widget.CircleImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单评价
 */
public class AppraiseOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)Toolbar toolbar;
    @BindView(R.id.rb_score)RatingBar rb_score;
    @BindView(R.id.tv_discuss_desc)TextView tv_discuss_desc;
    @BindView(R.id.et_msg)EditText et_msg;
    @BindView(R.id.ll_no_name)LinearLayout ll_no_name;
    @BindView(R.id.cb_no_name)CheckBox cb_no_name;
    @BindView(R.id.tv_commit)TextView tv_commit;
    @BindView(R.id.civ_c_head)CircleImageView civ_c_head;
    @BindView(R.id.tv_c_name)TextView tv_c_name;
    @BindView(R.id.tv_c_order_num)TextView tv_c_order_num;
    @BindView(R.id.tv_c_service_num)TextView tv_c_service_num;
    @BindView(R.id.iv_c_call)ImageView iv_c_call;
    @BindView(R.id.tv_order_desc)TextView tv_order_desc;

    ImageLoader imageLoader;

    private String orderId;
    /**
     * Null until the runner request succeeds. onCallClick checks it, so a tap before that or after
     * a failed request shows a toast instead of dialing.
     */
    private RunManResp runMan;
    /**
     * Read from the intent's type extra. Only the value notPay changes behavior, and only after a
     * successful submission.
     */
    private String orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_order);
        ButterKnife.bind(this);
        gson=new Gson();
        // Must be set before initViews, which reads the cached user info through it.
        cacheManager = CacheManager.get(this);
        imageLoader = ImageLoader.getInstance();
        // initViews must run before loadDetail because it reads orderId from the intent.
        // If the order is reversed, both requests go out with a null id.
        initViews();
        loadDetail();
    }

    @OnClick(R.id.iv_c_call)
    public void onCallClick(View view){
        if(runMan ==null){
            ToastUtils.show("暂无联系人电话", Toast.LENGTH_LONG);
            return;
        }
        PhoneUtils.dial(runMan.getMobile());
    }

    private void loadDetail() {
        // Each runner response both fills the header and is stored in runMan for the call button.
        RunningApi.getRunMan(orderId).subscribe(new LoadingSubscriber<RunManResp>(this) {
            @Override
            protected void onDataReceived(RunManResp obj) {
                runMan = obj;
                imageLoader.displayImage(obj.getFigure(),civ_c_head,SampleApplicationLike.options);
                tv_c_name.setText(obj.getName());
                tv_c_order_num.setText("接单量："+obj.getReceive_amount()+"单");
                tv_c_service_num.setText("服务指数："+obj.getServer_start());
            }

            @Override
            protected void onMessage(String msg) {
                ToastUtils.show(msg, Toast.LENGTH_LONG);
            }
        });

        // Independent of the runner request. Its result only fills tv_order_desc, so when it fails
        // that text keeps whatever the layout gave it.
        RunningApi.getOrderDetail(orderId)
                .subscribe(new Action1<OrderDetail>() {
                    @Override
                    public void call(OrderDetail orderDetail) {
                        tv_order_desc.setText("费用"+orderDetail.getOrder_total()+"元，耗时"+orderDetail.getSum_time()+"分钟");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // failures are ignored
                    }
                });
    }

    UserInfo userInfo;
    Gson gson;
    CacheManager cacheManager;
    private void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getStringExtra returns null for a missing extra, so an intent without OrderId leaves
        // orderId null for every later request.
        orderId = getIntent().getStringExtra("OrderId");
        orderType = getIntent().getStringExtra("type");
        userInfo=(UserInfo) cacheManager.getAsObject("key_user_info");

        // The activity itself handles clicks on these three views in onClick. The call icon is
        // left out because the view binder wires it.
        tv_commit.setOnClickListener(this);
        ll_no_name.setOnClickListener(this);
        civ_c_head.setOnClickListener(this);
        rb_score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Each band includes its lower bound: 3.5 falls in [3,4) and gets the neutral
                // text. Any rating under 2, including 0, shows the same text as the 1 to 2 band.
                if(rating<1){
                    tv_discuss_desc.setText("非常不满意");
                }else if(rating<2&&rating>=1){
                    tv_discuss_desc.setText("非常不满意");
                }else if(rating<3&&rating>=2){
                    tv_discuss_desc.setText("不满意");
                }else if(rating<4&&rating>=3){
                    tv_discuss_desc.setText("一般");
                }else if(rating<5&&rating>=4){
                    tv_discuss_desc.setText("基本满意，但是还有不足");
                }else if(rating>=5){
                    tv_discuss_desc.setText("非常满意");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                submitAppraisal();
                break;
            case R.id.civ_c_head:
                Intent intent = new Intent(this, RunmanDetailActivity.class);
                intent.putExtra("orderId",orderId);
                startActivity(intent);
                break;
            case R.id.ll_no_name:
                // A tap anywhere on the row flips the checkbox, so the row works as a larger touch
                // target. submitAppraisal reads only the checkbox state.
                if (cb_no_name.isChecked()) {
                    cb_no_name.setChecked(false);
                } else {
                    cb_no_name.setChecked(true);
                }
                break;
        }
    }

    private void submitAppraisal() {
        // Input that is only whitespace trims to empty and is rejected with a toast, and nothing
        // is sent.
        String content=et_msg.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtils.show("未输入评价内容", Toast.LENGTH_LONG);
        }else {
            EvaluateResp evaluate = new EvaluateResp();
            evaluate.setOrder_id(orderId);
            evaluate.setContent(content);
            // The float rating is sent as its string form: 4 stars gives "4.0" and 3.5 stars gives
            // "3.5".
            evaluate.setScore(rb_score.getRating()+"");
            // Anonymity is sent as "1" when the box is checked and "0" otherwise.
            if(cb_no_name.isChecked()){
                evaluate.setAnonymity("1");
            }else {
                evaluate.setAnonymity("0");
            }

            RunningApi.resubmitEvaluate(evaluate).subscribe(new LoadingSubscriber(this) {
                @Override
                protected void onDataReceived(Object obj) {
                    onSubmitSuccess((String) obj);
                }

                protected void onSubmitSuccess(String obj){
                    ToastUtils.show("提交成功，感谢您由衷的点评，我们会加油的！！", Toast.LENGTH_LONG);
                    // Posted as a plain String, so it reaches any EventBus subscriber that
                    // receives String events.
                    org.greenrobot.eventbus.EventBus.getDefault().post("enable_no");
                    // The unpaid-order screen is closed only when this screen was opened with type
                    // notPay. A null from getInstance is skipped.
                    if("notPay".equals(orderType)){
                        NotPayOrderActivity notPayOrderActivity= NotPayOrderActivity.getInstance();
                        if(notPayOrderActivity!=null){
                            notPayOrderActivity.finish();
                        }
                    }
                    // Unlike the unpaid-order screen, this one is closed whatever orderType is.
                    OrderDetailCancelActivity orderDetailCancelActivity=OrderDetailCancelActivity.getInstance();
                    if(orderDetailCancelActivity!=null){
                        orderDetailCancelActivity.finish();
                    }
                    // Three broadcast actions go out for any receivers registered for them, and
                    // finish runs only after all three are sent.
                    sendBroadcast(new Intent("Key_Appraise_Success_Broadcast"));
                    sendBroadcast(new Intent("key_index_check_wait_order"));
                    sendBroadcast(new Intent("Key_Refresh_Order_List"));
                    finish();
                }

                @Override
                protected void onMessage(String msg) {
                    ToastUtils.show(msg, Toast.LENGTH_LONG);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics SDK can track this screen's visible
        // time.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

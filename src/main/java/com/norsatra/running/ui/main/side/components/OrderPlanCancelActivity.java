/*
 * Lets the user cancel an order by picking a reason and adding an optional note. onCreate binds
 * views, registers for events, reads the order id, type and wait flag from the intent, then
 * fetches the cancel reasons into a list. Confirm either submits at once or, in the waiting flow,
 * first checks the order's current status. A successful submission opens the cancel-detail screen
 * and closes this one.
 */
package com.norsatra.running.ui.main.side.components;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.SizeUtils;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.network.api2.RunningApi;
import com.norsatra.running.network.client.LoadingSubscriber;
import com.norsatra.running.network.model.resp.OrderCancelSelect;
import com.norsatra.running.network.model.resp.OrderDetail;
import com.norsatra.running.ui.bsae.BaseActivity;
import com.norsatra.running.ui.main.bottom.buything.go.WaitOrderReceActivity;
import com.norsatra.running.ui.main.side.adapter.CancleTypeAdapter;
import com.norsatra.running.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单取消
 */
public class OrderPlanCancelActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.btn_quit) Button btn_quit;
  @BindView(R.id.tv_confirm_cancel) Button tv_confirm_cancel;
  @BindView(R.id.et_msg) EditText et_msg;
  @BindView(R.id.tv_cancel_desc) TextView tv_cancel_desc;
  @BindView(R.id.rv_content) RecyclerView rv_content;
  /**
   * Read from the intent in initViews, sent with every API call in this class and forwarded to the
   * next screen.
   */
  private String orderId;
  Gson gson;
  private String type;
  /**
   * Comes from the isWaitStatus extra and defaults to false, so without that extra confirm submits
   * directly.
   */
  private boolean waitStatus;
  boolean verified = false;
  private CancleTypeAdapter cancelTypeAdapter;
  /**
   * The reason sent on submit. It defaults to the first loaded reason and changes when an option
   * is tapped. It stays null if no reasons load, which makes submit do nothing.
   */
  OrderCancelSelect selectedReason;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cancel_order);
    ButterKnife.bind(this);
    // Registering here delivers any sticky event already posted, before the views are set up.
    EventBus.getDefault().register(this);
    gson = new Gson();
    // initViews must run before loadCancelReasons, because it reads orderId from the intent and
    // creates the adapter that the response callback fills.
    initViews();
    loadCancelReasons();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register in onCreate so the bus keeps no reference to a destroyed activity.
    EventBus.getDefault().unregister(this);
  }

  /**
   * Because the subscription is sticky, a verify string posted before this screen opened is still
   * received. Any other string is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN, sticky = true) public void stickyEvent(String event) {
    if ("verify".equals(event)) {
      verified = true;
    }
  }

  private void loadCancelReasons() {
    RunningApi.getCancelReason(orderId).subscribe(new LoadingSubscriber<OrderCancelSelect>(this) {
      @Override protected void onDataReceived(OrderCancelSelect data) {
        List<OrderCancelSelect> reason_list = data.getReason_list();
        // An empty or missing list leaves the adapter, the selection and the refund note
        // untouched.
        if (reason_list == null || reason_list.size() == 0) return;
        cancelTypeAdapter.setNewData(reason_list);
        // Preselects the first reason so that confirm works without a tap.
        selectedReason = reason_list.get(0);
        tv_cancel_desc
            .setText(data.getRefund_note());
      }

      @Override protected void onMessage(String errorMsg) {
        ToastUtils.show(errorMsg, Toast.LENGTH_LONG);
      }
    });
  }

  private void initViews() {
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();

      }
    });

    orderId = getIntent().getStringExtra("OrderId");
    type = getIntent().getStringExtra("type");
    waitStatus = getIntent().getBooleanExtra("isWaitStatus", false);
    btn_quit.setOnClickListener(this);
    tv_confirm_cancel.setOnClickListener(this);
    LinearOffsetsItemDecoration itemDecoration = new LinearOffsetsItemDecoration(1);
    itemDecoration.b(SizeUtils.dp2px(3));
    rv_content.addItemDecoration(itemDecoration);
    rv_content.setLayoutManager(new LinearLayoutManager(this));
    rv_content.setItemAnimator(new DefaultItemAnimator());
    cancelTypeAdapter = new CancleTypeAdapter();
    rv_content.setAdapter(cancelTypeAdapter);
    cancelTypeAdapter.setOnItemClickListener(new CancleTypeAdapter.OnOptionClickListener() {
      @Override public void onOptionClick(View view, OrderCancelSelect item, int pos) {
        // Only the tapped item is kept; pos is not used.
        selectedReason = item;
      }
    });
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_quit:
        finish();
        break;
      case R.id.tv_confirm_cancel://确认取消
        // In the waiting flow the order's current status is fetched first. Status 0 submits at
        // once, and any other status shows the warning dialog.
        if (waitStatus) {
          RunningApi.getOrderDetail(orderId).subscribe(new LoadingSubscriber<OrderDetail>(this) {
            @Override protected void onDataReceived(OrderDetail data) {
              if (data.getOrder_status() != 0) {
                showWorkingCancelDialog();
              } else {
                submitCancel();
              }
            }

            @Override protected void onMessage(String errorMsg) {
              ToastUtils.show(errorMsg, Toast.LENGTH_LONG);
            }
          });
        } else {
          submitCancel();
        }
        break;
    }
  }

  Dialog workingCancelDialog;

  private void showWorkingCancelDialog() {
    // The layout is set on the window after show. The ids below are then looked up in that dialog
    // layout, not in the activity's views.
    workingCancelDialog = new AlertDialog.Builder(this).create();
    workingCancelDialog.show();
    workingCancelDialog.getWindow().setContentView(R.layout.layout_working_cancel_order_dialog);
    Window window = workingCancelDialog.getWindow();
    TextView textView = (TextView) window.findViewById(R.id.tv_contact_service);
    textView.setText("如需申诉，请联系客服");
    // In this dialog, btn_quit dismisses and still submits the cancellation, while
    // tv_confirm_cancel only dismisses.
    window.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        workingCancelDialog.dismiss();
        submitCancel();
      }
    });
    window.findViewById(R.id.tv_confirm_cancel).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        workingCancelDialog.dismiss();
      }
    });
  }

  private void submitCancel() {
    // Without a chosen reason, for example when loading failed or returned no reasons, the tap
    // does nothing.
    if (selectedReason == null) {
      return;
    }
    // The note is trimmed, so input made only of spaces is sent as an empty string.
    final String etMsg = et_msg.getText().toString().trim();
    RunningApi.submitOffOrder(orderId, selectedReason.getId(),
        etMsg)
        .subscribe(new LoadingSubscriber(this) {
          @Override protected void onDataReceived(Object data) {
            // The raw subscriber delivers an Object, which is cast to String before handling.
            handleSuccess((String) data);
          }

          protected void handleSuccess(String data) {
            ToastUtils.show("提交成功", Toast.LENGTH_LONG);
            // The next screen gets the same order id and type that this screen received.
            Intent intent = new Intent(OrderPlanCancelActivity.this, OrderDetailCancelActivity.class);
            intent.putExtra("OrderId", orderId);
            intent.putExtra("type", type);
            OrderPlanCancelActivity.this.startActivity(intent);
            OrderPlanCancelActivity.this.finish();
            // The waiting screen, if it is still open, is closed as well, so it is not left behind
            // the cancel-detail screen.
            WaitOrderReceActivity activity = WaitOrderReceActivity.getInstance();
            if (activity != null) {
              activity.finish();
            }
          }

          @Override protected void onMessage(String errorMsg) {
            ToastUtils.show(errorMsg, Toast.LENGTH_LONG);
          }
        });
  }

  @Override public void onResume() {
    super.onResume();
    // Paired with onPause so the analytics agent records when this screen is shown and hidden.
    MobclickAgent.onResume(this);
  }

  @Override public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }
}

/*
 * Shows a coupon list dialog. newInstance stores the data under the "data" argument and onCreate
 * reads it back as CouponListData. onCreateDialog then inflates the layout, wires the close button
 * and calls bindViews, which builds the RecyclerView adapter before bindData fills in the list,
 * total amount and title. The object passed to newInstance must be a CouponListData, or the cast
 * in onCreate throws.
 */
package com.norsatra.running.widget.coupon;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.utils.SizeUtils;
import com.blankj.utilcode.utils.SpannableStringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dinuscxj.itemdecoration.LinearOffsetsItemDecoration;
import com.norsatra.running.R;
import com.norsatra.running.app.SampleApplicationLike;
import com.norsatra.running.network.model.resp.CouponListData;
import com.norsatra.running.network.model.resp.UserCoupon;

import java.io.Serializable;

/**
 * 类功能描述：优惠券列表弹窗
 */
public class CouponListDialog extends DialogFragment {

  CouponListData data;
  RecyclerView recyclerView;
  TextView moneyView, titleView;
  BaseQuickAdapter<UserCoupon, BaseViewHolder> adapter;
  CancelListener cancelListener;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read here, before onCreateDialog runs, so data is ready when bindViews calls bindData.
    // Fragment arguments also survive re-creation.
    data = (CouponListData) getArguments().getSerializable("data");
  }

  public static CouponListDialog newInstance(Serializable serializable) {
    CouponListDialog dlg = new CouponListDialog();
    Bundle args = new Bundle();
    args.putSerializable("data", serializable);
    dlg.setArguments(args);
    return dlg;
  }

  public void setOnCancelListener(CancelListener listener) {
    this.cancelListener = listener;
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.transparentDialogStyle);

    View dlgView = getActivity().getLayoutInflater().inflate(R.layout.dialog_coupon_list_layout, null);
    builder.setView(dlgView);

    View close = dlgView.findViewById(R.id.iv_close);
    close.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
        // The listener is called without a null check, so setOnCancelListener must be called
        // before the close button can be tapped.
        cancelListener.onCancel(v);
      }
    });
    bindViews(dlgView);

    return builder.create();
  }

  private void bindViews(View dlgView) {
    recyclerView = (RecyclerView) dlgView.findViewById(R.id.rv_content);
    moneyView = (TextView) dlgView.findViewById(R.id.tv_money);
    titleView = (TextView) dlgView.findViewById(R.id.tv_coupon_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(SampleApplicationLike.getInstance()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setHasFixedSize(true);
    LinearOffsetsItemDecoration decoration = new LinearOffsetsItemDecoration(LinearLayoutManager.VERTICAL);
    decoration.b(SizeUtils.dp2px(10));
    recyclerView.addItemDecoration(decoration);

    // The adapter starts with no items, because bindData supplies the list later.
    adapter = new BaseQuickAdapter<UserCoupon, BaseViewHolder>(R.layout.item_coupon_style, null) {
      @Override protected void convert(BaseViewHolder helper, UserCoupon item) {
        convertCoupon(helper, item);
      }

      private void convertCoupon(BaseViewHolder helper, UserCoupon item) {
        helper.setText(R.id.tv_desc_money, item.getCoupon_name())
            .setText(R.id.tv_used_desc, item.getCoupon_describe())
            .setText(R.id.tv_used, item.getRegion_name());
        String region_name = item.getRegion_name();
        TextView tvValidTime = helper.getView(R.id.tv_valid_time);
        // A region of "通用" is shown as is, and any other name gets the "仅限" prefix. Region X
        // therefore yields "有效期至<end time>；仅限X".
        String regionText = "通用".equals(region_name) ? "通用" : "仅限" + region_name;
        tvValidTime.setText("有效期至" + item.getUse_end_time() + "；" + regionText);
      }
    };
    recyclerView.setAdapter(adapter);

    // Called last because bindData needs both the adapter and the text views assigned above.
    bindData(data);
  }

  private void bindData(CouponListData data) {
    adapter.setNewData(data.getData());

    moneyView.setText(data.getCoupon_total());
    SpannableStringBuilder guideBuilder =
        SpannableStringUtils.getBuilder("优惠券列表").create();
    titleView.setText(guideBuilder);
  }

  /**
   * Callback fired after the close button dismisses the dialog; it receives the tapped close view.
   */
  public interface CancelListener {
    void onCancel(View v);
  }
}

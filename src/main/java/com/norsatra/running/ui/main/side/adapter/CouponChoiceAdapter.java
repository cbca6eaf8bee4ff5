/*
 * Shows coupons as single-choice rows with a check box, tracking the choice only in
 * selectedPosition, where -1 means none. Binding first lets the base adapter run convert, which
 * leaves the row unchanged, then fills the texts, wires the row click and sets the check box from
 * the stored position.
 */
package com.norsatra.running.ui.main.side.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsatra.running.R;
import com.norsatra.running.network.model.resp.UserCoupon;

import java.util.List;

public class CouponChoiceAdapter extends BaseQuickAdapter{

    private OnCouponClickListener listener;
    /**
     * -1 means no row is chosen, so every check box starts unchecked.
     */
    private int selectedPosition = -1;

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        convertCoupon(helper, (UserCoupon) o);
    }

    public CouponChoiceAdapter() {
        super(R.layout.item_coupon_style1, null);
    }

    protected void convertCoupon(BaseViewHolder holder, UserCoupon item) {
    }

    public void bindCoupon(final BaseViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Returns before any lookup when the data list is empty.
        if(mData.size()==0){
            return;
        }
        final UserCoupon coupon = (UserCoupon) mData.get(position);
        CheckBox cbCancelType = holder.getView(R.id.cb_price);
        TextView descText = holder.getView(R.id.tv_desc_money);
        TextView moneyText = holder.getView(R.id.tv_money_up);
        TextView validTimeText = holder.getView(R.id.tv_valid_time);
        LinearLayout itemLayout = holder.getView(R.id.ll_item);

        descText.setText(coupon.getCoupon_name());
        moneyText.setText(coupon.getCoupon_describe());
        // The validity line always ends with the same fixed region text, whatever region the
        // coupon has.
        validTimeText.setText("有效期至" + coupon.getUse_end_time() + "；仅限揭阳市");
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping stores the row's current layout position and redraws every row to move
                // the check. It then reports the coupon bound to this row.
                selectedPosition = holder.getLayoutPosition();
                CouponChoiceAdapter.this.notifyDataSetChanged();
                listener.onCouponClick(holder.itemView, coupon, selectedPosition);
            }
        });
        // With no choice every box is cleared; otherwise only the matching row is checked, e.g.
        // selectedPosition 2 checks row 2 alone.
        if(selectedPosition == -1){
            cbCancelType.setChecked(false);
        }else{
            cbCancelType.setChecked(position==selectedPosition);
        }
        getRecyclerView();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindCoupon((BaseViewHolder) holder, position, payloads);
    }

    public void setSelectedPosition(int selectedPosition) {
        int previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // A previous value of -1 has no row to refresh. So -1 to 3 refreshes only row 3, while 1
        // to 3 refreshes rows 1 and 3.
        if (previousPosition != -1 && previousPosition != selectedPosition) {
            this.notifyItemChanged(previousPosition);
        }
        this.notifyItemChanged(selectedPosition);
    }

    public void setOnItemClickListener(OnCouponClickListener listener){
        this.listener = listener;
    }

    public interface OnCouponClickListener {
        void onCouponClick(View view, UserCoupon coupon, int position);
    }

}

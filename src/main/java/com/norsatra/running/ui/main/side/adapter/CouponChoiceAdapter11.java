/*
 * Shows coupons as single-choice rows with a select icon, keeping the choice in selectedPosition
 * (-1 for none) and in the selected flag of each UserCoupon. Holders are created as CouponVH, so
 * the casts in convert and onBindViewHolder hold. Binding lets the base adapter run convert, then
 * fills the texts and sets the icon from selectedPosition. A tap moves both the index and the
 * flags and updates icons in place, and no listener is notified.
 */
package com.norsatra.running.ui.main.side.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsatra.running.R;
import com.norsatra.running.network.model.resp.UserCoupon;

import java.util.List;

public class CouponChoiceAdapter11 extends BaseQuickAdapter{

    private int selectedPosition = -1;

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        // The cast holds because createBaseViewHolder builds every holder of this adapter as a
        // CouponVH.
        convertCoupon((CouponVH) helper, (UserCoupon) o);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindCoupon((CouponVH) holder, position, payloads);
    }

    public CouponChoiceAdapter11() {
        super(R.layout.item_coupon_style1, null);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new CouponVH(view);
    }

    protected void convertCoupon(CouponVH holder, UserCoupon item) {

    }

    public void bindCoupon(final CouponVH holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if(mData.size()==0){
            return;
        }
        final UserCoupon coupon = (UserCoupon) mData.get(position);
        ImageView selectIcon = holder.getView(R.id.ivSelect);
        TextView descText = holder.getView(R.id.tv_desc_money);
        TextView moneyText = holder.getView(R.id.tv_money_up);
        TextView validTimeText = holder.getView(R.id.tv_valid_time);
        LinearLayout itemLayout = holder.getView(R.id.ll_item);

        // The icon follows selectedPosition, not the coupon's flag, so a row rebinds correctly
        // from the index alone.
        selectIcon.setSelected(position == selectedPosition);
        descText.setText(coupon.getCoupon_name());
        moneyText.setText(coupon.getCoupon_describe());
        validTimeText.setText("有效期至" + coupon.getUse_end_time() + "；仅限揭阳市");

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no earlier choice, the tapped row's flag and icon are set and nothing needs
                // clearing.
                if(selectedPosition == -1){
                    selectedPosition = position;
                    ((UserCoupon) getData().get(selectedPosition)).setSelected(true);
                    holder.getView(R.id.ivSelect).setSelected(true);
                }else{
                    // The old row's icon is turned off directly when its holder is on screen.
                    // Otherwise the row is marked changed and rebinds later, when selectedPosition
                    // already points at the new row, so its icon comes out off. Example: with 1
                    // selected, tapping row 4 turns row 1 off, moves the flag, and sets
                    // selectedPosition to 4.
                    RecyclerView.ViewHolder preVH = getRecyclerView().findViewHolderForLayoutPosition(selectedPosition);
                    if(preVH!=null){
                        preVH.itemView.findViewById(R.id.ivSelect).setSelected(false);
                    }else{
                        notifyItemChanged(selectedPosition);
                    }
                    ((UserCoupon) getData().get(selectedPosition)).setSelected(false);
                    selectedPosition = position;
                    ((UserCoupon) getData().get(selectedPosition)).setSelected(true);
                    holder.getView(R.id.ivSelect).setSelected(true);
                }
            }
        });
    }

    /**
     * Does nothing when nothing is selected. Otherwise it clears the flag and index and rebinds
     * all rows so every icon turns off.
     */
    public void clearSelection() {
        if(selectedPosition != -1){
            ((UserCoupon) getData().get(selectedPosition)).setSelected(false);
            selectedPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row views at creation; bindCoupon still looks them up through getView instead of
     * reading these fields.
     */
    public static class CouponVH extends BaseViewHolder{
        private ImageView selectIcon;
        TextView descText;
        TextView moneyText;
        TextView validTimeText;
        LinearLayout itemLayout;

        public CouponVH(View itemView) {
            super(itemView);

            selectIcon = itemView.findViewById(R.id.ivSelect);
            descText = itemView.findViewById(R.id.tv_desc_money);
            moneyText = itemView.findViewById(R.id.tv_money_up);
            validTimeText = itemView.findViewById(R.id.tv_valid_time);
            itemLayout = itemView.findViewById(R.id.ll_item);
        }
    }

}

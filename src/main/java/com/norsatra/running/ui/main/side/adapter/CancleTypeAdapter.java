/*
 * Shows a list of cancel-order options as single-choice rows. Each row's text comes from the
 * option's content, and a check box marks the row whose position equals selectedPosition. Binding
 * goes through bindOption, which first lets the base adapter fill the text via convert, then wires
 * the row click and sets the check box.
 */
package com.norsatra.running.ui.main.side.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsatra.running.R;
import com.norsatra.running.network.model.resp.OrderCancelSelect;

import java.util.List;

public class CancleTypeAdapter extends BaseQuickAdapter{

    private OnOptionClickListener listener;
    /**
     * Starts at 0, so the first row shows as checked before any click.
     */
    private int selectedPosition = 0;

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        convertOption(helper, (OrderCancelSelect) o);
    }

    public CancleTypeAdapter() {
        super(R.layout.item_cancle_order_option, null);
    }

    protected void convertOption(BaseViewHolder holder, OrderCancelSelect item) {
        holder.setText(R.id.tv_cause1, item.getContent());
    }

    public void reset() {
    }

    /**
     * Tapping a row stores its current layout position and redraws every row so the check moves.
     * It then reports the option at the position this row had when it was bound.
     */
    public void bindOption(final BaseViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        LinearLayout llCancel = holder.getView(R.id.ll_cancel);
        CheckBox cbCancelType = holder.getView(R.id.cb_cause1);

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = holder.getLayoutPosition();
                CancleTypeAdapter.this.notifyDataSetChanged();
                listener.onOptionClick(holder.itemView, (OrderCancelSelect) mData.get(position), selectedPosition);
            }
        });
        // Every bind compares its position with the one stored index, so at most one row is
        // checked; e.g. with selectedPosition 2 only row 2 is checked and all others are cleared.
        if(position==selectedPosition){
            cbCancelType.setChecked(true);
        }else{
            cbCancelType.setChecked(false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindOption((BaseViewHolder) holder, position, payloads);
    }

    /**
     * The rows at the previous and the new index are refreshed.
     */
    public void setSelectedPosition(int selectedPosition) {
        int previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // When the index does not change, only one refresh is sent instead of two for the same
        // row.
        if (previousPosition != selectedPosition) {
            this.notifyItemChanged(previousPosition);
        }
        this.notifyItemChanged(selectedPosition);
    }

    public void setOnItemClickListener(OnOptionClickListener listener){
        this.listener = listener;
    }
    public interface OnOptionClickListener{
        void onOptionClick(View view, OrderCancelSelect option, int position);
    }

}

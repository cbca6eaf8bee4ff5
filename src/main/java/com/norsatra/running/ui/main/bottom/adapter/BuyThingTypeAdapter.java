/*
 * RecyclerView adapter that shows BuyThingType items as a single-choice row of labels.
 * onBindViewHolder delegates to bindTypeView, which lets the base class bind first. It then sets
 * the label text, a click handler, and the orange or gray style depending on whether the position
 * equals selectedPosition. A click stores the new selection, redraws every item and reports the
 * item and position to the listener. setSelectedPosition changes the selection from code without
 * calling the listener.
 */
package com.norsatra.running.ui.main.bottom.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsatra.running.R;
import com.norsatra.running.network.model.resp.BuyThingType;

import java.util.List;

public class BuyThingTypeAdapter extends BaseQuickAdapter<BuyThingType, BaseViewHolder> {

    /**
     * Starts at 0, so the first item shows as selected before any click or call to
     * setSelectedPosition.
     */
    private int selectedPosition = 0;// 选中的位置

    private OnItemClickListener listener; // item选中监听器

    public BuyThingTypeAdapter() {
        // No initial list is given to the base class; items are read later from mData by position.
        super(R.layout.item_buy_thing_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyThingType item) {
        convertItem(helper, item);
    }


    protected void convertItem(final BaseViewHolder holder, final BuyThingType item) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        bindTypeView(holder, position, payloads);
    }

    /**
     * 为view设置数据
     * @param holder
     * @param position
     * @param payloads
     */
    public void bindTypeView(final BaseViewHolder holder, final int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

        TextView textView = holder.getView(R.id.tv_type);
        textView.setText(mData.get(position).getName());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current layout position becomes the selection, while the item
                // passed to the listener comes from the position captured when the view was bound.
                selectedPosition = holder.getLayoutPosition();
                // 更新选中项位置
                notifyDataSetChanged();
                // The listener is called without a null check, so setOnItemClickListener must be
                // called before any label is clicked.
                listener.onItemClick(holder.itemView, mData.get(position), selectedPosition);

            }
        });

        if (position == selectedPosition) {
            textView.setBackgroundResource(R.drawable.orange_border_selector);
            textView.setTextColor(0xFFFF8B03);
        } else{
            textView.setBackgroundResource(R.drawable.gray_border_selector);
            textView.setTextColor(0xFF333333);
        }

    }

    /**
     * 设置选中项
     * @param position
     */
    public void setSelectedPosition(int position) {
        int oldPosition = this.selectedPosition;
        this.selectedPosition = position;
        // Only the old and new rows are redrawn, not the whole list; if both positions are equal,
        // that row is notified twice.
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
    }

    /**
     * 设置item选中监听
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点击接口类
     */
    public interface OnItemClickListener {
        void onItemClick(View v, BuyThingType item, int position);
    }
}

package com.norsatra.running.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsatra.running.R;
import com.norsatra.running.network.model.resp.SpecialItemResp;
import com.norsatra.running.widget.dragselect.DragSelectRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The extra-services grid of the order forms: one cell per service (name and price); a selected cell
 * is marked and highlighted. Taps and long presses go to the screen's listener.
 */
public class SpecialAdapter extends DragSelectRecyclerViewAdapter<SpecialAdapter.ViewHolder> {

    private final ItemActionListener listener;
    private List<SpecialItemResp> items = new ArrayList<>();

    public SpecialAdapter(ItemActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<SpecialItemResp> items) {
        this.items = items == null ? new ArrayList<SpecialItemResp>() : items;
        notifyDataSetChanged();
    }

    public SpecialItemResp getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SpecialItemResp item = items.get(position);
        boolean selected = getSelectedPositions().contains(position);
        holder.tv_special.setText((selected ? "✓ " : "") + item.getName() + " ￥" + item.getPrice());
        holder.tv_special.setSelected(selected);
        holder.tv_special.setTextColor(selected ? 0xFFFF8B03 : 0xFF333333);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final TextView tv_special;

        ViewHolder(View itemView) {
            super(itemView);
            tv_special = itemView.findViewById(R.id.tv_special);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onItemLongClick(getAdapterPosition());
            return true;
        }
    }

    public interface ItemActionListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}

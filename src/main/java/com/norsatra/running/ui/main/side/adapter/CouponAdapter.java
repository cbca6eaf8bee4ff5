/*
 * Lists a user's coupons for single selection, keeping the choice in two places: selectedIndex and
 * the selected flag on each UserCoupon, which binding reads to set the row icon. Both are rebuilt
 * from the flags on construction and in setCoupons. A row tap moves the flag and the index,
 * updates icons in place where it can, and reports the coupon to the choice listener. Partial
 * updates can arrive as a Bundle payload that only toggles the icon.
 */
package com.norsatra.running.ui.main.side.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsatra.running.R;
import com.norsatra.running.network.model.resp.UserCoupon;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<UserCoupon> coupons;
    OnCouponChoiceListener choiceListener;
    private LayoutInflater inflater;
    private RecyclerView rv;

    /**
     * -1 means no coupon is selected; otherwise it is the index whose coupon carries the selected
     * flag.
     */
    private int selectedIndex = -1;
    private FrameLayout emptyLayout;
    private LinearLayout footerLayout;
    private boolean emptyEnabled = true;
    private boolean flag;

    public CouponAdapter(List<UserCoupon> coupons, Context context, RecyclerView recyclerView) {
        // A null list becomes an empty one so later size and get calls work. If several coupons
        // are flagged, the loop keeps the last one; e.g. flags on 0 and 2 give selectedIndex 2.
        this.coupons = coupons == null? new ArrayList<UserCoupon>(): coupons;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.rv = recyclerView;
        for(int i=0; i<this.coupons.size(); i++){
            if(this.coupons.get(i).isSelected()){
                selectedIndex = i;
            }
        }
    }

    public void setEmptyLayout(int layoutId, ViewGroup viewGroup) {
        View emptyView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        setEmptyLayout(emptyView);
    }

    public void setEmptyLayout(View emptyView) {
        // The wrapping FrameLayout is built only once. It copies width and height from the empty
        // view's own layout params when there are any, and otherwise fills the parent. Later calls
        // only swap its single child.
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            emptyLayout.setLayoutParams(layoutParams);
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
    }

    /**
     * Returns 1 only when an empty view is set, emptyEnabled is true and the coupon list is empty;
     * in every other case 0.
     */
    public int getEmptyViewCount() {
        if (emptyLayout == null || emptyLayout.getChildCount() == 0) {
            return 0;
        }
        if (!emptyEnabled) {
            return 0;
        }
        if (coupons.size() != 0) {
            return 0;
        }
        return 1;
    }
    public int getFooterViewCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void setOnChoiceListener(OnCouponChoiceListener listener){
        this.choiceListener = listener;
    }

    public void setCoupons(List<UserCoupon> coupons){
        // Does a full refresh. selectedIndex is taken again from the flags in the new list.
        this.coupons = coupons==null? new ArrayList<UserCoupon>(): coupons;
        // Resetting first means a new list with no flagged coupon leaves no stale index from the
        // old list.
        selectedIndex = -1;
        for(int i=0; i<this.coupons.size(); i++){
            if(this.coupons.get(i).isSelected()){
                selectedIndex = i;
            }
        }
        this.notifyDataSetChanged();
    }

    public CouponVH createCouponViewHolder(ViewGroup parent, int viewType) {
        CouponVH vh = new CouponVH(inflater.inflate(R.layout.item_coupon_style1, parent, false));
        return vh;
    }


    public void bindCoupon(final CouponVH holder, final int position) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");

        if (coupons == null) {
            return;
        }
        final UserCoupon coupon = coupons.get(position);
        // The icon mirrors the coupon's own flag rather than selectedIndex, so the flag must be
        // kept in step with the index.
        holder.selectIcon.setSelected(coupon.isSelected());
        holder.descText.setText(coupon.getCoupon_name());
        holder.moneyText.setText(coupon.getCoupon_describe());
        String area = coupon.getRegion_name();
        // A region name equal to "通用" is shown on its own; any other region gets the "仅限" prefix.
        String areaText = "通用".equals(area) ? "通用" : "仅限" + area;
        holder.validTimeText.setText("有效期至" + coupon.getUse_end_time() + "；" + areaText);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no earlier choice, the tapped row is simply marked in both the list and its
                // icon.
                if(selectedIndex == -1){
                    selectedIndex = position;
                    coupons.get(selectedIndex).setSelected(true);
                    holder.selectIcon.setSelected(true);
                }else{
                    // The old row's icon is turned off directly if its holder is on screen. If it
                    // is not, the row is marked changed and rebinds on a later layout pass, by
                    // which time its flag below is already false. Example: with index 1 selected,
                    // tapping row 3 clears row 1 and sets selectedIndex to 3.
                    CouponVH preVH = (CouponVH) rv.findViewHolderForLayoutPosition(selectedIndex);
                    if(preVH!=null){
                        preVH.selectIcon.setSelected(false);
                    }else{
                        notifyItemChanged(selectedIndex);
                    }
                    coupons.get(selectedIndex).setSelected(false);
                    // Tapping the row that is already selected clears and then sets the same flag,
                    // so that row stays selected.
                    selectedIndex = position;
                    coupons.get(selectedIndex).setSelected(true);
                    holder.selectIcon.setSelected(true);
                }
                // The listener is called on every tap, including a repeat tap on the row already
                // selected.
                choiceListener.onCouponChoice(coupon);
            }
        });
    }

    public void bindCoupon(CouponVH holder, int position, List<Object> payloads) {
        Log.d("TAG", "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "], payloads = [" + payloads + "]");
        // Only the first payload is read, and it is cast to a Bundle. A payload without the
        // boolean key leaves the row as it is.
        if (payloads.isEmpty()) {
            bindCoupon(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            if (bundle.containsKey("KEY_BOOLEAN")) {
                boolean isSelected = bundle.getBoolean("KEY_BOOLEAN");
                holder.selectIcon.setSelected(isSelected);
            }
        }
    }

    public void clearSelection() {
        // Does nothing when no coupon is selected. Otherwise it clears the flag and rebinds all
        // rows so the icon turns off.
        if(selectedIndex != -1){
            coupons.get(selectedIndex).setSelected(false);
            selectedIndex = -1;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Only coupons are counted; the empty view and the footer add nothing to the count.
        return coupons!=null ? coupons.size(): 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCoupon((CouponVH) holder, position);
    }

    /**
     * Looks up the row's views once when the holder is created, so binding reuses them.
     */
    public static class CouponVH extends RecyclerView.ViewHolder{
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindCoupon((CouponVH) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent, viewType);
    }

    public interface OnCouponChoiceListener{
        void onCouponChoice(UserCoupon coupon);
    }
}

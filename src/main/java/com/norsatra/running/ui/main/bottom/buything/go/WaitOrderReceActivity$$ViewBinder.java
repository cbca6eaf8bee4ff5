/*
 * Attaches a WaitOrderReceActivity to the views of its layout, and later detaches it. bind hands
 * each call to a new holder, whose constructor finds every required view by resource id through
 * the Finder and stores it in a field of the activity. For thirteen clickable views it also sets a
 * DebouncingOnClickListener that passes the clicked view to one of four activity methods: onclick,
 * onAgain, onHeadClick or onCompleteOrder. The holder keeps the activity and those thirteen views
 * so that unbind can null every bound field, remove each listener and drop its own references.
 * Each holder supports one unbind; a second call throws.
 */
package com.norsatra.running.ui.main.bottom.buything.go;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baidu.mapapi.map.MapView;
import com.norsatra.running.R;
import com.norsatra.running.widget.CircleImageView;
import com.norsatra.running.widget.NumberAnimTextView;
import com.norsatra.running.widget.WaveView;

/**
 * The type parameter allows binding a subclass of WaitOrderReceActivity. The fields and handler
 * methods used below must exist and be reachable on that type, so renaming or removing one of them
 * in the activity breaks this class.
 */
public class WaitOrderReceActivity$$ViewBinder<T extends WaitOrderReceActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // All binding work happens in the holder's constructor, so bind either returns a fully
        // wired Unbinder or throws. Each call makes a separate holder, and the caller must keep it
        // in order to unbind later.
        return new WaitOrderReceViewHolder<>(target, finder, source);
    }

    /**
     * Only the activity and the clickable views are kept. Views that are bound without a listener
     * need no cleanup beyond nulling their target field, so they are not stored here.
     */
    protected static class WaitOrderReceViewHolder<T extends WaitOrderReceActivity> implements Unbinder {
        /**
         * unbind reads and clears this reference. A null value means the holder has already been
         * unbound.
         */
        protected T target;
        /**
         * The thirteen clickable views are kept here as well as in the activity's fields. unbind
         * nulls the activity's fields before it removes the listeners, so it must reach these
         * views through its own references. The w, g and c prefixes follow the groups of ids bound
         * in the constructor.
         */
        private View wTop1View;
        private View wTop2View;
        private View wTop3View;
        private View gHeadView;
        private View gCallView;
        private View gTop1View;
        private View gTop2View;
        private View gTop3View;
        private View cCallView;
        private View cHeadView;
        private View cTop1View;
        private View cTop2View;
        private View cTop3View;

        /**
         * source is searched through finder, so the same code works for whatever root the Finder
         * supports. Any missing id or wrong view type throws at the lookup where it occurs, and
         * the fields assigned before that failure stay set on the activity.
         */
        protected WaitOrderReceViewHolder(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType looks up the id and casts the view to the given class. The
            // quoted description names the field in the error if the view is missing or has a
            // different type.
            target.iv_marker = finder.findRequiredViewAsType(source, R.id.iv_marker, "field 'iv_marker'", ImageView.class);
            target.appbar = finder.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
            target.scroll = finder.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            target.tv_cancel_order = finder.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'tv_cancel_order'", TextView.class);
            target.wv_bg = finder.findRequiredViewAsType(source, R.id.wv_bg, "field 'wv_bg'", WaveView.class);
            target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
            target.ll_wait = finder.findRequiredViewAsType(source, R.id.ll_wait, "field 'll_wait'", LinearLayout.class);
            // The field and the layout id have different names: mMapView is bound to
            // R.id.bmapView. A rename on either side has to keep this pairing.
            target.mMapView = finder.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
            target.tv_dialog_desc = finder.findRequiredViewAsType(source, R.id.tv_dialog_desc, "field 'tv_dialog_desc'", TextView.class);
            target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
            target.iv_open = finder.findRequiredViewAsType(source, R.id.iv_open, "field 'iv_open'", ImageView.class);
            target.ll_runman_rece = finder.findRequiredViewAsType(source, R.id.ll_runman_rece, "field 'll_runman_rece'", LinearLayout.class);
            target.ll_wait_runman = finder.findRequiredViewAsType(source, R.id.ll_wait_runman, "field 'll_wait_runman'", LinearLayout.class);
            target.ll_runman_complete = finder.findRequiredViewAsType(source, R.id.ll_runman_complete, "field 'll_runman_complete'", LinearLayout.class);
            target.ll_wait_runman_peek = finder.findRequiredViewAsType(source, R.id.ll_wait_runman_peek, "field 'll_wait_runman_peek'", LinearLayout.class);
            // The two peek views are typed as RelativeLayout, unlike the LinearLayout peek above.
            // The layout's element types must match these classes, or the cast check fails.
            target.rl_runman_rece_peek = finder.findRequiredViewAsType(source, R.id.rl_runman_rece_peek, "field 'rl_runman_rece_peek'", RelativeLayout.class);
            target.rl_runman_complete_peek = finder.findRequiredViewAsType(source, R.id.rl_runman_complete_peek, "field 'rl_runman_complete_peek'", RelativeLayout.class);
            target.tv_send_addr = finder.findRequiredViewAsType(source, R.id.tv_send_addr, "field 'tv_send_addr'", TextView.class);
            target.tv_send_phone = finder.findRequiredViewAsType(source, R.id.tv_send_phone, "field 'tv_send_phone'", TextView.class);
            target.iv_share = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
            // Clickable views use two steps: findRequiredView returns the plain View, and castView
            // converts it to the field's type. The description names both the field and the
            // handler method, so a failure points to both.
            View view = finder.findRequiredView(source, R.id.ll_btn_w_top1, "field 'll_btn_w_top1' and method 'onclick'");
            target.ll_btn_w_top1 = finder.castView(view, R.id.ll_btn_w_top1, "field 'll_btn_w_top1'");
            // The same View object is kept in the holder so that unbind can later remove this
            // listener.
            wTop1View = view;
            // DebouncingOnClickListener drops click events that arrive in quick succession and
            // calls doClick for the one it accepts. A fast double tap therefore does not run the
            // handler twice.
            wTop1View.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // target is the constructor's final parameter captured by this listener, not
                    // the holder field. The listener keeps working after the holder field is
                    // cleared and keeps the activity reachable until it is removed from the view.
                    // onclick also serves w_top2, g_call, g_top1, g_top2 and c_call, so it has to
                    // tell them apart by the view it receives.
                    target.onclick(view);
                }
            });
            target.tv_w_top1 = finder.findRequiredViewAsType(source, R.id.tv_w_top1, "field 'tv_w_top1'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_btn_w_top2, "field 'll_btn_w_top2' and method 'onclick'");
            target.ll_btn_w_top2 = finder.castView(view, R.id.ll_btn_w_top2, "field 'll_btn_w_top2'");
            wTop2View = view;
            wTop2View.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onclick(view);
                }
            });
            target.tv_w_top2 = finder.findRequiredViewAsType(source, R.id.tv_w_top2, "field 'tv_w_top2'", TextView.class);
            // The third button in each group (w, g and c) goes to onAgain rather than onclick. All
            // three share that one handler.
            view = finder.findRequiredView(source, R.id.ll_btn_w_top3, "field 'll_btn_w_top3' and method 'onAgain'");
            target.ll_btn_w_top3 = finder.castView(view, R.id.ll_btn_w_top3, "field 'll_btn_w_top3'");
            wTop3View = view;
            wTop3View.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onAgain(view);
                }
            });
            target.tv_w_top3 = finder.findRequiredViewAsType(source, R.id.tv_w_top3, "field 'tv_w_top3'", TextView.class);
            // These two views belong to the wait group and are bound without a listener. Only
            // their fields are set and later nulled.
            target.ll_wait_order_info = finder.findRequiredViewAsType(source, R.id.ll_wait_order_info, "field 'll_wait_order_info'", LinearLayout.class);
            target.tv_w_goods_money_desc = finder.findRequiredViewAsType(source, R.id.tv_w_goods_money_desc, "field 'tv_w_goods_money_desc'", TextView.class);
            // Both head images, civ_g_head here and civ_c_head below, go to onHeadClick.
            view = finder.findRequiredView(source, R.id.civ_g_head, "field 'civ_g_head' and method 'onHeadClick'");
            target.civ_g_head = finder.castView(view, R.id.civ_g_head, "field 'civ_g_head'");
            gHeadView = view;
            gHeadView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onHeadClick(view);
                }
            });
            target.tv_g_name = finder.findRequiredViewAsType(source, R.id.tv_g_name, "field 'tv_g_name'", TextView.class);
            target.tv_g_order_num = finder.findRequiredViewAsType(source, R.id.tv_g_order_num, "field 'tv_g_order_num'", TextView.class);
            target.tv_g_service_num = finder.findRequiredViewAsType(source, R.id.tv_g_service_num, "field 'tv_g_service_num'", TextView.class);
            // The g call icon uses the shared onclick handler, not a handler of its own.
            view = finder.findRequiredView(source, R.id.iv_g_call, "field 'iv_g_call' and method 'onclick'");
            target.iv_g_call = finder.castView(view, R.id.iv_g_call, "field 'iv_g_call'");
            gCallView = view;
            gCallView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onclick(view);
                }
            });
            target.tv_g_wait_desc = finder.findRequiredViewAsType(source, R.id.tv_g_wait_desc, "field 'tv_g_wait_desc'", TextView.class);
            target.tv_g_runman_type_desc = finder.findRequiredViewAsType(source, R.id.tv_g_runman_type_desc, "field 'tv_g_runman_type_desc'", TextView.class);
            target.tv_g_request_desc = finder.findRequiredViewAsType(source, R.id.tv_g_request_desc, "field 'tv_g_request_desc'", TextView.class);
            // The g group has its own goods money view, separate from tv_w_goods_money_desc. Each
            // group is bound to distinct ids even where the views play similar roles.
            target.tv_g_goods_money_desc = finder.findRequiredViewAsType(source, R.id.tv_g_goods_money_desc, "field 'tv_g_goods_money_desc'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_btn_g_top1, "field 'll_btn_g_top1' and method 'onclick'");
            target.ll_btn_g_top1 = finder.castView(view, R.id.ll_btn_g_top1, "field 'll_btn_g_top1'");
            gTop1View = view;
            gTop1View.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onclick(view);
                }
            });
            target.tv_g_top1 = finder.findRequiredViewAsType(source, R.id.tv_g_top1, "field 'tv_g_top1'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_btn_g_top2, "field 'll_btn_g_top2' and method 'onclick'");
            target.ll_btn_g_top2 = finder.castView(view, R.id.ll_btn_g_top2, "field 'll_btn_g_top2'");
            gTop2View = view;
            gTop2View.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onclick(view);
                }
            });
            target.tv_g_top2 = finder.findRequiredViewAsType(source, R.id.tv_g_top2, "field 'tv_g_top2'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_btn_g_top3, "field 'll_btn_g_top3' and method 'onAgain'");
            target.ll_btn_g_top3 = finder.castView(view, R.id.ll_btn_g_top3, "field 'll_btn_g_top3'");
            gTop3View = view;
            gTop3View.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onAgain(view);
                }
            });
            target.tv_g_top3 = finder.findRequiredViewAsType(source, R.id.tv_g_top3, "field 'tv_g_top3'", TextView.class);
            // The c group begins here. Its call icon is bound before its head image, the reverse
            // of the g group. The order does not matter, because each lookup stands alone.
            target.ll_rece_order_info = finder.findRequiredViewAsType(source, R.id.ll_rece_order_info, "field 'll_rece_order_info'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.iv_c_call, "field 'iv_c_call' and method 'onclick'");
            target.iv_c_call = finder.castView(view, R.id.iv_c_call, "field 'iv_c_call'");
            cCallView = view;
            cCallView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onclick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.civ_c_head, "field 'civ_c_head' and method 'onHeadClick'");
            target.civ_c_head = finder.castView(view, R.id.civ_c_head, "field 'civ_c_head'");
            cHeadView = view;
            cHeadView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onHeadClick(view);
                }
            });
            target.tv_c_name = finder.findRequiredViewAsType(source, R.id.tv_c_name, "field 'tv_c_name'", TextView.class);
            target.tv_c_order_num = finder.findRequiredViewAsType(source, R.id.tv_c_order_num, "field 'tv_c_order_num'", TextView.class);
            target.tv_c_service_num = finder.findRequiredViewAsType(source, R.id.tv_c_service_num, "field 'tv_c_service_num'", TextView.class);
            target.tv_c_desc = finder.findRequiredViewAsType(source, R.id.tv_c_desc, "field 'tv_c_desc'", TextView.class);
            target.tv_c_runman_type_desc = finder.findRequiredViewAsType(source, R.id.tv_c_runman_type_desc, "field 'tv_c_runman_type_desc'", TextView.class);
            // ll_c_save_time and ll_c_run_time_desc are containers bound next to the text views
            // they hold. The activity can then show or hide a whole row through the container.
            target.ll_c_save_time = finder.findRequiredViewAsType(source, R.id.ll_c_save_time, "field 'll_c_save_time'", LinearLayout.class);
            target.tv_c_save_time = finder.findRequiredViewAsType(source, R.id.tv_c_save_time, "field 'tv_c_save_time'", TextView.class);
            target.ll_c_run_time_desc = finder.findRequiredViewAsType(source, R.id.ll_c_run_time_desc, "field 'll_c_run_time_desc'", LinearLayout.class);
            // natv_minute and natv_km must be NumberAnimTextView elements in the layout. A plain
            // TextView with these ids fails the type check.
            target.natv_minute = finder.findRequiredViewAsType(source, R.id.natv_minute, "field 'natv_minute'", NumberAnimTextView.class);
            target.natv_km = finder.findRequiredViewAsType(source, R.id.natv_km, "field 'natv_km'", NumberAnimTextView.class);
            target.tv_c_request_desc = finder.findRequiredViewAsType(source, R.id.tv_c_request_desc, "field 'tv_c_request_desc'", TextView.class);
            // The first two c buttons both call onCompleteOrder. That handler receives the view
            // and can tell which button was pressed.
            view = finder.findRequiredView(source, R.id.ll_btn_c_top1, "field 'll_btn_c_top1' and method 'onCompleteOrder'");
            target.ll_btn_c_top1 = finder.castView(view, R.id.ll_btn_c_top1, "field 'll_btn_c_top1'");
            cTop1View = view;
            cTop1View.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onCompleteOrder(view);
                }
            });
            view = finder.findRequiredView(source, R.id.ll_btn_c_top2, "field 'll_btn_c_top2' and method 'onCompleteOrder'");
            target.ll_btn_c_top2 = finder.castView(view, R.id.ll_btn_c_top2, "field 'll_btn_c_top2'");
            cTop2View = view;
            cTop2View.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onCompleteOrder(view);
                }
            });
            // The third c button goes to onAgain, matching the third button of the w and g groups.
            view = finder.findRequiredView(source, R.id.ll_btn_c_top3, "field 'll_btn_c_top3' and method 'onAgain'");
            target.ll_btn_c_top3 = finder.castView(view, R.id.ll_btn_c_top3, "field 'll_btn_c_top3'");
            cTop3View = view;
            cTop3View.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onAgain(view);
                }
            });
            // The c labels are bound after all three c buttons, unlike the w and g groups, where
            // each label follows its button. The lookups are independent, so this order has no
            // effect.
            target.tv_c_top1 = finder.findRequiredViewAsType(source, R.id.tv_c_top1, "field 'tv_c_top1'", TextView.class);
            target.tv_c_top2 = finder.findRequiredViewAsType(source, R.id.tv_c_top2, "field 'tv_c_top2'", TextView.class);
            target.tv_c_top3 = finder.findRequiredViewAsType(source, R.id.tv_c_top3, "field 'tv_c_top3'", TextView.class);
            // The last group of views carries no listeners, so nothing for it is stored in the
            // holder.
            target.ll_complete_order_info = finder.findRequiredViewAsType(source, R.id.ll_complete_order_info, "field 'll_complete_order_info'", LinearLayout.class);
            target.tv_complete_desc = finder.findRequiredViewAsType(source, R.id.tv_complete_desc, "field 'tv_complete_desc'", TextView.class);
            target.iv_hook = finder.findRequiredViewAsType(source, R.id.iv_hook, "field 'iv_hook'", ImageView.class);
        }

        /**
         * Detaches the activity from its views in three steps: it nulls every bound field, removes
         * each stored listener, and finally clears the holder's reference to the activity. Call it
         * once, typically when the activity's views are no longer used.
         */
        @Override
        public void unbind() {
            // The local copy lets the field assignments below go through one reference while
            // this.target is cleared only at the end.
            T target = this.target;
            // A second call finds the target already null and throws instead of silently doing
            // nothing. Callers must not unbind the same holder twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // After this, the activity's view fields read as null. Any code in the activity that
            // touches them after unbind must check for null. The order of these assignments has no
            // effect.
            target.iv_marker = null;
            target.appbar = null;
            target.scroll = null;
            target.toolbar = null;
            target.tv_cancel_order = null;
            target.wv_bg = null;
            target.tv_time = null;
            target.ll_wait = null;
            target.mMapView = null;
            target.tv_dialog_desc = null;
            target.tv_title = null;
            target.iv_open = null;
            target.ll_runman_rece = null;
            target.ll_wait_runman = null;
            target.ll_runman_complete = null;
            target.ll_wait_runman_peek = null;
            target.rl_runman_rece_peek = null;
            target.rl_runman_complete_peek = null;
            target.tv_send_addr = null;
            target.tv_send_phone = null;
            target.iv_share = null;
            target.ll_btn_w_top1 = null;
            target.tv_w_top1 = null;
            target.ll_btn_w_top2 = null;
            target.tv_w_top2 = null;
            target.ll_btn_w_top3 = null;
            target.tv_w_top3 = null;
            target.ll_wait_order_info = null;
            target.tv_w_goods_money_desc = null;
            target.civ_g_head = null;
            target.tv_g_name = null;
            target.tv_g_order_num = null;
            target.tv_g_service_num = null;
            target.iv_g_call = null;
            target.tv_g_wait_desc = null;
            target.tv_g_runman_type_desc = null;
            target.tv_g_request_desc = null;
            target.tv_g_goods_money_desc = null;
            target.ll_btn_g_top1 = null;
            target.tv_g_top1 = null;
            target.ll_btn_g_top2 = null;
            target.tv_g_top2 = null;
            target.ll_btn_g_top3 = null;
            target.tv_g_top3 = null;
            target.ll_rece_order_info = null;
            target.iv_c_call = null;
            target.civ_c_head = null;
            target.tv_c_name = null;
            target.tv_c_order_num = null;
            target.tv_c_service_num = null;
            target.tv_c_desc = null;
            target.tv_c_runman_type_desc = null;
            target.ll_c_save_time = null;
            target.tv_c_save_time = null;
            target.ll_c_run_time_desc = null;
            target.natv_minute = null;
            target.natv_km = null;
            target.tv_c_request_desc = null;
            target.ll_btn_c_top1 = null;
            target.ll_btn_c_top2 = null;
            target.ll_btn_c_top3 = null;
            target.tv_c_top1 = null;
            target.tv_c_top2 = null;
            target.tv_c_top3 = null;
            target.ll_complete_order_info = null;
            target.tv_complete_desc = null;
            target.iv_hook = null;

            // Each listener holds the activity through its captured target. Removing the listeners
            // breaks that link from the views, and nulling the holder fields releases the views
            // themselves. These fields are never null before this point, because the constructor
            // sets each one or throws.
            wTop1View.setOnClickListener(null);
            wTop1View = null;
            wTop2View.setOnClickListener(null);
            wTop2View = null;
            wTop3View.setOnClickListener(null);
            wTop3View = null;
            gHeadView.setOnClickListener(null);
            gHeadView = null;
            gCallView.setOnClickListener(null);
            gCallView = null;
            gTop1View.setOnClickListener(null);
            gTop1View = null;
            gTop2View.setOnClickListener(null);
            gTop2View = null;
            gTop3View.setOnClickListener(null);
            gTop3View = null;
            cCallView.setOnClickListener(null);
            cCallView = null;
            cHeadView.setOnClickListener(null);
            cHeadView = null;
            cTop1View.setOnClickListener(null);
            cTop1View = null;
            cTop2View.setOnClickListener(null);
            cTop2View = null;
            cTop3View.setOnClickListener(null);
            cTop3View = null;

            // Clearing the target last marks the holder as spent. It is the check at the top of
            // this method that makes a repeated unbind throw.
            this.target = null;
        }
    }
}

/*
 * Butter Knife view binder for WaitOrderReceActivity11. bind creates a ViewUnbinder whose
 * constructor looks up every required view by resource id, stores each one in the matching
 * activity field, and attaches debounced click listeners to thirteen views. Those listeners
 * forward the clicked view to one of four activity methods: onclick, onAgain, onHeadClick or
 * onCompleteOrder. The unbinder keeps the activity and the thirteen clickable views so that unbind
 * can later null the activity fields, detach the listeners and release everything. unbind may run
 * only once per binding, after a successful bind.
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
 * Butter Knife calls bind with a Finder that knows how to look views up in source. The bound type
 * T is any WaitOrderReceActivity11 or subclass, so subclasses reuse this binder.
 */
public class WaitOrderReceActivity11$$ViewBinder<T extends WaitOrderReceActivity11> implements ViewBinder<T> {
  /**
   * All lookups and listener wiring happen in the ViewUnbinder constructor, so binding and the
   * returned handle are one step. The caller must keep the returned Unbinder and call unbind on it
   * to release the views.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Holds the binding state between bind and unbind. It is protected and static so a subclass
   * binder can extend it without holding a reference to an outer binder instance.
   */
  protected static class ViewUnbinder<T extends WaitOrderReceActivity11> implements Unbinder {
    /**
     * Non-null from construction until unbind finishes. unbind sets it back to null, and that null
     * is how a second unbind call is detected.
     */
    protected T activity;

    /**
     * These thirteen fields keep the views that received click listeners, and no others. unbind
     * needs them to detach the listeners after the activity's own fields have already been
     * cleared.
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
     * The activity parameter is final because each anonymous click listener below captures it. A
     * missing view or a view of the wrong type makes the Finder throw, so a partly bound activity
     * is never handed back as an Unbinder.
     */
    protected ViewUnbinder(final T activity, Finder finder, Object source) {
      this.activity = activity;
      // One scratch variable is reused for every view that needs both a field and a listener. It
      // is reassigned before each use, so the order of those blocks is free.
      View view;

      // findRequiredViewAsType fails when the id is absent from the inflated layout or the view is
      // not of the given class. The quoted description only names the field in that error message.
      activity.iv_marker = finder.findRequiredViewAsType(source, R.id.iv_marker, "field 'iv_marker'", ImageView.class);
      activity.appbar = finder.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
      activity.scroll = finder.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
      activity.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      activity.tv_cancel_order = finder.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'tv_cancel_order'", TextView.class);
      activity.wv_bg = finder.findRequiredViewAsType(source, R.id.wv_bg, "field 'wv_bg'", WaveView.class);
      activity.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
      activity.ll_wait = finder.findRequiredViewAsType(source, R.id.ll_wait, "field 'll_wait'", LinearLayout.class);
      // The field name and the resource id differ here. Renaming the view id in the layout must be
      // matched here, not in the field name.
      activity.mMapView = finder.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
      activity.tv_dialog_desc = finder.findRequiredViewAsType(source, R.id.tv_dialog_desc, "field 'tv_dialog_desc'", TextView.class);
      activity.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
      activity.iv_open = finder.findRequiredViewAsType(source, R.id.iv_open, "field 'iv_open'", ImageView.class);
      activity.ll_runman_rece = finder.findRequiredViewAsType(source, R.id.ll_runman_rece, "field 'll_runman_rece'", LinearLayout.class);
      activity.ll_wait_runman = finder.findRequiredViewAsType(source, R.id.ll_wait_runman, "field 'll_wait_runman'", LinearLayout.class);
      activity.ll_runman_complete = finder.findRequiredViewAsType(source, R.id.ll_runman_complete, "field 'll_runman_complete'", LinearLayout.class);
      activity.ll_wait_runman_peek = finder.findRequiredViewAsType(source, R.id.ll_wait_runman_peek, "field 'll_wait_runman_peek'", LinearLayout.class);
      activity.rl_runman_rece_peek = finder.findRequiredViewAsType(source, R.id.rl_runman_rece_peek, "field 'rl_runman_rece_peek'", RelativeLayout.class);
      activity.rl_runman_complete_peek = finder.findRequiredViewAsType(source, R.id.rl_runman_complete_peek, "field 'rl_runman_complete_peek'", RelativeLayout.class);
      activity.tv_send_addr = finder.findRequiredViewAsType(source, R.id.tv_send_addr, "field 'tv_send_addr'", TextView.class);
      activity.tv_send_phone = finder.findRequiredViewAsType(source, R.id.tv_send_phone, "field 'tv_send_phone'", TextView.class);
      activity.iv_share = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
      // For views that get a listener, the untyped view is fetched first and then cast. The
      // listener is set on that view, and the view is kept in a retained field. The description
      // names both the field and the handler method so that a lookup failure points at either one.
      view = finder.findRequiredView(source, R.id.ll_btn_w_top1, "field 'll_btn_w_top1' and method 'onclick'");
      activity.ll_btn_w_top1 = (LinearLayout) finder.castView(view, R.id.ll_btn_w_top1, "field 'll_btn_w_top1'");
      wTop1View = view;
      // DebouncingOnClickListener drops a click that follows another too quickly and passes the
      // rest to doClick. Each listener captures the activity, which is why unbind must remove it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // onclick receives the clicked view. Six views (w_top1, w_top2, g_call, g_top1, g_top2
          // and c_call) call this same method, so the passed view is the only thing that tells
          // those calls apart.
          activity.onclick(p0);
        }
      });
      activity.tv_w_top1 = finder.findRequiredViewAsType(source, R.id.tv_w_top1, "field 'tv_w_top1'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_btn_w_top2, "field 'll_btn_w_top2' and method 'onclick'");
      activity.ll_btn_w_top2 = (LinearLayout) finder.castView(view, R.id.ll_btn_w_top2, "field 'll_btn_w_top2'");
      wTop2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onclick(p0);
        }
      });
      activity.tv_w_top2 = finder.findRequiredViewAsType(source, R.id.tv_w_top2, "field 'tv_w_top2'", TextView.class);
      // The third button of each group (w, g and c) calls onAgain instead of onclick. Three views
      // share this handler in total.
      view = finder.findRequiredView(source, R.id.ll_btn_w_top3, "field 'll_btn_w_top3' and method 'onAgain'");
      activity.ll_btn_w_top3 = (LinearLayout) finder.castView(view, R.id.ll_btn_w_top3, "field 'll_btn_w_top3'");
      wTop3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onAgain(p0);
        }
      });
      activity.tv_w_top3 = finder.findRequiredViewAsType(source, R.id.tv_w_top3, "field 'tv_w_top3'", TextView.class);
      activity.ll_wait_order_info = finder.findRequiredViewAsType(source, R.id.ll_wait_order_info, "field 'll_wait_order_info'", LinearLayout.class);
      activity.tv_w_goods_money_desc = finder.findRequiredViewAsType(source, R.id.tv_w_goods_money_desc, "field 'tv_w_goods_money_desc'", TextView.class);
      // The two head images, civ_g_head and later civ_c_head, both call onHeadClick, each passing
      // its own view.
      view = finder.findRequiredView(source, R.id.civ_g_head, "field 'civ_g_head' and method 'onHeadClick'");
      activity.civ_g_head = (CircleImageView) finder.castView(view, R.id.civ_g_head, "field 'civ_g_head'");
      gHeadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onHeadClick(p0);
        }
      });
      activity.tv_g_name = finder.findRequiredViewAsType(source, R.id.tv_g_name, "field 'tv_g_name'", TextView.class);
      activity.tv_g_order_num = finder.findRequiredViewAsType(source, R.id.tv_g_order_num, "field 'tv_g_order_num'", TextView.class);
      activity.tv_g_service_num = finder.findRequiredViewAsType(source, R.id.tv_g_service_num, "field 'tv_g_service_num'", TextView.class);
      // This call button is wired exactly like the w_top buttons and joins the views that share
      // onclick.
      view = finder.findRequiredView(source, R.id.iv_g_call, "field 'iv_g_call' and method 'onclick'");
      activity.iv_g_call = (ImageView) finder.castView(view, R.id.iv_g_call, "field 'iv_g_call'");
      gCallView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onclick(p0);
        }
      });
      activity.tv_g_wait_desc = finder.findRequiredViewAsType(source, R.id.tv_g_wait_desc, "field 'tv_g_wait_desc'", TextView.class);
      activity.tv_g_runman_type_desc = finder.findRequiredViewAsType(source, R.id.tv_g_runman_type_desc, "field 'tv_g_runman_type_desc'", TextView.class);
      activity.tv_g_request_desc = finder.findRequiredViewAsType(source, R.id.tv_g_request_desc, "field 'tv_g_request_desc'", TextView.class);
      activity.tv_g_goods_money_desc = finder.findRequiredViewAsType(source, R.id.tv_g_goods_money_desc, "field 'tv_g_goods_money_desc'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_btn_g_top1, "field 'll_btn_g_top1' and method 'onclick'");
      activity.ll_btn_g_top1 = (LinearLayout) finder.castView(view, R.id.ll_btn_g_top1, "field 'll_btn_g_top1'");
      gTop1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onclick(p0);
        }
      });
      activity.tv_g_top1 = finder.findRequiredViewAsType(source, R.id.tv_g_top1, "field 'tv_g_top1'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_btn_g_top2, "field 'll_btn_g_top2' and method 'onclick'");
      activity.ll_btn_g_top2 = (LinearLayout) finder.castView(view, R.id.ll_btn_g_top2, "field 'll_btn_g_top2'");
      gTop2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onclick(p0);
        }
      });
      activity.tv_g_top2 = finder.findRequiredViewAsType(source, R.id.tv_g_top2, "field 'tv_g_top2'", TextView.class);
      // Same pattern as ll_btn_w_top3: this g_top3 button calls onAgain.
      view = finder.findRequiredView(source, R.id.ll_btn_g_top3, "field 'll_btn_g_top3' and method 'onAgain'");
      activity.ll_btn_g_top3 = (LinearLayout) finder.castView(view, R.id.ll_btn_g_top3, "field 'll_btn_g_top3'");
      gTop3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onAgain(p0);
        }
      });
      activity.tv_g_top3 = finder.findRequiredViewAsType(source, R.id.tv_g_top3, "field 'tv_g_top3'", TextView.class);
      activity.ll_rece_order_info = finder.findRequiredViewAsType(source, R.id.ll_rece_order_info, "field 'll_rece_order_info'", LinearLayout.class);
      // The c call button shares onclick with the call button of the g group.
      view = finder.findRequiredView(source, R.id.iv_c_call, "field 'iv_c_call' and method 'onclick'");
      activity.iv_c_call = (ImageView) finder.castView(view, R.id.iv_c_call, "field 'iv_c_call'");
      cCallView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onclick(p0);
        }
      });
      // Same pattern as civ_g_head: this view is kept in cHeadView and calls onHeadClick.
      view = finder.findRequiredView(source, R.id.civ_c_head, "field 'civ_c_head' and method 'onHeadClick'");
      activity.civ_c_head = (CircleImageView) finder.castView(view, R.id.civ_c_head, "field 'civ_c_head'");
      cHeadView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onHeadClick(p0);
        }
      });
      activity.tv_c_name = finder.findRequiredViewAsType(source, R.id.tv_c_name, "field 'tv_c_name'", TextView.class);
      activity.tv_c_order_num = finder.findRequiredViewAsType(source, R.id.tv_c_order_num, "field 'tv_c_order_num'", TextView.class);
      activity.tv_c_service_num = finder.findRequiredViewAsType(source, R.id.tv_c_service_num, "field 'tv_c_service_num'", TextView.class);
      activity.tv_c_desc = finder.findRequiredViewAsType(source, R.id.tv_c_desc, "field 'tv_c_desc'", TextView.class);
      activity.tv_c_runman_type_desc = finder.findRequiredViewAsType(source, R.id.tv_c_runman_type_desc, "field 'tv_c_runman_type_desc'", TextView.class);
      activity.ll_c_save_time = finder.findRequiredViewAsType(source, R.id.ll_c_save_time, "field 'll_c_save_time'", LinearLayout.class);
      activity.tv_c_save_time = finder.findRequiredViewAsType(source, R.id.tv_c_save_time, "field 'tv_c_save_time'", TextView.class);
      activity.ll_c_run_time_desc = finder.findRequiredViewAsType(source, R.id.ll_c_run_time_desc, "field 'll_c_run_time_desc'", LinearLayout.class);
      // NumberAnimTextView is a project widget, and the lookup checks the view's type against it
      // in the same way as for platform widgets.
      activity.natv_minute = finder.findRequiredViewAsType(source, R.id.natv_minute, "field 'natv_minute'", NumberAnimTextView.class);
      activity.natv_km = finder.findRequiredViewAsType(source, R.id.natv_km, "field 'natv_km'", NumberAnimTextView.class);
      activity.tv_c_request_desc = finder.findRequiredViewAsType(source, R.id.tv_c_request_desc, "field 'tv_c_request_desc'", TextView.class);
      // Both c_top1 and c_top2 route to onCompleteOrder, each passing its own view. In this c
      // group, the plain text fields for these buttons are bound after all three listeners instead
      // of after each button, as happens in the w and g groups.
      view = finder.findRequiredView(source, R.id.ll_btn_c_top1, "field 'll_btn_c_top1' and method 'onCompleteOrder'");
      activity.ll_btn_c_top1 = (LinearLayout) finder.castView(view, R.id.ll_btn_c_top1, "field 'll_btn_c_top1'");
      cTop1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onCompleteOrder(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_btn_c_top2, "field 'll_btn_c_top2' and method 'onCompleteOrder'");
      activity.ll_btn_c_top2 = (LinearLayout) finder.castView(view, R.id.ll_btn_c_top2, "field 'll_btn_c_top2'");
      cTop2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onCompleteOrder(p0);
        }
      });
      // Same pattern as the other top3 buttons: this c_top3 button calls onAgain.
      view = finder.findRequiredView(source, R.id.ll_btn_c_top3, "field 'll_btn_c_top3' and method 'onAgain'");
      activity.ll_btn_c_top3 = (LinearLayout) finder.castView(view, R.id.ll_btn_c_top3, "field 'll_btn_c_top3'");
      cTop3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          activity.onAgain(p0);
        }
      });
      // The order of lookups has no effect on the result. Each lookup only reads source and writes
      // one field, and none depends on another.
      activity.tv_c_top1 = finder.findRequiredViewAsType(source, R.id.tv_c_top1, "field 'tv_c_top1'", TextView.class);
      activity.tv_c_top2 = finder.findRequiredViewAsType(source, R.id.tv_c_top2, "field 'tv_c_top2'", TextView.class);
      activity.tv_c_top3 = finder.findRequiredViewAsType(source, R.id.tv_c_top3, "field 'tv_c_top3'", TextView.class);
      activity.ll_complete_order_info = finder.findRequiredViewAsType(source, R.id.ll_complete_order_info, "field 'll_complete_order_info'", LinearLayout.class);
      activity.tv_complete_desc = finder.findRequiredViewAsType(source, R.id.tv_complete_desc, "field 'tv_complete_desc'", TextView.class);
      // This is the last required view. When this line returns, every activity field handled by
      // this binder is set and every listener is attached.
      activity.iv_hook = finder.findRequiredViewAsType(source, R.id.iv_hook, "field 'iv_hook'", ImageView.class);
    }

    /**
     * Clears the bindings in three stages: the activity's view fields, then the listeners on the
     * retained views, then the activity reference. The retained view fields must still be non-null
     * when the second stage runs, which holds because they are cleared only there.
     */
    @Override public void unbind() {
      T target = activity;
      // A second call finds activity already null and throws instead of failing later on the
      // already-cleared retained view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the activity fields lets the view tree be collected while the activity object
      // stays alive. Any activity code that touches these fields after unbind sees null.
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

      // Each listener holds the activity through its captured reference, so it is set to null
      // before the view reference is dropped. Keeping the detach and the null assignment together
      // per view keeps the thirteen retained fields consistent.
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

      // Cleared last, so a throw in any earlier stage leaves activity set, and a retry is not
      // mistaken for a double unbind.
      this.activity = null;
    }
  }
}

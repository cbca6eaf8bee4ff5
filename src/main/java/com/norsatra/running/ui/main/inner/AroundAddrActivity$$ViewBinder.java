/*
 * Wires AroundAddrActivity's annotated view fields to the views of its layout and undoes that
 * wiring later. bind passes the work to ActivityUnbinder. Its constructor looks up each view by
 * resource id in source and assigns it to target. It also attaches the handler that forwards taps
 * on the first-time banner to onFirstClick. unbind may run only once; after it, the activity's
 * view fields are null and the banner has no listener.
 */
package com.norsatra.running.ui.main.inner;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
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
import com.norsatra.running.widget.SideBar;

/**
 * Typed on T so the binder serves AroundAddrActivity or a subclass; the Unbinder returned from
 * bind is the only handle for undoing the bindings.
 */
public class AroundAddrActivity$$ViewBinder<T extends AroundAddrActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup happens inside the constructor, so when bind returns each listed field is
    // assigned or an exception has already been thrown.
    return new ActivityUnbinder<T>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends AroundAddrActivity> implements Unbinder {
    /**
     * Holds the banner view that got the click listener, kept apart from target.ll_first_top
     * because unbind nulls that field before it removes the listener.
     */
    private View clickView;

    /**
     * The activity being bound; null means unbind has already run.
     */
    protected T target;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws, with the quoted field description in the message, when the
      // id is absent from source or the view has another type. A layout that drops one of these
      // ids therefore fails at bind time instead of leaving a null field.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
      target.iv_marker = finder.findRequiredViewAsType(source, R.id.iv_marker, "field 'iv_marker'", ImageView.class);
      target.ll_refresh = finder.findRequiredViewAsType(source, R.id.ll_refresh, "field 'll_refresh'", LinearLayout.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.rl_map_detail = finder.findRequiredViewAsType(source, R.id.rl_map_detail, "field 'rl_map_detail'", RelativeLayout.class);
      target.tv_cur_addr = finder.findRequiredViewAsType(source, R.id.tv_cur_addr, "field 'tv_cur_addr'", TextView.class);
      target.tv_detail = finder.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
      target.et_detail_addr = finder.findRequiredViewAsType(source, R.id.et_detail_addr, "field 'et_detail_addr'", EditText.class);
      target.ib_location = finder.findRequiredViewAsType(source, R.id.ib_location, "field 'ib_location'", ImageView.class);
      target.tv_commit = finder.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
      target.tv_city_select = finder.findRequiredViewAsType(source, R.id.tv_city_select, "field 'tv_city_select'", TextView.class);
      target.rl_city_select = finder.findRequiredViewAsType(source, R.id.rl_city_select, "field 'rl_city_select'", RelativeLayout.class);
      target.rv_content_city = finder.findRequiredViewAsType(source, R.id.rv_content_city, "field 'rv_content_city'", RecyclerView.class);
      target.rl_addr_search = finder.findRequiredViewAsType(source, R.id.rl_addr_search, "field 'rl_addr_search'", RelativeLayout.class);
      target.rl_search = finder.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
      target.id_tablayout = finder.findRequiredViewAsType(source, R.id.id_tablayout, "field 'id_tablayout'", TabLayout.class);
      target.et_loc_search = finder.findRequiredViewAsType(source, R.id.et_loc_search, "field 'et_loc_search'", EditText.class);
      target.iv_clear_et = finder.findRequiredViewAsType(source, R.id.iv_clear_et, "field 'iv_clear_et'", ImageView.class);
      target.rv_content_search = finder.findRequiredViewAsType(source, R.id.rv_content_search, "field 'rv_content_search'", RecyclerView.class);
      // ll_first_top is both a field and a click target. It is found once as a plain View, cast
      // for the field, and that same instance carries the listener.
      View view = finder.findRequiredView(source, R.id.ll_first_top, "field 'll_first_top' and method 'onFirstClick'");
      target.ll_first_top = finder.castView(view, R.id.ll_first_top, "field 'll_first_top'");
      clickView = view;
      // ButterKnife's DebouncingOnClickListener ignores taps that arrive before its pending
      // re-enable has run on the main thread, so a quick double tap reaches onFirstClick once.
      clickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // target is the final constructor parameter, so the handler calls the activity that was
          // captured at bind time.
          target.onFirstClick(v);
        }
      });
      target.rl_top = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
      target.tv_type_title = finder.findRequiredViewAsType(source, R.id.tv_type_title, "field 'tv_type_title'", TextView.class);
      target.id_viewpager = finder.findRequiredViewAsType(source, R.id.id_viewpager, "field 'id_viewpager'", ViewPager.class);
      target.sidrbar = finder.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
      target.dialog = finder.findRequiredViewAsType(source, R.id.dialog, "field 'dialog'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails loudly with IllegalStateException rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Each field assigned in the constructor is cleared here, so the activity stops referring to
      // its views; a field added to one method needs the matching line in the other.
      target.mMapView = null;
      target.iv_marker = null;
      target.ll_refresh = null;
      target.toolbar = null;
      target.rl_map_detail = null;
      target.tv_cur_addr = null;
      target.tv_detail = null;
      target.et_detail_addr = null;
      target.ib_location = null;
      target.tv_commit = null;
      target.tv_city_select = null;
      target.rl_city_select = null;
      target.rv_content_city = null;
      target.rl_addr_search = null;
      target.rl_search = null;
      target.id_tablayout = null;
      target.et_loc_search = null;
      target.iv_clear_et = null;
      target.rv_content_search = null;
      target.ll_first_top = null;
      target.rl_top = null;
      target.tv_type_title = null;
      target.id_viewpager = null;
      target.sidrbar = null;
      target.dialog = null;

      // Removing the listener drops the anonymous handler's reference to the activity.
      clickView.setOnClickListener(null);
      clickView = null;
      // Cleared last so that a repeated call is caught by the null check above.
      this.target = null;
    }
  }
}

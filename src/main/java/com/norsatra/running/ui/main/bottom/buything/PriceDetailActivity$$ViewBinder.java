/*
 * Binds the price detail screen's eight view fields to views looked up by resource id in a source,
 * and clears them again on unbind. bind hands back an unbinder whose constructor does every lookup
 * at once. Its unbind nulls the same fields and then drops its target, so a second unbind throws
 * IllegalStateException.
 */
package com.norsatra.running.ui.main.bottom.buything;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baidu.mapapi.map.MapView;
import com.norsatra.running.R;

public class PriceDetailActivity$$ViewBinder<T extends PriceDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The target and finder are used only inside the constructor; the returned unbinder keeps just
    // the target.
    return new PriceDetailUnbinder<>(target, finder, source);
  }

  protected static class PriceDetailUnbinder<T extends PriceDetailActivity> implements Unbinder {
    protected T target;

    protected PriceDetailUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing view, or one of another type, fails the bind with an
      // error naming the field from this description instead of leaving it null.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tv_fee = finder.findRequiredViewAsType(source, R.id.tv_fee, "field 'tv_fee'", TextView.class);
      target.tv_calc_km_rule = finder.findRequiredViewAsType(source, R.id.tv_calc_km_rule, "field 'tv_calc_km_rule'", TextView.class);
      target.tv_expected_km = finder.findRequiredViewAsType(source, R.id.tv_expected_km, "field 'tv_expected_km'", TextView.class);
      target.tv_coupon_fee = finder.findRequiredViewAsType(source, R.id.tv_coupon_fee, "field 'tv_coupon_fee'", TextView.class);
      target.mMapView = finder.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
      target.ll_select_coupons = finder.findRequiredViewAsType(source, R.id.ll_select_coupons, "field 'll_select_coupons'", LinearLayout.class);
      target.ll_price_infos = finder.findRequiredViewAsType(source, R.id.ll_price_infos, "field 'll_price_infos'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target marks an unbinder that has already run, so a repeated call fails loudly
      // rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.tv_fee = null;
      target.tv_calc_km_rule = null;
      target.tv_expected_km = null;
      target.tv_coupon_fee = null;
      target.mMapView = null;
      target.ll_select_coupons = null;
      target.ll_price_infos = null;

      // Dropping the reference releases the activity and arms the check above for any later call.
      this.target = null;
    }
  }
}

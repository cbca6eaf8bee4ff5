/*
 * Binds the coupon explanation screen's text view and toolbar into its activity and clears them on
 * unbind, which may run only once.
 */
package com.norsatra.running.ui.main.side.components;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class CouponDeclareActivity$$ViewBinder<T extends CouponDeclareActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new CouponDeclareUnbinder<>(target, finder, source);
  }

  protected static class CouponDeclareUnbinder<T extends CouponDeclareActivity> implements Unbinder {
    protected T target;

    protected CouponDeclareUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The tv_desc field is filled from the view with id tv_c_order_num; the lookup throws if
      // that view is missing or is not a TextView.
      target.tv_desc = finder.findRequiredViewAsType(source, R.id.tv_c_order_num, "field 'tv_desc'", TextView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws because the target was already dropped.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_desc = null;
      target.toolbar = null;

      this.target = null;
    }
  }
}

/*
 * Finds the protocol screen's text view and toolbar by id in the source, stores them in the target
 * activity, and sets them back to null on unbind, which may run only once.
 */
package com.norsatra.running.ui.components;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class RechargeProtocolActivity$$ViewBinder<T extends com.norsatra.running.ui.components.RechargeProtocolActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new RechargeProtocolActivityUnbinder<>(target, finder, source);
  }

  protected static class RechargeProtocolActivityUnbinder<T extends com.norsatra.running.ui.components.RechargeProtocolActivity> implements Unbinder {
    protected T target;

    protected RechargeProtocolActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // tv_desc is filled from the view with id tv_c_order_num; the id and field name differ, and
      // the quoted name only labels the error thrown if that view is missing.
      target.tv_desc = finder.findRequiredViewAsType(source, R.id.tv_c_order_num, "field 'tv_desc'", TextView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a second call, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_desc = null;
      target.toolbar = null;

      this.target = null;
    }
  }
}

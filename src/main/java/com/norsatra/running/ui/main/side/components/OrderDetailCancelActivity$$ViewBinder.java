/*
 * Looks up five required views in the source by resource id and stores them in the target
 * activity's fields. bind returns an unbinder that holds the target and can later set those same
 * five fields to null.
 */
package com.norsatra.running.ui.main.side.components;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class OrderDetailCancelActivity$$ViewBinder<T extends OrderDetailCancelActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends OrderDetailCancelActivity> implements Unbinder {
    protected T target;

    /**
     * The constructor does all the lookups at once, so every view is assigned before bind returns.
     * Each quoted field description is the text the library reports if that id is absent or the
     * view is of another type.
     */
    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      // The field name and the resource id differ here; the activity's click handler switches on
      // this id, not on the field name.
      target.ll_again = finder.findRequiredViewAsType(source, R.id.ll_btn_c_top3, "field 'll_again'", LinearLayout.class);
      target.ll_refund_note = finder.findRequiredViewAsType(source, R.id.ll_refund_note, "field 'll_refund_note'", LinearLayout.class);
      target.ll_order_info = finder.findRequiredViewAsType(source, R.id.ll_order_info, "field 'll_order_info'", LinearLayout.class);
      target.tv_content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because the target is cleared at the end, a second call to unbind fails here instead of
      // nulling fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.ll_again = null;
      target.ll_refund_note = null;
      target.ll_order_info = null;
      target.tv_content = null;

      this.target = null;
    }
  }
}

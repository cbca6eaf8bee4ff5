/*
 * Binds the coupon screen's four views into its fields for ButterKnife and clears them on unbind.
 * The unbinder's constructor does every lookup at once and fails on a missing or mistyped view.
 * unbind nulls the fields, drops the target and throws if it is called a second time.
 */
package com.norsatra.running.ui.main.side;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class CouponActivity$$ViewBinder<T extends com.norsatra.running.ui.main.side.CouponActivity>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CouponViewUnbinder<T>(target, finder, source);
  }

  protected static class CouponViewUnbinder<T extends com.norsatra.running.ui.main.side.CouponActivity> implements Unbinder {
    /**
     * Non-null while bound; it is set to null after unbind, which the guard below checks.
     */
    protected T target;

    protected CouponViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.iv_declare = finder.findRequiredViewAsType(source, R.id.iv_declare, "field 'iv_declare'", ImageView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      // Required lookup: a missing id or a view of another class throws, naming the field
      // description.
      target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
      target.srl_refresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Rejects clearing the same binding twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_declare = null;
      target.toolbar = null;
      target.rv_content = null;
      target.srl_refresh = null;

      this.target = null;
    }
  }
}

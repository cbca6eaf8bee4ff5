/*
 * Binds the four views that MyAddressActivity uses and clears them again. bind hands the work to a
 * new unbinder. Its constructor looks up each view in the source by id and assigns it to the
 * matching activity field. unbind sets those fields back to null and drops its own reference to
 * the activity.
 */
package com.norsatra.running.ui.main.side;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.BothLinearLayout;

public class MyAddressActivity$$ViewBinder<T extends MyAddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MyAddressUnbinder<>(target, finder, source);
  }

  protected static class MyAddressUnbinder<T extends MyAddressActivity> implements Unbinder {
    protected T target;

    protected MyAddressUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and checks the view's type, so a missing id or a wrong view type
      // throws, and the quoted field name shows up in that error.
      target.layout_newAddr = finder.findRequiredViewAsType(source, R.id.layout_newAddr, "field 'layout_newAddr'", BothLinearLayout.class);
      target.srl_refresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
      target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks bindings that are already cleared, so a second unbind throws instead
      // of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.layout_newAddr = null;
      target.srl_refresh = null;
      target.rv_content = null;
      target.toolbar = null;

      // Clearing the target last makes this unbinder refuse any later unbind call.
      this.target = null;
    }
  }
}

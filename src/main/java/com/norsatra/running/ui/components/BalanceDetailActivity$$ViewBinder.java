/*
 * Fills a BalanceDetailActivity's toolbar, swipe-refresh layout and recycler view fields by
 * looking each id up in the given source, and clears them again on unbind. bind has to run after
 * the layout holding those ids is in place, and each returned unbinder can be unbound only once.
 */
package com.norsatra.running.ui.components;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class BalanceDetailActivity$$ViewBinder<T extends BalanceDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new BalanceDetailUnbinder<>(target, finder, source);
  }

  protected static class BalanceDetailUnbinder<T extends BalanceDetailActivity> implements Unbinder {
    protected T target;

    protected BalanceDetailUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.srl_refresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
      target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.srl_refresh = null;
      target.rv_content = null;

      // Dropping the reference marks this unbinder as spent and releases the activity.
      this.target = null;
    }
  }
}

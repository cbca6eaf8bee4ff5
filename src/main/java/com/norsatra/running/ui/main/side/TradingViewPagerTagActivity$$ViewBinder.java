/*
 * Binds R.id.toolbar, as a Toolbar, to TradingViewPagerTagActivity.mToolbar and throws if the
 * layout lacks that view; unbind clears the field again.
 */
package com.norsatra.running.ui.main.side;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class TradingViewPagerTagActivity$$ViewBinder<T extends TradingViewPagerTagActivity> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    return new TradingActivityUnbinder<>(target, finder, source);
  }

  protected static class TradingActivityUnbinder<T extends TradingViewPagerTagActivity> implements Unbinder {
    protected T target;

    protected TradingActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // mToolbar is package-visible so this class, in the same package, can set it directly.
      target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    public void unbind() {
      T target = this.target;
      // unbind works once: target is nulled at the end, so a second call throws
      // IllegalStateException here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mToolbar = null;

      this.target = null;
    }
  }
}

/*
 * Binds MyRunmanActivity's mToolbar field to the view with id toolbar and clears it again. The
 * constructor does a required, type-checked lookup that throws if the view is missing. unbind sets
 * the field and the stored target to null.
 */
package com.norsatra.running.ui.main.side;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class MyRunmanActivity$$ViewBinder<T extends MyRunmanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MyRunmanUnbinder<>(target, finder, source);
  }

  protected static class MyRunmanUnbinder<T extends MyRunmanActivity> implements Unbinder {
    protected T target;

    protected MyRunmanUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mToolbar = null;

      this.target = null;
    }
  }
}

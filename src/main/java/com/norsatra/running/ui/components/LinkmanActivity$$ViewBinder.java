/*
 * Looks up the toolbar, recycler view, letter-overlay text view and side bar of a LinkmanActivity
 * in the given source and stores them in its fields, and unbind sets the same four fields back to
 * null. Binding needs the activity's content view set first, and each unbinder can be unbound only
 * once.
 */
package com.norsatra.running.ui.components;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.SideBar;

public class LinkmanActivity$$ViewBinder<T extends LinkmanActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new LinkmanUnbinder<>(target, finder, source);
  }

  protected static class LinkmanUnbinder<T extends LinkmanActivity> implements Unbinder {
    protected T target;

    protected LinkmanUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
      // The view with id dialog is stored in the field dialog1.
      target.dialog1 = finder.findRequiredViewAsType(source, R.id.dialog, "field 'dialog1'", TextView.class);
      target.sidrbar = finder.findRequiredViewAsType(source, R.id.sidrbar, "field 'sidrbar'", SideBar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeat call throws rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.rv_content = null;
      target.dialog1 = null;
      target.sidrbar = null;

      this.target = null;
    }
  }
}

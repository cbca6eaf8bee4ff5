/*
 * Binds the message details screen's web view and toolbar into its activity and nulls them on
 * unbind, which is allowed once.
 */
package com.norsatra.running.ui.main.side.components;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.ProgressWebView;

public class MsgDetailsActivity$$ViewBinder<T extends MsgDetailsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new MsgDetailsUnbinder<>(target, finder, source);
  }

  protected static class MsgDetailsUnbinder<T extends MsgDetailsActivity> implements Unbinder {
    protected T target;

    protected MsgDetailsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if its id is missing from the layout or the view has another type, and
      // the message names the field.
      target.wv_desc = finder.findRequiredViewAsType(source, R.id.wv_desc, "field 'wv_desc'", ProgressWebView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.wv_desc = null;
      target.toolbar = null;

      this.target = null;
    }
  }
}

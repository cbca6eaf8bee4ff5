/*
 * Binds ValuationNormActivity's web view, toolbar, city label and web container fields to views
 * found by id in the source, and nulls them on unbind. bind returns an unbinder that does all four
 * required lookups in its constructor. Its unbind clears the fields and its own target, so a
 * second call throws IllegalStateException.
 */
package com.norsatra.running.ui.main.bottom.buything;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.ProgressWebView;

public class ValuationNormActivity$$ViewBinder<T extends ValuationNormActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new ValuationNormUnbinder<>(target, finder, source);
  }

  protected static class ValuationNormUnbinder<T extends ValuationNormActivity> implements Unbinder {
    protected T target;

    protected ValuationNormUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing view, or one of another type, fails the bind with an error naming the field.
      target.wv_desc = finder.findRequiredViewAsType(source, R.id.wv_desc, "field 'wv_desc'", ProgressWebView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tv_city_select = finder.findRequiredViewAsType(source, R.id.tv_city_select, "field 'tv_city_select'", TextView.class);
      target.ll_web = finder.findRequiredViewAsType(source, R.id.ll_web, "field 'll_web'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means this unbinder already ran.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.wv_desc = null;
      target.toolbar = null;
      target.tv_city_select = null;
      target.ll_web = null;

      // Clearing the target releases the activity and marks this unbinder as used.
      this.target = null;
    }
  }
}

/*
 * Binds RegisterActivity1's phone, back and tv_next fields to views found by id in a source, and
 * clears them through the returned Unbinder, which allows exactly one unbind.
 */
package com.norsatra.running.ui.login;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.BottomLineEditView;

public class RegisterActivity1$$ViewBinder<T extends RegisterActivity1> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new RegisterActivity1Unbinder<>(target, finder, source);
  }

  protected static class RegisterActivity1Unbinder<T extends RegisterActivity1> implements Unbinder {
    protected T target;

    /**
     * All three lookups are required, so a layout that lacks any of these ids, or holds one of
     * another type, fails at bind time rather than on first use.
     */
    protected RegisterActivity1Unbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", BottomLineEditView.class);
      target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
      target.tv_next = finder.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.phone = null;
      target.back = null;
      target.tv_next = null;

      this.target = null;
    }
  }
}

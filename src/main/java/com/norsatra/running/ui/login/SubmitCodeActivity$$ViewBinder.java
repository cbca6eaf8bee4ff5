/*
 * Binds SubmitCodeActivity's single back field to the view with that id in a source and nulls it
 * on unbind. That activity's other views are looked up directly and are not touched here.
 */
package com.norsatra.running.ui.login;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class SubmitCodeActivity$$ViewBinder<T extends SubmitCodeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new SubmitCodeActivityUnbinder<>(target, finder, source);
  }

  protected static class SubmitCodeActivityUnbinder<T extends SubmitCodeActivity> implements Unbinder {
    protected T target;

    /**
     * Like every required lookup, a missing or mistyped back view fails here at bind time.
     */
    protected SubmitCodeActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.back = null;

      this.target = null;
    }
  }
}

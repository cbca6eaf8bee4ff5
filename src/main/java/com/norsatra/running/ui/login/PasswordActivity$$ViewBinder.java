/*
 * Binds the password screen's three view fields by resource id and clears them on unbind. The
 * constructor of ActivityUnbinder does all lookups immediately; unbind nulls the fields and the
 * target, so a second unbind call throws.
 */
package com.norsatra.running.ui.login;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.BottomLineEditView;

public class PasswordActivity$$ViewBinder<T extends PasswordActivity>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends PasswordActivity>
      implements Unbinder {

    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
      // The view with this id must be a BottomLineEditView, or the required lookup fails.
      target.et_psw = finder.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", BottomLineEditView.class);
      target.next = finder.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);

    }

    @Override
    public void unbind() {
      T target = this.target;
      // Second-call guard: the target was already cleared by a previous unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.back = null;
      target.et_psw = null;
      target.next = null;


      this.target = null;
    }
  }
}

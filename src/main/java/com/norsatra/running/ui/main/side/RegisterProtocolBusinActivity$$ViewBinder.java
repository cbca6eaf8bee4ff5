/*
 * Binds the merchant registration protocol screen's web view, toolbar and commit button into the
 * activity's fields, and clears them again when unbound.
 */
package com.norsatra.running.ui.main.side;

import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.ProgressWebView;

public class RegisterProtocolBusinActivity$$ViewBinder<T extends RegisterProtocolBusinActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends RegisterProtocolBusinActivity> implements Unbinder {
    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType looks the id up in source and casts it to the given class; the
      // quoted text names the field in the exception thrown if the view is missing or of another
      // type.
      target.pb_desc = finder.findRequiredViewAsType(source, R.id.pb_desc, "field 'pb_desc'", ProgressWebView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.btn_commit = finder.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind nulls target at its end, so a second call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.pb_desc = null;
      target.toolbar = null;
      target.btn_commit = null;

      // Dropping the reference releases the activity and arms the guard above.
      this.target = null;
    }
  }
}

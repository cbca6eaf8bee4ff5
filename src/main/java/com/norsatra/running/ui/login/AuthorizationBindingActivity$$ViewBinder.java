/*
 * Binds the six annotated view fields of the binding screen to the views with matching resource
 * ids, and clears them again on unbind. bind returns an ActivityUnbinder whose constructor does
 * every lookup at once, so the fields are filled before bind returns. unbind sets the same six
 * fields to null and drops its target, so any later unbind call fails.
 */
package com.norsatra.running.ui.login;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class AuthorizationBindingActivity$$ViewBinder<T extends AuthorizationBindingActivity>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends AuthorizationBindingActivity>
      implements Unbinder {

    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // Each required lookup casts the found view to the given class; the quoted field name labels
      // the library's error if the id is missing from the layout or the view has another type.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.register_number = finder.findRequiredViewAsType(source, R.id.register_number, "field 'register_number'", EditText.class);
      target.register_verfy = finder.findRequiredViewAsType(source, R.id.register_verfy, "field 'register_verfy'", EditText.class);
      target.tv_timer = finder.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
      target.btn_commit = finder.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
      target.tv_binding_title = finder.findRequiredViewAsType(source, R.id.tv_binding_title, "field 'tv_binding_title'", TextView.class);

    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is set to null at the end of unbind, so a second call throws here instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.register_number = null;
      target.register_verfy = null;
      target.tv_timer = null;
      target.btn_commit = null;
      target.tv_binding_title = null;


      this.target = null;
    }
  }
}

/*
 * Binds and clears the five view fields of PhoneCheckByFgActivity. bind creates an unbinder whose
 * constructor looks up the toolbar, the phone and code inputs, the timer text and the submit
 * button in the source and assigns them to the target. unbind nulls each of those fields and then
 * drops the held target.
 */
package com.norsatra.running.ui.login.forget;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class PhoneCheckByFgActivity$$ViewBinder<T extends PhoneCheckByFgActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PhoneCheckUnbinder<>(target, finder, source);
  }

  protected static class PhoneCheckUnbinder<T extends PhoneCheckByFgActivity> implements Unbinder {
    protected T target;

    protected PhoneCheckUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.register_number = finder.findRequiredViewAsType(source, R.id.register_number, "field 'register_number'", EditText.class);
      target.register_verfy = finder.findRequiredViewAsType(source, R.id.register_verfy, "field 'register_verfy'", EditText.class);
      target.tv_timer = finder.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
      target.btn_commit = finder.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is set to null at the end of the first unbind, so calling it again throws
      // rather than silently repeating the work.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.register_number = null;
      target.register_verfy = null;
      target.tv_timer = null;
      target.btn_commit = null;

      this.target = null;
    }
  }
}

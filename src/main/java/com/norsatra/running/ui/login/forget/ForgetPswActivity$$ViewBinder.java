/*
 * Binds and clears the three view fields of ForgetPswActivity. bind creates an unbinder whose
 * constructor looks up the toolbar, new-password field and submit button in the source and assigns
 * them to the target. unbind sets those fields and the held target back to null.
 */
package com.norsatra.running.ui.login.forget;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class ForgetPswActivity$$ViewBinder<T extends ForgetPswActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ForgetPswUnbinder<>(target, finder, source);
  }

  protected static class ForgetPswUnbinder<T extends ForgetPswActivity> implements Unbinder {
    protected T target;

    protected ForgetPswUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.et_new_psw = finder.findRequiredViewAsType(source, R.id.et_new_psw, "field 'et_new_psw'", EditText.class);
      target.btn_commit_psw = finder.findRequiredViewAsType(source, R.id.btn_commit_psw, "field 'btn_commit_psw'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared at the end of the first unbind, so a second call throws instead of
      // nulling the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.et_new_psw = null;
      target.btn_commit_psw = null;

      this.target = null;
    }
  }
}

/*
 * Wires RegisterActivity's seven view fields to views found by id in a source, and later clears
 * them again. bind passes the target, finder and source to RegisterActivityUnbinder, whose
 * constructor does every lookup at once. The returned Unbinder is then the only way to null those
 * fields, and it can be used once.
 */
package com.norsatra.running.ui.login;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new RegisterActivityUnbinder<>(target, finder, source);
  }

  protected static class RegisterActivityUnbinder<T extends RegisterActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: findRequiredViewAsType fails when the id is absent from source or
     * the view is not of the named class, and its error names the quoted field.
     */
    protected RegisterActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.btn_getcode = finder.findRequiredViewAsType(source, R.id.btn_getcode, "field 'btn_getcode'", Button.class);
      target.ll_check_form = finder.findRequiredViewAsType(source, R.id.ll_check_form, "field 'll_check_form'", LinearLayout.class);
      target.ll_register = finder.findRequiredViewAsType(source, R.id.ll_register, "field 'll_register'", LinearLayout.class);
      target.et_psw = finder.findRequiredViewAsType(source, R.id.et_psw, "field 'et_psw'", EditText.class);
      target.et_ver_psw = finder.findRequiredViewAsType(source, R.id.et_ver_psw, "field 'et_ver_psw'", EditText.class);
      target.btn_register = finder.findRequiredViewAsType(source, R.id.btn_register, "field 'btn_register'", Button.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target doubles as the bound flag, so a second unbind call fails here instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_getcode = null;
      target.ll_check_form = null;
      target.ll_register = null;
      target.et_psw = null;
      target.et_ver_psw = null;
      target.btn_register = null;
      target.toolbar = null;

      this.target = null;
    }
  }
}

/*
 * Binds the cancel-order screen's fields to views. bind creates a ViewsUnbinder whose constructor
 * looks up six views by id in the source and assigns each to the matching field of the target
 * activity. unbind later sets those same fields back to null.
 */
package com.norsatra.running.ui.main.side.components;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class OrderPlanCancelActivity$$ViewBinder<T extends OrderPlanCancelActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new OrderPlanCancelActivity$$ViewBinder.ViewsUnbinder<>(target, finder, source);
  }

  protected static class ViewsUnbinder<T extends OrderPlanCancelActivity> implements Unbinder {
    protected T target;

    protected ViewsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, and the quoted field name is passed so that a failed
      // lookup can name the field. tv_confirm_cancel is fetched as a Button.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.btn_quit = finder.findRequiredViewAsType(source, R.id.btn_quit, "field 'btn_quit'", Button.class);
      target.tv_confirm_cancel = finder.findRequiredViewAsType(source, R.id.tv_confirm_cancel, "field 'tv_confirm_cancel'", Button.class);
      target.et_msg = finder.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
      target.tv_cancel_desc = finder.findRequiredViewAsType(source, R.id.tv_cancel_desc, "field 'tv_cancel_desc'", TextView.class);
      target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeated call throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.btn_quit = null;
      target.tv_confirm_cancel = null;
      target.et_msg = null;
      target.tv_cancel_desc = null;
      target.rv_content = null;

      // Dropping the reference releases the activity and marks this unbinder as spent for the
      // check above.
      this.target = null;
    }
  }
}

/*
 * Binds the business registration screen's views into its fields for ButterKnife, and clears them
 * again. bind creates an unbinder whose constructor looks up every view by id in the given source
 * and casts it to the field's type. unbind later sets the same thirteen fields to null and drops
 * the target, so bind must come first and unbind may run only once per binding.
 */
package com.norsatra.running.ui.main.side;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class BusinessRegisterActivity$$ViewBinder<T extends com.norsatra.running.ui.main.side.BusinessRegisterActivity>
    implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen eagerly in the unbinder's constructor, so a missing view fails here at
    // bind time rather than on first use.
    return new BusinessViewUnbinder<T>(target, finder, source);
  }

  protected static class BusinessViewUnbinder<T extends com.norsatra.running.ui.main.side.BusinessRegisterActivity> implements Unbinder {
    /**
     * Held only while bound; null after unbind marks the binding as cleared.
     */
    protected T target;

    protected BusinessViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: ButterKnife throws if the id is absent from the source or the
      // view is not of the requested class, and puts the quoted field description in the error
      // message.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.iv_step_1 = finder.findRequiredViewAsType(source, R.id.iv_step_1, "field 'iv_step_1'", ImageView.class);
      target.iv_step_2 = finder.findRequiredViewAsType(source, R.id.iv_step_2, "field 'iv_step_2'", ImageView.class);
      target.ll_step_2 = finder.findRequiredViewAsType(source, R.id.ll_step_2, "field 'll_step_2'", LinearLayout.class);
      target.ll_step_1 = finder.findRequiredViewAsType(source, R.id.ll_step_1, "field 'll_step_1'", LinearLayout.class);
      target.et_store_name = finder.findRequiredViewAsType(source, R.id.et_store_name, "field 'et_store_name'", EditText.class);
      target.et_addr = finder.findRequiredViewAsType(source, R.id.et_addr, "field 'et_addr'", EditText.class);
      target.et_type = finder.findRequiredViewAsType(source, R.id.et_type, "field 'et_type'", EditText.class);
      target.et_business_phone = finder.findRequiredViewAsType(source, R.id.et_business_phone, "field 'et_business_phone'", EditText.class);
      target.btn_commit_store_data = finder.findRequiredViewAsType(source, R.id.btn_commit_store_data, "field 'btn_commit_store_data'", Button.class);
      target.btn_to_rule = finder.findRequiredViewAsType(source, R.id.btn_to_rule, "field 'btn_to_rule'", Button.class);
      target.ll_step_3 = finder.findRequiredViewAsType(source, R.id.ll_step_3, "field 'll_step_3'", LinearLayout.class);
      target.iv_step = finder.findRequiredViewAsType(source, R.id.iv_step, "field 'iv_step'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and fails here instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.iv_step_1 = null;
      target.iv_step_2 = null;
      target.ll_step_2 = null;
      target.ll_step_1 = null;
      target.et_store_name = null;
      target.et_addr = null;
      target.et_type = null;
      target.et_business_phone = null;
      target.btn_commit_store_data = null;
      target.btn_to_rule = null;
      target.ll_step_3 = null;
      target.iv_step = null;

      // Dropping the reference lets the activity be collected, and makes the guard above reject
      // any later unbind.
      this.target = null;
    }
  }
}

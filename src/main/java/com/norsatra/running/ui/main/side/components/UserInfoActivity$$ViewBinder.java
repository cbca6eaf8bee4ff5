/*
 * Binds the twelve views of UserInfoActivity's layout into its fields by resource id, and later
 * clears them. bind hands the work to ViewUnbinder. Its constructor does every lookup at once and
 * keeps the target, so unbind can null the same fields. A second unbind throws instead of running
 * again.
 */
package com.norsatra.running.ui.main.side.components;

import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.CircleImageView;

public class UserInfoActivity$$ViewBinder<T extends com.norsatra.running.ui.main.side.components.UserInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The returned object holds the target, and calling its unbind is the only path here that
    // clears the bound fields.
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends com.norsatra.running.ui.main.side.components.UserInfoActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required. A missing id or a view of another type makes ButterKnife fail
      // with an error naming the quoted field, so the layout must contain all twelve ids.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.rl_head_icon = finder.findRequiredViewAsType(source, R.id.rl_head_icon, "field 'rl_head_icon'", RelativeLayout.class);
      target.rl_user_name = finder.findRequiredViewAsType(source, R.id.rl_user_name, "field 'rl_user_name'", RelativeLayout.class);
      target.rl_user_sex = finder.findRequiredViewAsType(source, R.id.rl_user_sex, "field 'rl_user_sex'", RelativeLayout.class);
      target.rl_user_bron = finder.findRequiredViewAsType(source, R.id.rl_user_bron, "field 'rl_user_bron'", RelativeLayout.class);
      target.tv_birth = finder.findRequiredViewAsType(source, R.id.tv_birth, "field 'tv_birth'", TextView.class);
      target.civ_head = finder.findRequiredViewAsType(source, R.id.civ_head, "field 'civ_head'", CircleImageView.class);
      target.tv_user_name = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
      target.tv_user_sex = finder.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tv_user_sex'", TextView.class);
      target.tv_phone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
      target.tv_register_city = finder.findRequiredViewAsType(source, R.id.tv_register_city, "field 'tv_register_city'", TextView.class);
      target.rl_update_phone = finder.findRequiredViewAsType(source, R.id.rl_update_phone, "field 'rl_update_phone'", RelativeLayout.class);
    }

    @Override public void unbind() {
      @SuppressWarnings("unchecked") T t = (T) this.target;
      // Guards against a second unbind, since the first one set target to null.
      if (t == null) throw new IllegalStateException("Bindings already cleared.");

      t.toolbar = null;
      t.rl_head_icon = null;
      t.rl_user_name = null;
      t.rl_user_sex = null;
      t.rl_user_bron = null;
      t.tv_birth = null;
      t.civ_head = null;
      t.tv_user_name = null;
      t.tv_user_sex = null;
      t.tv_phone = null;
      t.tv_register_city = null;
      t.rl_update_phone = null;

      // Dropping the target last lets the guard above detect repeated calls, and it releases the
      // activity reference.
      this.target = null;
    }
  }
}

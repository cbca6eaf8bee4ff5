/*
 * Binds the views of the address-editing screen into the activity's fields and clears them again.
 * bind creates an unbinder whose constructor looks up each view by id in the source and assigns it
 * with the expected type. unbind later nulls those same fields and drops the target, so it may run
 * only once.
 */
package com.norsatra.running.ui.main.side.components;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.BottomLineRelativeLayout;

public class AlterAddrActivity$$ViewBinder<T extends AlterAddrActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new AlterAddrUnbinder<>(target, finder, source);
  }

  /**
   * Holds the activity between binding and unbinding; a null target means the bindings were
   * already cleared.
   */
  protected static class AlterAddrUnbinder<T extends AlterAddrActivity> implements Unbinder {
    protected T target;

    protected AlterAddrUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws an exception naming the field if the view is missing or has another
      // type, so the layout must contain all eleven ids.
      target.rl_location = finder.findRequiredViewAsType(source, R.id.rl_location, "field 'rl_location'", BottomLineRelativeLayout.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tv_commit = finder.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
      target.address_title = finder.findRequiredViewAsType(source, R.id.address_title, "field 'address_title'", TextView.class);
      target.user_note = finder.findRequiredViewAsType(source, R.id.user_note, "field 'user_note'", EditText.class);
      target.select_sex_man_layout = finder.findRequiredViewAsType(source, R.id.select_sex_man_layout, "field 'select_sex_man_layout'", LinearLayout.class);
      target.select_sex_woman_layout = finder.findRequiredViewAsType(source, R.id.select_sex_woman_layout, "field 'select_sex_woman_layout'", LinearLayout.class);
      target.rb_woman = finder.findRequiredViewAsType(source, R.id.rb_woman, "field 'rb_woman'", RadioButton.class);
      target.rb_man = finder.findRequiredViewAsType(source, R.id.rb_man, "field 'rb_man'", RadioButton.class);
      target.linkman_mobile = finder.findRequiredViewAsType(source, R.id.linkman_mobile, "field 'linkman_mobile'", EditText.class);
      target.linkman = finder.findRequiredViewAsType(source, R.id.linkman, "field 'linkman'", EditText.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields lets the activity stop holding the views once unbinding is done.
      target.rl_location = null;
      target.toolbar = null;
      target.tv_commit = null;
      target.address_title = null;
      target.user_note = null;
      target.select_sex_man_layout = null;
      target.select_sex_woman_layout = null;
      target.rb_woman = null;
      target.rb_man = null;
      target.linkman_mobile = null;
      target.linkman = null;

      // Dropping the target is what makes a later unbind call throw.
      this.target = null;
    }
  }
}

/*
 * Fills SettingActivity's view fields from the layout and routes clicks on the check-update row to
 * onUpdateClick through a debouncing listener. The constructor performs the lookups, and unbind
 * reverses them: it nulls the same fields, detaches that listener through the stored view, and
 * clears target so that a second unbind throws.
 */
package com.norsatra.running.ui.main.side;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SettingUnbinder<>(target, finder, source);
  }

  protected static class SettingUnbinder<T extends SettingActivity> implements Unbinder {
    protected T target;

    /**
     * Kept separately because the target's field is nulled in unbind, yet the listener still has
     * to be removed from this view.
     */
    private View checkUpdateView;

    protected SettingUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.btn_more_exit = finder.findRequiredViewAsType(source, R.id.btn_more_exit, "field 'btn_more_exit'", Button.class);
      target.about_us = finder.findRequiredViewAsType(source, R.id.about_us, "field 'about_us'", RelativeLayout.class);
      target.problem_rl = finder.findRequiredViewAsType(source, R.id.problem_rl, "field 'problem_rl'", RelativeLayout.class);
      target.regulation_rl = finder.findRequiredViewAsType(source, R.id.regulation_rl, "field 'regulation_rl'", RelativeLayout.class);
      target.change_phone = finder.findRequiredViewAsType(source, R.id.change_phone, "field 'change_phone'", RelativeLayout.class);
      target.change_password = finder.findRequiredViewAsType(source, R.id.change_password, "field 'change_password'", RelativeLayout.class);
      target.service_item = finder.findRequiredViewAsType(source, R.id.service_item, "field 'service_item'", RelativeLayout.class);
      // Looked up untyped once so the same view serves as both the field and the click source; the
      // text names both uses for the missing-view error.
      View view = finder.findRequiredView(source, R.id.rl_check_update, "field 'rl_check_update' and method 'onUpdateClick'");
      target.rl_check_update = (RelativeLayout) finder.castView(view, R.id.rl_check_update, "field 'rl_check_update'");
      checkUpdateView = view;
      // The debouncing listener drops a further click that arrives before its reset has run on the
      // main thread.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // target is declared final in the constructor so this anonymous listener can capture it.
          target.onUpdateClick(v);
        }
      });
      target.tv_update_icon = finder.findRequiredViewAsType(source, R.id.tv_update_icon, "field 'tv_update_icon'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.btn_more_exit = null;
      target.about_us = null;
      target.problem_rl = null;
      target.regulation_rl = null;
      target.change_phone = null;
      target.change_password = null;
      target.service_item = null;
      target.rl_check_update = null;
      target.tv_update_icon = null;

      // Removing the listener releases its captured reference to the activity.
      checkUpdateView.setOnClickListener(null);
      checkUpdateView = null;

      this.target = null;
    }
  }
}

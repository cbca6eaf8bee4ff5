/*
 * Binds UserInfoAlterNameActivity's four views by id and sends taps on the clear icon and the
 * commit button to the activity's onClick. The constructor does the lookups and installs
 * debouncing listeners. It keeps the two clicked views so unbind can remove those listeners as
 * well as null the fields. A second unbind throws.
 */
package com.norsatra.running.ui.main.side.components;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class UserInfoAlterNameActivity$$ViewBinder<T extends com.norsatra.running.ui.main.side.components.UserInfoAlterNameActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends com.norsatra.running.ui.main.side.components.UserInfoAlterNameActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener from this view.
     */
    private View iv_clear_click_listener;

    private View btn_commit_click_listener;


    
    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      target.et_new_name = finder.findRequiredViewAsType(source, R.id.et_new_name, "field 'et_new_name'", EditText.class);
      View view;
      // findRequiredView followed by castView fills the field, as findRequiredViewAsType would,
      // while keeping the plain View for the listener. The quoted text names both the field and
      // the method in any failure message.
      view = finder.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'onClick'");
      target.iv_clear = (ImageView) finder.castView(view, R.id.iv_clear, "field 'iv_clear'");
      iv_clear_click_listener = view;
      // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap on commit
      // does not start two requests.
      iv_clear_click_listener.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClick'");
      target.btn_commit = (Button) finder.castView(view, R.id.btn_commit, "field 'btn_commit'");
      btn_commit_click_listener = view;
      btn_commit_click_listener.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_new_name = null;
      target.iv_clear = null;
      target.btn_commit = null;
      target.toolbar = null;

      // Listeners are removed before the references are dropped, so the views no longer call into
      // the released target.
      iv_clear_click_listener.setOnClickListener(null);
      iv_clear_click_listener = null;
      btn_commit_click_listener.setOnClickListener(null);
      btn_commit_click_listener = null;

      this.target = null;
    }
  }
}

/*
 * Connects ToShareThePrizeActivity to its layout. bind returns an unbinder whose constructor finds
 * each required view in source, stores the toolbar and five option rows in the activity's fields,
 * and gives the five rows plus rl_finish a debounced click listener that calls onShareClick. The
 * unbinder keeps its own reference to each clickable view. That reference is the only way unbind
 * can reach rl_finish, since the activity has no field for it. unbind must follow bind exactly
 * once; it clears the fields and detaches the listeners.
 */
package com.norsatra.running.ui.main.side;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class ToShareThePrizeActivity$$ViewBinder<T extends ToShareThePrizeActivity> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ShareActivityUnbinder<>(target, finder, source);
  }

  protected static class ShareActivityUnbinder<T extends ToShareThePrizeActivity> implements Unbinder {
    protected T target;

    private View viewLlFtf;

    private View viewLlWx;

    private View viewLlPyq;

    private View viewLlQq;

    private View viewLlSms;

    private View viewRlFinish;

    protected ShareActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView and findRequiredViewAsType throw when the id is missing from the layout,
      // so each of these ids must exist in activity_to_share_the_prize.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      view = finder.findRequiredView(source, R.id.ll_ftf, "field 'll_ftf' and method 'onShareClick'");
      target.ll_ftf = (LinearLayout) finder.castView(view, R.id.ll_ftf, "field 'll_ftf'");
      viewLlFtf = view;
      // DebouncingOnClickListener drops a tap that arrives right after another one, so a quick
      // double tap starts one share request, not two.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onShareClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_wx, "field 'll_wx' and method 'onShareClick'");
      target.ll_wx = (LinearLayout) finder.castView(view, R.id.ll_wx, "field 'll_wx'");
      viewLlWx = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onShareClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_pyq, "field 'll_pyq' and method 'onShareClick'");
      target.ll_pyq = (LinearLayout) finder.castView(view, R.id.ll_pyq, "field 'll_pyq'");
      viewLlPyq = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onShareClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_qq, "field 'll_qq' and method 'onShareClick'");
      target.ll_qq = (LinearLayout) finder.castView(view, R.id.ll_qq, "field 'll_qq'");
      viewLlQq = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onShareClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_sms, "field 'll_sms' and method 'onShareClick'");
      target.ll_sms = (LinearLayout) finder.castView(view, R.id.ll_sms, "field 'll_sms'");
      viewLlSms = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onShareClick(p0);
        }
      });
      // rl_finish is wired for clicks only, with no activity field; it is kept in viewRlFinish so
      // unbind can remove its listener.
      view = finder.findRequiredView(source, R.id.rl_finish, "method 'onShareClick'");
      viewRlFinish = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0) {
          target.onShareClick(p0);
        }
      });
    }

    public void unbind() {
      T target = this.target;
      // After the first unbind, target is null, so a second call fails here rather than touching
      // views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.ll_ftf = null;
      target.ll_wx = null;
      target.ll_pyq = null;
      target.ll_qq = null;
      target.ll_sms = null;

      // Listeners are removed so the views no longer point at the activity through their anonymous
      // listener classes.
      viewLlFtf.setOnClickListener(null);
      viewLlFtf = null;
      viewLlWx.setOnClickListener(null);
      viewLlWx = null;
      viewLlPyq.setOnClickListener(null);
      viewLlPyq = null;
      viewLlQq.setOnClickListener(null);
      viewLlQq = null;
      viewLlSms.setOnClickListener(null);
      viewLlSms = null;
      viewRlFinish.setOnClickListener(null);
      viewRlFinish = null;

      this.target = null;
    }
  }
}

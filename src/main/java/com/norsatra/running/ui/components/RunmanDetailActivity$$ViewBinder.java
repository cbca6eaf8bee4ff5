/*
 * Binds the activity's toolbar, refresh layout, list and two action rows to views found in source,
 * and routes both rows' clicks to onIconClick through debouncing listeners. bind does nothing but
 * create an ActivityUnbinder, whose constructor performs every lookup and assignment. unbind
 * reverses that work by nulling the activity fields and detaching both click listeners, then
 * clears its own target so a second call throws.
 */
package com.norsatra.running.ui.components;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class RunmanDetailActivity$$ViewBinder<T extends RunmanDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookup and wiring happens in the constructor, so the returned Unbinder is the only
    // handle for undoing it.
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends RunmanDetailActivity> implements Unbinder {
    protected T target;

    /**
     * The row view is kept here so unbind can detach its click listener after the activity field
     * has been nulled.
     */
    private View addFavView;

    private View addBlacklistView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.srl_refresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
      target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
      // findRequiredView throws if the id is missing, and the description names both the field and
      // the click method so the error shows which binding failed.
      View view = finder.findRequiredView(source, R.id.ll_add_fav, "field 'll_add_fav' and method 'onIconClick'");
      target.ll_add_fav = (LinearLayout) finder.castView(view, R.id.ll_add_fav, "field 'll_add_fav'");
      addFavView = view;
      // The debouncing listener suppresses repeated clicks in quick succession; the anonymous
      // listener captures target and holds it until unbind removes the listener.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onIconClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_add_blacklist, "field 'll_add_blacklist' and method 'onIconClick'");
      target.ll_add_blacklist = (LinearLayout) finder.castView(view, R.id.ll_add_blacklist, "field 'll_add_blacklist'");
      addBlacklistView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onIconClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails loudly instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.srl_refresh = null;
      target.rv_content = null;
      target.ll_add_fav = null;
      target.ll_add_blacklist = null;

      // Both listeners are detached before their views are dropped, so the rows no longer hold
      // listeners that refer back to the activity.
      addFavView.setOnClickListener(null);
      addFavView = null;
      addBlacklistView.setOnClickListener(null);
      addBlacklistView = null;

      this.target = null;
    }
  }
}

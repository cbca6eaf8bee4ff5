/*
 * Connects AppraiseOrderActivity's view fields to the views in its layout, and later disconnects
 * them. bind creates an ActivityUnbinder whose constructor finds each view by id through the
 * Finder, stores it in the matching field on the target, and attaches a debounced click handler to
 * the call icon. unbind reverses this by nulling every field and removing that handler, and it may
 * run only once per binding.
 */
package com.norsatra.running.ui.main.bottom.buything;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.CircleImageView;

public class AppraiseOrderActivity$$ViewBinder<T extends AppraiseOrderActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends AppraiseOrderActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener from the same view the constructor
     * attached it to.
     */
    private View callView;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.rb_score = finder.findRequiredViewAsType(source, R.id.rb_score, "field 'rb_score'", RatingBar.class);
      target.tv_discuss_desc = finder.findRequiredViewAsType(source, R.id.tv_discuss_desc, "field 'tv_discuss_desc'", TextView.class);
      target.et_msg = finder.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
      target.ll_no_name = finder.findRequiredViewAsType(source, R.id.ll_no_name, "field 'll_no_name'", LinearLayout.class);
      target.cb_no_name = finder.findRequiredViewAsType(source, R.id.cb_no_name, "field 'cb_no_name'", CheckBox.class);
      target.tv_commit = finder.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
      target.civ_c_head = finder.findRequiredViewAsType(source, R.id.civ_c_head, "field 'civ_c_head'", CircleImageView.class);
      target.tv_c_name = finder.findRequiredViewAsType(source, R.id.tv_c_name, "field 'tv_c_name'", TextView.class);
      target.tv_c_order_num = finder.findRequiredViewAsType(source, R.id.tv_c_order_num, "field 'tv_c_order_num'", TextView.class);
      target.tv_c_service_num = finder.findRequiredViewAsType(source, R.id.tv_c_service_num, "field 'tv_c_service_num'", TextView.class);
      // The call icon is first looked up as a plain View because the same view serves both the
      // iv_c_call field and the onCallClick handler. The description string names both so the
      // error reported for a missing view says what needed it.
      View view = finder.findRequiredView(source, R.id.iv_c_call, "field 'iv_c_call' and method 'onCallClick'");
      target.iv_c_call = finder.castView(view, R.id.iv_c_call, "field 'iv_c_call'");
      callView = view;
      // The listener forwards each click to onCallClick, and through DebouncingOnClickListener
      // rapid repeated taps are suppressed.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          View v) {
          target.onCallClick(v);
        }
      });
      target.tv_order_desc = finder.findRequiredViewAsType(source, R.id.tv_order_desc, "field 'tv_order_desc'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag, so a second unbind finds it null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.rb_score = null;
      target.tv_discuss_desc = null;
      target.et_msg = null;
      target.ll_no_name = null;
      target.cb_no_name = null;
      target.tv_commit = null;
      target.civ_c_head = null;
      target.tv_c_name = null;
      target.tv_c_order_num = null;
      target.tv_c_service_num = null;
      target.iv_c_call = null;
      target.tv_order_desc = null;

      // Removing the listener drops the anonymous listener, which holds the target, from the view;
      // callView is then cleared too.
      callView.setOnClickListener(null);
      callView = null;

      this.target = null;
    }
  }
}

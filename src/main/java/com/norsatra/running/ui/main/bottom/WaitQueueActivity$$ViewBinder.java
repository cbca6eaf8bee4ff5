/*
 * Binds the seventeen annotated view fields of WaitQueueActivity to views found in a source by
 * resource id, and clears them again later. bind hands the work to an InnerUnbinder, whose
 * constructor does every lookup and keeps the target. The same object's unbind sets every field
 * back to null and then drops the target, so bind must come before unbind and unbind may run only
 * once.
 */
package com.norsatra.running.ui.main.bottom;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.dragselect.DragSelectRecyclerView;

public class WaitQueueActivity$$ViewBinder<T extends WaitQueueActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Every lookup happens in the InnerUnbinder constructor, so the returned object is both the
    // binding step and the handle that later clears it.
    return new WaitQueueActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target only between binding and unbind; a null target is how this class records that
   * bindings were cleared.
   */
  protected static class InnerUnbinder<T extends com.norsatra.running.ui.main.bottom.WaitQueueActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a view of another type makes the finder fail
      // instead of leaving the field null, and the quoted field name goes into that failure's
      // message.
      target.iv_hint = finder.findRequiredViewAsType(source, R.id.iv_hint, "field 'iv_hint'", ImageView.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tv_queue_time = finder.findRequiredViewAsType(source, R.id.tv_queue_time, "field 'tv_queue_time'", TextView.class);
      target.tv_queue_wait_time = finder.findRequiredViewAsType(source, R.id.tv_queue_wait_time, "field 'tv_queue_wait_time'", TextView.class);
      target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
      target.tv_buy_type = finder.findRequiredViewAsType(source, R.id.tv_buy_type, "field 'tv_buy_type'", TextView.class);
      target.et_buy_desc = finder.findRequiredViewAsType(source, R.id.et_buy_desc, "field 'et_buy_desc'", EditText.class);
      target.tv_queue_addr = finder.findRequiredViewAsType(source, R.id.tv_queue_addr, "field 'tv_queue_addr'", TextView.class);
      target.tv_bottom_desc = finder.findRequiredViewAsType(source, R.id.tv_bottom_desc, "field 'tv_bottom_desc'", TextView.class);
      target.tv_pay = finder.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
      target.rl_price_desc = finder.findRequiredViewAsType(source, R.id.rl_price_desc, "field 'rl_price_desc'", RelativeLayout.class);
      target.tv_contacts = finder.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tv_contacts'", TextView.class);
      target.et_phone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
      target.tv_contact_name = finder.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tv_contact_name'", TextView.class);
      target.iv_collect1 = finder.findRequiredViewAsType(source, R.id.iv_collect1, "field 'iv_collect1'", ImageView.class);
      target.ll_special = finder.findRequiredViewAsType(source, R.id.ll_special, "field 'll_special'", LinearLayout.class);
      target.rv_special = finder.findRequiredViewAsType(source, R.id.rv_special, "field 'rv_special'", DragSelectRecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.iv_hint = null;
      target.toolbar = null;
      target.tv_queue_time = null;
      target.tv_queue_wait_time = null;
      target.rv_content = null;
      target.tv_buy_type = null;
      target.et_buy_desc = null;
      target.tv_queue_addr = null;
      target.tv_bottom_desc = null;
      target.tv_pay = null;
      target.rl_price_desc = null;
      target.tv_contacts = null;
      target.et_phone = null;
      target.tv_contact_name = null;
      target.iv_collect1 = null;
      target.ll_special = null;
      target.rv_special = null;

      // Dropping the reference last is what makes a repeated unbind reach the check above.
      this.target = null;
    }
  }
}

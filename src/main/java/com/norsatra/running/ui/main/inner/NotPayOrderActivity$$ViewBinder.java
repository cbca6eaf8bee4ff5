/*
 * Connects the views of the unpaid-order screen to its fields, and later disconnects them. bind
 * creates a ViewUnbinder whose constructor looks up each of the 24 views by resource id in the
 * given source and stores it in the matching field of the target. unbind later sets those same
 * fields to null. The lookups must run after the layout holding these ids has been inflated, and
 * unbind can succeed only once per binding.
 */
package com.norsatra.running.ui.main.inner;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

/**
 * The bound T extends NotPayOrderActivity, so a subclass of the screen is bound with the same
 * lookups. Because the fields are written directly from this class, they must stay non-private and
 * in this package.
 */
public class NotPayOrderActivity$$ViewBinder<T extends NotPayOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All the work happens in the ViewUnbinder constructor, so the returned object is both the
    // finished binding and the handle that undoes it.
    return new NotPayOrderActivity$$ViewBinder.ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends NotPayOrderActivity> implements Unbinder {
    /**
     * Null after unbind, and that null is what makes a second unbind call throw.
     */
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws, naming the quoted field, if the id is absent from source or
      // the view is not of the given class. Because the lookups run in sequence, a layout missing
      // any of these ids stops binding at that point and later fields stay unset.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tv_cancel_order = finder.findRequiredViewAsType(source, R.id.tv_cancel_order, "field 'tv_cancel_order'", TextView.class);
      target.tv_addr_desc1 = finder.findRequiredViewAsType(source, R.id.tv_addr_desc1, "field 'tv_addr_desc1'", TextView.class);
      target.tv_addr_desc2 = finder.findRequiredViewAsType(source, R.id.tv_addr_desc2, "field 'tv_addr_desc2'", TextView.class);
      target.tv_addr_info1 = finder.findRequiredViewAsType(source, R.id.tv_addr_info1, "field 'tv_addr_info1'", TextView.class);
      target.tv_addr_info2 = finder.findRequiredViewAsType(source, R.id.tv_addr_info2, "field 'tv_addr_info2'", TextView.class);
      target.tv_addr_phone1 = finder.findRequiredViewAsType(source, R.id.tv_addr_phone1, "field 'tv_addr_phone1'", TextView.class);
      target.tv_addr_phone2 = finder.findRequiredViewAsType(source, R.id.tv_addr_phone2, "field 'tv_addr_phone2'", TextView.class);
      target.tv_time_desc = finder.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'tv_time_desc'", TextView.class);
      target.tv_time_info = finder.findRequiredViewAsType(source, R.id.tv_time_info, "field 'tv_time_info'", TextView.class);
      target.tv_goods_price_desc = finder.findRequiredViewAsType(source, R.id.tv_goods_price_desc, "field 'tv_goods_price_desc'", TextView.class);
      target.tv_goods_price_info = finder.findRequiredViewAsType(source, R.id.tv_goods_price_info, "field 'tv_goods_price_info'", TextView.class);
      target.tv_goods_type_desc = finder.findRequiredViewAsType(source, R.id.tv_goods_type_desc, "field 'tv_goods_type_desc'", TextView.class);
      target.tv_goods_type_info = finder.findRequiredViewAsType(source, R.id.tv_goods_type_info, "field 'tv_goods_type_info'", TextView.class);
      target.tv_remark_msg_desc = finder.findRequiredViewAsType(source, R.id.tv_remark_msg_desc, "field 'tv_remark_msg_desc'", TextView.class);
      target.tv_remark_msg_info = finder.findRequiredViewAsType(source, R.id.tv_remark_msg_info, "field 'tv_remark_msg_info'", TextView.class);
      target.tv_bottom_desc = finder.findRequiredViewAsType(source, R.id.tv_bottom_desc, "field 'tv_bottom_desc'", TextView.class);
      target.tv_pay = finder.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
      // These six LinearLayout rows are the sections the activity hides or shows depending on the
      // order type.
      target.ll_goods_type = finder.findRequiredViewAsType(source, R.id.ll_goods_type, "field 'll_goods_type'", LinearLayout.class);
      target.ll_remark_msg = finder.findRequiredViewAsType(source, R.id.ll_remark_msg, "field 'll_remark_msg'", LinearLayout.class);
      target.ll_goods_price = finder.findRequiredViewAsType(source, R.id.ll_goods_price, "field 'll_goods_price'", LinearLayout.class);
      target.ll_time_desc = finder.findRequiredViewAsType(source, R.id.ll_time_desc, "field 'll_time_desc'", LinearLayout.class);
      target.ll_addr1 = finder.findRequiredViewAsType(source, R.id.ll_addr1, "field 'll_addr1'", LinearLayout.class);
      target.ll_addr2 = finder.findRequiredViewAsType(source, R.id.ll_addr2, "field 'll_addr2'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first call clears target, so a repeated call fails with an exception instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // These assignments must cover the same fields as the constructor, so that no bound view
      // stays referenced from the target after unbinding.
      target.toolbar = null;
      target.tv_cancel_order = null;
      target.tv_addr_desc1 = null;
      target.tv_addr_desc2 = null;
      target.tv_addr_info1 = null;
      target.tv_addr_info2 = null;
      target.tv_addr_phone1 = null;
      target.tv_addr_phone2 = null;
      target.tv_time_desc = null;
      target.tv_time_info = null;
      target.tv_goods_price_desc = null;
      target.tv_goods_price_info = null;
      target.tv_goods_type_desc = null;
      target.tv_goods_type_info = null;
      target.tv_remark_msg_desc = null;
      target.tv_remark_msg_info = null;
      target.tv_bottom_desc = null;
      target.tv_pay = null;
      target.ll_goods_type = null;
      target.ll_remark_msg = null;
      target.ll_goods_price = null;
      target.ll_time_desc = null;
      target.ll_addr1 = null;
      target.ll_addr2 = null;

      // Cleared last, so the guard above trips on any later call.
      this.target = null;
    }
  }
}

/*
 * Connects the views of the buy-goods screen to the activity's fields, and later releases them.
 * bind creates a FieldBinder, whose constructor looks up each bound view by resource id in the
 * given source and assigns it to the matching field of the target. The returned Unbinder's unbind
 * sets those same fields back to null. Both lists must stay in step with the @BindView fields in
 * BuyThingActivity: a newly bound view needs a lookup in the constructor and a null assignment in
 * unbind.
 */
package com.norsatra.running.ui.main.bottom;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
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

/**
 * ButterKnife.bind(this) in the activity's onCreate reaches this method. The generic bound lets
 * subclasses of the activity use the same binder, because it only touches fields declared on
 * BuyThingActivity.
 */
public class BuyThingActivity$$ViewBinder<T extends BuyThingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every lookup runs in the FieldBinder constructor. When bind returns, each field is set, or
    // an exception has already been thrown for the first view that could not be bound.
    return new BuyThingActivity$$ViewBinder.FieldBinder<>(target, finder, source);
  }

  /**
   * Keeps the target between bind and unbind. A null target marks a binder whose bindings were
   * already cleared.
   */
  protected static class FieldBinder<T extends BuyThingActivity> implements Unbinder {
    protected T target;

    /**
     * Each findRequiredViewAsType call takes the source to search, the view id, a description used
     * in the error raised when the view is missing or of another class, and the class to cast to.
     * The class must match the field's declared type: here tv_contacts is an ImageView and iv_hint
     * a TextView, exactly as the activity declares them.
     */
    protected FieldBinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tv_contacts = finder.findRequiredViewAsType(source, R.id.tv_contacts, "field 'tv_contacts'", ImageView.class);
      target.iv_hint = finder.findRequiredViewAsType(source, R.id.iv_hint, "field 'iv_hint'", TextView.class);
      target.tv_buy_type = finder.findRequiredViewAsType(source, R.id.tv_buy_type, "field 'tv_buy_type'", TextView.class);
      target.et_buy_desc = finder.findRequiredViewAsType(source, R.id.et_buy_desc, "field 'et_buy_desc'", EditText.class);
      target.tv_rece_addr = finder.findRequiredViewAsType(source, R.id.tv_rece_addr, "field 'tv_rece_addr'", EditText.class);
      target.tv_buy_addr = finder.findRequiredViewAsType(source, R.id.tv_buy_addr, "field 'tv_buy_addr'", EditText.class);
      target.et_phone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
      target.tv_contact_name = finder.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tv_contact_name'", TextView.class);
      target.ll_price_check = finder.findRequiredViewAsType(source, R.id.ll_price_check, "field 'll_price_check'", LinearLayout.class);
      target.et_price = finder.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
      target.tv_money_suffix = finder.findRequiredViewAsType(source, R.id.tv_money_suffix, "field 'tv_money_suffix'", TextView.class);
      target.cb_price = finder.findRequiredViewAsType(source, R.id.cb_price, "field 'cb_price'", CheckBox.class);
      target.tv_select_time = finder.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
      target.ll_select_time = finder.findRequiredViewAsType(source, R.id.ll_select_time, "field 'll_select_time'", LinearLayout.class);
      target.tv_money = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
      target.ll_box_send = finder.findRequiredViewAsType(source, R.id.ll_box_send, "field 'll_box_send'", LinearLayout.class);
      target.cb_box_send = finder.findRequiredViewAsType(source, R.id.cb_box_send, "field 'cb_box_send'", CheckBox.class);
      target.ll_two_exchanged = finder.findRequiredViewAsType(source, R.id.ll_two_exchanged, "field 'll_two_exchanged'", LinearLayout.class);
      target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
      target.tv_pay = finder.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
      target.tv_bottom_desc = finder.findRequiredViewAsType(source, R.id.tv_bottom_desc, "field 'tv_bottom_desc'", TextView.class);
      target.rl_price_desc = finder.findRequiredViewAsType(source, R.id.rl_price_desc, "field 'rl_price_desc'", LinearLayout.class);
      target.main_content = finder.findRequiredViewAsType(source, R.id.main_content, "field 'main_content'", RelativeLayout.class);
      target.iv_collect1 = finder.findRequiredViewAsType(source, R.id.iv_collect1, "field 'iv_collect1'", ImageView.class);
      target.iv_collect2 = finder.findRequiredViewAsType(source, R.id.iv_collect2, "field 'iv_collect2'", ImageView.class);
      target.rv_special = finder.findRequiredViewAsType(source, R.id.rv_special, "field 'rv_special'", DragSelectRecyclerView.class);
      target.tv_run_fee = finder.findRequiredViewAsType(source, R.id.tv_run_fee, "field 'tv_run_fee'", TextView.class);
      // This field is filled from the id tv_g_goods_money_desc rather than an id with the field's
      // own name, matching its @BindView in the activity.
      target.tv_goods_money_desc = finder.findRequiredViewAsType(source, R.id.tv_g_goods_money_desc, "field 'tv_goods_money_desc'", TextView.class);
      target.rl_sp = finder.findRequiredViewAsType(source, R.id.rl_sp, "field 'rl_sp'", LinearLayout.class);
      target.ll_sp = finder.findRequiredViewAsType(source, R.id.ll_sp, "field 'll_sp'", LinearLayout.class);
      target.tv_buy_purchase_fee = finder.findRequiredViewAsType(source, R.id.tv_buy_purchase_fee, "field 'tv_buy_purchase_fee'", TextView.class);
    }

    /**
     * Drops every view reference so the activity no longer holds its view tree. The assignments
     * mirror the constructor's one for one.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind fails here instead of doing nothing, because the first call set
      // this.target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.tv_contacts = null;
      target.iv_hint = null;
      target.tv_buy_type = null;
      target.et_buy_desc = null;
      target.tv_rece_addr = null;
      target.tv_buy_addr = null;
      target.et_phone = null;
      target.tv_contact_name = null;
      target.ll_price_check = null;
      target.et_price = null;
      target.tv_money_suffix = null;
      target.cb_price = null;
      target.tv_select_time = null;
      target.ll_select_time = null;
      target.tv_money = null;
      target.ll_box_send = null;
      target.cb_box_send = null;
      target.ll_two_exchanged = null;
      target.rv_content = null;
      target.tv_pay = null;
      target.tv_bottom_desc = null;
      target.rl_price_desc = null;
      target.main_content = null;
      target.iv_collect1 = null;
      target.iv_collect2 = null;
      target.rv_special = null;
      target.tv_run_fee = null;
      target.tv_goods_money_desc = null;
      target.rl_sp = null;
      target.ll_sp = null;
      target.tv_buy_purchase_fee = null;

      // Clearing the reference last makes the binder single-use. It also means a retained Unbinder
      // no longer keeps the activity reachable.
      this.target = null;
    }
  }
}

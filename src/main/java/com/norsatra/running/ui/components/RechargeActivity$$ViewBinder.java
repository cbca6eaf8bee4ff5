/*
 * Looks up each view the recharge screen needs by resource id in the given source and stores it in
 * the matching field of the target activity, then clears those fields again on unbind. bind only
 * creates the unbinder, whose constructor does every lookup at once. The unbinder holds the target
 * until unbind, which may be called at most once.
 */
package com.norsatra.running.ui.components;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class RechargeActivity$$ViewBinder<T extends com.norsatra.running.ui.components.RechargeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding work happens in the unbinder's constructor, so the returned object is both the
    // result of binding and the handle used later to undo it.
    return new RechargeActivityUnbinder<>(target, finder, source);
  }

  protected static class RechargeActivityUnbinder<T extends com.norsatra.running.ui.components.RechargeActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
     */
    protected T target;

    /**
     * Each required lookup throws when the id is absent from source or, for the typed calls, when
     * the view is not of the given class; the quoted field name only labels that error.
     */
    protected RechargeActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.freeze_help = finder.findRequiredViewAsType(source, R.id.freeze_help, "field 'freeze_help'", LinearLayout.class);
      target.recharge_protocl = finder.findRequiredViewAsType(source, R.id.recharge_protocl, "field 'recharge_protocl'", TextView.class);
      target.li_weixin = finder.findRequiredViewAsType(source, R.id.li_weixin, "field 'li_weixin'", RelativeLayout.class);
      target.li_aliay = finder.findRequiredViewAsType(source, R.id.li_aliay, "field 'li_aliay'", RelativeLayout.class);
      // These two image views are bound as plain View with no type check; the activity only calls
      // setSelected on them.
      target.img_weixin = finder.findRequiredView(source, R.id.img_weixin, "field 'img_weixin'");
      target.img_aliay = finder.findRequiredView(source, R.id.img_aliay, "field 'img_aliay'");
      target.rl_detail = finder.findRequiredViewAsType(source, R.id.rl_detail, "field 'rl_detail'", RelativeLayout.class);
      target.tv_100 = finder.findRequiredViewAsType(source, R.id.tv_100, "field 'tv_100'", TextView.class);
      target.tv_500 = finder.findRequiredViewAsType(source, R.id.tv_500, "field 'tv_500'", TextView.class);
      target.ll_user_price = finder.findRequiredViewAsType(source, R.id.ll_user_price, "field 'll_user_price'", LinearLayout.class);
      target.tv_price_desc = finder.findRequiredViewAsType(source, R.id.tv_price_desc, "field 'tv_price_desc'", TextView.class);
      target.et_price = finder.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
      target.tv_recharge_desc = finder.findRequiredViewAsType(source, R.id.tv_recharge_desc, "field 'tv_recharge_desc'", TextView.class);
      target.btn_sure = finder.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
      target.account_money = finder.findRequiredViewAsType(source, R.id.account_money, "field 'account_money'", TextView.class);
      target.lock_money = finder.findRequiredViewAsType(source, R.id.lock_money, "field 'lock_money'", TextView.class);
      target.available_cost = finder.findRequiredViewAsType(source, R.id.available_cost, "field 'available_cost'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently succeeding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clears every field set in the constructor, so the activity no longer refers to the views;
      // this list must stay in step with the lookups above.
      target.toolbar = null;
      target.freeze_help = null;
      target.recharge_protocl = null;
      target.li_weixin = null;
      target.li_aliay = null;
      target.img_weixin = null;
      target.img_aliay = null;
      target.rl_detail = null;
      target.tv_100 = null;
      target.tv_500 = null;
      target.ll_user_price = null;
      target.tv_price_desc = null;
      target.et_price = null;
      target.tv_recharge_desc = null;
      target.btn_sure = null;
      target.account_money = null;
      target.lock_money = null;
      target.available_cost = null;

      // Dropping the target last lets the null check above detect a repeated call.
      this.target = null;
    }
  }
}

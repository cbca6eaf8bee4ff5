/*
 * Binds the account screen's view fields to views in a layout and clears them again. A call to
 * bind hands straight off to BindingUnbinder, whose constructor looks up each of 23 view ids in
 * the source and assigns the result to the matching field of the target activity. The returned
 * Unbinder is the only handle for undoing this: unbind nulls those same fields and then its own
 * target reference, so it can run exactly once per bind.
 */
package com.norsatra.running.ui.main.top;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allen.library.SuperTextView;
import com.norsatra.running.R;
import com.norsatra.running.widget.CircleImageView;

public class UserManagerActivity$$ViewBinder<T extends com.norsatra.running.ui.main.top.UserManagerActivity> implements ViewBinder<T> {
    /**
     * Builds a fresh BindingUnbinder for each call, so every lookup happens during bind itself and
     * the caller keeps the returned object to clear the fields later.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new BindingUnbinder<>(target, finder, source);
    }

    /**
     * Keeps a reference to the bound activity from construction until unbind; a null target is how
     * a finished unbind is recognised.
     */
    protected static class BindingUnbinder<T extends com.norsatra.running.ui.main.top.UserManagerActivity> implements Unbinder {
        protected T target;

        /**
         * The target is stored first, then each field is filled by id. A required lookup fails
         * with an exception when the id is absent from the source or the view has another type.
         * The layout must therefore contain every one of these ids with the expected class, for
         * example R.id.iv_back as an ImageView.
         */
        protected BindingUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
            target.civ_header = finder.findRequiredViewAsType(source, R.id.civ_header, "field 'civ_header'", CircleImageView.class);
            target.tv_login = finder.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
            target.ll_coupon = finder.findRequiredViewAsType(source, R.id.ll_coupon, "field 'll_coupon'", LinearLayout.class);
            target.ll_account_ye = finder.findRequiredViewAsType(source, R.id.ll_account_ye, "field 'll_account_ye'", LinearLayout.class);
            target.ll_now_pay = finder.findRequiredViewAsType(source, R.id.ll_now_pay, "field 'll_now_pay'", LinearLayout.class);
            target.stv_order = finder.findRequiredViewAsType(source, R.id.stv_order, "field 'stv_order'", SuperTextView.class);
            target.stv_my_addr = finder.findRequiredViewAsType(source, R.id.stv_my_addr, "field 'stv_my_addr'", SuperTextView.class);
            target.stv_share = finder.findRequiredViewAsType(source, R.id.stv_share, "field 'stv_share'", SuperTextView.class);
            target.stv_msg_notify = finder.findRequiredViewAsType(source, R.id.stv_msg_notify, "field 'stv_msg_notify'", SuperTextView.class);
            target.stv_my_runman = finder.findRequiredViewAsType(source, R.id.stv_my_runman, "field 'stv_my_runman'", SuperTextView.class);
            target.stv_service = finder.findRequiredViewAsType(source, R.id.stv_service, "field 'stv_service'", SuperTextView.class);
            target.stv_setting = finder.findRequiredViewAsType(source, R.id.stv_setting, "field 'stv_setting'", SuperTextView.class);
            target.stv_business = finder.findRequiredViewAsType(source, R.id.stv_business, "field 'stv_business'", SuperTextView.class);
            target.ll_login_account = finder.findRequiredViewAsType(source, R.id.ll_login_account, "field 'll_login_account'", LinearLayout.class);
            target.tv_nickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
            target.tv_account = finder.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
            target.tv_coupon = finder.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
            target.tv_money = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
            target.stv_rank = finder.findRequiredViewAsType(source, R.id.stv_rank, "field 'stv_rank'", SuperTextView.class);
            target.tv_save_time = finder.findRequiredViewAsType(source, R.id.tv_save_time, "field 'tv_save_time'", TextView.class);
            target.tv_order_count = finder.findRequiredViewAsType(source, R.id.tv_order_count, "field 'tv_order_count'", TextView.class);
            target.tv_cost_money = finder.findRequiredViewAsType(source, R.id.tv_cost_money, "field 'tv_cost_money'", TextView.class);
        }

        @Override
        public void unbind() {
            // Reads the field into a local once; the null check then rejects a second unbind with
            // an IllegalStateException instead of silently doing nothing.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Every field set in the constructor is nulled here, so the activity no longer holds
            // views after unbind; a field added to the constructor needs a matching line in this
            // list.
            target.iv_back = null;
            target.civ_header = null;
            target.tv_login = null;
            target.ll_coupon = null;
            target.ll_account_ye = null;
            target.ll_now_pay = null;
            target.stv_order = null;
            target.stv_my_addr = null;
            target.stv_share = null;
            target.stv_msg_notify = null;
            target.stv_my_runman = null;
            target.stv_service = null;
            target.stv_setting = null;
            target.stv_business = null;
            target.ll_login_account = null;
            target.tv_nickname = null;
            target.tv_account = null;
            target.tv_coupon = null;
            target.tv_money = null;
            target.stv_rank = null;
            target.tv_save_time = null;
            target.tv_order_count = null;
            target.tv_cost_money = null;

            // Cleared last, so a repeated call reaches the null check above and throws.
            this.target = null;
        }
    }
}

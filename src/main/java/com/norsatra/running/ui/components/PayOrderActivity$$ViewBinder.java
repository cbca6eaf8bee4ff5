/*
 * Binds the views of a PayOrderActivity layout into the activity's fields and wires the tv_jijia
 * view's click to onCLik, then undoes both. bind creates a PayOrderViewUnbinder whose constructor
 * does every lookup at once, so the fields are filled as soon as bind returns. The returned
 * Unbinder's unbind nulls those same fields and detaches the click listener, and it can be called
 * only once.
 */
package com.norsatra.running.ui.components;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baidu.mapapi.map.MapView;
import com.norsatra.running.R;

@SuppressWarnings("ALL")
public class PayOrderActivity$$ViewBinder<T extends PayOrderActivity>
		implements ViewBinder<T> {
	/**
	 * All lookups happen inside the unbinder's constructor, so a required view missing from the
	 * layout makes bind throw before any Unbinder is returned.
	 */
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		return new PayOrderViewUnbinder<T>(target, finder, source);
	}

	protected static class PayOrderViewUnbinder<T extends PayOrderActivity>
			implements Unbinder {

		/**
		 * Holds the bound activity until unbind runs; null afterwards is how a repeated unbind is
		 * detected.
		 */
		protected T target;

		/**
		 * Kept only so unbind can remove the click listener set below, since the activity has no
		 * field for this view.
		 */
		private View tvJijiaView;

		/**
		 * Each required lookup throws if its id is absent, and the quoted string names the field
		 * or method in that error message.
		 */
		protected PayOrderViewUnbinder(final T target, Finder finder, Object source) {
			this.target = target;
			target.tv_total_money = finder.findRequiredViewAsType(source,
					R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
			target.tv_price_detail = finder.findRequiredViewAsType(source,
					R.id.tv_price_detail, "field 'tv_price_detail'", TextView.class);
			target.tv_price_rule = finder.findRequiredViewAsType(source,
					R.id.tv_price_rule, "field 'tv_price_rule'", TextView.class);
			target.ll_price_infos = finder.findRequiredViewAsType(source,
					R.id.ll_price_infos, "field 'll_price_infos'", LinearLayout.class);
			target.li_person_account = finder.findRequiredViewAsType(source,
					R.id.li_person_account, "field 'li_person_account'",
					RelativeLayout.class);
			target.li_weixin = finder.findRequiredViewAsType(source,
					R.id.li_weixin, "field 'li_weixin'", RelativeLayout.class);
			target.li_aliay = finder.findRequiredViewAsType(source,
					R.id.li_aliay, "field 'li_aliay'", RelativeLayout.class);
			// These three are found without a type check because the activity declares them as
			// plain View.
			target.img_person = finder
					.findRequiredView(source, R.id.img_person, "field 'img_person'");
			target.img_weixin = finder
					.findRequiredView(source, R.id.img_weixin, "field 'img_weixin'");
			target.img_aliay = finder
					.findRequiredView(source, R.id.img_aliay, "field 'img_aliay'");
			target.tv_account = finder.findRequiredViewAsType(source,
					R.id.tv_account, "field 'tv_account'", TextView.class);
			target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar,
					"field 'toolbar'", Toolbar.class);
			target.mMapView = finder.findRequiredViewAsType(source, R.id.map_view,
					"field 'mMapView'", MapView.class);
			target.tv_fee = finder.findRequiredViewAsType(source, R.id.tv_fee,
					"field 'tv_fee'", TextView.class);
			target.tv_expected_km = finder.findRequiredViewAsType(source,
					R.id.tv_expected_km, "field 'tv_expected_km'", TextView.class);
			target.tv_coupon_fee = finder.findRequiredViewAsType(source,
					R.id.tv_coupon_fee, "field 'tv_coupon_fee'", TextView.class);
			target.ll_select_coupons = finder.findRequiredViewAsType(source,
					R.id.ll_select_coupons, "field 'll_select_coupons'",
					LinearLayout.class);
			target.btn_confirm_pay = finder.findRequiredViewAsType(source,
					R.id.btn_confirm_pay, "field 'btn_confirm_pay'", Button.class);
			// tv_jijia is looked up only to attach a listener; it is never stored on the target.
			View view = finder.findRequiredView(source, R.id.tv_jijia, "method 'onCLik'");
			tvJijiaView = view;
			// The debouncing listener ignores clicks that follow too closely on one just handled,
			// so a double tap calls onCLik once.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onCLik(v);
				}
			});
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A second unbind fails here because the first one set this.target to null at its end.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.tv_total_money = null;
			target.tv_price_detail = null;
			target.tv_price_rule = null;
			target.ll_price_infos = null;
			target.li_person_account = null;
			target.li_weixin = null;
			target.li_aliay = null;
			target.img_person = null;
			target.img_weixin = null;
			target.img_aliay = null;
			target.tv_account = null;
			target.toolbar = null;
			target.mMapView = null;
			target.tv_fee = null;
			target.tv_expected_km = null;
			target.tv_coupon_fee = null;
			target.ll_select_coupons = null;
			target.btn_confirm_pay = null;

			// Detaching the listener stops a later click from calling onCLik on an activity whose
			// view fields were already cleared.
			tvJijiaView.setOnClickListener(null);
			tvJijiaView = null;

			this.target = null;
		}
	}
}

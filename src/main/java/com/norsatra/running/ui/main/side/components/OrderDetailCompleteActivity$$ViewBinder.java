/*
 * Binds the order-detail activity's view fields to views found by resource id in the given source,
 * and routes taps on two button containers to the activity's onClmpClick. The constructor does all
 * lookups at once and fails if any required view is absent. unbind reverses the work by clearing
 * the activity's fields and detaching both click listeners. The binding holds the activity until
 * unbind runs, and a second unbind throws.
 */
package com.norsatra.running.ui.main.side.components;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

/**
 * Each bind call builds a fresh ViewBinding, which the caller keeps as the Unbinder to release the
 * views later.
 */
public class OrderDetailCompleteActivity$$ViewBinder<T extends com.norsatra.running.ui.main.side.components.OrderDetailCompleteActivity>        implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new OrderDetailCompleteActivity$$ViewBinder.ViewBinding<>(target, finder, source);
    }

    protected static class ViewBinding<T extends com.norsatra.running.ui.main.side.components.OrderDetailCompleteActivity>
            implements Unbinder {
        protected T activity;

        /**
         * Holds the ll_btn_c_top2 view so unbind can remove its click listener after the activity
         * field is cleared.
         */
        private View appraiseButton;
        /**
         * The ll_btn_c_top3 container has no activity field, so this reference is the only handle
         * kept for removing its listener.
         */
        private View actionButton;

        protected ViewBinding(final T activity, Finder finder, Object source) {
            this.activity = activity;

            activity.ll_order_info = finder.findRequiredViewAsType(source, R.id.ll_order_info, "field 'll_order_info'", LinearLayout.class);
            activity.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            View view;
            // The view is found once as a plain View, then cast for the field and reused for the
            // click listener, so both refer to the same instance.
            view = finder.findRequiredView(source, R.id.ll_btn_c_top2, "field 'll_btn_c_top2' and method 'onClmpClick'");
            activity.ll_btn_c_top2 = (LinearLayout) finder.castView(view, R.id.ll_btn_c_top2, "field 'll_btn_c_top2'");
            appraiseButton = view;
            // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so
            // a double tap does not start two screens.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    activity.onClmpClick(clicked);
                }
            });
            activity.tv_desc_p = finder.findRequiredViewAsType(source, R.id.tv_desc_p, "field 'tv_desc_p'", TextView.class);
            activity.tv_fee_desc = finder.findRequiredViewAsType(source, R.id.tv_fee_desc, "field 'tv_fee_desc'", TextView.class);
            view = finder.findRequiredView(source, R.id.ll_btn_c_top3, "method 'onClmpClick'");
            actionButton = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    activity.onClmpClick(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.activity;
            // A null activity marks a binding that has already been released, so calling unbind
            // twice fails here instead of touching views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ll_order_info = null;
            target.toolbar = null;
            target.ll_btn_c_top2 = null;
            target.tv_desc_p = null;
            target.tv_fee_desc = null;

            appraiseButton.setOnClickListener(null);
            appraiseButton = null;
            actionButton.setOnClickListener(null);
            actionButton = null;

            this.activity = null;
        }
    }
}

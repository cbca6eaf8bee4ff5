/*
 * Binds the six views that CouponActivity1 uses to its fields, and clears them again later. bind
 * returns an InnerUnbinder whose constructor finds each view by id in the given source and stores
 * it, cast to the expected type, on the matching target field. unbind on that same object nulls
 * the fields and drops its own target reference, so bindings last from bind until the first
 * unbind.
 */
package com.norsatra.running.ui.main.side;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norsatra.running.R;
import com.norsatra.running.widget.EmptyRecyclerView;

public class CouponActivity1$$ViewBinder<T extends com.norsatra.running.ui.main.side.CouponActivity1> implements butterknife.internal.ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.norsatra.running.ui.main.side.CouponActivity1> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup passes the field name as its description. The lookups run in this order,
            // so if a view is missing or has the wrong type, binding stops there and the fields
            // after it stay unassigned.
            target.cb_check_box = finder.findRequiredViewAsType(source, R.id.cb_check_box, "field 'cb_check_box'", CheckBox.class);
            target.iv_declare = finder.findRequiredViewAsType(source, R.id.iv_declare, "field 'iv_declare'", ImageView.class);
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", EmptyRecyclerView.class);
            target.srl_refresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
            target.tv_commit = finder.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A null target means this binder was already cleared, so each bind allows exactly one
            // successful unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.cb_check_box = null;
            target.iv_declare = null;
            target.toolbar = null;
            target.rv_content = null;
            target.srl_refresh = null;
            target.tv_commit = null;

            this.target = null;
        }
    }
}

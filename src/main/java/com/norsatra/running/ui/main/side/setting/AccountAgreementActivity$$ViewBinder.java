/*
 * Connects an AccountAgreementActivity to its layout. bind builds an unbinder whose constructor
 * looks up three views in source and stores them in the activity's fields, and unbind later clears
 * those same fields.
 */
package com.norsatra.running.ui.main.side.setting;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class AccountAgreementActivity$$ViewBinder<T extends AccountAgreementActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new AccountAgreementUnbinder<>(target, finder, source);
    }

    protected static class AccountAgreementUnbinder<T extends AccountAgreementActivity> implements Unbinder {
        protected T target;

        protected AccountAgreementUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // tv_desc is filled from the view whose id is tv_c_order_num, the same id the
            // activity's @BindView names. A missing view, or one of another type, makes the lookup
            // fail, and the quoted text names the field in that error.
            target.tv_desc = finder.findRequiredViewAsType(source, R.id.tv_c_order_num, "field 'tv_desc'", TextView.class);
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            target.tv_commit = finder.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind is refused, because the first one set target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tv_desc = null;
            target.toolbar = null;
            target.tv_commit = null;

            this.target = null;
        }
    }
}

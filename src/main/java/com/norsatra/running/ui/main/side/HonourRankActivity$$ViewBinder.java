/*
 * Binds the toolbar, tab strip and pager that HonourRankActivity uses. bind returns an
 * InnerUnbinder whose constructor finds each view by id in the source and stores it, with its
 * expected type, on the target. unbind nulls those three fields, forgets the target, and throws
 * IllegalStateException if called again.
 */
package com.norsatra.running.ui.main.side;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norsatra.running.R;

public class HonourRankActivity$$ViewBinder<T extends com.norsatra.running.ui.main.side.HonourRankActivity> implements butterknife.internal.ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.norsatra.running.ui.main.side.HonourRankActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The lookups run in this order, so a missing or mistyped view stops binding before
            // the later fields are set.
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            target.tablayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
            target.id_viewpager = finder.findRequiredViewAsType(source, R.id.id_viewpager, "field 'id_viewpager'", ViewPager.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A null target shows the bindings were already released; nulling the fields means the
            // activity no longer holds its views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.toolbar = null;
            target.tablayout = null;
            target.id_viewpager = null;

            this.target = null;
        }
    }
}

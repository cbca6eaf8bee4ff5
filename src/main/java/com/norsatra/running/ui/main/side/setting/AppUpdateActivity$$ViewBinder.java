/*
 * Connects an AppUpdateActivity to its layout. bind creates an unbinder that stores the version
 * label on the activity and routes clicks on the tv_update view to its onUpdate method, and unbind
 * detaches both.
 */
package com.norsatra.running.ui.main.side.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class AppUpdateActivity$$ViewBinder<T extends AppUpdateActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new AppUpdateUnbinder<>(target, finder, source);
    }

    protected static class AppUpdateUnbinder<T extends AppUpdateActivity> implements Unbinder {
        protected T target;

        /**
         * Kept so that unbind can remove the click listener it installed.
         */
        private View updateView;

        protected AppUpdateUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.tv_version_name = finder.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", TextView.class);
            updateView = finder.findRequiredView(source, R.id.tv_update, "method 'onUpdate'");
            // DebouncingOnClickListener passes on only the first click of a burst within the same
            // frame, so rapid taps reach onUpdate once.
            updateView.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onUpdate(view);
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tv_version_name = null;

            // Removing the listener drops its reference to target along with the field.
            updateView.setOnClickListener(null);
            updateView = null;

            this.target = null;
        }
    }
}

/*
 * Wires five views of UpdatePhoneActivity into its fields and later clears them. bind creates an
 * ActivityUnbinder, whose constructor looks up each view by id in source and assigns it to the
 * target. unbind then nulls those same fields and drops the target, so one unbinder can be cleared
 * only once.
 */
package com.norsatra.running.ui.main.side.setting;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class UpdatePhoneActivity$$ViewBinder<T extends UpdatePhoneActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		// The returned Unbinder keeps a reference to the target until unbind is called.
		return new ActivityUnbinder<T>(target, finder, source);
	}

	protected static class ActivityUnbinder<T extends UpdatePhoneActivity> implements Unbinder {
		protected T target;

		protected ActivityUnbinder(T target, Finder finder, Object source) {
			this.target = target;

			// Each lookup is a required one: a missing id or a view of another type fails here, so
			// after construction none of these fields is null.
			target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
			target.register_number = finder.findRequiredViewAsType(source, R.id.register_number, "field 'register_number'", EditText.class);
			target.register_verfy = finder.findRequiredViewAsType(source, R.id.register_verfy, "field 'register_verfy'", EditText.class);
			target.tv_timer = finder.findRequiredViewAsType(source, R.id.tv_timer, "field 'tv_timer'", TextView.class);
			target.btn_commit = finder.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
		}

		@Override
		public void unbind() {
			T target = this.target;
			// A second unbind finds target already null and throws instead of silently doing
			// nothing.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.toolbar = null;
			target.register_number = null;
			target.register_verfy = null;
			target.tv_timer = null;
			target.btn_commit = null;

			// Dropping the reference lets the activity be collected and marks this unbinder as
			// used.
			this.target = null;
		}
	}
}

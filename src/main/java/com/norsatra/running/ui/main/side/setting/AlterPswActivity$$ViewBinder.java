/*
 * Connects an AlterPswActivity to its layout. bind creates an unbinder that looks up the toolbar,
 * the new-password field and the commit button in source and stores them on the activity, and
 * unbind clears them again.
 */
package com.norsatra.running.ui.main.side.setting;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;

public class AlterPswActivity$$ViewBinder<T extends AlterPswActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new AlterPswUnbinder<>(target, finder, source);
    }

    protected static class AlterPswUnbinder<T extends AlterPswActivity> implements Unbinder {
        protected T target;

        protected AlterPswUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup fails if the id is missing or the view is of another type, and the
            // quoted text names the field in that error.
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            target.et_new_psw = finder.findRequiredViewAsType(source, R.id.et_new_psw, "field 'et_new_psw'", EditText.class);
            target.btn_commit = finder.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // Guards against a second unbind, since the first one sets target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.toolbar = null;
            target.et_new_psw = null;
            target.btn_commit = null;

            this.target = null;
        }
    }
}

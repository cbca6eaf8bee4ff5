/*
 * Looks up each view of the login screen by id and stores it in a field of the activity, then
 * clears those fields again on unbind. bind creates an ActivityBinding, whose constructor does all
 * the lookups. The returned Unbinder holds the activity until unbind sets every field, and then
 * its own reference, to null.
 */
package com.norsatra.running.ui.login;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.BottomLineEditView;
import com.norsatra.running.widget.CircleImageView;

/**
 * bind is the entry point that ButterKnife.bind reaches. source is the object the Finder searches
 * for the ids, which is the activity itself when the activity binds itself.
 */
public class LoginVerActivity$$ViewBinder<T extends LoginVerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityBinding<>(target, finder, source);
  }

  protected static class ActivityBinding<T extends LoginVerActivity> implements Unbinder {
    /**
     * This is non-null from construction until unbind, and null afterwards means the bindings have
     * been cleared.
     */
    protected T activity;

    /**
     * findRequiredView throws if an id is missing from the source, so the layout must contain all
     * 21 ids before bind can return. The quoted string names the field in that error message.
     */
    protected ActivityBinding(T activity, Finder finder, Object source) {
      this.activity = activity;

      activity.LoginView = finder.findRequiredView(source, R.id.login_ll, "field 'LoginView'");
      // The AsType variant also casts the found view to the given class, and fails if the view at
      // that id is of another type.
      activity.TopImageView = finder.findRequiredViewAsType(source, R.id.top_image, "field 'TopImageView'", ImageView.class);
      activity.backView = finder.findRequiredView(source, R.id.back, "field 'backView'");
      activity.close = finder.findRequiredView(source, R.id.close, "field 'close'");
      activity.forgetView = finder.findRequiredView(source, R.id.forget_password, "field 'forgetView'");
      activity.functionView = finder.findRequiredView(source, R.id.function_view, "field 'functionView'");
      activity.login_by_third = finder.findRequiredView(source, R.id.login_by_third, "field 'login_by_third'");
      activity.msgTextView = finder.findRequiredViewAsType(source, R.id.verifi_title_msg, "field 'msgTextView'", TextView.class);
      activity.next = finder.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
      activity.passwordEditText = finder.findRequiredViewAsType(source, R.id.user_password, "field 'passwordEditText'", EditText.class);
      activity.phoneEditText1 = finder.findRequiredViewAsType(source, R.id.user_phone_01, "field 'phoneEditText1'", BottomLineEditView.class);
      activity.ll_msg_login = finder.findRequiredViewAsType(source, R.id.ll_msg_login, "field 'll_msg_login'", LinearLayout.class);
      activity.phoneEditText2 = finder.findRequiredViewAsType(source, R.id.user_phone_02, "field 'phoneEditText2'", BottomLineEditView.class);
      activity.pwdTextView = finder.findRequiredViewAsType(source, R.id.verifi_title_pwd, "field 'pwdTextView'", TextView.class);
      activity.tv_send_ver_code = finder.findRequiredViewAsType(source, R.id.tv_send_ver_code, "field 'tv_send_ver_code'", TextView.class);
      activity.psw_sel = finder.findRequiredView(source, R.id.psw_sel, "field 'psw_sel'");
      activity.civ_share_qq = finder.findRequiredViewAsType(source, R.id.civ_share_qq, "field 'civ_share_qq'", CircleImageView.class);
      activity.civ_share_weixin = finder.findRequiredViewAsType(source, R.id.civ_share_weixin, "field 'civ_share_weixin'", CircleImageView.class);
      activity.register = finder.findRequiredViewAsType(source, R.id.register, "field 'register'", TextView.class);
      activity.user_password_icon = finder.findRequiredView(source, R.id.user_password_icon, "field 'user_password_icon'");
      activity.verifiphoneView = finder.findRequiredView(source, R.id.view_verfiphone, "field 'verifiphoneView'");
    }

    @Override
    public void unbind() {
      T activity = this.activity;
      // A second unbind call throws here instead of passing silently, because activity is set to
      // null at the end of the first call.
      if (activity == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      // Setting each field to null drops the activity's references into the view tree, so no stale
      // views are kept after unbind.
      activity.LoginView = null;
      activity.TopImageView = null;
      activity.backView = null;
      activity.close = null;
      activity.forgetView = null;
      activity.functionView = null;
      activity.login_by_third = null;
      activity.msgTextView = null;
      activity.next = null;
      activity.passwordEditText = null;
      activity.phoneEditText1 = null;
      activity.ll_msg_login = null;
      activity.phoneEditText2 = null;
      activity.pwdTextView = null;
      activity.tv_send_ver_code = null;
      activity.psw_sel = null;
      activity.civ_share_qq = null;
      activity.civ_share_weixin = null;
      activity.register = null;
      activity.user_password_icon = null;
      activity.verifiphoneView = null;

      // Clearing this reference is what makes a repeated unbind hit the check above.
      this.activity = null;
    }
  }
}

/*
 * Connects the GetThingActivity screen to its layout views by filling the activity's annotated
 * fields and clearing them again. bind creates a Binding, and the Binding constructor looks up
 * each view by its resource id and assigns it to the matching field. The Binding keeps the target
 * so that unbind can later set every one of those fields back to null. unbind can succeed only
 * once per Binding, because it drops its target at the end.
 */
package com.norsatra.running.ui.main.bottom;

import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.norsatra.running.R;
import com.norsatra.running.widget.dragselect.DragSelectRecyclerView;

/**
 * Generic over subclasses of GetThingActivity, so one binder also serves any subclass that keeps
 * the same view fields.
 */
public class GetThingActivity$$ViewBinder<T extends GetThingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen inside the Binding constructor. A missing view, or one of the wrong type,
    // fails during bind rather than later when the activity first uses the field.
    return new Binding<>(target, finder, source);
  }

  /**
   * Owns the link to the target between bind and unbind. A non-null target means the fields are
   * still bound.
   */
  protected static class Binding<T extends GetThingActivity> implements Unbinder {
    protected T target;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType searches source for the id and casts the view to the given class.
      // The quoted field name only labels the error raised when the view is absent or has another
      // type. The class passed must match the field's declared type, for example ImageView for
      // tv_send_select and EditText for tv_send_num, whatever their prefixes suggest.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tv_select_time = finder.findRequiredViewAsType(source, R.id.tv_select_time, "field 'tv_select_time'", TextView.class);
      target.tv_send_select = finder.findRequiredViewAsType(source, R.id.tv_send_select, "field 'tv_send_select'", ImageView.class);
      target.iv_rece_select = finder.findRequiredViewAsType(source, R.id.iv_rece_select, "field 'iv_rece_select'", ImageView.class);
      target.tv_send_num = finder.findRequiredViewAsType(source, R.id.tv_send_num, "field 'tv_send_num'", EditText.class);
      target.tv_send_name = finder.findRequiredViewAsType(source, R.id.tv_send_name, "field 'tv_send_name'", TextView.class);
      target.tv_rece_num = finder.findRequiredViewAsType(source, R.id.tv_rece_num, "field 'tv_rece_num'", EditText.class);
      target.tv_rece_name = finder.findRequiredViewAsType(source, R.id.tv_rece_name, "field 'tv_rece_name'", TextView.class);
      target.tv_select_thing = finder.findRequiredViewAsType(source, R.id.tv_select_thing, "field 'tv_select_thing'", EditText.class);
      target.tv_get_addr = finder.findRequiredViewAsType(source, R.id.tv_get_addr, "field 'tv_get_addr'", EditText.class);
      target.tv_rece_addr = finder.findRequiredViewAsType(source, R.id.tv_rece_addr, "field 'tv_rece_addr'", EditText.class);
      target.iv_hint = finder.findRequiredViewAsType(source, R.id.iv_hint, "field 'iv_hint'", TextView.class);
      target.et_msg = finder.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
      target.tv_bottom_desc = finder.findRequiredViewAsType(source, R.id.tv_bottom_desc, "field 'tv_bottom_desc'", TextView.class);
      target.rl_price_desc = finder.findRequiredViewAsType(source, R.id.rl_price_desc, "field 'rl_price_desc'", RelativeLayout.class);
      target.tv_pay = finder.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
      target.ll_box_send = finder.findRequiredViewAsType(source, R.id.ll_box_send, "field 'll_box_send'", LinearLayout.class);
      target.cb_box_send = finder.findRequiredViewAsType(source, R.id.cb_box_send, "field 'cb_box_send'", CheckBox.class);
      target.ll_protocol = finder.findRequiredViewAsType(source, R.id.ll_protocol, "field 'll_protocol'", LinearLayout.class);
      target.cb_protocol = finder.findRequiredViewAsType(source, R.id.cb_protocol, "field 'cb_protocol'", CheckBox.class);
      target.ll_two_exchanged = finder.findRequiredViewAsType(source, R.id.ll_two_exchanged, "field 'll_two_exchanged'", LinearLayout.class);
      target.ll_two_phone_exchanged = finder.findRequiredViewAsType(source, R.id.ll_two_phone_exchanged, "field 'll_two_phone_exchanged'", LinearLayout.class);
      target.iv_collect1 = finder.findRequiredViewAsType(source, R.id.iv_collect1, "field 'iv_collect1'", ImageView.class);
      target.iv_collect2 = finder.findRequiredViewAsType(source, R.id.iv_collect2, "field 'iv_collect2'", ImageView.class);
      target.rv_special = finder.findRequiredViewAsType(source, R.id.rv_special, "field 'rv_special'", DragSelectRecyclerView.class);
      target.ll_special = finder.findRequiredViewAsType(source, R.id.ll_special, "field 'll_special'", LinearLayout.class);
    }

    /**
     * Releases the view references, so the activity no longer holds its views once it is torn
     * down.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds the target already null and throws, so each Binding can be unbound
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.tv_select_time = null;
      target.tv_send_select = null;
      target.iv_rece_select = null;
      target.tv_send_num = null;
      target.tv_send_name = null;
      target.tv_rece_num = null;
      target.tv_rece_name = null;
      target.tv_select_thing = null;
      target.tv_get_addr = null;
      target.tv_rece_addr = null;
      target.iv_hint = null;
      target.et_msg = null;
      target.tv_bottom_desc = null;
      target.rl_price_desc = null;
      target.tv_pay = null;
      target.ll_box_send = null;
      target.cb_box_send = null;
      target.ll_protocol = null;
      target.cb_protocol = null;
      target.ll_two_exchanged = null;
      target.ll_two_phone_exchanged = null;
      target.iv_collect1 = null;
      target.iv_collect2 = null;
      target.rv_special = null;
      target.ll_special = null;

      // Clearing the target last both drops the reference and arms the guard above.
      this.target = null;
    }
  }
}

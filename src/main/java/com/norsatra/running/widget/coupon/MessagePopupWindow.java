/*
 * Shows a message in a DimPopupWindow with a button that closes it. Animation is switched off in
 * the constructor, so the host window is not dimmed unless setAnimated(true) is called later.
 */
package com.norsatra.running.widget.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsatra.running.R;
import com.norsatra.running.widget.DimPopupWindow;

/**
 * 类功能描述：消息提示弹窗
 */
public class MessagePopupWindow extends DimPopupWindow {
  TextView messageView, startButton;

  public MessagePopupWindow(Context ctx, String message) {
    super(ctx);
    // Goes through DimPopupWindow.setContentView, which measures the view and makes back dismiss.
    // It must run before setMessage, which looks up views through getContentView.
    setContentView(LayoutInflater.from(ctx).inflate(R.layout.layout_popup_window_message, null));
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setFocusable(true);
    setOutsideTouchable(false);
    setAnimated(false);

    setMessage(message);
  }

  private void setMessage(String message) {
    messageView = (TextView) getContentView().findViewById(R.id.tv_msg);
    startButton = (TextView) getContentView().findViewById(R.id.tv_start);

    messageView.setText(message);

    startButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
  }
}

/*
 * Dims the screen behind a PopupWindow by animating the alpha of the host Activity's window. The
 * overridden show methods call the superclass and then, while animated is true, fade that alpha
 * from 1.0 to dimAmount over 360 ms; dismiss fades it back over 320 ms. The constructor's context
 * must be an Activity, because setWindowAlpha casts it. The background drawable and outside-touch
 * flag are kept in step, and setContentView measures the view and makes the back key dismiss.
 */
package com.norsatra.running.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 类功能描述： 遮罩PopupWindow背景
 */
public class DimPopupWindow extends PopupWindow {

  private Context context;
  /**
   * Alpha the host window reaches when fully dimmed; 0.58 leaves it at 58% opacity.
   */
  private float dimAmount = 0.58f;
  /**
   * When false, neither animator runs, so the host window alpha is not changed on show and needs
   * no restoring on dismiss.
   */
  private boolean animated = true;
  /**
   * Drawable requested by callers, held so it can be reapplied whenever outside touches are
   * switched back on.
   */
  private Drawable background;


  public DimPopupWindow(Context context) {
    this.context = context;
    setupDefaults();
  }

  public void setAnimated(boolean animated) {
    this.animated = animated;
  }

  @Override public void setOutsideTouchable(boolean touchable) {
    super.setOutsideTouchable(touchable);
    // With outside touches on, the stored drawable, or a transparent one if none was given, is
    // installed through super so this override is not re-entered. With them off the background is
    // cleared.
    if (touchable) {
      if (background == null) {
        background = new ColorDrawable(Color.TRANSPARENT);
      }
      super.setBackgroundDrawable(background);
    } else {
      super.setBackgroundDrawable(null);
    }
  }

  @Override public void setBackgroundDrawable(Drawable background) {
    this.background = background;
    // Re-runs the outside-touch logic with the current flag, so the new drawable is applied only
    // while outside touches are enabled.
    setOutsideTouchable(isOutsideTouchable());
  }

  private void setupDefaults() {
    setAnimationStyle(android.R.style.Animation_Dialog);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setOutsideTouchable(false);
    setFocusable(true);
  }

  @Override public void setContentView(View contentView) {
    if (null != contentView) {
      // Passing 0 for both specs measures with MeasureSpec.UNSPECIFIED, so the content's natural
      // size is known before the window is shown.
      contentView.measure(0, 0);
      super.setContentView(contentView);
      setupKeyListener(contentView);
    }
  }

  public Context getContext() {
    return context;
  }

  @Override public void showAtLocation(View parent, int gravity, int x, int y) {
    super.showAtLocation(parent, gravity, x, y);
    if (animated) {
      createEnterAnimator().start();
    }
  }

  @Override public void showAsDropDown(View anchor) {
    super.showAsDropDown(anchor);
    if (animated) {
      createEnterAnimator().start();
    }
  }

  @Override public void showAsDropDown(View anchor, int xoff, int yoff) {
    super.showAsDropDown(anchor, xoff, yoff);
    if (animated) {
      createEnterAnimator().start();
    }
  }

  @Override public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
    super.showAsDropDown(anchor, xoff, yoff, gravity);
    if (animated) {
      createEnterAnimator().start();
    }
  }

  @Override public void dismiss() {
    super.dismiss();
    if (animated) {
      // The exit fade runs after the popup is gone, bringing the host window back to full alpha.
      createExitAnimator().start();
    }
  }

  /**
   * If animated is enabled, create the enter animator that dims the background behind this window
   */
  private ValueAnimator createEnterAnimator() {
    ValueAnimator animator = ValueAnimator.ofFloat(1.0f, dimAmount);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        setWindowAlpha(alpha);
      }
    });
    animator.setDuration(360);
    return animator;
  }

  /**
   * If animated is enabled, create the exit animator that lightens the background behind this window
   */
  private ValueAnimator createExitAnimator() {
    ValueAnimator animator = ValueAnimator.ofFloat(dimAmount, 1.0f);
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        float alpha = (float) animation.getAnimatedValue();
        setWindowAlpha(alpha);
      }
    });
    animator.setDuration(320);
    return animator;
  }

  /**
   * 按返回键消失
   */
  private void setupKeyListener(View view) {
    if (view == null) {
      return;
    }
    // The view must be focusable in touch mode to receive key events, or the back-key listener
    // would not fire.
    view.setFocusable(true);
    view.setFocusableInTouchMode(true);
    view.setOnKeyListener(new View.OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
            dismiss();
            return true;
        }
        return false;
      }
    });
  }

  /**
   * 设置需要变灰色的窗体alpha亮度
   */
  private void setWindowAlpha(float alpha) {
    Window window = ((Activity) getContext()).getWindow();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.alpha = alpha;
    window.setAttributes(lp);
  }
}

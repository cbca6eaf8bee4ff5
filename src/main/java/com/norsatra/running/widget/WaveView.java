package com.norsatra.running.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripples: while started, a new circle leaves the centre every {@code speed} ms, grows to the
 * view's edge and fades out. After stop() the circles on screen finish.
 */
public class WaveView extends View {

    private static final long DURATION = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> rippleStarts = new ArrayList<>();
    private Interpolator interpolator = new LinearInterpolator();
    private int speed = 500;
    private boolean running;
    private long lastStart;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = AnimationUtils.currentAnimationTimeMillis();
        if (running && now - lastStart >= speed) {
            rippleStarts.add(now);
            lastStart = now;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        Iterator<Long> it = rippleStarts.iterator();
        while (it.hasNext()) {
            float t = (now - it.next()) / (float) DURATION;
            if (t >= 1) {
                it.remove();
                continue;
            }
            float v = interpolator.getInterpolation(t);
            paint.setAlpha((int) (255 * (1 - v)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * v, paint);
        }
        if (running || !rippleStarts.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}

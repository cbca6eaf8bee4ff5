package com.norsatra.running.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText without the theme's underline that draws its own thin grey line along the bottom.
 */
public class BottomLineEditView extends EditText {

    private final Paint line = new Paint();

    public BottomLineEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
        line.setColor(0xFFE5E5E5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The canvas follows the text's scroll, so the line starts at the scroll position.
        canvas.drawRect(getScrollX(), getScrollY() + getHeight() - 1, getScrollX() + getWidth(), getScrollY() + getHeight(), line);
    }
}

/*
 * Draws a light grey 4dp ring inset by 8dp, with a green arc over it for value out of max and a
 * pointer dot with a halo at the arc's end. Every setter triggers a redraw.
 */
package com.learn.languages.free.grammar.app.extra;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A read-only progress ring: setMax and setValue set the arc, setPointerPaint colours the pointer and its halo.
 */
public class HoloCircleSeekBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int value = 0;

    public HoloCircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.rgb(76, 175, 80));
        pointerPaint.setColor(Color.WHITE);
        haloPaint.setColor(Color.argb(120, 76, 175, 80));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setPointerPaint(int pointerColor, int haloColor) {
        pointerPaint.setColor(pointerColor);
        haloPaint.setColor(haloColor);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches to the views beneath, so the user can't change the value.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = 8 * getResources().getDisplayMetrics().density;
        bounds.set(pad, pad, getWidth() - pad, getHeight() - pad);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // Values above max are clamped to a full circle, and a max of 0 or less gives no arc
        // instead of a division by zero; with max 10 and value 5 the sweep is 180.
        float sweep = max > 0 ? 360f * Math.min(value, max) / max : 0;
        // Starting at -90 puts the arc's start at the top, and it grows clockwise.
        canvas.drawArc(bounds, -90, sweep, false, arcPaint);
        // The pointer sits at the arc's end: for a sweep of 180 the angle is 90 degrees, giving
        // cos 0 and sin 1, which puts it at the bottom centre of the ring.
        double angle = Math.toRadians(sweep - 90);
        float x = (float) (bounds.centerX() + bounds.width() / 2 * Math.cos(angle));
        float y = (float) (bounds.centerY() + bounds.height() / 2 * Math.sin(angle));
        // The halo's radius is the 8dp pad and the pointer's is half that, drawn on top.
        canvas.drawCircle(x, y, pad, haloPaint);
        canvas.drawCircle(x, y, pad / 2, pointerPaint);
    }
}

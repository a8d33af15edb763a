/*
 * Draws a ring progress indicator: a light grey full circle with a red arc on top. The arc starts
 * at the top and sweeps clockwise by the percentage times 3.6 degrees.
 */
package com.qz.poetry.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（0-100）
 */
public class CirclePercentView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mPercentage;

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setPercentage(float percentage) {
        // Clamping to 0-100 keeps the sweep between zero and one full turn. invalidate schedules
        // the redraw.
        mPercentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a sixteenth of the width but at least 2 px. The oval is inset by a full
        // stroke, so the half of the stroke drawn outside the oval stays within the view.
        float stroke = Math.max(2, getWidth() / 16f);
        mPaint.setStrokeWidth(stroke);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.RED);
        // -90 degrees is the top of the ring, and 45 percent sweeps 162 degrees.
        canvas.drawArc(mRect, -90, mPercentage * 3.6f, false, mPaint);
    }
}

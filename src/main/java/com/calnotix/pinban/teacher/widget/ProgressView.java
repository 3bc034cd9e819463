/*
 * Draws a rounded horizontal bar inside the padding: a full-width background track and, over it, a
 * filled part whose width is the share current/max of the track. setProgress stores both values
 * and asks for a redraw, and onDraw reads them.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条（报名人数/最多人数）
 */
public class ProgressView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw so that onDraw does not allocate.
     */
    private final RectF rect = new RectF();
    private int current;
    private int max;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(0xFFE5E5E5);
        progressPaint.setColor(0xFF3DBE8C);
    }

    public void setProgress(int current, int max) {
        this.current = current;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Half the height as corner radius gives both ends of the track and the fill semicircular
        // caps.
        float radius = h / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        // With max or current at zero or below nothing is filled, which also keeps max out of the
        // division below.
        if (max > 0 && current > 0) {
            // current is capped at max, so the fill never passes the track; e.g. w=200, current 3,
            // max 10 gives right = left + 60, and current 15 gives the full 200.
            rect.right = getPaddingLeft() + w * Math.min(current, max) / max;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}

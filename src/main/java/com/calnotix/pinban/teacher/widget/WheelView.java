/*
 * A single-column string picker drawn straight onto the canvas. selected is the settled index and
 * offset is the pixel distance dragged since it was set; drawing and indexAtOffset both combine
 * the two. A press claims the gesture from the parent, and a move past the touch slop starts
 * dragging. Dragging moves offset, clamped so that neither end item passes the centre, and calls
 * selecting whenever the centred index changes. Lifting the finger settles on the nearest item,
 * clears offset and calls endSelect; setData and setDefault clear offset too.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * 单列滚动选择器：上下拖动，松手后停在最近的一项并回调endSelect，拖动中回调selecting
 */
public class WheelView extends View {
    /**
     * Sets only the measured height; onDraw draws every item that is near the view.
     */
    private static final int VISIBLE_ITEMS = 5;

    private ArrayList<String> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    /**
     * Kept from ACTION_DOWN only to test the touch slop; lastY drives the actual scrolling.
     */
    private float downY;
    private boolean dragging;
    /**
     * -1 means no selecting call has been made yet in this drag; it is reset on lift so that the
     * first move of the next drag always reports.
     */
    private int movingIndex = -1;
    private OnSelectListener listener;

    private final float itemHeight;
    private final int touchSlop;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        // Each row is 40dp high, and the text sizes below are in sp, so both follow the screen and
        // font settings.
        itemHeight = 40 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * scaled);
        textPaint.setColor(0xFF999999);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(18 * scaled);
        selectedPaint.setColor(0xFF333333);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
    }

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<String> data) {
        this.data = data != null ? data : new ArrayList<String>();
        // Keeps the old selection if it still fits; for an empty list min gives -1 and max lifts
        // it to 0.
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        offset = 0;
        invalidate();
    }

    /**
     * 选中第index项并回调endSelect
     */
    public void setDefault(int index) {
        // Out-of-range indexes are ignored with no callback.
        if (index < 0 || index >= data.size()) {
            return;
        }
        selected = index;
        offset = 0;
        invalidate();
        // endSelect fires even when index equals the current selection.
        if (listener != null) {
            listener.endSelect(index, data.get(index));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows plus vertical padding, e.g. 5 × 120px at density 3 = 600px; resolveSize lets
        // the parent's spec cap or override it.
        int height = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    // 当前拖动位置对应的项
    private int indexAtOffset() {
        // Dragging down (positive offset) brings earlier items to the centre; e.g. itemHeight 120,
        // selected 4, offset 130 gives round(1.08) = 1, so index 3. The result is clamped to the
        // list.
        int index = selected - Math.round(offset / itemHeight);
        return Math.max(0, Math.min(index, data.size() - 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to other views while disabled or empty.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) {
                    // Stops an enclosing scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // lastY still holds the press position on the first drag move, so the distance
                    // covered inside the slop is applied too and the list does not jump.
                    offset += event.getY() - lastY;
                    lastY = event.getY();
                    // Bounds the drag to [-(size-1-selected), selected] rows; e.g. size 10,
                    // selected 4, itemHeight 120 gives [-600, 480], so the first or last item at
                    // most reaches the centre.
                    offset = Math.max(-(data.size() - 1 - selected) * itemHeight, Math.min(offset, selected * itemHeight));
                    int index = indexAtOffset();
                    if (index != movingIndex) {
                        movingIndex = index;
                        if (listener != null) {
                            listener.selecting(index, data.get(index));
                        }
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no drag changes nothing on lift.
                if (dragging) {
                    dragging = false;
                    movingIndex = -1;
                    // Must run before offset is cleared, since indexAtOffset reads offset.
                    selected = indexAtOffset();
                    offset = 0;
                    invalidate();
                    if (listener != null) {
                        listener.endSelect(selected, data.get(selected));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines frame the centre row, half a row above and below the middle.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        // Taken from the live offset, so the larger dark text follows the item under the centre
        // while dragging.
        int current = indexAtOffset();
        for (int i = 0; i < data.size(); i++) {
            // y is the vertical centre of item i: its distance in rows from the selection plus the
            // drag.
            float y = centerY + (i - selected) * itemHeight + offset;
            // Items more than a row outside the view are skipped, so long lists cost little to
            // draw.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            Paint paint = i == current ? selectedPaint : textPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by -(ascent+descent)/2 centres the glyphs vertically on y.
            canvas.drawText(data.get(i), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}

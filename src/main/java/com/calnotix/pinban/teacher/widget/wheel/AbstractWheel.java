/*
 * A vertical wheel that draws adapter item views itself: it has no child views, and it measures,
 * lays out and draws them onto its own canvas. Views are kept in itemViews by draw slot and handed
 * back to the adapter for reuse. currentItem is the settled index and offset the pixels dragged
 * since; the row height comes from measuring one item view and is cached until the adapter
 * changes. A drag past the touch slop tells scroll listeners it started and moves offset, clamped
 * unless cyclic; lifting turns offset into whole steps through setCurrentItem, which wraps when
 * cyclic and tells change listeners, then tells scroll listeners it finished.
 */
package com.calnotix.pinban.teacher.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮：画出适配器的各项，当前项居中；上下拖动，松手后停在最近的一项
 */
public class AbstractWheel extends ViewGroup {
    /**
     * With no adapter the count is 0, so nothing is drawn and touches are refused.
     */
    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    // 复用的项视图，按绘制位置存放
    private final List<View> itemViews = new ArrayList<>();
    /**
     * 0 means not measured yet; getItemHeight fills it lazily.
     */
    private int itemHeight;
    private float offset;
    private float lastY;
    private float downY;
    private boolean scrolling;
    private final int touchSlop;
    private final Paint linePaint = new Paint();

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the wheel would draw nothing.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // Views from the old adapter's layout are dropped and the row height is measured again.
        itemViews.clear();
        itemHeight = 0;
        offset = 0;
        int count = getItemsCount();
        // Shrinks the index to fit the new count (0 when empty) without notifying change
        // listeners.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 不在范围内的下标：循环时取模，否则忽略。改变时通知所有OnWheelChangedListener
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // When cyclic, any index wraps; e.g. count 7, -2 becomes ((-2 % 7) + 7) % 7 = 5 and 9
        // becomes 2. Otherwise out-of-range is ignored.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes, and they are called over a copy, so a listener may add
        // listeners without disturbing the loop.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        // Redraws even with no change, because a finished drag has just cleared offset.
        invalidate();
    }

    public void setVisibleItems(int count) {
        // Affects the measured height and how many rows onDraw tries around the centre.
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    private int getItemHeight() {
        // Measures the current item's view unconstrained. If there are no items or the height is
        // 0, it returns 40dp without caching, so the next call tries again.
        if (itemHeight == 0) {
            if (getItemsCount() > 0) {
                View view = getItemView(0, Math.min(currentItem, getItemsCount() - 1));
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
            if (itemHeight <= 0) {
                return (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    // 第slot个绘制位置上显示第index项的视图
    private View getItemView(int slot, int index) {
        // The view last shown in this draw slot is offered to the adapter for reuse. Slots follow
        // draw order, not data indexes.
        View convertView = slot < itemViews.size() ? itemViews.get(slot) : null;
        View view = adapter.getItem(index, convertView, this);
        if (slot < itemViews.size()) {
            itemViews.set(slot, view);
        } else {
            itemViews.add(view);
        }
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ih = getItemHeight();
        int width = getSuggestedMinimumWidth();
        // Unless the width is fixed, it is the current item's natural width at row height plus
        // horizontal padding.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && getItemsCount() > 0) {
            View view = getItemView(0, Math.min(currentItem, getItemsCount() - 1));
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
            width = Math.max(width, view.getMeasuredWidth() + getPaddingLeft() + getPaddingRight());
        }
        // e.g. row 120px × 5 visible = 600px plus padding.
        int height = ih * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 没有子视图，各项在onDraw中画出
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int ih = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top edge of the centre row; e.g. height 600 and row 120 give 240.
        float centerTop = (getHeight() - ih) / 2f;
        if (count > 0 && width > 0) {
            // One row beyond each side of the visible ones, so rows sliding in during a drag are
            // drawn; 5 visible gives half = 3.
            int half = visibleItems / 2 + 1;
            // Whole rows dragged shift the loop so it still covers the centre; e.g. offset 250,
            // row 120 gives shift 2 and i from -5 to 1, and i = -2 has top 240 - 240 + 250 = 250,
            // near the centre.
            int shift = (int) (offset / ih);
            // Counts only rows actually drawn, so the same views are reused frame after frame.
            int slot = 0;
            for (int i = -half - shift; i <= half - shift; i++) {
                int index = currentItem + i;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                float top = centerTop + i * ih + offset;
                // Rows wholly above or below the view are skipped and take no slot.
                if (top + ih < 0 || top > getHeight()) {
                    continue;
                }
                View view = getItemView(slot++, index);
                // Each view is sized to the content width and one row, laid out at the origin, and
                // placed by the canvas translation.
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(ih, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, ih);
                // save/restore keeps each row's translation from leaking into the next row and the
                // lines.
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // Drawn after the items so the centre frame lies on top of them.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + ih, getWidth(), centerTop + ih, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        if (!isEnabled() || count == 0) {
            return false;
        }
        int ih = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                    // Fires once per drag, when the slop is first passed, over a copy of the
                    // listener list.
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    offset += event.getY() - lastY;
                    lastY = event.getY();
                    // Clamped to the first or last item at the centre; a cyclic wheel drags freely
                    // and setCurrentItem wraps the result.
                    if (!cyclic) {
                        offset = Math.max(-(count - 1 - currentItem) * ih, Math.min(offset, currentItem * ih));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    // Rounds to the nearest row; e.g. offset 250, row 120 gives 2, so currentItem
                    // moves back by 2. Dragging up gives negative steps.
                    int steps = Math.round(offset / ih);
                    // Cleared before setCurrentItem so that change listeners and the redraw see
                    // the settled position.
                    offset = 0;
                    setCurrentItem(currentItem - steps);
                    // Runs after any change listeners, whether or not the item changed.
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}

/*
 * Lays out a price-tier chart. Child 0, a FirstPriceView, goes at the top left, and the last
 * child, an ItemPriceView, goes at the bottom right. Child 1, a ProgressView, becomes a bar from
 * the first child's horizontal centre to the last child's centre, vertically centred on the last
 * child. Any middle ItemPriceViews sit evenly along that bar, aligned to the bottom. The child
 * order is therefore required, and a child of another type in those three positions throws
 * ClassCastException. The group always takes the full size offered by its measure specs.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.utils.LogUtils;

/**
 * 机构价格
 */
public class PriceViewGroup extends ViewGroup {
    /**
     * Decoded once in init. Layout uses only its height, taking one third of it as the bar height.
     */
    Bitmap split;

    public PriceViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public PriceViewGroup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriceViewGroup(final Context context) {
        super(context);
        init();
    }

    private void init() {
        split = BitmapFactory.decodeResource(getResources(), R.drawable.split1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.i("View", "onMeasure");
        //测量子布局的大小
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //设置自己的大小
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils.i("View", "onLayout");
        int childCount = getChildCount();
        // With zero or one child, nothing is laid out.
        if (childCount > 1) {
            //布局头部元素
            FirstPriceView firstView = (FirstPriceView) getChildAt(0);
            int firstWidth = firstView.getMeasuredWidth();
            int firstHeight = firstView.getMeasuredHeight();
            firstView.layout(0, 0, firstWidth, firstHeight);

            //最后一个元素的布局
            ItemPriceView lastView = (ItemPriceView) getChildAt(childCount - 1);
            int lastWidth = lastView.getMeasuredWidth();
            int lastHeight = lastView.getMeasuredHeight();
            // Child coordinates are relative to this group, so r - l and b - t are its width and
            // height.
            lastView.layout(r - l - lastWidth, b - t - lastHeight, r - l, b - t);

            //布局进度条
            ProgressView progressView = (ProgressView) getChildAt(1);
            // For example, a split bitmap 30 px tall gives a 10 px bar.
            int progressHeight = split.getHeight() / 3;//进度条高度
            // Centres the bar on the last view. With a top of 60, a height of 40 and a bar of 10,
            // progressTop is 60 + 20 - 5 = 75.
            int progressTop = lastView.getTop() + lastHeight / 2 - progressHeight / 2;
            progressView.layout(firstWidth / 2, progressTop, lastView.getLeft() + lastWidth / 2, progressTop + progressHeight);

            if (childCount > 3) {
                int otherCount = childCount - 3;//中间元素
                // Splits the bar into otherCount + 1 equal gaps so middle items sit on the inner
                // division points. A 300 px bar with 2 middle items gives itemWidth 100 and
                // centres at 100 and 200 from the bar's left edge.
                int itemWidth = (progressView.getRight() - progressView.getLeft()) / (otherCount + 1);
                int otherLeft = progressView.getLeft() + itemWidth;
                for (int i = 2; i < childCount - 1; i++) {
                    View childView = getChildAt(i);
                    // A child that is not an ItemPriceView is not placed, but otherLeft still
                    // advances, so its slot stays empty.
                    if (childView instanceof ItemPriceView) {
                        int measuredHeight = childView.getMeasuredHeight();
                        int measuredWidth = childView.getMeasuredWidth();
                        childView.layout(otherLeft - measuredWidth / 2, b - t - measuredHeight, measuredWidth / 2 + otherLeft, b - t);
                    }
                    otherLeft += itemWidth;
                }
            }
        }
    }
}

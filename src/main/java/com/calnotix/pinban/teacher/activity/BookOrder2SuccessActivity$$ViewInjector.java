/*
 * Binds and unbinds the view fields of BookOrder2SuccessActivity for ButterKnife. inject looks up
 * each of the eight ids in source through the finder, casts the view to the field's type and
 * stores it on target. reset sets the same eight fields back to null.
 */
package com.calnotix.pinban.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnotix.pinban.teacher.R;

public class BookOrder2SuccessActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BookOrder2SuccessActivity target, Object source) {
        View view;

        // findRequiredView fails, quoting the field description, when the id is missing from
        // source, so every id here must exist in the layout; a cast fails if the view's class
        // differs from the field's type.
        view = finder.findRequiredView(source, R.id.book_success_header_layout, "field 'bookSuccessHeaderLayout'");
        target.bookSuccessHeaderLayout = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.bird, "field 'bird'");
        target.bird = (ImageView) view;

        view = finder.findRequiredView(source, R.id.baseline, "field 'baseline'");
        // baseline is kept as a plain View, so it needs no cast.
        target.baseline = view;

        view = finder.findRequiredView(source, R.id.share, "field 'share'");
        target.share = (Button) view;

        view = finder.findRequiredView(source, R.id.save, "field 'save'");
        target.save = (TextView) view;

        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) view;

        view = finder.findRequiredView(source, R.id.coupon_content, "field 'couponContent'");
        target.couponContent = (TextView) view;

        view = finder.findRequiredView(source, R.id.coupon_extra, "field 'couponExtra'");
        target.couponExtra = (TextView) view;
    }

    public static void reset(BookOrder2SuccessActivity target) {
        target.bookSuccessHeaderLayout = null;
        target.bird = null;
        target.baseline = null;
        target.share = null;
        target.save = null;
        target.toolbar = null;
        target.couponContent = null;
        target.couponExtra = null;
    }
}

/*
 * Binds the eight widget fields of a ClassroomSearchResultAdapter.ViewHolder by resource id
 * through a ButterKnife finder, and later clears them. inject looks up each id in the source view
 * and casts the result to the field's widget type. reset sets the same fields to null so the
 * holder drops its view references.
 */
package com.calnotix.pinban.teacher.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnotix.pinban.teacher.R;

public class ClassroomSearchResultAdapter$ViewHolder$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final ClassroomSearchResultAdapter.ViewHolder target, Object source) {

        View view;

        // The string names the target field, so ButterKnife can report which binding has no view
        // under this id. A layout with a different widget type under an id makes the following
        // cast fail.
        view = finder.findRequiredView(source, R.id.classroom_cover, "field 'classroomCover'");
        target.classroomCover = (ImageView) view;

        view = finder.findRequiredView(source, R.id.classroom_bg, "field 'classroomBg'");
        target.classroomBg = (ImageView) view;

        view = finder.findRequiredView(source, R.id.classroom_name, "field 'classroomName'");
        target.classroomName = (TextView) view;

        view = finder.findRequiredView(source, R.id.classroom_price, "field 'classroomPrice'");
        target.classroomPrice = (TextView) view;

        view = finder.findRequiredView(source, R.id.classroom_time, "field 'classroomTime'");
        target.classroomTime = (TextView) view;

        view = finder.findRequiredView(source, R.id.classroom_address, "field 'classroomAddress'");
        target.classroomAddress = (TextView) view;

        view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
        target.distance = (TextView) view;

        view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = (FrameLayout) view;

    }


    /**
     * Clears exactly the fields inject sets, so the holder no longer keeps its row's views
     * reachable.
     */
    public static void reset(ClassroomSearchResultAdapter.ViewHolder target) {
        target.classroomCover = null;
        target.classroomBg = null;
        target.classroomName = null;
        target.classroomPrice = null;
        target.classroomTime = null;
        target.classroomAddress = null;
        target.distance = null;
        target.layout = null;
    }
}

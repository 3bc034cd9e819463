/*
 * Binds the eight widget fields of a ClassroomAdapterNew.ViewHolder by resource id through a
 * ButterKnife finder, and later clears them. inject looks up each id in the source view and casts
 * the result to that field's widget type. reset sets the same eight fields to null so the holder
 * no longer references its row's views.
 */
package com.calnotix.pinban.teacher.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnotix.pinban.teacher.R;

public class ClassroomAdapterNew$ViewHolder$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final ClassroomAdapterNew.ViewHolder target, Object source) {

        View view;

        // The string names the target field, so ButterKnife can report which binding has no view
        // under this id. The cast after each lookup fails at run time if the layout puts a
        // different widget type there.
        view = finder.findRequiredView(source, R.id.classroom_bg, "field 'classroomBg'");
        target.classroomBg = (ImageView) view;

        view = finder.findRequiredView(source, R.id.classroom_cover, "field 'classroomCover'");
        target.classroomCover = (ImageView) view;

        view = finder.findRequiredView(source, R.id.classroom_price, "field 'classroomPrice'");
        target.classroomPrice = (TextView) view;

        view = finder.findRequiredView(source, R.id.classroom_time, "field 'classroomTime'");
        target.classroomTime = (TextView) view;

        view = finder.findRequiredView(source, R.id.classroom_name, "field 'classroomName'");
        target.classroomName = (TextView) view;

        view = finder.findRequiredView(source, R.id.classroom_address, "field 'classroomAddress'");
        target.classroomAddress = (TextView) view;

        view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = (FrameLayout) view;

        view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
        target.distance = (TextView) view;

    }


    public static void reset(ClassroomAdapterNew.ViewHolder target) {
        target.classroomBg = null;
        target.classroomCover = null;
        target.classroomPrice = null;
        target.classroomTime = null;
        target.classroomName = null;
        target.classroomAddress = null;
        target.layout = null;
        target.distance = null;
    }
}

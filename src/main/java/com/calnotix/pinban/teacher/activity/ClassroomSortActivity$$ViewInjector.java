/*
 * Binds the twelve view fields of ClassroomSortActivity by id from the given source and nulls them
 * again in reset. inject must run before the activity's initData and initListener read these
 * fields, and reset should run only once the views are no longer needed.
 */
package com.calnotix.pinban.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnotix.pinban.teacher.R;

public class ClassroomSortActivity$$ViewInjector {
  /**
   * findRequiredView fails on a missing id with the field description as its message. Each view it
   * finds is cast to the declared field type, so an id that belongs to a different widget class
   * fails with a ClassCastException here. layout2 and layout3 are the rows the activity listens
   * to, and layout2Content and layout3Content show the chosen labels.
   */
  public static void inject(ButterKnife.Finder finder, final com.calnotix.pinban.teacher.activity.ClassroomSortActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.reset, "field 'reset'");
    target.reset = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.course_time_image, "field 'courseTimeImage'");
    target.courseTimeImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout2_title, "field 'layout2Title'");
    target.layout2Title = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout2_content, "field 'layout2Content'");
    target.layout2Content = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout2, "field 'layout2'");
    target.layout2 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.course_limit_image, "field 'courseLimitImage'");
    target.courseLimitImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout3_title, "field 'layout3Title'");
    target.layout3Title = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout3_content, "field 'layout3Content'");
    target.layout3Content = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout3, "field 'layout3'");
    target.layout3 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.sure_btn, "field 'sureBtn'");
    target.sureBtn = (Button) view;
  }

  /**
   * Drops every reference that inject set, including the field also named reset, so the activity
   * keeps no views after unbinding.
   */
  public static void reset(com.calnotix.pinban.teacher.activity.ClassroomSortActivity target) {
    target.homeTitle = null;
    target.reset = null;
    target.toolbar = null;
    target.courseTimeImage = null;
    target.layout2Title = null;
    target.layout2Content = null;
    target.layout2 = null;
    target.courseLimitImage = null;
    target.layout3Title = null;
    target.layout3Content = null;
    target.layout3 = null;
    target.sureBtn = null;
  }
}

/*
 * Fills the four view fields of ClassroomSearchResultActivity by looking each id up in the given
 * source, and clears them again in reset. inject must run before the activity touches homeTitle,
 * toolbar, listview or notice. Each lookup passes a field description that findRequiredView uses
 * when a required id cannot be found.
 */
package com.calnotix.pinban.teacher.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calnotix.pinban.teacher.R;

public class ClassroomSearchResultActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calnotix.pinban.teacher.activity.ClassroomSearchResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.notice, "field 'notice'");
    target.notice = (TextView) view;
  }

  /**
   * Sets every field that inject assigned back to null, so the activity no longer holds the views
   * after unbinding.
   */
  public static void reset(com.calnotix.pinban.teacher.activity.ClassroomSearchResultActivity target) {
    target.homeTitle = null;
    target.toolbar = null;
    target.listview = null;
    target.notice = null;
  }
}

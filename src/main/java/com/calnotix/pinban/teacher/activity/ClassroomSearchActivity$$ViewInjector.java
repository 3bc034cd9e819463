/*
 * Binds the search screen's title editor, toolbar and list view from the given source into the
 * activity's fields, and reset clears them again. Each lookup is required, so a layout missing one
 * of these ids fails at inject time.
 */
package com.calnotix.pinban.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.calnotix.pinban.teacher.R;

public class ClassroomSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calnotix.pinban.teacher.activity.ClassroomSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = (EditText) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
  }

  /**
   * Nulls the three view fields so the activity no longer holds references to the views.
   */
  public static void reset(ClassroomSearchActivity target) {
    target.homeTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
  }
}

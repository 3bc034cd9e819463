/*
 * Binds the six view fields of CouponsActivity from a layout source and clears them again. inject
 * looks up each id as a required view and casts it to the field's declared widget type. reset sets
 * the same six fields back to null.
 */
package com.calnotix.pinban.teacher.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calnotix.pinban.teacher.R;

public class CouponsActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, whose last argument names the field in the error raised
   * when the id is absent. A view of another widget type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.calnotix.pinban.teacher.activity.CouponsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_title, "field 'homeTitle'");
    target.homeTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.exchange, "field 'exchange'");
    target.exchange = (TextView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.disable_coupon, "field 'disableCoupon'");
    target.disableCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.no_list, "field 'noList'");
    target.noList = (TextView) view;
  }

  /**
   * Drops every reference that inject set, so it must list the same fields as inject.
   */
  public static void reset(com.calnotix.pinban.teacher.activity.CouponsActivity target) {
    target.homeTitle = null;
    target.exchange = null;
    target.toolbar = null;
    target.disableCoupon = null;
    target.recyclerView = null;
    target.noList = null;
  }
}

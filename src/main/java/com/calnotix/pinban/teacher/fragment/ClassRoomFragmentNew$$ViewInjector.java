/*
 * Copies 24 views out of an inflated layout into the matching package-visible fields of
 * ClassRoomFragmentNew, and can null those same fields again. ButterKnife.inject(this, view) in
 * the fragment's onCreateView leads to inject. ButterKnife.reset(this) in onDestroyView leads to
 * reset. The pair must cover the same field set, so a view added to one method belongs in the
 * other too. Each field is looked up by its resource id and then cast to the type the fragment
 * declares.
 */
package com.calnotix.pinban.teacher.fragment;

import butterknife.ButterKnife;

import com.calnotix.pinban.teacher.R;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public class ClassRoomFragmentNew$$ViewInjector {
  /**
   * source is the root view passed to ButterKnife.inject. finder resolves each id against it.
   * Lookups run in declaration order, so the first id that is missing or of the wrong type stops
   * the method, and the fields after it stay unset.
   */
  public static void inject(ButterKnife.Finder finder, final com.calnotix.pinban.teacher.fragment.ClassRoomFragmentNew target, Object source) {
    android.view.View view;
    // findRequiredView fails instead of returning null when the id is absent, and its third
    // argument names the field in that error. The cast on the next line throws if the layout holds
    // a different widget class under that id.
    view = finder.findRequiredView(source, R.id.search_1, "field 'search1'");
    target.search1 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.search_img_1, "field 'searchImg1'");
    target.searchImg1 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.search_1_layout, "field 'search1Layout'");
    target.search1Layout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_2, "field 'search2'");
    target.search2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.search_img_2, "field 'searchImg2'");
    target.searchImg2 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.search_2_layout, "field 'search2Layout'");
    target.search2Layout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_3, "field 'search3'");
    target.search3 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.search_img_3, "field 'searchImg3'");
    target.searchImg3 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.search_3_layout, "field 'search3Layout'");
    target.search3Layout = (android.widget.LinearLayout) view;
    // appbar, mainContent and swip use support-library widget classes, so the layout must declare
    // those exact classes for these casts to succeed.
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = (android.support.design.widget.AppBarLayout) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
    target.mainContent = (android.support.design.widget.CoordinatorLayout) view;
    view = finder.findRequiredView(source, R.id.swip, "field 'swip'");
    target.swip = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'rootLayout'");
    target.rootLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listview1, "field 'listview1'");
    target.listview1 = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.listview2, "field 'listview2'");
    target.listview2 = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.district, "field 'district'");
    target.district = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.listview_type, "field 'listviewType'");
    target.listviewType = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.all_district, "field 'allDistrict'");
    target.allDistrict = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.all_type, "field 'allType'");
    target.allType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.search_4, "field 'search4'");
    target.search4 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.search_img_4, "field 'searchImg4'");
    target.searchImg4 = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.search_4_layout, "field 'search4Layout'");
    target.search4Layout = (android.widget.LinearLayout) view;
  }

  /**
   * Clears every field that inject set, so the fragment holds no references into a view tree that
   * has been destroyed. Any fragment code that runs after this and touches these fields sees null.
   */
  public static void reset(com.calnotix.pinban.teacher.fragment.ClassRoomFragmentNew target) {
    target.search1 = null;
    target.searchImg1 = null;
    target.search1Layout = null;
    target.search2 = null;
    target.searchImg2 = null;
    target.search2Layout = null;
    target.search3 = null;
    target.searchImg3 = null;
    target.search3Layout = null;
    target.appbar = null;
    target.recyclerView = null;
    target.mainContent = null;
    target.swip = null;
    target.rootLayout = null;
    target.listview1 = null;
    target.listview2 = null;
    target.district = null;
    target.listviewType = null;
    target.type = null;
    target.allDistrict = null;
    target.allType = null;
    target.search4 = null;
    target.searchImg4 = null;
    target.search4Layout = null;
  }
}

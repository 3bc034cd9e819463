/*
 * Binds the map fragment's fourteen layout views into its fields, and later clears them again.
 * inject looks up each view by id in the given source, casts it to the field's type and stores it.
 * reset sets the same fields back to null, so the fragment keeps no views after its view is
 * destroyed.
 */
package com.calnotix.pinban.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.calnotix.pinban.teacher.R;

public class ClassroomMapFragment$$ViewInjector {
  /**
   * The finder decides how source is searched, so the same code works for a view root or an
   * activity. If an id is missing, findRequiredView fails with the quoted field description. If
   * the view has another type, the cast fails instead.
   */
  public static void inject(ButterKnife.Finder finder, final com.calnotix.pinban.teacher.fragment.ClassroomMapFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_1, "field 'search1'");
    target.search1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_img_1, "field 'searchImg1'");
    target.searchImg1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_1_layout, "field 'search1Layout'");
    target.search1Layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_2, "field 'search2'");
    target.search2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_img_2, "field 'searchImg2'");
    target.searchImg2 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_2_layout, "field 'search2Layout'");
    target.search2Layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_3, "field 'search3'");
    target.search3 = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_img_3, "field 'searchImg3'");
    target.searchImg3 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.search_3_layout, "field 'search3Layout'");
    target.search3Layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.all_type, "field 'allType'");
    target.allType = (TextView) view;
    view = finder.findRequiredView(source, R.id.listview_type, "field 'listviewType'");
    target.listviewType = (ListView) view;
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = (LinearLayout) view;
    // bmapView is bound last, and the fragment's initData calls getMap on it right after inject
    // returns.
    view = finder.findRequiredView(source, R.id.bmapView, "field 'bmapView'");
    target.bmapView = (MapView) view;
  }

  /**
   * The fragment calls this from onDestroyView after it has destroyed the map view. It nulls
   * exactly the fields that inject set.
   */
  public static void reset(com.calnotix.pinban.teacher.fragment.ClassroomMapFragment target) {
    target.location = null;
    target.search1 = null;
    target.searchImg1 = null;
    target.search1Layout = null;
    target.search2 = null;
    target.searchImg2 = null;
    target.search2Layout = null;
    target.search3 = null;
    target.searchImg3 = null;
    target.search3Layout = null;
    target.allType = null;
    target.listviewType = null;
    target.type = null;
    target.bmapView = null;
  }
}

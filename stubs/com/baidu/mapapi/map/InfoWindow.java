/*
 * Stand-in for the Baidu map SDK's InfoWindow: a popup at a map position, made from a view or an
 * image (not kept), with an optional click listener. It is not drawn; BaiduMap keeps the one shown,
 * and the getters let a test read its view and position and click it.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final View view;
    private final LatLng position;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.listener = null;
    }

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.view = null;
        this.position = position;
        this.listener = listener;
    }

    /** The view given to the view constructor, else null. */
    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }

    /** The click listener given to the image constructor, else null. */
    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}

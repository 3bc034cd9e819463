/*
 * Shows a classroom on a Baidu map using the ClassroomDetail passed as the serializable "detail"
 * extra. When both coordinate strings are present, it adds a marker, opens an info window holding
 * the address, and centres the map there at zoom 16. Zoom and scale controls are hidden. The
 * MapView's resume, pause and destroy are driven from the matching activity callbacks.
 */
package com.calnotix.pinban.teacher.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.mode.ClassroomDetail;
import com.calnotix.pinban.teacher.utils.StringUtils;

public class ClassroomMapActivity extends BaseActivity {
    ClassroomDetail detail;
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_map);
        init();
    }

    @Override
    protected void initMySelfView() {
        titleTV = (TextView) findViewById(R.id.title);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        backBtn = (ImageButton) findViewById(R.id.title_back);

        mapView = (MapView) findViewById(R.id.mapview);

        titleTV.setText("地图");
        // Without a detail the title stays "地图" and the map keeps its default view.
        detail = (ClassroomDetail) getIntent().getSerializableExtra("detail");

        mapView.showZoomControls(false);
        mapView.showScaleControl(false);
        View pop = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);

        if (detail != null) {
            titleTV.setText(detail.title);
            // Both strings must be non-empty; each is converted with Double.parseDouble to build
            // the point.
            if (!StringUtils.isEmpty(detail.latitude) && !StringUtils.isEmpty(detail.longitude)) {
                LatLng point = new LatLng(Double.parseDouble(detail.latitude), Double.parseDouble(detail.longitude));
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.logo_address_green);
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);
                mapView.getMap().addOverlay(option);

                ((TextView) pop.findViewById(R.id.title)).setText(detail.address);

                // The -60 vertical offset lifts the address window above the marker icon.
                mapView.getMap().showInfoWindow(new InfoWindow(pop,point,-60));
                // Zoom 16 is applied together with centring on the point.
                mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point,16.0F));
            }
        }
    }

    // The map view follows the activity's life cycle, which releases its renderer at destroy.
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}

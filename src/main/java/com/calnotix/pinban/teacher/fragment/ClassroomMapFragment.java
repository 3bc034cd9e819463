/*
 * Shows classrooms as markers on a Baidu map and reloads them from the server when a filter
 * changes or the map centre moves far enough. onCreateView binds the views; initData then centres
 * the map on the stored location and starts the classroom and course requests, and initListener
 * wires up the map, the filter bar and the course list. Every reload goes through
 * getClassroomHomePage, which sends the current filter fields and centre; its success callback
 * replaces classroom_list and redraws the markers through initOverlay. A marker click finds its
 * classroom by the marker's z-index, so the markers and classroom_list must always be rebuilt
 * together. The time dialog, the course panel and ClassroomSortActivity each change one filter
 * field and then call getClassroomHomePage.
 */
package com.calnotix.pinban.teacher.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.ClassroomDetailActivity;
import com.calnotix.pinban.teacher.activity.ClassroomSortActivity;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.interfaces.CustomActivityMethod;
import com.calnotix.pinban.teacher.interfaces.OnHttpRequestCallback;
import com.calnotix.pinban.teacher.model.ClassroomAllModel;
import com.calnotix.pinban.teacher.model.CourseModel;
import com.calnotix.pinban.teacher.model.submodel.ClassroomAllData;
import com.calnotix.pinban.teacher.net.NetConst;
import com.calnotix.pinban.teacher.receivers.BaiDuMapSDKReceiver;
import com.calnotix.pinban.teacher.utils.GsonRequest;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.PreferenceUtils;
import com.calnotix.pinban.teacher.utils.ProgressDialogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.BottomDatePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教室地图页面
 */
public class ClassroomMapFragment extends BaseFragment implements CustomActivityMethod,OnClickListener {

    private static final String TAG = ClassroomMapFragment.class.getSimpleName();

    @InjectView(R.id.location)
    ImageView location;

    @InjectView(R.id.search_1)
    TextView search1;

    @InjectView(R.id.search_img_1)
    ImageView searchImg1;

    @InjectView(R.id.search_1_layout)
    LinearLayout search1Layout;

    @InjectView(R.id.search_2)
    TextView search2;

    @InjectView(R.id.search_img_2)
    ImageView searchImg2;

    @InjectView(R.id.search_2_layout)
    LinearLayout search2Layout;

    @InjectView(R.id.search_3)
    TextView search3;

    @InjectView(R.id.search_img_3)
    ImageView searchImg3;

    @InjectView(R.id.search_3_layout)
    LinearLayout search3Layout;

    @InjectView(R.id.all_type)
    TextView allType;

    @InjectView(R.id.listview_type)
    ListView listviewType;

    @InjectView(R.id.type)
    LinearLayout type;

    @InjectView(R.id.bmapView)
    MapView bmapView;

    /**
     * Sent as rows with every request, asking for up to 10000 classrooms in one page.
     */
    private static final int ROWS = 10000;
    /**
     * The only message code that the two time handlers act on; any other what value is ignored.
     */
    private static final int EMPTY_MESSAGE = 0;

    /**
     * Centre reported by the last finished map movement, kept as strings built from the map's
     * doubles.
     */
    public String latitudeEnd;
    public String longitudeEnd;
    /**
     * Stored location read in initData; the map opens here, and the location button animates back
     * to it.
     */
    public String latitudePre;
    public String longitudePre;
    public String latitudeMove;
    public String longitudeMove;

    private BaiDuMapSDKReceiver mReceiver;

    private BaiduMap mBaiduMap;

    private InfoWindow mInfoWindow;

    /**
     * Inflated once and reused for every info window; its text fields are rewritten on each marker
     * click before the view is turned into a bitmap.
     */
    private View itemView;

    /**
     * One descriptor shared by all markers; recycled in onDestroy, as a recreated view reuses it.
     */
    BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.center_location_house);// 标识

    /**
     * Classrooms from the latest successful load. The marker with z-index i shows element i, so
     * this list is replaced only just before the markers are redrawn.
     */
    private List<ClassroomAllData.Classroom> classroom_list = new ArrayList<ClassroomAllData.Classroom>();
    private List<ClassroomAllData.Classroom> mClassroomList = new ArrayList<ClassroomAllData.Classroom>();
    private boolean isTypeShow = false;

    /**
     * Query parameters for getClassroomHomePage. It is cleared and refilled on each call, so no
     * value from an earlier request carries over.
     */
    private Map<String, String> mMap = new HashMap<String, String>();

    // 上课时间
    private String TRAINING_TIME = "";
    // Course_id
    private String COURSE_ID = "";
    // 城市
    private String CITY = "北京市";
    // 全部地区
    private String AREA = "";

    // 价格
    private String PRICE_LEVEL = "";
    // 教室大小
    private String ROOM_SIZE = "";

    private String LATITUDE = "";
    private String LONGITUDE = "";

    private String DISTRICT = "";

    /**
     * Sent as page; the time handlers and the all-courses option reset it to 0.
     */
    private int page = 0;

    /**
     * Centre sent with each request: the stored location at first, then the end point of any move
     * longer than 3000 metres.
     */
    public String latitude;
    public String longitude;

    /**
     * 时间选择回调
     */
    private Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog's confirm button sends this after setting TRAINING_TIME, so the label
            // shows the chosen time before the list reloads.
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    if (!TextUtils.isEmpty(TRAINING_TIME)) {
                        // TRAINING_TIME holds the decimal string of dialog.getTime(), which is
                        // parsed back to a long here for formatting.
                        search1.setText(StringUtils.encodeTime2("" + Long.parseLong(TRAINING_TIME)));
                    }
                    page = 0;
                    mClassroomList.clear();
                    getClassroomHomePage();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classroom_map, container, false);
        LogUtils.e(TAG, "onCreateView");
        // Views must be bound before initData and initListener run, because both use bmapView,
        // location and the filter views at once.
        ButterKnife.inject(this, view);
        initData();
        initListener();

        return view;
    }

    /**
     * 全部时间回调
     */
    private Handler wholeTimeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    // Reached only from the dialog's whole-time button, which has already emptied
                    // TRAINING_TIME, so getClassroomHomePage sends the emptied value.
                    search1.setText("全部时间");
                    page = 0;
                    mClassroomList.clear();
                    getClassroomHomePage();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {

        // 初始化地图
        mBaiduMap = bmapView.getMap();
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // The receiver is registered on the host activity here and unregistered in onDestroyView,
        // so each created view registers it once.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new BaiDuMapSDKReceiver();
        getActivity().registerReceiver(mReceiver, iFilter);

        // Both values go through Double.parseDouble below and on each tap of the location button,
        // so they must be numeric strings.
        latitudePre = PreferenceUtils.getLatitude();
        longitudePre = PreferenceUtils.getLongitude();

        latitude = latitudePre;
        longitude = longitudePre;
        // The first load is asked for this centre, so a move is measured from it until a load
        // succeeds.
        latitudeMove = latitude;
        longitudeMove = longitude;

        // Inflated without a parent, because it is only drawn into a bitmap for the info window
        // and is never added to a layout.
        itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_map_view, null);

        priceClassroom = (TextView) itemView.findViewById(R.id.price_classroom);
        titleClassroom = (TextView) itemView.findViewById(R.id.title_classroom);
        classroomLayout = (LinearLayout) itemView.findViewById(R.id.classroom_layout);

        // 去掉缩放按钮
        bmapView.showZoomControls(false);
        // 显示比例尺
        bmapView.showScaleControl(true);

        // 默认显示的中心点和缩放程度
        LatLng latLng = new LatLng(Double.parseDouble(latitudePre), Double.parseDouble(longitudePre));
        // The starting view is zoom 14 around the stored location, and the first map-status
        // callback measures distance from this same point.
        MapStatus status = new MapStatus.Builder().target(latLng).zoom(14.0f).build();
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(status);
        mBaiduMap.setMapStatus(u);

        resetLocation();

        // 获取教室列表信息
        getClassroomHomePage();

        // 获取全部的课程
        getAllCourses();
    }

    /**
     * 清除所有覆盖物
     */
    public void clearOverlay() {
        // Removes every overlay from the map but leaves classroom_list as it is, so markers
        // reappear only after initOverlay runs.
        mBaiduMap.clear();
    }

    @Override
    public void initListener() {

        mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // initOverlay gives marker i the z-index i, so the z-index is the marker's
                // position in classroom_list; for example, the third classroom's marker has
                // z-index 2.
                int position = marker.getZIndex();

                final ClassroomAllData.Classroom classroom = classroom_list.get(position);
                // The texts go into the shared itemView before fromView below takes its snapshot,
                // so the window shows this classroom.
                priceClassroom.setText(classroom.price);
                titleClassroom.setText(classroom.course_name + "教室");

                LatLng ll = marker.getPosition();

                OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {

                    @Override
                    public void onInfoWindowClick() {

                        Intent intent = new Intent(getActivity(), ClassroomDetailActivity.class);
                        intent.putExtra("classroom_id", classroom.id);
                        getActivity().startActivity(intent);
                        mBaiduMap.hideInfoWindow();
                    }
                };

                // The listener belongs to this window only; opening the detail screen also hides
                // the window.
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(itemView), ll, -47, listener);
                mBaiduMap.showInfoWindow(mInfoWindow);

                // Returning true marks the click as handled here.
                return true;
            }
        });

        // 地图中心移动超过3000米时重新加载教室
        OnMapStatusChangeListener statusChangeListener = new OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                latitudeEnd = "" + mapStatus.target.latitude;
                longitudeEnd = "" + mapStatus.target.longitude;

                // latitudeMove and longitudeMove hold the centre of the last successful load, or
                // the starting centre before one. A failed request keeps the old reference point
                // and the next move is measured from it.
                LatLng latLngMove = new LatLng(Double.parseDouble(latitudeMove), Double.parseDouble(longitudeMove));
                LatLng latLngEnd = new LatLng(Double.parseDouble(latitudeEnd), Double.parseDouble(longitudeEnd));

                // Example: if a drag ends 3.5 km from the reference point, that is over 3000
                // metres, so latitude and longitude take the new centre and a request goes out. A
                // 2 km drag changes nothing.
                if (DistanceUtil.getDistance(latLngMove, latLngEnd) > 3000) {
                    latitude = latitudeEnd;
                    longitude = longitudeEnd;
                    getClassroomHomePage();
                    // The request is asynchronous, so this clear runs before any response arrives;
                    // the old markers vanish at once and come back only when onSucceed redraws
                    // them.
                    clearOverlay();
                }

            }
        };
        mBaiduMap.setOnMapStatusChangeListener(statusChangeListener);

        location.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Animates back to the stored location without changing latitude or longitude. The
                // move ends in onMapStatusChangeFinish, which can trigger a reload.
                LatLng latLng = new LatLng(Double.parseDouble(latitudePre), Double.parseDouble(longitudePre));
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(update);
            }
        });

        // These four views and all_type are routed by id to this fragment's onClick.
        search1Layout.setOnClickListener(this);
        search2Layout.setOnClickListener(this);
        search3Layout.setOnClickListener(this);
        type.setOnClickListener(this);
        allType.setOnClickListener(this);
        listviewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes courseModel.course_list, the same list that TypeAdapter shows,
                // so each row maps to its course.
                courseName = courseModel.course_list.get(position);

                if (null != courseName && null != courseName.id) {
                    // If the row has no id, COURSE_ID keeps its previous value.
                    COURSE_ID = courseName.id;
                }
                search2.setText(courseName.name + "教室");

                isTypeShow = false;
                type.setVisibility(View.GONE);
                // Reloads with the new course_id and the current centre and other filters.
                getClassroomHomePage();
            }
        });

    }

    @Override
    public void bindData() {

    }

    public void resetLocation() {

    }

    /**
     * 初始化覆盖标记
     */
    public void initOverlay() {

        // Adds one marker per classroom in list order. The loop index doubles as the z-index,
        // which is how click handling finds the classroom. Coordinates must parse as doubles, or
        // the loop throws.
        for (int i = 0; i < classroom_list.size(); i++) {
            // 循环添加标记

            ClassroomAllData.Classroom model = classroom_list.get(i);
            LatLng llB = new LatLng(Double.parseDouble(model.latitude), Double.parseDouble(model.longitude));

            // All markers share the single descriptor bdB.
            OverlayOptions ooB = new MarkerOptions().position(llB).zIndex(i).icon(bdB);
            mBaiduMap.addOverlay(ooB);

        }

    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before ButterKnife.reset nulls bmapView; after the reset, the field
        // would no longer give access to the view.
        bmapView.onDestroy();
        super.onDestroyView();

        ButterKnife.reset(this);

        // Pairs with registerReceiver in initData.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bdB.recycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        bmapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        bmapView.onResume();
    }

    /**
     * 获取教室列表首页接口
     */
    private void getClassroomHomePage() {

        // The queue comes from the application and is kept in the field, and getAllCourses reuses
        // it.
        if (mQueue == null) {
            mQueue = MyApp.getInstance().getRequestQueue();
        }

        mMap.clear();

        // Empty filter strings are sent as they are; the time goes through StringUtils.subTime
        // first.
        mMap.put("training_time", StringUtils.subTime(TRAINING_TIME));
        mMap.put("course_id", COURSE_ID);
        mMap.put("city", CITY);
        mMap.put("area", AREA);
        mMap.put("district", DISTRICT);
        mMap.put("price_level", PRICE_LEVEL);
        mMap.put("room_size", ROOM_SIZE);
        mMap.put("longitude", longitude);
        mMap.put("latitude", latitude);
        mMap.put("page", "" + page);
        mMap.put("rows", "" + ROWS);

        // The parameters are appended as a query string to a GET request for the classroom list.
        GsonRequest<ClassroomAllModel> gsonRequest = new GsonRequest<ClassroomAllModel>(getActivity(), NetConst.BASE_URL_STUDENT + NetConst.CLASSROOM_GETALL + "?"
                + StringUtils.getStringByMap(mMap), ClassroomAllModel.class, new OnHttpRequestCallback<ClassroomAllModel>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(ClassroomAllModel result) {

                ProgressDialogUtils.dismissDialog();
                // These read latitude and longitude when the response arrives, which is the centre
                // of the latest request. That centre becomes the reference point for the 3000
                // metre check.
                latitudeMove = latitude;
                longitudeMove = longitude;
                // The list is refilled and the map cleared right before initOverlay, which keeps
                // the marker z-indexes in step with the list.
                classroom_list.clear();
                classroom_list.addAll(result.data.classroom_list);
                mBaiduMap.clear();
                initOverlay();
            }

            @Override
            public void onFail(String error) {

                // On failure the list and markers stay as they were, except for any markers that
                // clearOverlay already removed.
                ProgressDialogUtils.dismissDialog();

            }

        });
        mQueue.add(gsonRequest.sendGet());
        mQueue.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the container of the open course panel closes it without a reload.
            case R.id.type:

                if (isTypeShow) {
                    isTypeShow = false;
                    type.setVisibility(View.GONE);
                }

                break;
            case R.id.search_1_layout:

                // Each other filter button closes the course panel first, so the panel does not
                // stay over the map.
                if (isTypeShow) {
                    isTypeShow = false;
                    type.setVisibility(View.GONE);
                }

                showTimeDialog();
                break;
            case R.id.search_2_layout:
                if (isTypeShow) {
                    isTypeShow = false;
                    type.setVisibility(View.GONE);
                } else {
                    isTypeShow = true;
                    type.setVisibility(View.VISIBLE);
                    // A new adapter is set each time the panel opens, so the rows reflect
                    // courseModel as it is now; the panel is empty if the course request has not
                    // succeeded.
                    TypeAdapter adapter = new TypeAdapter();
                    listviewType.setAdapter(adapter);

                }
                break;
            case R.id.search_3_layout:

                if (isTypeShow) {
                    isTypeShow = false;
                    type.setVisibility(View.GONE);
                }
                Intent intent = new Intent(getActivity(), ClassroomSortActivity.class);
                intent.putExtra("price_level", PRICE_LEVEL);
                intent.putExtra("room_size", ROOM_SIZE);
                // Inside a parent activity, the sort screen is launched from that parent, which
                // then receives the result. Otherwise this fragment launches it and gets request
                // 1003 directly.
                if (null != ClassroomMapFragment.this.getActivity().getParent()) {
                    ClassroomMapFragment.this.getActivity().getParent().startActivityForResult(intent, 1003);
                } else {
                    ClassroomMapFragment.this.startActivityForResult(intent, 1003);
                }
                break;
            case R.id.all_type:

                // Clears the course filter and restarts from page 0.
                COURSE_ID = "";
                isTypeShow = false;
                type.setVisibility(View.GONE);
                search2.setText("全部教室");
                page = 0;
                mClassroomList.clear();
                getClassroomHomePage();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtils.e(TAG, "onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sort screen leaves the filters untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    String price_level = data.getStringExtra("price_level");
                    String room_size = data.getStringExtra("room_size");
                    // Missing or empty extras become empty strings, which the next request sends
                    // as empty values.
                    if (TextUtils.isEmpty(price_level)) {
                        PRICE_LEVEL = "";
                    } else {
                        PRICE_LEVEL = price_level;
                    }

                    if (TextUtils.isEmpty(room_size)) {
                        ROOM_SIZE = "";
                    } else {
                        ROOM_SIZE = room_size;
                    }

                    getClassroomHomePage();
                    // Either callback of the request closes this progress dialog.
                    ProgressDialogUtils.showEmptyDialog(getActivity());

                    break;
            }
        }
    }

    /**
     * 显示时间选择框
     */
    private void showTimeDialog() {
        // The picker is wrapped in a plain Dialog with the BottomDialog style, pinned to the
        // bottom and given the screen width as its minimum width.
        int width = Utils.getScreenWidth(getActivity());
        final BottomDatePickerDialog dialog = new BottomDatePickerDialog(getActivity());
        final Dialog customDialog = new Dialog(getActivity(), R.style.BottomDialog);
        android.view.WindowManager.LayoutParams localLayoutParams = customDialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        localLayoutParams.x = width;
        localLayoutParams.y = 0;
        dialog.setMinimumWidth(width);
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        // This later call takes effect, so tapping outside the dialog does cancel it.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(dialog);
        customDialog.show();

        dialog.setPositiveClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                // Stored as the decimal string of getTime(); timeHandler then formats it and
                // reloads.
                TRAINING_TIME = "" + dialog.getTime();
                timeHandler.sendEmptyMessage(EMPTY_MESSAGE);
            }
        });

        dialog.setCancelClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling leaves TRAINING_TIME and the list unchanged.
                customDialog.dismiss();
            }
        });

        dialog.setWholeTimeClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                // The time is emptied before posting, so the reload sends no chosen time.
                TRAINING_TIME = "";
                wholeTimeHandler.sendEmptyMessage(EMPTY_MESSAGE);
            }
        });
    }

    /**
     * Feeds the course panel from courseModel.course_list, and its row positions match the lookup
     * in onItemClick.
     */
    private class TypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // courseModel is set only in getAllCourses' onSucceed; until then the panel is empty.
            return courseModel == null ? 0 : courseModel.course_list.size();
        }

        @Override
        public Object getItem(int i) {
            // Only called for positions below getCount, so courseModel is set by then.
            return courseModel.course_list.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reuses the recycled row view and only rebinds its text.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_big_course, viewGroup, false);
            }
            TextView big_course_text = (TextView) view.findViewById(R.id.big_course_text);

            CourseModel.CourseName model = courseModel.course_list.get(position);

            big_course_text.setText(model.name + "教室");

            return view;
        }
    }

    /**
     * Views inside itemView, looked up once in initData and rewritten on each marker click.
     */
    LinearLayout classroomLayout;
    TextView priceClassroom;
    TextView titleClassroom;

    /**
     * Course list from getAllCourses; null until that request succeeds.
     */
    private CourseModel courseModel;
    private CourseModel.CourseName courseName;
    /**
     * No entries are added to this map in this class, so the course query string is built from an
     * empty map.
     */
    private Map<String, String> courseMap = new HashMap<String, String>();

    private void getAllCourses() {
        GsonRequest<CourseModel> gsonRequest = new GsonRequest<CourseModel>(getActivity(), NetConst.BASE_URL_STUDENT + "Course/getClassroomList?" + StringUtils.getStringByMap(courseMap),
                CourseModel.class, new OnHttpRequestCallback<CourseModel>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSucceed(CourseModel result) {

                        ProgressDialogUtils.dismissDialog();

                        // Only stored here; the panel picks it up the next time it opens, because
                        // a new TypeAdapter is created then.
                        courseModel = result;
                    }

                    @Override
                    public void onFail(String error) {

                        ProgressDialogUtils.dismissDialog();

                    }

                });
        // mQueue is not null-checked here. It relies on getClassroomHomePage having set it, which
        // initData ensures by calling that method first.
        mQueue.add(gsonRequest.sendGet());
        mQueue.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Closes the course panel when the fragment is hidden, so the panel is shut when the user
        // comes back.
        if (hidden) {
            if (isTypeShow) {
                isTypeShow = false;
                type.setVisibility(View.GONE);
            }
        }
    }

}

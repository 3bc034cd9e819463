/*
 * Shows a paged list of classrooms with four filters: training time, area and district, course
 * type, and price or room-size sort. Every filter change follows the same steps: store the choice
 * in one of the uppercase string fields, reset page to 0, clear mClassroomList, and call
 * getClassroomHomePage, which rebuilds the query from those fields. City and course lists are
 * fetched once at start and feed two drop-down panels. isDistrictShow and isTypeShow track which
 * panel is open and gate the swipe-to-refresh together with list scroll position and app bar
 * offset. A load-more callback from the adapter requests the next page one second later.
 */
package com.calnotix.pinban.teacher.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.ClassroomSortActivity;
import com.calnotix.pinban.teacher.adapter.ClassroomAdapterNew;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.interfaces.OnHttpRequestCallback;
import com.calnotix.pinban.teacher.model.AllCitiesModel;
import com.calnotix.pinban.teacher.model.ClassroomAllModel;
import com.calnotix.pinban.teacher.model.CourseModel;
import com.calnotix.pinban.teacher.model.submodel.AreaModel;
import com.calnotix.pinban.teacher.model.submodel.ClassroomAllData;
import com.calnotix.pinban.teacher.net.NetConst;
import com.calnotix.pinban.teacher.utils.GsonRequest;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.PreferenceUtils;
import com.calnotix.pinban.teacher.utils.ProgressDialogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.widget.BottomDatePickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassRoomFragmentNew extends BaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = ClassRoomFragmentNew.class.getSimpleName();
    /**
     * Page size sent as rows. A response shorter than this is taken as the last page.
     */
    private static final int ROWS = 10;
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
    @InjectView(R.id.appbar)
    AppBarLayout appbar;
    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.main_content)
    CoordinatorLayout mainContent;
    @InjectView(R.id.swip)
    SwipeRefreshLayout swip;

    @InjectView(R.id.root_layout)
    LinearLayout rootLayout;

    @InjectView(R.id.listview1)
    ListView listview1;
    @InjectView(R.id.listview2)
    ListView listview2;
    @InjectView(R.id.district)
    LinearLayout district;
    @InjectView(R.id.listview_type)
    ListView listviewType;
    @InjectView(R.id.type)
    LinearLayout type;
    @InjectView(R.id.all_district)
    TextView allDistrict;
    @InjectView(R.id.all_type)
    TextView allType;

    @InjectView(R.id.search_4)
    TextView search4;
    @InjectView(R.id.search_img_4)
    ImageView searchImg4;
    @InjectView(R.id.search_4_layout)
    LinearLayout search4Layout;
    private LinearLayoutManager mLinearLayoutManager;
    private ClassroomAdapterNew mAdapter;
    /**
     * Passed by reference to ClassroomAdapterNew when the adapter is created, so every clear or
     * addAll here must be followed by notifyDataSetChanged for the list to match.
     */
    private List<ClassroomAllData.Classroom> mClassroomList = new ArrayList<>();
    /**
     * Open state of the district panel (district) and the course-type panel (type). At most one is
     * shown after any onClick branch, and while either is true the swipe refresh stays disabled.
     */
    private boolean isDistrictShow = false;
    private boolean isTypeShow = false;

    /**
     * Shared what-code for all three handlers below. Each handler acts only on this value.
     */
    private static final int EMPTY_MESSAGE = 0;

    private ClassroomAdapterNew.PinBanListener mListener;

    /**
     * Receives the delayed message posted by mListener.onLoadMore and fetches the next page with
     * the current page counter and filters.
     */
    private Handler loadMoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    getClassroomHomePage();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_room_new, container, false);
        // Views must be injected before initData and initListener, since both dereference the
        // injected fields at once.
        ButterKnife.inject(this, view);
        initData();
        initListener();
        return view;
    }

    public void initData() {
        LogUtils.e(TAG, "initData");
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // The scroll listener only recomputes whether pull-to-refresh is allowed. The other
        // callback only logs.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.e(TAG, "state: " + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.e(TAG, "dy: " + dy);
                // Refresh is allowed only when item 0 is fully visible and neither filter panel is
                // open. For example, after scrolling so item 3 is at the top, the gesture is
                // disabled.
                swip.setEnabled((mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) && !isDistrictShow && !isTypeShow);
            }
        });

        // Starts disabled. It is enabled later by the first response, the app bar offset callback,
        // or a scroll.
        swip.setEnabled(false);

        // getClassroomHomePage runs first and creates mQueue when it is null. getAllCourses does
        // not check mQueue, so it depends on this order.
        getClassroomHomePage();
        getAllCities();
        getAllCourses();
    }


    public void initListener() {
        swip.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets time, area/district, course and sort filters to their
                // defaults and restores the three labels' default texts before reloading.
                TRAINING_TIME = "";
                search1.setText("全部时间");
                AREA = "";
                DISTRICT = "";
                search2.setText("全部区域");
                modelArea2 = null;

                courseName = null;
                search3.setText("全部教室");

                page = 0;
                PRICE_LEVEL = "";
                ROOM_SIZE = "";
                COURSE_ID = "";

                if (isDistrictShow) {
                    isDistrictShow = false;
                    district.setVisibility(View.GONE);
                }

                if (isTypeShow) {
                    isTypeShow = false;
                    type.setVisibility(View.GONE);
                }

                // Old rows are dropped and the adapter notified before the request, so page 0 is
                // not appended to stale results.
                mClassroomList.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();

                getClassroomHomePage();
            }
        });

        // Android's setOnClickListener marks the view clickable even with a null listener, so taps
        // on the root are consumed with no action.
        rootLayout.setOnClickListener(null);


        // Handed to the adapter in getClassroomHomePage's first successful response. The adapter
        // calls onLoadMore when it wants more rows.
        mListener = new ClassroomAdapterNew.PinBanListener() {
            @Override
            public void onLoadMore() {
                // Defers the next page request by 1000 ms through loadMoreHandler rather than
                // requesting inline.
                loadMoreHandler.sendEmptyMessageDelayed(EMPTY_MESSAGE, 1000);
            }
        };

        search1Layout.setOnClickListener(this);
        search2Layout.setOnClickListener(this);
        search3Layout.setOnClickListener(this);
        search4Layout.setOnClickListener(this);
        district.setOnClickListener(this);
        type.setOnClickListener(this);

        allType.setOnClickListener(this);
        allDistrict.setOnClickListener(this);


        // Selecting a district row sets DISTRICT from its street unless the row's id is empty. Row
        // 0 is the synthetic "all" entry with id "", so picking it filters by AREA only, with
        // DISTRICT "".
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                modelArea2 = area.get(position);
                search2.setText(modelArea2.street);
                isDistrictShow = false;
                district.setVisibility(View.GONE);

                // AREA follows the area currently highlighted in listview1, whether or not the
                // user changed it.
                if (modelArea1 != null)
                    AREA = modelArea1.name;
                if (modelArea2 != null && !TextUtils.isEmpty(modelArea2.id)) {
                    DISTRICT = modelArea2.street;
                } else {
                    DISTRICT = "";
                }
                page = 0;
                mClassroomList.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                getClassroomHomePage();

            }
        });

        // Selecting a course type stores its id in COURSE_ID, labels search3 with the course name,
        // closes the panel and reloads from page 0.
        listviewType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                courseName = courseModel.course_list.get(position);
                // A course with a null id leaves COURSE_ID at its previous value.
                if (courseName != null && courseName.id != null) {
                    COURSE_ID = courseName.id;
                }
                search3.setText(courseName.name + "教室");

                isTypeShow = false;
                type.setVisibility(View.GONE);
                page = 0;
                mClassroomList.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                getClassroomHomePage();
                // Recomputed here because closing the panel may re-allow refresh without any
                // scroll event.
                swip.setEnabled((mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) && !isDistrictShow && !isTypeShow);

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views. Callbacks that can still arrive later check swip for null
        // before touching it.
        ButterKnife.reset(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Closes whichever filter panel is open whenever visibility changes, whether the fragment
        // is being hidden or shown.
        super.onHiddenChanged(hidden);
        if (isDistrictShow) {
            isDistrictShow = false;
            district.setVisibility(View.GONE);
        }

        if (isTypeShow) {
            isTypeShow = false;
            type.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each search_N_layout branch first closes the other panel, so only one panel is ever
        // open. The district and type containers close themselves when tapped.
        switch (v.getId()) {
            case R.id.type:
                if (isTypeShow) {
                    isTypeShow = false;
                    type.setVisibility(View.GONE);

                }
                break;
            case R.id.search_1_layout:

                // The time filter uses a bottom dialog instead of a panel, so both panels close
                // before it opens.
                if (isDistrictShow) {
                    isDistrictShow = false;
                    district.setVisibility(View.GONE);
                }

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
                }

                // Tapping the district tab toggles its panel. Opening it rebuilds both lists only
                // when the city data has arrived; otherwise the panel opens with whatever the
                // lists already hold.
                if (isDistrictShow) {
                    isDistrictShow = false;
                    district.setVisibility(View.GONE);
                } else {
                    isDistrictShow = true;
                    district.setVisibility(View.VISIBLE);

                    if (mAllCitiesModel != null && mAllCitiesModel.data != null) {
                        if (mAllCitiesModel != null && mAllCitiesModel.data != null && mAllCitiesModel.data.size() > 0 && mAllCitiesModel.data.get(0).area.size() > 0) {
                            // Each time the panel opens, the highlighted area resets to the first
                            // area of the first city in the response, and listview2 shows that
                            // area's districts.
                            modelArea1 = mAllCitiesModel.data.get(0).area.get(0);
                            areaModels.clear();
                            areaModels.addAll(mAllCitiesModel.data.get(0).area);

                            // The synthetic first row has an empty id, which the listview2 click
                            // handler reads as "all districts of this area".
                            AreaModel.District model = new AreaModel.District();
                            model.street = modelArea1.name + "全部";
                            model.id = "";
                            area.clear();
                            area.add(model);

                            if (modelArea1.district != null)
                                area.addAll(modelArea1.district);
                        }


                        // A fresh Area1Adapter is set on each open so the highlight reflects the
                        // modelArea1 reset above.
                        Area1Adapter adapter = new Area1Adapter();
                        listview1.setAdapter(adapter);

                        // area2Adapter is created on the first open and only notified afterwards,
                        // since it reads the shared area list directly.
                        if (area2Adapter == null) {
                            area2Adapter = new Area2Adapter();
                            listview2.setAdapter(area2Adapter);
                        } else {
                            area2Adapter.notifyDataSetChanged();
                        }


                    }
                }
                break;
            case R.id.search_3_layout:
                if (isDistrictShow) {
                    isDistrictShow = false;
                    district.setVisibility(View.GONE);
                }

                if (isTypeShow) {
                    isTypeShow = false;
                    type.setVisibility(View.GONE);
                } else {
                    isTypeShow = true;
                    type.setVisibility(View.VISIBLE);
                    // A new TypeAdapter is set each time the panel opens. It shows no rows until
                    // courseModel has loaded.
                    TypeAdapter adapter = new TypeAdapter();
                    listviewType.setAdapter(adapter);
                }
                break;
            case R.id.search_4_layout:
                if (isDistrictShow) {
                    isDistrictShow = false;
                    district.setVisibility(View.GONE);
                }

                if (isTypeShow) {
                    isTypeShow = false;
                    type.setVisibility(View.GONE);
                }
                /*
                start classroom sort activity
                 */
                Intent intent = new Intent(getActivity(), ClassroomSortActivity.class);
                // Current sort values are passed so the sort screen can show them. The result
                // comes back under request code 1003.
                intent.putExtra("price_level", PRICE_LEVEL);
                intent.putExtra("room_size", ROOM_SIZE);
                // When the hosting activity is embedded in a parent activity, the parent launches
                // the sort screen. Otherwise the fragment launches it and receives
                // onActivityResult itself.
                if (getActivity().getParent() != null) {
                    getActivity().getParent().startActivityForResult(intent, 1003);
                } else {
                    startActivityForResult(intent, 1003);
                }
                break;
            case R.id.district:
                if (isDistrictShow) {
                    isDistrictShow = false;
                    district.setVisibility(View.GONE);
                }
                break;
            case R.id.all_district:
                // Clears both area and district filters, restores the default label and reloads
                // from page 0. modelArea1 and modelArea2 keep their values.
                DISTRICT = "";

                isDistrictShow = false;
                district.setVisibility(View.GONE);

                search2.setText("全部区域");

                AREA = "";
                DISTRICT = "";

                page = 0;
                mClassroomList.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                getClassroomHomePage();
                break;
            case R.id.all_type:
                // Clears only the course filter. courseName keeps its last value.
                COURSE_ID = "";

                isTypeShow = false;
                type.setVisibility(View.GONE);
                search3.setText("全部教室");
                page = 0;
                mClassroomList.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                getClassroomHomePage();
                break;
            default:
                break;
        }

        // Runs after every branch, so any panel change immediately updates whether pull-to-refresh
        // is allowed.
        swip.setEnabled((mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) && !isDistrictShow && !isTypeShow);


    }


    private Map<String, String> cityMap = new HashMap<>();

    /**
     * Fetches the city/area tree once. The success callback only stores it, and the district panel
     * reads it the next time it opens.
     */
    private void getAllCities() {
        if (mQueue == null) {
            mQueue = MyApp.getInstance().getRequestQueue();
        }
        GsonRequest<AllCitiesModel> gsonRequest = new GsonRequest<>(getActivity(), NetConst.BASE_URL_STUDENT + "City/getAll?" + StringUtils.getStringByMap(cityMap), AllCitiesModel.class, new OnHttpRequestCallback<AllCitiesModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(AllCitiesModel result) {
                mAllCitiesModel = result;
            }

            @Override
            public void onFail(String error) {
            }
        });
        mQueue.add(gsonRequest.sendGet());
        // start() is called after each add. The queue comes from the application instance and is
        // shared with the other requests here.
        mQueue.start();
    }

    private CourseModel courseModel;

    private HashMap<String, String> courseMap = new HashMap<>();

    private Area2Adapter area2Adapter;

    /**
     * Fetches course types for the type panel. It uses mQueue without a null check, so it must run
     * after a method that sets mQueue.
     */
    private void getAllCourses() {

        GsonRequest<CourseModel> gsonRequest = new GsonRequest<>(getActivity(), NetConst.BASE_URL_STUDENT + "Course/getClassroomList?" + StringUtils.getStringByMap(courseMap), CourseModel.class, new OnHttpRequestCallback<CourseModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSucceed(CourseModel result) {
                courseModel = result;
            }

            @Override
            public void onFail(String error) {
            }
        });
        mQueue.add(gsonRequest.sendGet());
        mQueue.start();
    }

    private CourseModel.CourseName courseName;


    @Override
    public void onResume() {
        super.onResume();
        // The offset listener is registered in onResume and removed in onPause, so it fires only
        // while the fragment is resumed.
        appbar.addOnOffsetChangedListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        appbar.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (!isTypeShow && !isDistrictShow) {
                // With an empty list, refresh is allowed whenever the bar is expanded and no panel
                // is open, because there is no first row to check.
                if (mClassroomList.size() == 0) {
                    swip.setEnabled(true);
                } else {
                    if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                        swip.setEnabled(false);
                    } else {
                        swip.setEnabled(true);
                    }
                }
            }
        } else {
            swip.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.e(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and request code 1003 are handled. A cancelled sort screen
        // leaves the filters unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1003:

                    String price_level = data.getStringExtra("price_level");
                    String room_size = data.getStringExtra("room_size");
                    // A missing or empty extra becomes "", which sends an empty price_level or
                    // room_size parameter.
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

                    mClassroomList.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    page = 0;
                    getClassroomHomePage();
                    // The empty progress dialog shown here is dismissed in both onSucceed and
                    // onFail of the request just sent.
                    ProgressDialogUtils.showEmptyDialog(getActivity());

                    break;
            }
        }
    }

    private AllCitiesModel mAllCitiesModel;
    private List<AreaModel> areaModels = new ArrayList<>();


    /**
     * Districts shown in listview2. Index 0 is always the synthetic "all" entry once the panel has
     * been built.
     */
    private List<AreaModel.District> area = new ArrayList<>();
    private AreaModel.District modelArea2;
    private AreaModel modelArea1;


    /**
     * Reused for every page request and cleared first, so no parameter from an earlier query
     * carries over.
     */
    private Map<String, String> mMap = new HashMap<>();

    /**
     * Epoch value from the date picker stored as a string, or "" for no time filter. It must stay
     * numeric when non-empty, because timeHandler parses it with Long.parseLong.
     */
    private String TRAINING_TIME = "";
    private String COURSE_ID = "";
    /**
     * City is fixed and never changed here. Only area and district vary.
     */
    private String CITY = "北京市";
    private String AREA = "";
    private String PRICE_LEVEL = "";
    private String ROOM_SIZE = "";
    private String LATITUDE = "";
    private String LONGITUDE = "";
    private String DISTRICT = "";
    /**
     * Zero-based index of the next page to request. It advances only when a response returns at
     * least one classroom.
     */
    private int page = 0;

    /**
     * Builds the query from the current filter fields and page, and appends the response's
     * classrooms to mClassroomList. Callers that want a fresh list must clear the list and reset
     * page before calling.
     */
    private void getClassroomHomePage() {
        if (mQueue == null) {
            mQueue = MyApp.getInstance().getRequestQueue();
        }
        LogUtils.e(TAG, "getClassroomHomePage");

        mMap.clear();
        mMap.put("training_time", StringUtils.subTime(TRAINING_TIME));
        mMap.put("course_id", COURSE_ID);
        mMap.put("city", CITY);
        mMap.put("area", AREA);
        mMap.put("district", DISTRICT);
        mMap.put("price_level", PRICE_LEVEL);
        mMap.put("room_size", ROOM_SIZE);
        // Coordinates come from preferences on every call, not from the LATITUDE and LONGITUDE
        // fields.
        mMap.put("longitude", PreferenceUtils.getLongitude());
        mMap.put("latitude", PreferenceUtils.getLatitude());
        // For example, on the first load page is 0 and rows is 10. After a full page of 10, the
        // next call sends page 1.
        mMap.put("page", "" + page);
        mMap.put("rows", ROWS + "");
        GsonRequest<ClassroomAllModel> gsonRequest = new GsonRequest<>(getActivity(), NetConst.BASE_URL_STUDENT + NetConst.CLASSROOM_GETALL + "?" + StringUtils.getStringByMap(mMap), ClassroomAllModel.class, new OnHttpRequestCallback<ClassroomAllModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSucceed(ClassroomAllModel result) {
                // The progress dialog is dismissed even when it was never shown. The same happens
                // in onFail.
                ProgressDialogUtils.dismissDialog();
                // swip is null once the view has been destroyed, which can happen before a
                // response arrives.
                if (swip != null) {
                    swip.setRefreshing(false);
                    swip.setEnabled((mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) && !isDistrictShow && !isTypeShow);
                }
                // A null data object adds nothing and leaves page unchanged.
                if (result.data != null) {
                    LogUtils.e(TAG, "result.data: " + (result.data != null));

                    // A page of 4 classrooms still advances page. An empty page does not, so a
                    // repeated load-more asks for the same page again.
                    if (result.data.classroom_list.size() > 0) {
                        page++;
                    }
                    mClassroomList.addAll(result.data.classroom_list);


                    LogUtils.e(TAG, "mClassroomList.size(): " + mClassroomList.size());


                    if (mAdapter == null) {
                        // The adapter is built once, with the image server from the first
                        // successful response. Later pages only notify it.
                        mAdapter = new ClassroomAdapterNew(getActivity(), mClassroomList, result.data.img_server);
                        mAdapter.setPinBanListener(mListener);
                        recyclerView.setAdapter(mAdapter);
                        // A short page hides the adapter's loading footer, so no further
                        // onLoadMore is expected. A full page of 10 keeps the footer shown.
                        if (result.data.classroom_list.size() < ROWS) {
                            mAdapter.dismissLoading();
                        } else {
                            mAdapter.showLoading();
                        }
                    } else {
                        mAdapter.notifyDataSetChanged();
                        if (result.data.classroom_list.size() < ROWS) {
                            mAdapter.dismissLoading();
                        } else {
                            mAdapter.showLoading();
                        }
                    }

                    // An empty result re-enables refresh so the user can retry, overriding the
                    // position check above.
                    if (swip != null && mClassroomList.size() == 0) {
                        swip.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // On failure nothing is appended and page is unchanged, so a later call retries
                // the same page.
                ProgressDialogUtils.dismissDialog();
                if (swip != null) {
                    swip.setRefreshing(false);
                    if (mClassroomList.size() == 0) {
                        swip.setEnabled(true);
                    } else {
                        swip.setEnabled((mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) && !isDistrictShow && !isTypeShow);
                    }
                }
            }
        });
        mQueue.add(gsonRequest.sendGet());
        mQueue.start();
    }

    /**
     * Runs after the date dialog's confirm. It labels search1 with the formatted time, then
     * reloads from page 0.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    // Both the label update and the Long.parseLong are skipped when no time is
                    // set.
                    if (!TextUtils.isEmpty(TRAINING_TIME))
                        search1.setText(StringUtils.encodeTime2(Long.parseLong(TRAINING_TIME) + ""));
                    page = 0;
                    mClassroomList.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    getClassroomHomePage();
                    break;
            }
        }
    };

    /**
     * Runs after the dialog's whole-time option has cleared TRAINING_TIME. It restores the default
     * label and reloads from page 0.
     */
    private Handler wholeTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EMPTY_MESSAGE:
                    search1.setText("全部时间");
                    page = 0;
                    mClassroomList.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    getClassroomHomePage();
                    break;
            }
        }
    };


    /**
     * Wraps a BottomDatePickerDialog view in a plain Dialog styled as a bottom sheet. Its three
     * buttons dismiss the dialog, and two of them also set TRAINING_TIME and post to a handler.
     */
    private void showTimeDialog() {
        final BottomDatePickerDialog dialog = new BottomDatePickerDialog(getActivity());
        final Dialog customDialog = new Dialog(getActivity(), R.style.BottomDialog);
        WindowManager.LayoutParams wlp = customDialog.getWindow().getAttributes();
        // Anchors the window to the bottom-left corner, with the x offset set to the stored screen
        // width.
        wlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        wlp.x = MyApp.width;
        wlp.y = 0;
        dialog.setMinimumWidth(MyApp.width);
        customDialog.onWindowAttributesChanged(wlp);
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        // This later call overrides the false set just above, so tapping outside dismisses the
        // dialog, as does the back button.
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(dialog);
        customDialog.show();
        dialog.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                // TRAINING_TIME is set before posting, so the handler reads the new value when it
                // runs on the main looper.
                TRAINING_TIME = dialog.getTime() + "";
                timeHandler.sendEmptyMessage(EMPTY_MESSAGE);
            }
        });
        dialog.setCancelClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. Filters and the list stay as they were.
                customDialog.dismiss();
            }
        });

        dialog.setWholeTimeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                TRAINING_TIME = "";
                wholeTimeHandler.sendEmptyMessage(EMPTY_MESSAGE);
            }
        });
    }

    /**
     * Rows for the course-type panel. All three adapters share item_big_course. It has no rows
     * until courseModel is loaded.
     */
    private class TypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The item methods below index courseModel directly. They are only reached when
            // getCount is above 0, which requires courseModel to be loaded.
            return courseModel == null ? 0 : courseModel.course_list.size();
        }

        @Override
        public Object getItem(int position) {
            return courseModel.course_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused and only its text rewritten.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_big_course, parent, false);
            }

            TextView big_course_text = (TextView) view.findViewById(R.id.big_course_text);
            CourseModel.CourseName model = courseModel.course_list.get(position);
            big_course_text.setText(model.name + "教室");
            return view;
        }
    }

    /**
     * Rows for listview2. It reads the shared area list, so rebuilding that list and notifying, or
     * setting a new instance, refreshes the rows.
     */
    private class Area2Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Count includes the synthetic "all" row at index 0.
            return area.size();
        }

        @Override
        public Object getItem(int position) {
            return area.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_big_course, parent, false);
            }

            TextView big_course_text = (TextView) view.findViewById(R.id.big_course_text);
            AreaModel.District model = area.get(position);
            big_course_text.setText(model.street);
            return view;
        }
    }

    /**
     * Rows for listview1, one per area of the first city. Rows are only built when areaModels is
     * non-empty, and in that case modelArea1 was set together with it.
     */
    private class Area1Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return areaModels.size();
        }

        @Override
        public Object getItem(int position) {
            return areaModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_big_course, parent, false);
            }

            final LinearLayout big_course_layout = (LinearLayout) view.findViewById(R.id.big_course_layout);
            TextView big_course_text = (TextView) view.findViewById(R.id.big_course_text);
            final AreaModel model = areaModels.get(position);
            // The selected area is drawn on white and the others on the background color.
            // notifyDataSetChanged after a selection redraws the highlight.
            if (TextUtils.equals(model.id, modelArea1.id)) {
                big_course_layout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                big_course_layout.setBackgroundColor(getResources().getColor(R.color.background_color));
            }

            big_course_text.setText(model.name);

            big_course_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the area already selected does nothing. Clicking another one makes
                    // it selected and rebuilds the district list for it.
                    if (!TextUtils.equals(model.id, modelArea1.id)) {

                        modelArea1 = model;

                        // AREA changes here without a reload. The list is only queried again when
                        // a district row is picked.
                        AREA = modelArea1.name;
                        notifyDataSetChanged();

                        AreaModel.District district = new AreaModel.District();
                        district.street = modelArea1.name + "全部";
                        district.id = "";

                        area.clear();
                        area.add(district);
                        if (model.district != null)
                            area.addAll(model.district);

                        // A new Area2Adapter replaces the old one in both the field and listview2,
                        // so later notifications from the search_2 branch reach the adapter now
                        // shown.
                        area2Adapter = new Area2Adapter();
                        listview2.setAdapter(area2Adapter);
                    }
                }
            });
            return view;
        }
    }

}

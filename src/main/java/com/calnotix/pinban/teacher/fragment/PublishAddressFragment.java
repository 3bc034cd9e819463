/*
 * Lets a teacher set where a course takes place, in one of three modes picked by a radio group: a
 * booked classroom, an address the student travels to, or a negotiated place. The marker and the
 * course start time come from the arguments. Each mode shows its own controls and resets the
 * shared address field. getOrderList loads the teacher's classroom orders and marks those whose
 * booked time range does not cover the start time. The ok button checks the address for the
 * current mode, hands it to PublishActivity and closes under tag "address"; onActivityResult
 * handles results from address search (2001) and from the classroom list (1001).
 */
package com.calnotix.pinban.teacher.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.ClassroomListActivity;
import com.calnotix.pinban.teacher.activity.PublishActivity;
import com.calnotix.pinban.teacher.activity.SearchAddressActivity;
import com.calnotix.pinban.teacher.adapter.PublishClassroomListAdapter;
import com.calnotix.pinban.teacher.application.MyApp;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.HttpRequestManager;
import com.calnotix.pinban.teacher.net.NetCallback;
import com.calnotix.pinban.teacher.net.mode.AddressDetail;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderDetail;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderList;
import com.calnotix.pinban.teacher.net.mode.MarkerInfo;
import com.calnotix.pinban.teacher.net.parser.ParserManager;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布课程地点
 *
 */
public class PublishAddressFragment extends Fragment {
    private static final String TAG = PublishAddressFragment.class.getSimpleName();
    View view;
    /**
     * These values match radio buttons rb1 to rb3. currentType holds 0 until rg.check(R.id.rb1)
     * near the end of initContent sets TYPE_SELECT_ROOM.
     */
    final int TYPE_SELECT_ROOM = 1;
    final int TYPE_STUDENT_COME = 2;
    final int TYPE_NEGOTIATE = 3;

    TextView selectAddress, selectAddress2, roomTip;
    ListView roomListView;
    FrameLayout jumpToClassroomLayout;
    TextView jumpToClassroom;
    PublishClassroomListAdapter adapter;
    int currentType;
    /**
     * Shared across modes: the ok handler reads it, a search result fills it, and each radio
     * branch sets or clears it.
     */
    AddressDetail address;//详细地址
    MarkerInfo marker;
    /**
     * Passed to Long.parseLong in getOrderList, so it must be numeric whenever orders are loaded.
     */
    String trainingTime;
    RadioGroup rg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_address_layout, null);
        marker = (MarkerInfo) getArguments().getSerializable("mark");
        trainingTime = getArguments().getString("time");
        LogUtils.e(TAG, "trainingTime: " + trainingTime);
        initContent();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK leave the address and the list as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2001://搜索地址
                    // Stores the searched place and shows its text. In student-come mode, the ok
                    // handler later appends the detail field to this text.
                    address = (AddressDetail) data.getSerializableExtra("poi");
                    selectAddress.setText(address.address);
                    break;
                case 1001:
                    // Back from the classroom list, this reloads order type "2" from page 0 with
                    // up to 100000 rows, so the adapter's data is replaced, not appended.
                    getOrderList("2", 0, 100000, true, true);
                    break;
                default:
                    break;
            }
        }
    }

    private void initContent() {
        // An empty listener makes the root clickable, so taps on it are consumed and do not fall
        // through to views underneath.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        selectAddress = (TextView) view.findViewById(R.id.selectAddress);
        selectAddress2 = (TextView) view.findViewById(R.id.selectAddress2);

        roomTip = (TextView) view.findViewById(R.id.room_tip);
        roomListView = (ListView) view.findViewById(R.id.room_list);
        jumpToClassroomLayout = (FrameLayout) view.findViewById(R.id.jump_to_classroom_layout);
        jumpToClassroom = (TextView) view.findViewById(R.id.jump_to_classroom);

        jumpToClassroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ClassroomListActivity.class);
                intent.putExtra("jump_from_activity", 1001);
                // Started from the fragment itself, so the result for 1001 comes back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, 1001);
            }
        });

        adapter = new PublishClassroomListAdapter(getActivity());
        roomListView.setAdapter(adapter);
        // Default state shows the room list; the check below swaps in a tip when no start time was
        // passed.
        roomTip.setVisibility(View.GONE);
        roomListView.setVisibility(View.VISIBLE);

        if (StringUtils.isEmpty(trainingTime)) {
            roomTip.setVisibility(View.VISIBLE);
            roomTip.setText("请设置开课时间");
            roomListView.setVisibility(View.GONE);
        }

        selectAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), SearchAddressActivity.class);
                // Started through the activity, not the fragment, so the 2001 result goes to the
                // activity's onActivityResult; the case 2001 here runs only if the activity passes
                // the result on.
                getActivity().startActivityForResult(in, 2001);
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (currentType) {
                    case TYPE_SELECT_ROOM:
                        if (!adapter.hasSelected()) {
                            Utils.toast(getActivity(), "请选择教室");
                            return;
                        }
                        // adapter.selected is the chosen row index; the new AddressDetail is built
                        // from that room's fields and replaces any earlier address.
                        ClassroomOrderDetail room = adapter.getItem(adapter.selected);
                        address = new AddressDetail(room.address, room.city, room.area, room.latitude, room.longitude);
                        break;
                    case TYPE_STUDENT_COME:
                        if (address == null) {
                            Utils.toast(getActivity(), "学生上门必须填写完整地址信息");
                            return;
                        }
                        // The trimmed detail text is appended directly, with no separator, and the
                        // same object is changed in place.
                        address.address += selectAddress2.getText().toString().trim();//补全详细地址
                        break;
                    // No check is needed here, because selecting rb3 has already set the fixed
                    // negotiated address.
                    case TYPE_NEGOTIATE:
                        break;
                    default:
                        break;
                }
                // The address reaches only a PublishActivity host; with any other host, ok neither
                // saves nor closes.
                if (getActivity() instanceof PublishActivity) {
                    ((PublishActivity) getActivity()).setTrainingAddress(address);
                    ((PublishActivity) getActivity()).closeFragment("address");
                }
            }
        });
        // Closes without setting any address.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).closeFragment("address");
                }
            }
        });

        rg = (RadioGroup) view.findViewById(R.id.group);

        // Each branch resets address: rb1 and rb2 clear it to null, so the ok checks for that mode
        // must then pass, and rb3 sets a fixed placeholder with "0" coordinates.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        view.findViewById(R.id.address_divider).setVisibility(View.GONE);
                        address = null;

                        roomTip.setVisibility(View.GONE);
                        roomListView.setVisibility(View.VISIBLE);
                        // Orders load only when a start time exists, because getOrderList parses
                        // trainingTime.
                        if (StringUtils.isEmpty(trainingTime)) {
                            roomTip.setVisibility(View.VISIBLE);
                            roomTip.setText("请设置开课时间");
                            roomListView.setVisibility(View.GONE);
                        } else {
                            getOrderList("2", 0, 100000, true, true);
                        }

                        selectAddress.setVisibility(View.GONE);
                        selectAddress2.setVisibility(View.GONE);

                        currentType = TYPE_SELECT_ROOM;
                        break;
                    case R.id.rb2:
                        address = null;

                        roomListView.setVisibility(View.GONE);
                        roomTip.setVisibility(View.GONE);

                        view.findViewById(R.id.address_divider).setVisibility(View.VISIBLE);
                        selectAddress.setVisibility(View.VISIBLE);
                        selectAddress2.setVisibility(View.VISIBLE);

                        currentType = TYPE_STUDENT_COME;
                        // rb2 and rb3 hide the classroom-list link; rb1 leaves it alone, and
                        // getOrderList shows it when no orders come back.
                        jumpToClassroomLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rb3:
                        address = new AddressDetail("双方协商", "", "", "0", "0");

                        roomListView.setVisibility(View.GONE);
                        roomTip.setVisibility(View.GONE);

                        view.findViewById(R.id.address_divider).setVisibility(View.GONE);
                        selectAddress.setVisibility(View.GONE);
                        selectAddress2.setVisibility(View.GONE);

                        currentType = TYPE_NEGOTIATE;
                        jumpToClassroomLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // check fires the listener above, so the fragment opens in select-room mode and the first
        // order load happens here.
        rg.check(R.id.rb1);
    }

    /**
     * page and rows are sent as strings. In the callback, page 0 replaces the adapter's data and
     * any other page appends to it. The request uses the logged-in user's id.
     */
    private void getOrderList(String order_type, int page, int rows, boolean showLoading, boolean showToast) {
        HttpRequestManager.create().classroomOrderList(getActivity(), MyApp.getInstance().getUserDetail().id, order_type, String.valueOf(page), String.valueOf(rows), new NetCallback(getActivity(), showLoading, showToast, new NetCallback.CallBack() {
            @Override
            public void netCallback(String resultStr) {
                final ClassroomOrderList entry = ParserManager.getInstance().parseClassroomOrderList(resultStr);
                // A failed parse or any status other than 1 shows a toast and keeps the current
                // list.
                if (entry == null || entry.status != 1) {
                    Utils.toast(getActivity(), "获取数据失败");
                    return;
                }

                List<ClassroomOrderDetail> addList = new ArrayList<>();

                if (entry.list != null) {
                    LogUtils.d(TAG, "entry.list != null");

                    // An empty result shows the link to the classroom list, so the teacher can
                    // book a room.
                    if (entry.list.size() == 0) {
                        jumpToClassroomLayout.setVisibility(View.VISIBLE);
                    } else {
                        jumpToClassroomLayout.setVisibility(View.GONE);
                    }

                    for (ClassroomOrderDetail classroomOrderDetail : entry.list) {
                        // Keeps only orders whose order_status equals order_type, which is "2" in
                        // every call in this file.
                        if (order_type.equals(classroomOrderDetail.order_status)) {
                            long time = Long.parseLong(trainingTime);
                            // Only the first and last time_use entries are read. Example: first
                            // 1000, last 4600 gives the range [1000, 4600+2700) = [1000, 7300), so
                            // a start of 5000 clears remarks and 8000 sets the mismatch text. Both
                            // rows are still added.
                            if (classroomOrderDetail.time_use != null && classroomOrderDetail.time_use.size() > 0 && time >= Long.parseLong(classroomOrderDetail.time_use.get(0).time) && time < (Long.parseLong(classroomOrderDetail.time_use.get(classroomOrderDetail.time_use.size() - 1).time) + 45 * 60)) {
                                classroomOrderDetail.remarks = "";
                            } else {
                                classroomOrderDetail.remarks = "教室可用时间与开课时间不符";
                            }
                            addList.add(classroomOrderDetail);
                        }
                    }
                } else {
                    LogUtils.d(TAG, "entry.list == null");
                    jumpToClassroomLayout.setVisibility(View.VISIBLE);
                }

                if (page == 0) {
                    adapter.setData(addList);
                } else {
                    adapter.addData(addList);
                }

                // Scrolls back to the first row after each load.
                roomListView.setSelection(0);
            }
        }));
    }
}

/*
 * Shows a picker with two wheels, one holding a single city and the other a fixed list of its
 * districts, and closes itself through the host activity under the tag "cd". onCreateView runs
 * initView, initArray and initContent in that order: initView finds the wheels, initArray builds
 * the lists, and initContent binds each list to its own adapter and wires the buttons. Cancel,
 * complete and a tap on the root view all ask the host to close the fragment, and none of these
 * handlers reads the wheels' current items.
 */
package com.calnotix.pinban.teacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.TabClassroomActivity;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.widget.wheel.AbstractWheel;
import com.calnotix.pinban.teacher.widget.wheel.AbstractWheelTextAdapter;
import com.calnotix.pinban.teacher.widget.wheel.OnWheelScrollListener;

import java.util.ArrayList;

/**
 * 地址选择fragment
 *
 */
public class CityDistrictWheelWidget extends Fragment {
    private View view;
    private Context context;
    private AbstractWheel city;
    private AbstractWheel district;
    private ArrayAdapter cityAdapter;
    private ArrayAdapter districtAdapter;
    private ArrayList<String> cityArray;
    private ArrayList<String> districtArray;
    /**
     * Key passed to closeFragment by every close handler here.
     */
    private String tag = "cd";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root layout parameters from the XML are not applied to the
        // returned view.
        view = inflater.inflate(R.layout.fragment_date_spinner_wheel_layout3, null);
        initView();
        initArray();
        initContent();
        return view;
    }

    /**
     * The wheel index equals the list index: the city wheel has one entry (index 0) and the
     * district wheel has sixteen (indexes 0 to 15).
     */
    private void initArray() {
        districtArray = new ArrayList<>();
        cityArray = new ArrayList<>();

        cityArray.add("北京市");

        districtArray.add("东城");
        districtArray.add("西城");
        districtArray.add("朝阳");
        districtArray.add("海淀");
        districtArray.add("通州");
        districtArray.add("昌平");
        districtArray.add("门头沟");
        districtArray.add("大兴");
        districtArray.add("丰台");

        districtArray.add("房山");
        districtArray.add("石景山");

        districtArray.add("顺义");
        districtArray.add("怀柔");
        districtArray.add("平谷");
        districtArray.add("密云");
        districtArray.add("延庆");
    }

    /**
     * setTimes stores the list reference itself, so each adapter reads cityArray or districtArray
     * directly and nothing is copied.
     */
    private void initContent() {
        cityAdapter = new ArrayAdapter(getActivity());
        cityAdapter.setTimes(cityArray);
        city.setViewAdapter(cityAdapter);

        districtAdapter = new ArrayAdapter(getActivity());
        districtAdapter.setTimes(districtArray);
        district.setViewAdapter(districtAdapter);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).closeFragment(tag);
                }
            }
        });

        // Only a TabClassroomActivity host is closed here, while cancel and the root tap accept
        // any BaseActivity.
        view.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof TabClassroomActivity) {
                    ((TabClassroomActivity) getActivity()).closeFragment(tag);
                }
            }
        });
        // A tap on the root view closes the picker, but only when no child view consumes that tap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).closeFragment(tag);
                }
            }
        });

        city.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            public void onScrollingFinished(AbstractWheel wheel) {
            }
        });

        district.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            public void onScrollingFinished(AbstractWheel wheel) {
            }
        });
    }

    private void initView() {
        city = (AbstractWheel) view.findViewById(R.id.city);
        // Each wheel shows five rows at a time.
        city.setVisibleItems(5);
        district = (AbstractWheel) view.findViewById(R.id.district);
        district.setVisibleItems(5);
    }

    /**
     * Private wheel adapter that shares only its name with Android's ArrayAdapter; the superclass
     * builds or reuses each row from time_picker_custom_time, and getItem then writes the list
     * string into time_value.
     */
    private class ArrayAdapter extends AbstractWheelTextAdapter {
        /**
         * Starts empty, so getItemsCount returns 0 until setTimes is called.
         */
        private ArrayList<String> timeList = new ArrayList<>();

        protected ArrayAdapter(Context context) {
            super(context, R.layout.time_picker_custom_time, R.id.time_value);
        }

        public void setTimes(ArrayList<String> timeList) {
            this.timeList = timeList;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            TextView date = (TextView) view.findViewById(R.id.time_value);
            date.setText(timeList.get(index));
            return view;
        }

        @Override
        public int getItemsCount() {
            // The wheel's item range follows this count, so getItem receives indexes 0 to size-1.
            return timeList.size();
        }

        /**
         * getItemText returns an empty string; the visible text is written by getItem instead.
         */
        protected CharSequence getItemText(int index) {
            return "";
        }
    }

}

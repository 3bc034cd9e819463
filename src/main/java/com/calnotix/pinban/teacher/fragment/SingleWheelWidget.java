/*
 * A single-wheel picker whose options depend on the "type" argument: classroom size for 0 and
 * classroom price for 1. onCreateView finds the wheel, reads the type, fills optionArray and
 * title, and then binds the adapter. Complete closes the fragment under tag "sgw" and, when the
 * host is ClassroomSearchFilterActivity, sends the wheel position and its label to setSelectedSize
 * or setSelectedPrice. Cancel and a tap on the root view only close.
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
import com.calnotix.pinban.teacher.activity.ClassroomSearchFilterActivity;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.widget.wheel.AbstractWheel;
import com.calnotix.pinban.teacher.widget.wheel.AbstractWheelTextAdapter;
import com.calnotix.pinban.teacher.widget.wheel.OnWheelScrollListener;

import java.util.ArrayList;

/**
 * 教室大小/价格选择fragment
 *
 */
public class SingleWheelWidget extends Fragment {
    private View view;
    private Context context;
    private AbstractWheel optionWheel;
    private ArrayAdapter optionAdapter;
    private ArrayList<String> optionArray;
    /**
     * Key passed to closeFragment by every close handler here.
     */
    private String tag = "sgw";
    private int type;
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_single_spinner_wheel_layout, null);
        initView();
        // Must be read before initArray, which branches on it; a missing argument gives 0, which
        // selects the size list.
        type = getArguments().getInt("type", 0);
        initArray();
        initContent();
        return view;
    }

    /**
     * Size gets five options and price gets four; any other type leaves the list empty, so the
     * wheel has no items.
     */
    private void initArray() {
        optionArray = new ArrayList<>();
        if (type == 0) {
            title = "教室大小";
            optionArray.add("不限");
            optionArray.add("一对一");
            optionArray.add("小型教室2-5");
            optionArray.add("中型教室6-10");
            optionArray.add("大型教室11-30");
        } else if (type == 1) {
            title = "教室价格";
            optionArray.add("不限");
            optionArray.add("小于50");
            optionArray.add("51～100元");
            optionArray.add("100元以上");
        }
    }

    private void initContent() {
        optionAdapter = new ArrayAdapter(getActivity());
        optionAdapter.setTimes(optionArray);
        optionWheel.setViewAdapter(optionAdapter);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).closeFragment(tag);
                }
            }
        });
        view.findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).closeFragment(tag);
                }
                // Reports both the index and the label. optionArray.get needs a non-empty list,
                // which holds for types 0 and 1.
                if (getActivity() instanceof ClassroomSearchFilterActivity) {
                    // Example: type 0 with the wheel on index 2 calls setSelectedSize(2,
                    // "小型教室2-5"), and any other type reports nothing.
                    switch (type) {
                        case 0:
                            ((ClassroomSearchFilterActivity) getActivity()).setSelectedSize(optionWheel.getCurrentItem(), optionArray.get(optionWheel.getCurrentItem()));
                            break;
                        case 1:
                            ((ClassroomSearchFilterActivity) getActivity()).setSelectedPrice(optionWheel.getCurrentItem(), optionArray.get(optionWheel.getCurrentItem()));
                            break;
                        default:
                            break;
                    }
                }

            }
        });
        // A tap on the root view closes the picker without reporting a choice.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).closeFragment(tag);
                }
            }
        });
        optionWheel.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            public void onScrollingFinished(AbstractWheel wheel) {
            }
        });
    }

    private void initView() {
        optionWheel = (AbstractWheel) view.findViewById(R.id.wheel);
        // Shows five rows at a time, which is more than the four or five options, so the whole
        // list fits in view.
        optionWheel.setVisibleItems(5);
    }

    /**
     * Private wheel adapter that shares only its name with Android's ArrayAdapter; the superclass
     * builds or reuses each row, and getItem writes the option text into time_value.
     */
    private class ArrayAdapter extends AbstractWheelTextAdapter {
        /**
         * Starts empty, so the wheel counts zero items until setTimes stores optionArray by
         * reference.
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
         * getItemText returns an empty string; the visible text is set in getItem.
         */
        protected CharSequence getItemText(int index) {
            return "";
        }
    }

}

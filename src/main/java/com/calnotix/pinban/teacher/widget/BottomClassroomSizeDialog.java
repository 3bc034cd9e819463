/*
 * Inflates a picker with cancel and confirm texts above a wheel of five classroom-size labels. The
 * wheel's end-of-scroll callback stores the stopped position. The host wires the two texts through
 * the setters and reads the chosen code or label, usually from the confirm handler. Only the
 * Context constructor inflates the layout and calls initData.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker for a classroom size. mPosition holds the wheel position, and both getters index
 * their list with it.
 */
public class BottomClassroomSizeDialog extends LinearLayout {

    TextView cancelText;
    TextView timeText;
    TextView sureText;
    WheelView classroomSize;

    private ArrayList<String> list = new ArrayList<>();
    private List<Integer> integerList = new ArrayList<>();
    /**
     * Starts at 0 to match the wheel's setDefault(0), so the getters return the first entry before
     * any scroll.
     */
    private int mPosition = 0;

    public BottomClassroomSizeDialog(Context context) {
        super(context);
        initData();
    }

    public BottomClassroomSizeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initData() {
        inflate(getContext(), R.layout.bottom_classroom_size_picker_view, this);

        cancelText = (TextView) findViewById(R.id.cancel_text);
        timeText = (TextView) findViewById(R.id.time_text);
        sureText = (TextView) findViewById(R.id.sure_text);
        classroomSize = (WheelView) findViewById(R.id.classroom_size);
        list.add("不限");
        list.add("一对一");
        list.add("小型教室2-5");
        list.add("中型教室6-10");
        list.add("大型教室11-30");
        // One code per label in the same order, because mPosition indexes both lists. Each code
        // equals its position, 0 to 4.
        integerList.add(0);
        integerList.add(1);
        integerList.add(2);
        integerList.add(3);
        integerList.add(4);
        classroomSize.setData(list);
        // Keeps the wheel's visible item in step with the initial mPosition of 0.
        classroomSize.setDefault(0);


        //滚动选中监听
        classroomSize.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // An empty label leaves the stored position unchanged.
                if (TextUtils.isEmpty(text))
                    return;
                if (mPosition != id) {
                    mPosition = id;
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }

    /**
     * sureText is assigned in initData, so this works only on an instance built with the Context
     * constructor.
     */
    public void setPositiveClick(View.OnClickListener onClickListener) {
        sureText.setOnClickListener(onClickListener);
    }

    public void setCancelClick(View.OnClickListener onClickListener) {
        cancelText.setOnClickListener(onClickListener);
    }

    /**
     * For example, when the wheel stops on the fourth label, mPosition is 3 and this returns code
     * 3.
     */
    public int getClassroomSize() {
        return integerList.get(mPosition);
    }

    public String getClassroomSizeString() {
        return list.get(mPosition);
    }
}

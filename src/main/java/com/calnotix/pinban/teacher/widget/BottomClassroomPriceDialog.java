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
 * Wheel picker for a price range. The selection is kept as the wheel position in mPosition, and
 * getClassroomPrice returns the code stored at that position.
 */
public class BottomClassroomPriceDialog extends LinearLayout {

    TextView cancelText;
    TextView timeText;
    TextView sureText;
    WheelView classroomPrice;

    private ArrayList<String> list = new ArrayList<>();
    private List<Integer> integerList = new ArrayList<>();
    private int mPosition = 0;

    /**
     * Only this constructor inflates the layout and looks up the views.
     */
    public BottomClassroomPriceDialog(Context context) {
        super(context);
        initData();
    }

    public BottomClassroomPriceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initData() {
        inflate(getContext(), R.layout.bottom_classroom_price_picker_view, this);

        cancelText = (TextView) findViewById(R.id.cancel_text);
        timeText = (TextView) findViewById(R.id.time_text);
        sureText = (TextView) findViewById(R.id.sure_text);
        classroomPrice = (WheelView) findViewById(R.id.classroom_price);
        list.add("不限");
        list.add("小于50元");
        list.add("51 ~ 100元");
        list.add("100元以上");
        // Codes must stay parallel to list, one per label in the same order, because mPosition
        // indexes both. Each code here equals its position, 0 to 3.
        integerList.add(0);
        integerList.add(1);
        integerList.add(2);
        integerList.add(3);
        classroomPrice.setData(list);
        classroomPrice.setDefault(0);


        //滚动选中监听
        classroomPrice.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Empty text leaves the previous selection in place.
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

    public void setPositiveClick(View.OnClickListener onClickListener) {
        sureText.setOnClickListener(onClickListener);
    }

    public void setCancelClick(View.OnClickListener onClickListener) {
        cancelText.setOnClickListener(onClickListener);
    }

    /**
     * Returns 0 until the wheel stops on another item, since mPosition starts at the default
     * position 0.
     */
    public int getClassroomPrice() {
        return integerList.get(mPosition);
    }

    public String getClassroomPriceString() {
        return list.get(mPosition);
    }
}

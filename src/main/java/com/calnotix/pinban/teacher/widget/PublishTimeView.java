/*
 * Clickable row for the course-publishing form that shows an item name and a time text from its
 * inflated layout. It keeps the time string in value for callers to read back. A tap anywhere on
 * the row calls clickCourseTime on the hosting PublishActivity. In any other context, the tap does
 * nothing.
 */
package com.calnotix.pinban.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.activity.PublishActivity;

/**
 * 发布课程-时间view
 */
public class PublishTimeView extends RelativeLayout {
    /**
     * 条目名字
     */
    private TextView title;
    /**
     * 时间
     */
    private TextView time;
    /**
     * 分隔线
     */
    private View divider;

    private Context context;

    /**
     * 里面存放的字符串数据
     */
    private String value;
    public String getValue() {
        return value;
    }

    public PublishTimeView(Context context) {
        this(context, null);
    }

    public PublishTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.publish_time_view, this, true);
        init();
    }

    private void init() {
        title = (TextView)findViewById(R.id.time_title);
        time = (TextView)findViewById(R.id.time_time);
        divider = findViewById(R.id.divider);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context passed at construction decides whether the tap is forwarded.
                if (context instanceof PublishActivity) {
                    ((PublishActivity) context).clickCourseTime();
                }
            }
        });
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE, for example to hide the divider under the last row.
     */
    public void setDividerVisibility(int visibility){
        divider.setVisibility(visibility);
    }

    /**
     * 设置条目名称
     * @param name
     */
    public void setTitle(String name){
        title.setText(name);
    }

    public void setValue(String value){
        this.value = value;
        time.setText(value);
    }

    /**
     * Same effect as calling setTitle and then setValue.
     */
    public void setContent(String name, String value){
        this.value = value;
        title.setText(name);
        time.setText(value);
    }
}

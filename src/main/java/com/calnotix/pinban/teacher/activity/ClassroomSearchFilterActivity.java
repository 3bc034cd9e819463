/*
 * Lets the user pick a classroom marker, a size and a price filter, then returns them to the
 * caller. The marker comes back from ClassMarkerSelectActivity under request 1001. Size and price
 * arrive through setSelectedSize and setSelectedPrice as codes where zero means unset. Tapping the
 * sort button sends all three as the result only when at least one is set, then closes; the reset
 * button clears them.
 */
package com.calnotix.pinban.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.fragment.SingleWheelWidget;
import com.calnotix.pinban.teacher.net.mode.MarkerInfo;
import com.calnotix.pinban.teacher.utils.ButtonUtils;

/**
 * 教室搜索筛选界面
 */
public class ClassroomSearchFilterActivity extends com.calnotix.pinban.teacher.base.BaseActivity implements View.OnClickListener {

    private Button resetBtn;
    private TextView markerTv, sizeTv, priceTv;
    private MarkerInfo marker;
    /**
     * Filter codes sent back under "size" and "price"; 0 means no choice.
     */
    private int size, price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_filter);
        init();
    }

    @Override
    protected void initMySelfView() {
        resetBtn = (Button) findViewById(R.id.title_button_no_bg);
        backBtn = (ImageButton) findViewById(R.id.title_back);
        titleTV = (TextView) findViewById(R.id.title);
        markerTv = (TextView) findViewById(R.id.course);
        sizeTv = (TextView) findViewById(R.id.size);
        priceTv = (TextView) findViewById(R.id.price);

        titleTV.setText("筛选");
        resetBtn.setText("重置");
        resetBtn.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.VISIBLE);
        resetBtn.setOnClickListener(this);
        markerTv.setOnClickListener(this);
        sizeTv.setOnClickListener(this);
        priceTv.setOnClickListener(this);
        findViewById(R.id.filter_sort).setOnClickListener(this);
        // backBtn, titleTV and loading are not declared in this class; they are inherited fields
        // assigned here.
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
    }

    @Override
    public void onClick(View v) {
        ButtonUtils.isFastClick();
        Intent intent;
        switch (v.getId()) {
            case R.id.course: {
                hideInputKeyboard();
                intent = new Intent(context, ClassMarkerSelectActivity.class);
                // Request code 1001 ties this launch to the case handled in onActivityResult.
                startActivityForResult(intent, 1001);
            }
            break;
            case R.id.size: {
                // Key 0 opens the wheel for size and key 1 for price, passed to the fragment as
                // "type".
                showSelectFragment(0);
            }
            break;
            case R.id.price: {
                showSelectFragment(1);
            }
            break;
            case R.id.filter_sort:
                // With nothing chosen the activity finishes without calling setResult, so the
                // caller receives the default canceled result.
                if (null != marker || size != 0 || price != 0) {
                    Intent sendIntent = new Intent();
                    sendIntent.putExtra("marker", marker);
                    sendIntent.putExtra("size", size);
                    sendIntent.putExtra("price", price);
                    setResult(Activity.RESULT_OK, sendIntent);
                }
                finish();
                break;
            // Reset clears both the stored values and their labels, so the sort button then
            // returns no result.
            case R.id.title_button_no_bg: {
                marker = null;
                size = 0;
                price = 0;
                markerTv.setText("");
                sizeTv.setText("");
                priceTv.setText("");
            }
            break;
        }
    }

    private void showSelectFragment(int key) {
        SingleWheelWidget dataFragment = new SingleWheelWidget();
        Bundle bundle = new Bundle();
        bundle.putInt("type", key);
        dataFragment.setArguments(bundle);
        // Shows the fragment under the tag "sgw", passing -1 unchanged to showFragment.
        showFragment("sgw", -1, dataFragment);
    }

    /**
     * Shows the chosen text and keeps the code that the sort button sends back; passing 0 leaves
     * size counted as unset.
     */
    public void setSelectedSize(int code, String text) {
        sizeTv.setText(text);
        size = code;
    }

    /**
     * Same as setSelectedSize, for the price code and label.
     */
    public void setSelectedPrice(int code, String text) {
        priceTv.setText(text);
        price = code;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        // Only a non-null marker updates the label; a missing extra still replaces
                        // any earlier marker with null while the old label text remains.
                        marker = (MarkerInfo) data.getSerializableExtra("marker");
                        if (null != marker) {
                            markerTv.setText(marker.name);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}

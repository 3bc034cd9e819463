/*
 * Picks a city and district on two wheels filled from fixed string lists, and returns them as an
 * AddressDetail in the "address" extra with RESULT_OK. Cancel and a tap on the cover both finish
 * without setting a result. initArray must run before initContent, because initContent hands those
 * lists to the wheel adapters.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.mode.AddressDetail;
import com.calnotix.pinban.teacher.widget.wheel.AbstractWheel;
import com.calnotix.pinban.teacher.widget.wheel.AbstractWheelTextAdapter;
import com.calnotix.pinban.teacher.widget.wheel.OnWheelScrollListener;

import java.util.ArrayList;

public class ClassroomAddressActivity extends BaseActivity {

	private ArrayList<String> districtArray;

	private ArrayList<String> cityArray;

	private AbstractWheel city;

	private AbstractWheel district;

	private ArrayAdapter cityAdapter;

	private ArrayAdapter districtAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_date_spinner_wheel_layout3);
		init();
	}

	@Override
	protected void initMySelfView() {

		city = (AbstractWheel) findViewById(R.id.city);
		// Each wheel shows five rows at once.
		city.setVisibleItems(5);
		district = (AbstractWheel) findViewById(R.id.district);
		district.setVisibleItems(5);

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The city and district go into the constructor's second and third arguments; the
				// other three are null. The wheel positions index the same lists the adapters
				// display, so they stay in range.
				AddressDetail address = new AddressDetail(null, cityArray.get(city.getCurrentItem()), districtArray.get(district.getCurrentItem()), null, null);
				Intent in = new Intent();
				in.putExtra("address", address);
				setResult(RESULT_OK, in);
				finish();
			}
		});
		// A tap on the cover area dismisses the picker the same way as cancel.
		findViewById(R.id.cover).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initArray();
		initContent();
	}

	private void initArray() {

		districtArray = new ArrayList<String>();
		cityArray = new ArrayList<String>();

		// The city list has a single entry, and the district list does not depend on which city is
		// selected.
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

	private void initContent() {
		cityAdapter = new ArrayAdapter(context);

		cityAdapter.setItems(cityArray);
		city.setViewAdapter(cityAdapter);

		districtAdapter = new ArrayAdapter(context);

		districtAdapter.setItems(districtArray);
		district.setViewAdapter(districtAdapter);

		// The scroll listeners do nothing; the selection is read only when complete is tapped.
		city.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {

			}
		});

		district.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {

			}
		});
	}

	/**
	 * Wheel adapter backed by a list of strings
	 */
	private class ArrayAdapter extends AbstractWheelTextAdapter {

		/**
		 * Starts empty, so the count is 0 until setItems is called.
		 */
		private ArrayList<String> itemList = new ArrayList<String>();

		protected ArrayAdapter(Context context) {
			// Each row inflates time_picker_custom_time, and the time_value view holds its text.
			super(context, R.layout.time_picker_custom_time, R.id.time_value);
		}

		public void setItems(ArrayList<String> itemList) {
			// Keeps the list passed in, so later changes to that list change what the wheel shows.
			this.itemList = itemList;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The superclass builds or reuses the row view; the label text is then set from
			// itemList at this index.
			View view = super.getItem(index, cachedView, parent);
			TextView label = (TextView) view.findViewById(R.id.time_value);

			label.setText(itemList.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			// The list size sets how many positions the wheel has; it is 0 before setItems is
			// called.
			return itemList.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Returns an empty string; the visible text is set in getItem instead.
			return "";
		}
	}
}

/*
 * Shows one classroom booking order passed in through the launching Intent, fills the detail views
 * from it, and offers a pay or cancel action depending on the order status. Facility flags in the
 * order are turned into names by matching their positions against a fixed catalogue that getData
 * builds before anything reads it. A broadcast receiver is registered at the end of view setup and
 * removed in onDestroy. When it hears a payment result, it opens the booking-success screen with
 * the order code, returns RESULT_OK to the caller and closes this screen.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderDetail;
import com.calnotix.pinban.teacher.utils.DialogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;
import com.calnotix.pinban.teacher.widget.PayView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教室订单详情
 */
public class MineClassroomOrderDetailActivity extends BaseActivity {
	/**
	 * Order read from the "orderDetail" extra; when it is null every view keeps its layout
	 * default, but the payment receiver is still registered.
	 */
	private ClassroomOrderDetail orderDetail;
	private TextView maxNumTv;
	private TextView tcNumTv;
	private TextView sheshiTv;
	private TextView remarkTv;
	/**
	 * Facility catalogue whose list positions line up with the flag list in the order; each entry
	 * holds a "name" and an "icon" drawable id, and only the name is read here.
	 */
	private List<Map<String, Object>> defData;
	private TextView roomTypeTv;
	private TextView startTimeTv;
	private TextView endTimeTv;
	private TextView roomPriceTv;
	private TextView servicePhoneTv;
	private TextView roomAddressTv;
	private TextView orderNumTv;
	private TextView orderPriceTv;

	private TextView bookOrderCoupon; 
	private TextView payBtn;
	private PayView payView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_classroom_orderdetail);
		init();
	}

	@Override
	protected void initMySelfView() {
		titleTV = (TextView) findViewById(R.id.title);
		loading = (RelativeLayout) findViewById(R.id.loadingLayout);
		backBtn = (ImageButton) findViewById(R.id.title_back);
		maxNumTv = (TextView) findViewById(R.id.max_num);
		tcNumTv = (TextView) findViewById(R.id.tc_num);
		sheshiTv = (TextView) findViewById(R.id.sheshi);
		remarkTv = (TextView) findViewById(R.id.remark);
		roomTypeTv = (TextView) findViewById(R.id.room_type);
		startTimeTv = (TextView) findViewById(R.id.start_time);
		endTimeTv = (TextView) findViewById(R.id.end_time);
		roomPriceTv = (TextView) findViewById(R.id.room_price);
		servicePhoneTv = (TextView) findViewById(R.id.service_phone);
		roomAddressTv = (TextView) findViewById(R.id.room_address);
		orderNumTv = (TextView) findViewById(R.id.order_code);
		orderPriceTv = (TextView) findViewById(R.id.price);
		bookOrderCoupon = (TextView)findViewById(R.id.book_order_coupon);
		payBtn = (TextView) findViewById(R.id.pay);
		payView = (PayView) findViewById(R.id.pay_view);
		
		titleTV.setText("订单详情");
		orderDetail = (ClassroomOrderDetail) getIntent()
				.getSerializableExtra("orderDetail");
		// Must run before getSheshi below, which indexes into defData.
		getData();
		if (orderDetail != null) {
			servicePhoneTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showCallPhoneDialog("是否拨打电话", orderDetail.service_phone);
				}
			});
			titleTV.setText(orderDetail.title);
			maxNumTv.setText(orderDetail.max_num + "人");
			tcNumTv.setText(orderDetail.number + "套");
			String sheshi = getSheshi(orderDetail.facilities);
			sheshiTv.setText(StringUtils.isEmpty(sheshi) ? "无" : sheshi);
			remarkTv.setText(StringUtils.isEmpty(orderDetail.remarks) ? "无": orderDetail.remarks);
			roomTypeTv.setText(orderDetail.course_name + "教室");
			roomPriceTv.setText(getString(R.string.rmb)
					+ orderDetail.classroom_price + "/60分钟");
			servicePhoneTv.setText(orderDetail.service_phone);
			roomAddressTv.setText(orderDetail.address);
			// Creation time on the first line and the order number on a second line of the same
			// view.
			orderNumTv.setText(Utils.getDateYMDHM(orderDetail.create_time)+"\n订单号"+orderDetail.order_code);
			orderPriceTv.setText(orderDetail.price);
			// Start time comes from the first booked slot and end time from the last; an empty or
			// null slot list leaves both views untouched.
			if (orderDetail.time_use != null
					&& orderDetail.time_use.size() > 0) {
				startTimeTv
				.setText(Utils.getDateYMDHM2(orderDetail.time_use.get(0).time));
				// The slot time is text holding seconds, so it is parsed and multiplied by 1000 to
				// get milliseconds before it goes to the helper with 60.
				endTimeTv
						.setText(Utils.getDateYMDHMAfter2(
										Long.parseLong(orderDetail.time_use.get(orderDetail.time_use.size() - 1).time) * 1000,
										60));// 需要加时间
			}


			// Status "1" shows the pay panel and wires the button to start payment for this order
			// code and title; "2" relabels the button and hides the pay panel; any other status
			// leaves both as the layout sets them.
			if ("1".equals(orderDetail.order_status)) {
				payView.setVisibility(View.VISIBLE);
				payBtn.setVisibility(View.VISIBLE);
				payBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						payView.setInitData(orderDetail.order_code, orderDetail.title);
						payView.doPay();
					}
				});
			}else if("2".equals(orderDetail.order_status)){
				payBtn.setText("取消订单");
				// For status "2" the button does not cancel directly; it opens a dialog to phone
				// customer service using the number in the string resource.
				payBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.callUser(MineClassroomOrderDetailActivity.this, getResources().getString(
								R.string.custom_call_phone));
					}
				});
				payView.setVisibility(View.GONE);
			}
			
			titleTV.setText(orderDetail.title);
			
			// Discount is total_price minus price, e.g. 100 and 80 give 20.0 and the text
			// "已优惠￥20.0元"; a zero or negative difference leaves the coupon view unchanged.
			BigDecimal total_price =new BigDecimal(orderDetail.total_price);
			BigDecimal price =new BigDecimal(orderDetail.price);
			double coupon_price =total_price.subtract(price).doubleValue();
			if(coupon_price > 0) bookOrderCoupon.setText("已优惠￥"+coupon_price+"元");
		}
		//注册广播接收者，接收来自微信的付款成功监听返回（只收本应用发出的）
		IntentFilter filter = new IntentFilter("com.wxpay.action");
		// Passing the permission means only senders holding it can deliver this action to the
		// receiver.
		registerReceiver(receiver,filter,"com.calnotix.pinban.teacher.permission.PAY_RESULT",null);
	}

	/**
	 * Joins the catalogue names at every position whose flag is exactly "1", e.g. flags
	 * ["1","0","1"] pick catalogue entries 0 and 2, separated by a space; null or all-non-"1"
	 * flags yield an empty string.
	 */
	private String getSheshi(List<String> fac) {
		StringBuffer result = new StringBuffer();
		if (fac != null) {
			// Bounding by the shorter list ignores flags beyond the catalogue's size instead of
			// indexing past its end.
			for (int j = 0, b_size = Math.min(fac.size(), defData.size()); j < b_size; j++) {
				if ("1".equals(fac.get(j))) {
					result.append(" ").append(defData.get(j).get("name"));
				}
			}
		}
		// Each name is appended with a leading space, so trimming removes the space before the
		// first one.
		return result.toString().trim();
	}

	/**
	 * Builds the catalogue afresh on each call, in the fixed order that the order's facility flags
	 * are read against.
	 */
	private void getData() {
		defData = new ArrayList<Map<String, Object>>();
		Map<String, Object> entity = new HashMap<String, Object>();
		entity.put("name", "黑板");
		entity.put("icon", R.drawable.icon_heiban);
		defData.add(entity);
		entity = new HashMap<String, Object>();
		entity.put("name", "投影仪");
		entity.put("icon", R.drawable.icon_touying);
		defData.add(entity);
		entity = new HashMap<String, Object>();
		entity.put("name", "摄像头");
		entity.put("icon", R.drawable.icon_shexiang);
		defData.add(entity);
		entity = new HashMap<String, Object>();
		entity.put("name", "空调");
		entity.put("icon", R.drawable.icon_kongtiao);
		defData.add(entity);
		entity = new HashMap<String, Object>();
		entity.put("name", "饮水机");
		entity.put("icon", R.drawable.icon_yinshui);
		defData.add(entity);
		entity = new HashMap<String, Object>();
		entity.put("name", "钢琴");
		entity.put("icon", R.drawable.icon_gangqin);
		defData.add(entity);
		entity = new HashMap<String, Object>();
		entity.put("name", "镜子");
		entity.put("icon", R.drawable.icon_jingzi);
		defData.add(entity);
		entity = new HashMap<String, Object>();
		entity.put("name", "木地板");
		entity.put("icon", R.drawable.icon_diban);
		defData.add(entity);
		entity = new HashMap<String, Object>();
		entity.put("name", "灯光");
		entity.put("icon", R.drawable.icon_diandeng);
		defData.add(entity);
		entity = new HashMap<String, Object>();
		entity.put("name", "音响");
		entity.put("icon", R.drawable.icon_yinxiang);
		defData.add(entity);
		entity = new HashMap<String, Object>();
		entity.put("name", "橡胶地板");
		entity.put("icon", R.drawable.icon_xiangjiao);
		defData.add(entity);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initMySelfView.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	//微信付款返回广播信息
 	BroadcastReceiver receiver=new BroadcastReceiver() {
 		@Override
 		public void onReceive(Context context, Intent intent) {
 			String action=intent.getAction();
 			if(action.equals("com.wxpay.action")){
 				// Payment succeeded: opens the success screen for this order code, then sets
 				// RESULT_OK and finishes so the caller can react to the change.
 				Intent i=new Intent(MineClassroomOrderDetailActivity.this,BookOrderSuccessActivity.class);
 				i.putExtra("order_code", orderDetail.order_code);
 				startActivity(i);
 				MineClassroomOrderDetailActivity.this.setResult(RESULT_OK);
 				finish();
 			}
 		}
     };
}

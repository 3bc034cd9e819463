/*
 * Parses a classroom booking order list. parser takes data.order_list, and the array form of
 * parserData turns each element into a ClassroomOrderDetail through the object form. The result
 * gets status, msg, nowTime and attachmentPath from the top level, plus total, service_tel and
 * img_server from data. Inside an order, facilities and time_use are JSON arrays encoded as
 * strings, so each is parsed a second time.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.ClassroomOrderDetail;
import com.calnotix.pinban.teacher.net.mode.ClassroomOrderList;
import com.calnotix.pinban.teacher.net.mode.TimeDetail;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassroomOrderListParser extends BasicParser{
	@Override
	protected ClassroomOrderDetail parserData(JSONObject jsonObject) {
		ClassroomOrderDetail entry = new ClassroomOrderDetail();
		if (jsonObject != null) {
			try {
				// Fields read before facilities are set whatever happens later, because any
				// exception below jumps to the catch and skips only what follows it.
				entry.title = jsonObject.optString("title");
				entry.address = jsonObject.optString("address");
				entry.max_num = jsonObject.optString("max_num");
				entry.classroom_price = jsonObject.optString("classroom_price");
				entry.number = jsonObject.optString("number");
				entry.area = jsonObject.optString("area");
				entry.city = jsonObject.optString("city");
				entry.latitude = jsonObject.optString("latitude");
				entry.longitude =jsonObject.optString("longitude");
				entry.remarks = jsonObject.optString("remarks");
				
				// facilities arrives as a JSON array encoded in a string; a missing or empty one
				// leaves facilities unset and the fields after it are still read
				JSONArray facilitiesArray = StringUtils.isEmpty(jsonObject.optString("facilities")) ? null : new JSONArray(jsonObject.optString("facilities"));
				if(facilitiesArray != null ){
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < facilitiesArray.length(); i++) {
						list.add(facilitiesArray.getString(i));
					}
					entry.facilities = list;
				}
				
				entry.order_code = jsonObject.optString("order_code");
				entry.user_id = jsonObject.optString("user_id");
				entry.user_type =  jsonObject.optString("user_type");
				entry.price = jsonObject.optString("price");
				entry.total_price =  jsonObject.optString("total_price");
				entry.coupon_id =  jsonObject.optString("coupon_id");
				entry.create_time = jsonObject.optString("create_time");
				//0:预约中。 1:预约成功 ,等待付款 , 2. 购买成功 3.订单关闭 4.用户取消预约 5.用户成功上课 
				//6.用户未上课 7.商家取消预约 8.预约过期
				entry.order_status = jsonObject.optString("order_status");
				entry.course_name = jsonObject.optString("course_name");
				//优惠券金额 
				entry.coupon_price = jsonObject.optString("coupon_price");
				entry.user_name = jsonObject.optString("user_name");
				// time_use is also a JSON array encoded inside a string. It is read last, so a
				// missing one throws here and leaves only time_use unset.
				JSONArray timeuseJson = new JSONArray(jsonObject.optString("time_use"));
				if(timeuseJson != null){
					List<TimeDetail> time_use = new ArrayList<TimeDetail>();
					for (int i = 0; i < timeuseJson.length(); i++) {
						JSONObject timeJson = timeuseJson.optJSONObject(i);
						// Each time_use object gives a TimeDetail whose time holds start_time and
						// whose price holds that slot's price. Elements that are not objects are
						// skipped.
						TimeDetail timeDetail = new TimeDetail();
						if(timeJson != null){
							timeDetail.time = timeJson.optString("start_time");
							timeDetail.price =  timeJson.optString("price");
							time_use.add(timeDetail);
						}
					}
					entry.time_use = time_use;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return entry;
	}

	@Override
	protected ClassroomOrderList parserData(JSONArray jsonArray) {
		// Null or empty input leaves list unset. A non-object element throws at getJSONObject and
		// leaves it unset too, since list is assigned after the loop.
		ClassroomOrderList entry = new ClassroomOrderList();
		if (jsonArray != null) {
			try {
				if (jsonArray.length() > 0) {
					List<ClassroomOrderDetail> list = new ArrayList<ClassroomOrderDetail>();
					for (int i = 0; i < jsonArray.length(); i++) {
						ClassroomOrderDetail detail = parserData(jsonArray
								.getJSONObject(i));
						list.add(detail);
					}
					entry.list = list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entry;
	}

	@Override
	public ClassroomOrderList parser(String result) {
		LogUtils.d("RESULT", "result = " + result);
		ClassroomOrderList curContent = null;
		if (StringUtils.isEmpty(result)) {
			return curContent;
		}
		try {
			// Unparseable text throws here and the result stays null.
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject != null){
				JSONObject dataJSONObject = jsonObject.optJSONObject("data");
				// A reply without data (an error reply) still gives its status and message.
				if (dataJSONObject == null) {
					dataJSONObject = new JSONObject();
				}
				curContent = parserData(dataJSONObject.optJSONArray("order_list"));
				// The message is read from msg, not from message.
				curContent.message = jsonObject.optString("msg");
				curContent.nowTime = jsonObject.optString("nowTime");
				curContent.attachmentPath = jsonObject.optString("attachmentPath");
				curContent.status = jsonObject.optInt("status");
				// Unlike ClassListParser, total sits inside data here. When data was replaced by
				// an empty object, total reads 0, and service_tel and img_server read "".
				curContent.total = dataJSONObject.optInt("total");
				curContent.service_tel = dataJSONObject.optString("service_tel");//后台客服电话号码
				curContent.img_server = dataJSONObject.optString("img_server");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return curContent;
	}

}

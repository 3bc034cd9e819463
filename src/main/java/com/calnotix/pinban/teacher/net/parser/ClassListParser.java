/*
 * Parses a class listing reply into a ClassList. parser takes the top-level data array, and the
 * array form of parserData turns each element into a ClassDetail through the object form. The
 * top-level total, message, status, nowTime and attachmentPath are then copied onto the result.
 * Every ClassDetail field is read with optString, so codes, counts and prices stay text and any
 * missing key becomes "".
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.ClassDetail;
import com.calnotix.pinban.teacher.net.mode.ClassList;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassListParser extends BasicParser {

	@Override
	protected ClassDetail parserData(JSONObject jsonObject) {
		ClassDetail entry = new ClassDetail();
		if(jsonObject!=null){
			try{
				entry.id = jsonObject.optString("id");
				entry.course_id = jsonObject.optString("course_id");
				entry.teacher_id = jsonObject.optString("teacher_id");
				entry.description = jsonObject.optString("description");
				entry.name = jsonObject.optString("name");// 班级名称 例如:初级中文钢琴体验班
				entry.max_num = jsonObject.optString("max_num");
				entry.img_url = jsonObject.optString("img_url");
				entry.training_address = jsonObject.optString("training_address");// 课程培训教室地点
				entry.area = jsonObject.optString("area");// 课程培训教室详细地址
				entry.city = jsonObject.optString("city");// 课程培训教室城市
				entry.training_time = jsonObject.optString("training_time");// 课程培训时间安排 例如：周六11：00~12:00
																			// 周日11：00~12:00
				entry.price = jsonObject.optString("price");
				entry.teaching_num = jsonObject.optString("teaching_num");// 课时数
																			
				entry.class_type = jsonObject.optString("class_type");// 班级 类型1.
																		// 1对1 2.试听
																		// 3.班级
																		// 4.活动
				entry.class_type_name = jsonObject.optString("class_type_name");
				entry.class_status = jsonObject.optString("class_status");// 班级
																			// 状态
																			// 1.
																			// 弹出
																			// 2.
																			// 系统
																			// 开课
																			// 3.
																			// 手动
																			// 开课
																			// 4.
																			// 结课
				entry.class_status_name = jsonObject.optString("class_status_name");// 班级
																					// 状态
																					// 1.
																					// 弹出
																					// 2.
																					// 系统
																					// 开课
																					// 3.
																					// 手动
																					// 开课
																					// 4.
																					// 结课
				entry.sign_up = jsonObject.optString("sign_up");// 报名 1.报名中 2.报名截止
				entry.disturb_sort = jsonObject.optString("disturb_sort");
				entry.comm_num = jsonObject.optString("comm_num");
				entry.create_time = jsonObject.optString("create_time");
				entry.update_time = jsonObject.optString("update_time");
				entry.data_status = jsonObject.optString("data_status");
				entry.class_state = jsonObject.optString("class_state");// 班级
				// 状态
				// 1.
				// 弹出
				// 2.
				// 系统
				// 开课
				// 3.
				// 手动
				// 开课
				// 4.
				// 结课	
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return entry;
	}

	@Override
	protected ClassList parserData(JSONArray jsonArray) {
		ClassList entry = new ClassList();
		if(jsonArray!=null){
			try{
				// An empty or null array leaves list unset rather than empty. A non-object element
				// throws at getJSONObject and also leaves it unset, since list is assigned only
				// after the loop.
				if(jsonArray.length() > 0){
					List<ClassDetail> list = new ArrayList<ClassDetail>(); 
					for (int i = 0; i < jsonArray.length(); i++) {
						ClassDetail detail = parserData(jsonArray.getJSONObject(i));
						list.add(detail);
					}
					entry.list = list;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return entry;
	}
	@Override
	public ClassList parser(String result) {
		LogUtils.d("RESULT", "result = " + result);
		ClassList curContent = null;
		if(StringUtils.isEmpty(result)){
			return curContent;
		}
		try{
			// Text that is not a JSON object throws here and the method returns null. A reply
			// without data still yields a ClassList carrying status and message.
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject!=null){
				JSONArray dataArray = jsonObject.optJSONArray("data");
				curContent = parserData(dataArray);
				// total is read from the top level of the reply. optInt gives 0 when it is missing
				// or not a number.
				curContent.total = jsonObject.optInt("total");
				curContent.message = jsonObject.optString("message");
				curContent.nowTime = jsonObject.optString("nowTime");
				curContent.attachmentPath = jsonObject.optString("attachmentPath");
				curContent.status = jsonObject.optInt("status");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return curContent;
	}

}

/*
 * Parses a class's students and their orders into ClassStudents. parser reads the data array, and
 * the array form of parserData converts each element into a StudentsDetail through the object
 * form. status, message, nowTime and attachmentPath are copied from the top level. All student
 * fields are read with optString, so absent keys become "" and numeric codes such as sex or
 * order_type stay text.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.ClassStudents;
import com.calnotix.pinban.teacher.net.mode.StudentsDetail;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassStudentsParser extends BasicParser {
	@Override
	protected StudentsDetail parserData(JSONObject jsonObject) {
		// Unlike the other object readers here, this one has no try block, since optString returns
		// a value instead of throwing. A null object gives a bare StudentsDetail.
		StudentsDetail detail = new StudentsDetail();
		if(jsonObject!=null){

			detail.name = jsonObject.optString("name");
			detail.phone = jsonObject.optString("phone");
			detail.create_time = jsonObject.optString("create_time");
			detail.order_status = jsonObject.optString("order_status");
			detail.order_status_name = jsonObject.optString("order_status_name");

			// 学生id
			detail.id = jsonObject.optString("id");
			// 学生性别 1男 2女
			detail.sex = jsonObject.optString("sex");
			detail.sex_name = jsonObject.optString("sex_name");
			detail.order_code = jsonObject.optString("order_code");
			// 培训时间
			detail.training_time = jsonObject.optString("training_time");
			// 优惠券id
			detail.coupon_id = jsonObject.optString("coupon_id");
			detail.age = jsonObject.optString("age");
			// 学生 备注
			detail.remark = jsonObject.optString("remark");
			// 老师id
			detail.teacher_id = jsonObject.optString("teacher_id");
			// 课程id
			detail.course_id = jsonObject.optString("course_id");
			// 班级id
			detail.class_id = jsonObject.optString("class_id");
			// 机构id
			detail.organization_id = jsonObject.optString("organization_id");
			// 预约2.预约单 3.购买课程 4.购买班级 5.线上线下 6.预约1对1 7.直接试听 8.报名试听 9.约课试听
			detail.order_type = jsonObject.optString("order_type");
			// 课程 单价
			detail.unit_price = jsonObject.optString("unit_price");
			// 购买数量
			detail.quantity = jsonObject.optString("quantity");
			// 课程费用 总金额
			detail.total_price = jsonObject.optString("total_price");
			// 学员学习地址
			detail.student_address = jsonObject.optString("student_address");
			detail.training_address = jsonObject.optString("training_address");
			// 支付方式 支付方式(1.支付宝 , 5. 微信 , 9.线下支付 )
			detail.pay_way = jsonObject.optString("pay_way");
			// 课时类型(1.一对一课时 , 2.班级课时 , 3.线上视频课程 , 4.图文课程)
			detail.training_type = jsonObject.optString("training_type");
			detail.update_time = jsonObject.optString("update_time");
			detail.data_status = jsonObject.optString("data_status");
		}
		return detail;
	}

	@Override
	protected ClassStudents parserData(JSONArray jsonArray) {
		ClassStudents entry = new ClassStudents();
		if (jsonArray != null) {
			try {
				// Null or empty input leaves list unset. A non-object element throws at
				// getJSONObject, and this catch prints nothing. The list stays unset because it is
				// assigned only after the loop.
				if (jsonArray.length() > 0) {
					List<StudentsDetail> list = new ArrayList<StudentsDetail>();
					for (int i = 0; i < jsonArray.length(); i++) {
						StudentsDetail detail = parserData(jsonArray
								.getJSONObject(i));
						list.add(detail);
					}
					entry.list = list;
				}
			} catch (Exception e) {
			}
		}
		return entry;
	}

	@Override
	public ClassStudents parser(String result) {
		LogUtils.d("RESULT", "result = " + result);
		ClassStudents curContent = null;
		if (StringUtils.isEmpty(result)) {
			return curContent;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A missing data array makes parserData return an empty ClassStudents, so status and
			// message still reach the caller. Unparseable text leaves the result null.
			JSONArray dataArray = jsonObject.optJSONArray("data");
			curContent = parserData(dataArray);
			curContent.message = jsonObject.optString("message");
			curContent.nowTime = jsonObject.optString("nowTime");
			curContent.attachmentPath = jsonObject.optString("attachmentPath");
			curContent.status = jsonObject.optInt("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return curContent;
	}

}

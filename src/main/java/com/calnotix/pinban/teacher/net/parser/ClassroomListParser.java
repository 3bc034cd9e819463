/*
 * Parses a classroom listing reply. parser takes data.classroom_list, and the array form of
 * parserData maps each element through the object form into ClassroomDetail summaries. The result
 * carries img_server from data, plus total, msg, status, nowTime and attachmentPath from the top
 * level.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.ClassroomDetail;
import com.calnotix.pinban.teacher.net.mode.ClassroomList;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassroomListParser extends BasicParser {
	@Override
	protected ClassroomDetail parserData(JSONObject jsonObject) {
		ClassroomDetail entry = new ClassroomDetail();
		if (jsonObject != null) {
			try {
				entry.id = jsonObject.optString("id");
				entry.title = jsonObject.optString("title");
				entry.address = jsonObject.optString("address");
				entry.price = jsonObject.optString("price");
				entry.room_url = jsonObject.optString("room_url");
				entry.course_name = jsonObject.optString("course_name");	
				entry.distance = jsonObject.optString("distance");	
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		return entry;
	}

	@Override
	protected ClassroomList parserData(JSONArray jsonArray) {
		ClassroomList entry = new ClassroomList();
		if (jsonArray != null) {
			try {
				// Null or empty input leaves list unset. A non-object element throws and also
				// leaves it unset, since list is assigned after the loop.
				if (jsonArray.length() > 0) {
					List<ClassroomDetail> list = new ArrayList<ClassroomDetail>();
					for (int i = 0; i < jsonArray.length(); i++) {
						ClassroomDetail detail = parserData(jsonArray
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
	public ClassroomList parser(String result) {
		LogUtils.d("RESULT", "result = " + result);
		ClassroomList curContent = null;
		if (StringUtils.isEmpty(result)) {
			return curContent;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject != null){
				JSONObject dataJSONObject = jsonObject.optJSONObject("data");
				// Without data, an empty ClassroomList is made so the top-level fields below are
				// still set. With data but no classroom_list, parserData(null) gives the same
				// empty result plus img_server.
				if(dataJSONObject != null){
					curContent = parserData(dataJSONObject.optJSONArray("classroom_list"));
					curContent.img_server = dataJSONObject.optString("img_server");
				}else{
					curContent = new ClassroomList();
				}
				curContent.total = jsonObject.optInt("total");
				curContent.message = jsonObject.optString("msg");
				curContent.nowTime = jsonObject.optString("nowTime");
				curContent.attachmentPath = jsonObject.optString("attachmentPath");
				curContent.status = jsonObject.optInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return curContent;
	}

}

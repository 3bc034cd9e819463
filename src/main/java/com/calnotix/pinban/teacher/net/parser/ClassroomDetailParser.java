/*
 * Parses one classroom's detail reply. parser takes the data object, and the object form of
 * parserData reads its plain fields and then the facilities, media and time_set arrays. status,
 * msg, nowTime and attachmentPath, plus img_server from data, are then set on the result. The
 * array form maps elements through the object form into a ClassroomList, but parser does not call
 * it.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.ClassroomDetail;
import com.calnotix.pinban.teacher.net.mode.ClassroomList;
import com.calnotix.pinban.teacher.net.mode.MediaInfo;
import com.calnotix.pinban.teacher.net.mode.TimeDetail;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassroomDetailParser extends BasicParser {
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
				entry.city = jsonObject.optString("city");
				entry.area = jsonObject.optString("area");
				entry.longitude = jsonObject.optString("longitude");
				entry.latitude = jsonObject.optString("latitude");
				
				// Every facilities element is kept through optString, so numbers become their
				// text. An empty array gives an empty list, while a missing one leaves facilities
				// unset.
				JSONArray jsonArray = jsonObject.optJSONArray("facilities");
				if(jsonArray != null ){
					List<String> list = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						list.add(jsonArray.optString(i));
					}
					entry.facilities = list;
				}
				
				entry.other = jsonObject.optString("other");
				entry.remarks = jsonObject.optString("remarks");
				entry.max_num = jsonObject.optString("max_num");
				entry.number = jsonObject.optString("number");
				
				JSONArray mediaArray = jsonObject.optJSONArray("media");
				if(mediaArray != null ){
					List<MediaInfo> mediaList = new ArrayList<MediaInfo>();
					for (int i = 0; i < mediaArray.length(); i++) {
						MediaInfo info = new MediaInfo();
						// optJSONObject returns null for an element that is not an object, and the
						// call on it then throws. The catch below ends parsing, leaving mediaList
						// and timeList unset while the earlier fields stay filled.
						info.media_type = mediaArray.optJSONObject(i).optString("media_type");
						info.media_url = mediaArray.optJSONObject(i).optString("media_url");
						mediaList.add(info);
					}
					entry.mediaList = mediaList;				
				}
				
				// each time_set entry is a day holding its bookable time slots
				JSONArray timeSetArray = jsonObject.optJSONArray("time_set");
				if(timeSetArray != null){
					List<TimeDetail> timeSetList = new ArrayList<TimeDetail>();
					for (int i = 0; i < timeSetArray.length(); i++) {
						// TimeDetail serves both levels: a day uses date, week and timeList, and a
						// slot uses status and time. For example, one day whose time array holds
						// two slot objects becomes one TimeDetail with a two-item timeList.
						TimeDetail timeSetDetail = new TimeDetail();
						JSONObject timeSetObj = timeSetArray.optJSONObject(i);
						// Non-object days are dropped, and so are non-object slots below, so
						// neither list holds an empty entry.
						if(timeSetObj != null){
							timeSetDetail.date = timeSetObj.optString("date");
							timeSetDetail.week = timeSetObj.optString("week");
							JSONArray timeArray = timeSetObj.optJSONArray("time");
							if(timeArray != null ){
								List<TimeDetail> timeInfoList = new ArrayList<TimeDetail>();
								for (int j = 0; j< timeArray.length(); j++) {
									JSONObject timeObj = timeArray.optJSONObject(j);
									TimeDetail timeInfo = new TimeDetail();
									if(timeObj != null ){
										timeInfo.status = timeObj.optString("status");
										timeInfo.time = timeObj.optString("time");
										timeInfoList.add(timeInfo);
									}
								}
								timeSetDetail.timeList = timeInfoList;
							}
							timeSetList.add(timeSetDetail);
						}
					}
					entry.timeList = timeSetList;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return entry;
	}
	
	@Override
	protected ClassroomList parserData(JSONArray jsonArray){
		ClassroomList entry = new 	ClassroomList();
		if (jsonArray != null) {
			try {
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
	public ClassroomDetail parser(String result) {
		LogUtils.d("RESULT", "result = " + result);
		ClassroomDetail curContent = null;
		if (StringUtils.isEmpty(result)) {
			return curContent;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject != null){
				JSONObject dataJsonObject = jsonObject.optJSONObject("data");
				curContent = parserData(dataJsonObject);
				// The message is read from msg, not from message.
				curContent.message = jsonObject.optString("msg");
				curContent.nowTime = jsonObject.optString("nowTime");
				curContent.attachmentPath = jsonObject.optString("attachmentPath");
				curContent.status = jsonObject.optInt("status");
				// img_server is read last, from data. When data is missing, parserData still
				// returns an empty ClassroomDetail and the fields above are set. This line then
				// throws on the null object, and the catch returns that partly filled result.
				curContent.img_server = dataJsonObject.optString("img_server");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return curContent;
	}

}

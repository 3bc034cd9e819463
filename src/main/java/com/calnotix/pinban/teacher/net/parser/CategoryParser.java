/*
 * Builds the course category tree. parser takes the course_list array, and the array form of
 * parserData maps each element through the object form. The object form calls itself on every
 * sub_category entry. Each level's children are grouped in a subCourse map keyed by alias, so a
 * MineMarkersDetail holds a list of MarkerInfo trees, with the reply's status and msg copied on
 * top.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.MarkerInfo;
import com.calnotix.pinban.teacher.net.mode.MineMarkersDetail;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParser extends BasicParser {

	@Override
	protected MarkerInfo parserData(JSONObject jsonObject) {
		MarkerInfo entry = new MarkerInfo();
		if(jsonObject!=null){
			try{
				entry.id = jsonObject.optString("id");
				entry.name = jsonObject.optString("name");
				entry.icon_url = jsonObject.optString("icon_url");
				entry.parents_id = jsonObject.optString("parents_id");
				// Setting alias to the name here means every parsed item, at any depth, carries
				// its name as alias, whatever its JSON alias says.
				entry.alias = entry.name;
				JSONArray array = jsonObject.optJSONArray("sub_category");
				if(array!=null && array.length()>0){
					String alias ;
					// Example: under parent Music, a child Piano with no alias and a child Violin
					// with alias Strings give {Music: [Piano], Strings: [Violin]}. Each list keeps
					// array order, but HashMap keeps no key order.
					Map<String, List<MarkerInfo>> subCourse = new HashMap<String, List<MarkerInfo>>(); 
					for (int i = 0; i < array.length(); i++) {
						MarkerInfo detail = new MarkerInfo();
						// getJSONObject throws when an element is not an object. The catch below
						// then leaves subCourse unset for this item, since it is assigned only
						// after the loop.
						JSONObject json = array.getJSONObject(i);
						if(json!=null){
							// sub categories without an alias are grouped under the parent's name
							if(StringUtils.isEmpty(json.optString("alias"))){
								alias = entry.name;
							}else{
								alias = json.optString("alias");
							}
							List<MarkerInfo> courseList;
							if(subCourse.containsKey(alias)){
								courseList = subCourse.get(alias);
							}else{
								courseList = new ArrayList<MarkerInfo>();
								subCourse.put(alias, courseList);
							}
							detail.id = json.optString("id");
							detail.name =json.optString("name");
							detail.icon_url = json.optString("icon_url");
							detail.parents_id = json.optString("parents_id");
							detail.alias = json.optString("alias");
							
							// Each sub category is parsed recursively, so nested sub_category
							// levels become nested subCourse maps. The parsed item, not detail, is
							// listed: its alias is its own name, the key under which the picker
							// looks up its children; the given alias is the key it is listed under.
							courseList.add(parserData(json));
						}
					}
					entry.subCourse = subCourse;
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
		return entry;
	}

	@Override
	protected MineMarkersDetail parserData(JSONArray jsonArray) {
		MineMarkersDetail entry = new MineMarkersDetail();
		if(jsonArray!=null){
			try{
				if(jsonArray.length() > 0){
					List<MarkerInfo> list = new ArrayList<MarkerInfo>(); 
					for (int i = 0; i < jsonArray.length(); i++) {
						// A non-object element throws here and leaves list unset, because the list
						// is stored only after the loop finishes.
						MarkerInfo detail = parserData(jsonArray.getJSONObject(i));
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
	public MineMarkersDetail parser(String result) {
		LogUtils.d("RESULT", "result = " + result);
		MineMarkersDetail curContent = null;
		if(StringUtils.isEmpty(result)){
			return curContent;
		}
		try{
			JSONObject jsonObject = new JSONObject(result);
			// A missing course_list gives null, which parserData turns into an empty
			// MineMarkersDetail, so status and message are still filled. The message is read from
			// msg here, not from message.
			JSONArray dataArray = jsonObject.optJSONArray("course_list");
			curContent = parserData(dataArray);
			curContent.message = jsonObject.optString("msg");
			curContent.status = jsonObject.optInt("status");
			curContent.nowTime = jsonObject.optString("nowTime");
			curContent.attachmentPath = jsonObject.optString("attachmentPath");
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return curContent;
	}

}

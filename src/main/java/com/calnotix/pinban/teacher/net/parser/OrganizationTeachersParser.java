/*
 * Turns a response listing teacher records into OrganizationTeachers. parser parses the text as a
 * JSON object, and parserData(JSONArray) maps each "data" element into a TeacherDetail through
 * parserData(JSONObject). The root then supplies message, nowTime, attachmentPath and status. Each
 * teacher field, including numbers, flags and times, is copied with optString, so it is stored as
 * a string and an absent key becomes "". Empty input, or text that is not a JSON object, returns
 * null.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.OrganizationTeachers;
import com.calnotix.pinban.teacher.net.mode.TeacherDetail;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrganizationTeachersParser extends BasicParser {

    @Override
    protected TeacherDetail parserData(JSONObject data) {
        TeacherDetail detail = new TeacherDetail();
        if (data != null) {
            // This method has no try block because optString does not throw. A record missing most
            // keys still yields a TeacherDetail with those fields set to "".
            detail.id = data.optString("id");
            detail.name = data.optString("name");
            detail.logo_url = data.optString("logo_url");
            detail.signature = data.optString("signature");
            detail.teaching_year = data.optString("teaching_year");
            detail.star_level = data.optString("star_level");
            detail.account = data.optString("account");
            detail.password = data.optString("password");
            detail.certification = data.optString("certification");
            detail.address = data.optString("address");
            detail.city = data.optString("city");
            detail.server_area = data.optString("server_area");
            detail.pic_url = data.optString("pic_url");
            detail.create_time = data.optString("create_time");
            detail.update_time = data.optString("update_time");
            detail.data_status = data.optString("data_status");
            detail.type = data.optString("type");
            detail.organization_id = data.optString("organization_id");
            detail.sex = data.optString("sex");
            detail.phone = data.optString("phone");
            detail.email = data.optString("email");
            detail.weixin_code = data.optString("weixin_code");
            detail.graduation_school = data.optString("graduation_school");
            detail.style = data.optString("style");
            detail.honor = data.optString("honor");
            detail.advantage = data.optString("advantage");
            detail.location = data.optString("location");
            detail.course_ids = data.optString("course_ids");
            detail.ali_code = data.optString("ali_code");

            detail.last_time = data.optString("last_time");
            detail.last_ip = data.optString("last_ip");
            detail.last_device = data.optString("last_device");
            // login_sum is copied as text too, so a value of 12 is stored as "12".
            detail.login_sum = data.optString("login_sum");
            detail.reg_device = data.optString("reg_device");
            // is_audit stays a string rather than a boolean, so a JSON true arrives as "true".
            detail.is_audit = data.optString("is_audit");
        }

        return detail;
    }

    @Override
    protected OrganizationTeachers parserData(JSONArray data) {
        OrganizationTeachers entry = new OrganizationTeachers();

        if (data != null) {
            try {
                // With three teacher objects in "data", the list holds three TeacherDetail in the
                // same order. An empty or absent array leaves list unassigned.
                if(data.length() > 0) {
                    List<TeacherDetail> list = new ArrayList<>();
                    for(int i = 0; i<data.length();i++) {
                        list.add(parserData(data.getJSONObject(i)));
                    }

                    // The list is assigned only after every element converts. A non-object element
                    // makes getJSONObject throw, and the catch below leaves list unassigned.
                    entry.list = list;
                }


            } catch (Exception e) {

            }
        }

        return entry;
    }

    @Override
    public OrganizationTeachers parser(String result) {
        // The response carries teacher passwords, so its body is not logged
        LogUtils.d("RESULT", "result received");
        OrganizationTeachers msgEntry = null;
        try{
            if(StringUtils.isEmpty(result)){
                return msgEntry;
            }
            JSONObject root = new JSONObject(result);
            // A "data" value that is not an array reaches parserData as null and yields an entry
            // that carries only the root fields.
            msgEntry = parserData(root.optJSONArray("data"));
            msgEntry.message = root.optString("message");
            msgEntry.nowTime = root.optString("nowTime");
            msgEntry.attachmentPath = root.optString("attachmentPath");
            // status is 0 when the root has no "status" key.
            msgEntry.status = root.optInt("status");
        }catch (Exception e) {
            e.printStackTrace();
        }

        return msgEntry;
    }
}

/*
 * Parses a login response into a UserDetail. parser parses the root JSON object, and parserData
 * copies each key it reads from "data" into the field of the same name and also keeps that
 * object's full text. The root then supplies message, nowTime, attachmentPath and status. Empty
 * input, or text that is not a JSON object, returns null. A missing or non-object "data" still
 * gives a UserDetail that carries only the root fields.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.net.mode.UserDetail;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginParser extends BasicParser {


    @Override
    protected UserDetail parserData(JSONObject data) {
        UserDetail detail = new UserDetail();
        if (data != null) {
            // The raw text of the data object is stored next to the parsed fields, so keys that
            // are not mapped below can still be read from it.
            detail.data = data.toString();
            // optString returns an empty string for a missing key, so an absent value such as
            // "signature" ends up as "" rather than null.
            detail.id = data.optString("id");
            detail.nick_name = data.optString("nick_name");
            detail.phone = data.optString("phone");
            detail.teacher_type = data.optString("teacher_type");
            detail.head_url = data.optString("head_url");
            detail.name = data.optString("name");
            detail.account = data.optString("account");
            detail.address = data.optString("address");
            detail.signature = data.optString("signature");
            detail.ip = data.optString("ip");
            detail.create_time = data.optString("create_time");
            detail.update_time = data.optString("update_time");
            detail.data_status = data.optString("data_status");
            detail.sex = data.optString("sex");
            detail.education = data.optString("education");
            detail.verification_code = data.optString("verification_code");
            detail.graduation_school = data.optString("graduation_school");
            detail.honor_share = data.optString("honor_share");
            detail.age = data.optString("age");
            detail.teacher_num = data.optString("teacher_num");
            detail.latitude = data.optString("latitude");
            detail.expiration_time = data.optString("expiration_time");
            detail.longitude = data.optString("longitude");
            detail.next_sms_platform = data.optString("next_sms_platform");
            detail.switchboard = data.optString("switchboard");
            detail.device = data.optString("device");
        }

        return detail;
    }

    @Override
    protected BaseEntry parserData(JSONArray data) {
        return null;
    }

    @Override
    public UserDetail parser(String result) {
        // The login response carries account data and a verification code, so its body is not logged
        LogUtils.d("RESULT", "result received");
        UserDetail msgEntry = null;
        try{
            // Returning here skips all parsing, so callers get null instead of an entry with a
            // status.
            if(StringUtils.isEmpty(result)){
                return msgEntry;
            }
            JSONObject root = new JSONObject(result);
            msgEntry = parserData(root.optJSONObject("data"));
            msgEntry.message = root.optString("message");
            msgEntry.nowTime = root.optString("nowTime");
            msgEntry.attachmentPath = root.optString("attachmentPath");
            // optInt without a default falls back to 0, so status is 0 when the root has no
            // "status" key.
            msgEntry.status = root.optInt("status");
        }catch (Exception e) {
            e.printStackTrace();
        }

        return msgEntry;
    }
}

/*
 * The logged-in user. obj2Json and json2Obj convert a fixed set of its fields to and from one JSON
 * string, so the user can be kept as text and rebuilt. isLogin tells a logged-in user by a
 * non-empty id.
 */
package com.calnotix.pinban.teacher.net.mode;

import android.text.TextUtils;

import com.calnotix.pinban.teacher.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 登录用户
 */
public class UserDetail extends BaseEntry {
	private static final long serialVersionUID = 1L;
    public String id;
	public String name;
    public String account;
    public String phone;
    public String education;
    public String graduation_school;
    public String signature;
    public String address;
    public String longitude;
    public String latitude;
    public String nick_name;
    public String head_url;
    public String ip;
    public String create_time;
    public String update_time;
    public String data_status;
    public  String sex;//   1 男  2女
    public  String verification_code;// 短信验证码
    public  String honor_share;// 教学特色
    public  String age;// 年龄
    public  String expiration_time;// 到期时间
    public  String next_sms_platform;// 下一条短信请求使用的平台，1容联云，0麦讯通
    public  String teacher_num;// 机构下老师数量
    public  String switchboard;// 总机号
    public  String device;// 设备id，用于推送
    public String teacher_type;

    /**
     * Returns null for null or empty input. Otherwise it returns a new object, even when the JSON
     * cannot be parsed, in which case every field stays null. optString gives "" for a missing
     * key, so {"id":"9"} yields id "9" and "" for the other listed fields. Only the keys written
     * by obj2Json are read, so name, account and the BaseEntry fields are not restored.
     */
    public static UserDetail json2Obj(String jsonStr) {
        UserDetail ud = null;
        if (!StringUtils.isEmpty(jsonStr)) {
            ud = new UserDetail();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A JSONObject built from a string is never null here, so this branch always runs
                // once parsing succeeds.
                if (jsonObject != null) {
                    ud.id = jsonObject.optString("id");
                    ud.nick_name = jsonObject.optString("nick_name");
                    ud.phone = jsonObject.optString("phone");
                    ud.teacher_type = jsonObject.optString("teacher_type");
                    ud.head_url = jsonObject.optString("head_url");
                    ud.address = jsonObject.optString("address");
                    ud.signature = jsonObject.optString("signature");
                    ud.ip = jsonObject.optString("ip");
                    ud.create_time = jsonObject.optString("create_time");
                    ud.update_time = jsonObject.optString("update_time");
                    ud.data_status = jsonObject.optString("data_status");
                    ud.sex = jsonObject.optString("sex");
                    ud.education = jsonObject.optString("education");
                    ud.verification_code = jsonObject.optString("verification_code");
                    ud.graduation_school = jsonObject.optString("graduation_school"); //学校
                    ud.honor_share = jsonObject.optString("honor_share");
                    ud.teacher_num = jsonObject.optString("teacher_num");
                    ud.age = jsonObject.optString("age");
                    ud.latitude = jsonObject.optString("latitude");
                    ud.expiration_time = jsonObject.optString("expiration_time");
                    ud.longitude = jsonObject.optString("longitude");
                    ud.next_sms_platform = jsonObject.optString("next_sms_platform");
                    ud.switchboard = jsonObject.optString("switchboard");
                    ud.device = jsonObject.optString("device");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ud;
    }

	/**
	 * Writes the same keys that json2Obj reads. Putting a null value removes the key in org.json,
	 * so null fields are left out of the output, and json2Obj later turns them into "". It returns
	 * null if a JSONException is caught.
	 */
	public String obj2Json() {
        String result = null;
		try {
			JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",id);
            jsonObject.put("nick_name",nick_name);
            jsonObject.put("phone",phone);
            jsonObject.put("teacher_type",teacher_type);
            jsonObject.put("head_url",head_url);
            jsonObject.put("address",address);
            jsonObject.put("signature",signature);
            jsonObject.put("ip",ip);
            jsonObject.put("create_time",create_time);
            jsonObject.put("update_time",update_time);
            jsonObject.put("data_status",data_status);
            jsonObject.put("sex",sex);
            jsonObject.put("education",education);
            jsonObject.put("verification_code",verification_code);
            jsonObject.put("graduation_school",graduation_school);
            jsonObject.put("honor_share",honor_share);
            jsonObject.put("teacher_num",teacher_num);
            jsonObject.put("age",age);
            jsonObject.put("latitude",latitude);
            jsonObject.put("expiration_time",expiration_time);
            jsonObject.put("longitude",longitude);
            jsonObject.put("next_sms_platform",next_sms_platform);
            jsonObject.put("switchboard",switchboard);
            jsonObject.put("device",device);
            result =jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return result;
	}

    /**
     * 是否登录,有用户ID
     *
     * @return
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(id);
    }
}

/*
 * Model of a teacher profile. Only id and name can be turned into a JSON string and read back, so
 * that pair can be stored as text.
 */
package com.calnotix.pinban.teacher.net.mode;

import com.calnotix.pinban.teacher.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetail extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name; // 老师姓名
    public String account;
    public String password;
    public String phone;
    public String email;
    public String type;
    public String city;
    public String location;
    public String address;
    public String sex;
    public String style; // 风格
    public String honor; // 教学特色
    public String advantage;// 教学优势
    public String teaching_year; // 教龄
    public String graduation_school; // 毕业学校
    public String signature; // 宣言
    public String pic_url;
    public String logo_url;
    public String course_ids;
    public String organization_id;
    public String star_level;
    public String ali_code;
    public String weixin_code;
    public String certification;
    public String last_time;
    public String last_ip;
    public String last_device;
    public String reg_device;
    public String login_sum;
    public String is_audit;
    public String server_area;
    public String create_time;
    public String update_time;
    public String data_status;

    public TeacherDetail() {
    }

    /**
     * Fills only id and name, which matches the pair obj2Json writes.
     */
    public TeacherDetail(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Returns "" when id is null or empty, so callers get no JSON for a teacher without an id.
     * Otherwise it writes only id and name, for example {"id":"5","name":"Li"}.
     */
    public String obj2Json(){
        if (StringUtils.isEmpty(id)) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Null or empty input changes nothing. getString throws when a key is missing. The exception
     * is caught after id has already been set, so input without "name" updates id and keeps the
     * old name. Malformed text leaves both fields unchanged.
     */
    public void json2Obj(String jsonStr){
        if (!StringUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                id = json.getString("id");
                name = json.getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

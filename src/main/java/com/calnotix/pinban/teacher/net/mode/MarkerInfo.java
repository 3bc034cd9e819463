/*
 * Holds one course category, possibly with nested subcategories in subCourse, and converts itself
 * to and from a small JSON object carrying only id and name; the other fields take part in neither
 * direction.
 */
package com.calnotix.pinban.teacher.net.mode;

import com.calnotix.pinban.teacher.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 课程分类
 */
public class MarkerInfo extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String icon_url;
    public String alias;
    public String parents_id;
    public boolean isDefault;
    public Map<String, List<MarkerInfo>> subCourse;

    /**
     * Serializes only id and name, as TeacherDetail does; empty when there is no id.
     */
    public String obj2Json() {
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
     * An empty string leaves the object unchanged; getString throws on a missing key, so if name
     * is absent id has already been replaced while name keeps its old value.
     */
    public void json2Obj(String jsonStr) {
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

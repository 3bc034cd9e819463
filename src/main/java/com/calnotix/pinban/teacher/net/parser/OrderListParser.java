/*
 * Turns an order-list response into an OrderList. parser parses the text as a JSON object and
 * passes its "data" array to parserData(JSONArray), which builds one OrderDetail per element
 * through parserData(JSONObject). It then copies message, nowTime, attachmentPath and status from
 * the root. Each order field is copied as a string, including number-like ones such as price and
 * max_num. Empty input, or text that is not a JSON object, returns null. A missing "data" array
 * still yields an OrderList with the root fields set.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.OrderDetail;
import com.calnotix.pinban.teacher.net.mode.OrderList;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListParser extends BasicParser {

    @Override
    protected OrderDetail parserData(JSONObject data) {
        OrderDetail detail = new OrderDetail();
        if (data != null) {
            try {
                detail.id = data.optString("id");
                detail.grade_name = data.optString("grade_name");
                detail.training_address = data.optString("training_address");
                detail.training_time = data.optString("training_time");
                detail.explain = data.optString("explain");
                detail.course_id = data.optString("course_id");
                detail.parents_name = data.optString("parents_name");
                detail.course_name = data.optString("course_name");
                detail.class_id = data.optString("class_id");
                // optString turns a JSON number into its text, so "price": 120 is stored as "120"
                // and a missing price as "".
                detail.price = data.optString("price");
                detail.student_phone = data.optString("student_phone");
                detail.order_status = data.optString("order_status");
                detail.grab_status = data.optString("grab_status");
                detail.grab_price = data.optString("grab_price");
                detail.training_type = data.optString("training_type");
                detail.classroom_id = data.optString("classroom_id");
                detail.reservation_status = data.optString("reservation_status");
                detail.create_time = data.optString("create_time");
                detail.update_time = data.optString("update_time");
                detail.teacher_id = data.optString("teacher_id");
                detail.max_num = data.optString("max_num");
                detail.join_num = data.optString("join_num");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return detail;
    }

    @Override
    protected OrderList parserData(JSONArray data) {
        OrderList entry = new OrderList();
        if (data != null) {
            try {
                // An empty or absent array returns an OrderList whose list is left unassigned.
                if (data.length() > 0) {
                    List<OrderDetail> list = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        // A non-object element makes getJSONObject throw. Because list is assigned
                        // after the loop, no orders from that array are kept.
                        list.add(parserData(data.getJSONObject(i)));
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
    public OrderList parser(String result) {
        LogUtils.d("RESULT", "result = " + result);
        OrderList msgEntry = null;
        try{
            if(StringUtils.isEmpty(result)){
                return msgEntry;
            }

            JSONObject root = new JSONObject(result);
            if (root != null) {
                // optJSONArray gives null when "data" is missing or is an object. parserData turns
                // that null into an empty OrderList rather than an error.
                msgEntry = parserData(root.optJSONArray("data"));
                msgEntry.message = root.optString("message");
                msgEntry.nowTime = root.optString("nowTime");
                msgEntry.attachmentPath = root.optString("attachmentPath");
                // status is 0 when the root has no "status" key.
                msgEntry.status = root.optInt("status");
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return msgEntry;
    }
}

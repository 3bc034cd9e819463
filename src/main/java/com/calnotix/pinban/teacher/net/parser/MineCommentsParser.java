/*
 * Parses a list of comments into MineComments. parserData(JSONArray) converts each "data" element
 * into a CommentDetail through parserData(JSONObject). The root supplies total, nowTime,
 * attachmentPath and status, and the message is read from "msg" rather than "message". status has
 * a default of 1 instead of 0. Empty input, or text that is not a JSON object, returns null.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.CommentDetail;
import com.calnotix.pinban.teacher.net.mode.MineComments;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineCommentsParser extends BasicParser {

    @Override
    protected CommentDetail parserData(JSONObject data) {
        CommentDetail detail = new CommentDetail();
        if (data != null) {

            try {
                // Key styles are mixed: nick_name and score_a to score_c use underscores, while
                // studentId, orderId and the rest are camelCase. Each key is spelled exactly like
                // the field it fills.
                detail.id = data.optString("id");
                detail.nick_name = data.optString("nick_name");
                detail.content = data.optString("content");
                detail.create_time = data.optString("create_time");
                detail.score_a = data.optString("score_a");
                detail.score_b = data.optString("score_b");
                detail.score_c = data.optString("score_c");
                detail.studentId = data.optString("studentId");
                detail.orderId= data.optString("orderId");
                detail.teacherId= data.optString("teacherId");
                detail.courseId = data.optString("courseId");
                detail.classId = data.optString("classId");
                detail.organizationId = data.optString("organizationId");
                detail.score = data.optString("score");
                detail.updateTime = data.optString("updateTime");
                detail.dataStatus = data.optString("dataStatus");
                // imgUrls is kept as one string. No splitting into separate URLs happens here.
                detail.imgUrls = data.optString("imgUrls");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return detail;
    }

    @Override
    protected MineComments parserData(JSONArray data) {
        MineComments entry = new MineComments();

        if (data != null) {
            try {
                if (data.length() > 0) {
                    List<CommentDetail> list = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        // getJSONObject throws on a non-object element. Because the list is
                        // assigned only after the loop, one bad element leaves list unassigned.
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
    public MineComments parser(String result) {
        LogUtils.i("RESULT", "result = " + result);
        MineComments msgEntry = null;
        try{
            if(StringUtils.isEmpty(result)){
                return msgEntry;
            }
            JSONObject root = new JSONObject(result);
            if (root != null) {
                msgEntry = parserData(root.optJSONArray("data"));
                // total is 0 when the key is absent. It is read from the root, not counted from
                // the list.
                msgEntry.total = root.optInt("total");
                msgEntry.message = root.optString("msg");
                msgEntry.nowTime = root.optString("nowTime");
                msgEntry.attachmentPath = root.optString("attachmentPath");
                // With a default of 1, a response without "status" reads as 1, while {"status":0}
                // still gives 0.
                msgEntry.status = root.optInt("status", 1);

            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return msgEntry;
    }
}

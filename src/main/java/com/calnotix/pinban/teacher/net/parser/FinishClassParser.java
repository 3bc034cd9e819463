/*
 * Builds an OrderDetail from a response whose "data" is an array. parser passes that array to
 * parserData(JSONArray), which reads only the first element's "cname" into course_name. It then
 * copies message, nowTime, attachmentPath and status from the root object. Empty input, or text
 * that does not parse as a JSON object, returns null.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.OrderDetail;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinishClassParser extends BasicParser {

    @Override
    protected OrderDetail parserData(JSONObject data) {
        OrderDetail detail = new OrderDetail();
        if (data != null) {
            try {
                detail.course_name = data.optString("cname");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return detail;
    }

    @Override
    protected OrderDetail parserData(JSONArray data) {
        OrderDetail detail = new OrderDetail();
        if (data != null) {
            try {
                // An empty or absent array returns a blank OrderDetail. For
                // [{"cname":"Math"},{"cname":"Art"}], only "Math" is kept.
                if (data.length() > 0) {
                    // getJSONObject throws when element 0 is not an object, and the catch then
                    // leaves detail as the blank instance created above.
                    detail = parserData(data.getJSONObject(0));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return detail;
    }

    @Override
    public OrderDetail parser(String result) {
        LogUtils.d("RESULT", "result = " + result);
        OrderDetail msgEntry = null;
        try{
            if(StringUtils.isEmpty(result)){
                return msgEntry;
            }

            JSONObject root = new JSONObject(result);
            if (root != null) {
                msgEntry = parserData(root.optJSONArray("data"));
                msgEntry.message = root.optString("message");
                msgEntry.nowTime = root.optString("nowTime");
                msgEntry.attachmentPath = root.optString("attachmentPath");
                msgEntry.status = root.optInt("status");
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return msgEntry;
    }
}

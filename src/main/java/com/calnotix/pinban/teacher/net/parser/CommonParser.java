/*
 * Turns a JSON response string into a BaseEntry. parser parses the root object and passes its
 * "data" object to parserData, which reads order_code, head_url and media_url. It then copies
 * message, nowTime, attachmentPath and status from the root. Empty input, or text that does not
 * parse as a JSON object, returns null.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonParser extends BasicParser {

    @Override
    protected BaseEntry parserData(JSONObject data) {
        BaseEntry baseEntry = new BaseEntry();
        // When "data" is absent or is not an object, optJSONObject gives null, and the three
        // fields here are left unassigned rather than set to blank strings.
        if (data != null) {
            baseEntry.order_code = data.optString("order_code");
            baseEntry.head_url = data.optString("head_url");
            baseEntry.media_url = data.optString("media_url");
        }

        return baseEntry;
    }

    @Override
    protected BaseEntry parserData(JSONArray data) {
        return null;
    }

    @Override
    public BaseEntry parser(String result) {
        LogUtils.d("RESULT", "result = " + result);
        BaseEntry msgEntry = null;
        try{
            if(StringUtils.isEmpty(result)){
                return msgEntry;
            }
            JSONObject root = new JSONObject(result);
            // parserData never returns null, so the writes below always have an object.
            msgEntry = parserData(root.optJSONObject("data"));
            // The choice rests on whether the key is present, not on its value:
            // {"message":"","msg":"ok"} gives an empty message, while {"msg":"ok"} gives "ok".
            if(root.has("message")){
                msgEntry.message = root.optString("message");
            }else{
                msgEntry.message = root.optString("msg");
            }

            msgEntry.nowTime = root.optString("nowTime");
            msgEntry.attachmentPath = root.optString("attachmentPath");
            msgEntry.status = root.optInt("status");

        }catch (Exception e) {
            e.printStackTrace();
        }

        return msgEntry;
    }
}

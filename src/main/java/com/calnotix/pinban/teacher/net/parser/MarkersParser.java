/*
 * Turns a response whose "data" is an array of id/name records into a MineMarkersDetail.
 * parserData(JSONArray) converts each element into a MarkerInfo through parserData(JSONObject) and
 * keeps them in order. parser then sets message, status, nowTime and attachmentPath from the root
 * object. Empty input, or text that is not a JSON object, returns null.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.MarkerInfo;
import com.calnotix.pinban.teacher.net.mode.MineMarkersDetail;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarkersParser extends BasicParser {

    @Override
    protected MarkerInfo parserData(JSONObject data) {
        MarkerInfo detail = new MarkerInfo();
        if (data != null) {

            try {
                detail.id = data.optString("id");
                detail.name = data.optString("name");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return detail;
    }

    @Override
    protected MineMarkersDetail parserData(JSONArray data) {
        MineMarkersDetail entry = new MineMarkersDetail();

        if (data != null) {
            try {
                // With [{"id":"3","name":"A"},{"id":"5","name":"B"}], the list holds two
                // MarkerInfo in that order. An empty or absent array leaves list unassigned.
                if (data.length() > 0) {
                    List<MarkerInfo> list = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        list.add(parserData(data.getJSONObject(i)));
                    }
                    // The list is assigned only after the loop finishes. If any element is not an
                    // object, getJSONObject throws, and no partial list is stored.
                    entry.list = list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return entry;
    }

    @Override
    public MineMarkersDetail parser(String result) {
        LogUtils.d("RESULT", "result = " + result);
        MineMarkersDetail msgEntry = null;
        try{
            if(StringUtils.isEmpty(result)){
                return msgEntry;
            }
            JSONObject root = new JSONObject(result);
            msgEntry = parserData(root.optJSONArray("data"));
            msgEntry.message = root.optString("message");
            msgEntry.status = root.optInt("status");
            msgEntry.nowTime = root.optString("nowTime");
            msgEntry.attachmentPath = root.optString("attachmentPath");

        }catch (Exception e) {
            e.printStackTrace();
        }

        return msgEntry;
    }
}

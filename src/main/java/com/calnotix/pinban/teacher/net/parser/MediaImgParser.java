/*
 * Builds a MinePhotos from a response whose "data" is an array of media records.
 * parserData(JSONArray) turns each element into a MediaInfo through parserData(JSONObject), and
 * parser then fills message, status, nowTime and attachmentPath from the root object. Empty input,
 * or text that is not a JSON object, returns null.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.MediaInfo;
import com.calnotix.pinban.teacher.net.mode.MinePhotos;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaImgParser extends BasicParser {

    @Override
    protected MediaInfo parserData(JSONObject data) {
        MediaInfo detail = new MediaInfo();
        if (data != null) {

            try {
                detail.id = data.optString("id");
                detail.media_url = data.optString("media_url");
                detail.teacher_id = data.optString("teacher_id");
                detail.media_type = data.optString("media_type");
                detail.create_time = data.optString("create_time");
                detail.data_status = data.optString("data_status");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return detail;
    }

    @Override
    protected MinePhotos parserData(JSONArray data) {
        MinePhotos entry = new MinePhotos();

        if (data != null && data.length() > 0) {
            List<MediaInfo> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and
                // parserData(null) returns an empty MediaInfo. So [{"id":"1"},7] gives a two-item
                // list whose second item has no fields set.
                list.add(parserData(data.optJSONObject(i)));
            }
            entry.list = list;
        }

        // An empty or absent array leaves list unassigned on the returned MinePhotos.
        return entry;
    }

    @Override
    public MinePhotos parser(String result) {
        LogUtils.d("RESULT", "result = " + result);
        MinePhotos msgEntry = null;
        try{
            if(StringUtils.isEmpty(result)){
                return msgEntry;
            }
            JSONObject root = new JSONObject(result);
            // A "data" value that is not an array reaches parserData as null. It still yields a
            // MinePhotos, which then receives the root fields.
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

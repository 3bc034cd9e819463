/*
 * Turns a payment reply into an AppPay. parser reads the top-level object and hands its data
 * object to parserData for the payment-request fields, then copies status, message, nowTime and
 * attachmentPath from the top level. Empty or unparseable text gives null.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.AppPay;
import com.calnotix.pinban.teacher.net.mode.BaseEntry;
import com.calnotix.pinban.teacher.utils.LogUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppPayParser extends BasicParser {

	@Override
	protected AppPay parserData(JSONObject jsonObject) {
		AppPay entry = new AppPay();
		if(jsonObject!=null){
			try{
				entry.appid = jsonObject.optString("appid");
				entry.noncestr = jsonObject.optString("noncestr");
				// The key package is a Java keyword, so its value goes into the packages field.
				entry.packages = jsonObject.optString("package");
				entry.partnerid = jsonObject.optString("partnerid");
				entry.prepayid = jsonObject.optString("prepayid");
				entry.timestamp = jsonObject.optString("timestamp");
				entry.sign = jsonObject.optString("sign");
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		return entry;
	}

	@Override
	protected BaseEntry parserData(JSONArray jsonArray) {
		return new BaseEntry();
	}

	@Override
	public AppPay parser(String result) {
		LogUtils.d("RESULT", "result = " + result);
		AppPay curContent = null;
		if(StringUtils.isEmpty(result)){
			return curContent;
		}
		try{
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject!=null){
				JSONObject dataJson = jsonObject.optJSONObject("data");
				curContent = parserData(dataJson);
				curContent.message = jsonObject.optString("message");
				curContent.nowTime = jsonObject.optString("nowTime");
				curContent.attachmentPath = jsonObject.optString("attachmentPath");
				curContent.status = jsonObject.optInt("status");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return curContent;
	}

}

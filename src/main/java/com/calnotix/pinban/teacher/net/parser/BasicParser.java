/*
 * Sets the methods each reply parser in this package provides: parser turns reply text into a
 * BaseEntry, helped by parserData for objects or arrays.
 */
package com.calnotix.pinban.teacher.net.parser;

import com.calnotix.pinban.teacher.net.mode.BaseEntry;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class BasicParser {

	abstract protected BaseEntry parserData(JSONObject jsonObject);
	abstract protected BaseEntry parserData(JSONArray jsonArray);
	abstract public BaseEntry parser(String result);
}

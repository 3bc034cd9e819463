/*
 * Stand-in for the Baidu search SDK's PoiDetailResult: the detail of a place. The app asks for
 * none, so PoiSearch never makes one; it exists for OnGetPoiSearchResultListener.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

/*
 * Lets the user search for places in one fixed city through the Baidu POI search and hands the
 * chosen place back to the calling activity. The search button and each non-empty edit of the
 * keyword field both send a city search, and both paths end in onGetPoiResult, which fills the
 * list adapter. Tapping a row wraps its PoiInfo in an AddressDetail, returns it as the "poi" extra
 * with RESULT_OK and finishes. The PoiSearch is created at the end of initMySelfView and destroyed
 * in onDestroy, and the listeners only use it once they fire after setup.
 */
package com.calnotix.pinban.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.calnotix.pinban.teacher.R;
import com.calnotix.pinban.teacher.adapter.SearchAddressListAdapter;
import com.calnotix.pinban.teacher.base.BaseActivity;
import com.calnotix.pinban.teacher.net.mode.AddressDetail;
import com.calnotix.pinban.teacher.utils.ButtonUtils;
import com.calnotix.pinban.teacher.utils.StringUtils;
import com.calnotix.pinban.teacher.utils.Utils;

public class SearchAddressActivity extends BaseActivity implements OnGetPoiSearchResultListener {
    private EditText keyword;
    private TextView searchBtn;
    /**
     * Stays null until the end of initMySelfView; the click and text listeners dereference it only
     * when they fire, which is after that point.
     */
    private PoiSearch mPoiSearch = null;
    SearchAddressListAdapter adapter;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        init();
    }

    @Override
    protected void initMySelfView() {
        backBtn = (ImageButton) findViewById(R.id.title_back);
        searchBtn = (TextView) findViewById(R.id.search);
        keyword = (EditText) findViewById(R.id.keyword);
        titleTV = (TextView) findViewById(R.id.title);
        loading = (RelativeLayout) findViewById(R.id.loadingLayout);
        listView = (ListView) findViewById(R.id.listview);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty keyword only shows a toast asking for an address and sends no request.
                if (StringUtils.isEmpty(keyword.getText().toString())) {
                    Utils.toast(context, "请输入搜索地址");
                } else {
                    // a second tap within a second of a search starts no other
                    if (ButtonUtils.isFastClick()) {
                        return;
                    }
                    // The loading view is hidden again in either result callback.
                    showLoading();
                    hideInputKeyboard();
                    PoiCitySearchOption option = new PoiCitySearchOption();
                    // The city is hard-set here and in the text watcher, and the title shows the
                    // same city, so results come only from that one city.
                    option.city("北京市");
                    option.keyword(keyword.getText().toString());
                    mPoiSearch.searchInCity(option);
                }
            }
        });
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each edit that leaves text sends its own search, with no loading view and no
                // fast-click check. Clearing the field sends nothing and hands the adapter null
                // instead, the same call onGetPoiResult makes when nothing is found.
                if (!StringUtils.isEmpty(charSequence.toString())) {

                    PoiCitySearchOption option = new PoiCitySearchOption();
                    option.city("北京市");
                    option.keyword(keyword.getText().toString());
                    mPoiSearch.searchInCity(option);
                } else {
                    adapter.setData(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        titleTV.setText("北京市");
        adapter = new SearchAddressListAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                ButtonUtils.isFastClick();
                // Subtracting the header count maps the ListView position to an adapter index;
                // with no headers the two are equal.
                PoiInfo itemInfo = adapter.getItem(position - listView.getHeaderViewsCount());
                Intent in = new Intent();
                // The selected place travels back as an AddressDetail under the "poi" key, so the
                // caller reads it from the result intent.
                in.putExtra("poi", new AddressDetail(itemInfo));
                setResult(RESULT_OK, in);
                finish();
            }
        });
        // Registering this activity as the listener routes every search reply to onGetPoiResult or
        // onGetPoiDetailResult below.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // Detail results are never requested here; this callback only clears the loading view.
        hideLoading();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        hideLoading();
        // A null reply or RESULT_NOT_FOUND clears the list and tells the user nothing was found.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            adapter.setData(null);
            Utils.toast(context, "未找到结果");
        } else if (poiResult.error == SearchResult.ERRORNO.NO_ERROR && !StringUtils.isEmpty(keyword.getText().toString())) {
            adapter.setData(poiResult.getAllPoi());
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the search object before the activity's own teardown.
        mPoiSearch.destroy();
        super.onDestroy();
    }

}

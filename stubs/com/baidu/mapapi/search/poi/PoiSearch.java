/*
 * Stand-in for the Baidu search SDK's PoiSearch: searches a small place list instead of Baidu's
 * service. The list is read from the file named by the Java system property baidu.poi.file, else
 * from the class-path resource places.txt beside this class; one place a line:
 * city|name|address|latitude|longitude. A place matches when its name or address contains the
 * keyword and its city contains the option's city (a null city matches all). The result reaches
 * the listener on the main thread: NO_ERROR with the matches, or RESULT_NOT_FOUND with none.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        String keyword = option.keyword == null ? "" : option.keyword;
        for (PoiInfo place : loadPlaces()) {
            if ((place.name.contains(keyword) || place.address.contains(keyword))
                    && (option.city == null || place.city.contains(option.city))) {
                found.add(place);
            }
        }
        final PoiResult result = new PoiResult(found.isEmpty() ? null : found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    /** Stops delivering results. */
    public void destroy() {
        listener = null;
    }

    private static List<PoiInfo> loadPlaces() {
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        String file = System.getProperty("baidu.poi.file");
        try {
            InputStream in = file != null ? new FileInputStream(file) : PoiSearch.class.getResourceAsStream("places.txt");
            if (in == null) {
                return places;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\|");
                    if (parts.length == 5) {
                        PoiInfo place = new PoiInfo();
                        place.city = parts[0];
                        place.name = parts[1];
                        place.address = parts[2];
                        place.location = new LatLng(Double.parseDouble(parts[3]), Double.parseDouble(parts[4]));
                        places.add(place);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // no list: nothing is found
        }
        return places;
    }
}

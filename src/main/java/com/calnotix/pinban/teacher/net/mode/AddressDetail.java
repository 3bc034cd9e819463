/*
 * Holds one address with its region names and coordinates, all stored as strings. It can be filled
 * by hand, from a Baidu location fix, or from a Baidu POI search result.
 */
package com.calnotix.pinban.teacher.net.mode;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;

public class AddressDetail extends BaseEntry{
    private static final long serialVersionUID = 1L;
    public String id;
    public String province;
    public String city;
    public String district;
    public String poiName;
    public String address;
    public String userName;
    public String userPhone;
    public String intro;
    public String isDefault;
    public String longitude;
    public String latitude;

    /**
     * The argument order puts latitude before longitude, and area is stored in district. Province
     * and poiName stay null.
     */
    public AddressDetail(String addr, String city, String area, String latitude, String longitude) {
        this.address = addr;
        this.city = city;
        this.district = area;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public AddressDetail() {
    }

    /**
     * The coordinates are doubles turned into text, so a latitude of 23.1 is stored as "23.1".
     * poiName stays null.
     */
    public AddressDetail(BDLocation bdLocation) {
        address = bdLocation.getAddrStr();
        city = bdLocation.getCity();
        district = bdLocation.getDistrict();
        province = bdLocation.getProvince();
        latitude = String.valueOf(bdLocation.getLatitude());
        longitude = String.valueOf(bdLocation.getLongitude());
    }

    /**
     * This reads info.location directly, so a PoiInfo without a location throws a
     * NullPointerException. Province and district stay null.
     */
    public AddressDetail(PoiInfo info) {
        poiName = info.name;
        address = info.address;
        city = info.city;
        latitude = String.valueOf(info.location.latitude);
        longitude = String.valueOf(info.location.longitude);
    }
}

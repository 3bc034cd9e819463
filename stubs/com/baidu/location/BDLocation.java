/*
 * Stand-in for the Baidu location SDK's BDLocation: one position fix with its address parts,
 * as LocationClient delivers it.
 */
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    String city;
    String district;
    String province;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public String getAddrStr() {
        return addrStr;
    }
}

// Stand-in for the AMap location SDK: one location fix with its address.
package com.amap.api.location;

/**
 * Unlike the AMap SDK class, which extends android.location.Location and has setters, this stub
 * extends nothing and cannot be changed after construction.
 */
public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private final String province;
    private final String city;
    private final String district;
    private final double latitude;
    private final double longitude;

    public AMapLocation(int errorCode, String errorInfo, String province, String city, String district,
                        double latitude, double longitude) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.province = province;
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

/*
 * Stand-in for the AMap location SDK (com.amap.api.location): one location result. errorCode 0 is
 * a fix; AMapLocationClient reports "no fix / GPS provider off" as errorCode 12 with 0/0
 * coordinates. Place name, address and area code come from android.location.Geocoder
 * (empty when it has no answer).
 */
package com.amap.api.location;

public class AMapLocation {

    /** The stand-in's code for "no fix: GPS provider off or not allowed". */
    static final int ERROR_CODE_NO_FIX = 12;

    private final double latitude;
    private final double longitude;
    private final int errorCode;
    private final int satellites;
    private final String poiName;
    private final String address;
    private final String adCode;

    public AMapLocation(double latitude, double longitude, int errorCode, int satellites,
                        String poiName, String address, String adCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.errorCode = errorCode;
        this.satellites = satellites;
        this.poiName = poiName == null ? "" : poiName;
        this.address = address == null ? "" : address;
        this.adCode = adCode == null ? "" : adCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSatellites() {
        return satellites;
    }

    /** Geocoder Address.getFeatureName(), else getAddressLine(0). */
    public String getPoiName() {
        return poiName;
    }

    /** Geocoder Address.getAddressLine(0). */
    public String getAddress() {
        return address;
    }

    /** Geocoder Address.getPostalCode() (the area code). */
    public String getAdCode() {
        return adCode;
    }

    @Override
    public String toString() {
        return "AMapLocation{lat=" + latitude + ", lng=" + longitude + ", errorCode=" + errorCode
                + ", satellites=" + satellites + ", poiName=" + poiName + ", adCode=" + adCode + "}";
    }
}

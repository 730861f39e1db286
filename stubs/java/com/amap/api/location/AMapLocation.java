// Stand-in for the AMap location SDK (com.amap.api.location): the served jar can't run on SDK 35, and
// a location is a device. Only the members the app calls.
package com.amap.api.location;

/** One location report: a fix (error code 0) with its city and address, or no fix with its error code. */
public class AMapLocation {
    /** The SDK's code for a report without a fix: no GPS, Wi-Fi or cell information to locate by. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private final int errorCode;
    private final String city;
    private final String address;

    AMapLocation(int errorCode, String city, String address) {
        this.errorCode = errorCode;
        this.city = city;
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}

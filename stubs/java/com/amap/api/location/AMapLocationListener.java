// Stand-in for the AMap location SDK (com.amap.api.location): the served jar can't run on SDK 35, and
// a location is a device. Only the members the app calls.
package com.amap.api.location;

/** Receives each location report of an AMapLocationClient, on the main thread. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

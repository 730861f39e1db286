// Stand-in for the AMap location SDK (com.amap.api.location): the served jar can't run on SDK 35, and
// a location is a device. Only the members the app calls.
package com.amap.api.location;

/** How a client locates: here only whether a report carries the address. */
public class AMapLocationClientOption {
    boolean needAddress = true;

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }
}

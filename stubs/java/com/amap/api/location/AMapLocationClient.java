// Stand-in for the AMap location SDK (com.amap.api.location): the served jar can't run on SDK 35, and
// a location is a device. Only the members the app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the device's position every two seconds on the main thread while started. The position is
 * the system property "huajia.location", "city,address" (the address defaults to the city); when it
 * is empty, each report has no fix and error code 13.
 */
public class AMapLocationClient {
    private static final long INTERVAL_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started || listener == null) {
                return;
            }
            String setting = System.getProperty("huajia.location", "").trim();
            AMapLocation location;
            if (setting.isEmpty()) {
                location = new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "", "");
            } else {
                int comma = setting.indexOf(',');
                String city = comma < 0 ? setting : setting.substring(0, comma).trim();
                String address = comma < 0 ? city : setting.substring(comma + 1).trim();
                location = new AMapLocation(0, city, option.needAddress ? address : "");
            }
            listener.onLocationChanged(location);
            if (started) {
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}

// Stand-in for the AMap location SDK (no device or location cloud here): the fix comes from JVM system properties
// amap.province, amap.city, amap.district, amap.latitude, amap.longitude, delivered on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            if (listener != null) listener.onLocationChanged(currentFix());
            if (option.isOnceLocation() || option.getInterval() <= 0) started = false;
            else main.postDelayed(this, option.getInterval());
        }
    };

    /**
     * This stub ignores the context, unlike the SDK client, which uses it to reach the device's
     * location service.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        main.post(deliver);
    }

    /**
     * This is private in the stub, while the SDK client's stopLocation is public, so callers here
     * can stop only through onDestroy.
     */
    private void stopLocation() {
        started = false;
        main.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation currentFix() {
        try {
            return new AMapLocation(0, "success",
                    System.getProperty("amap.province", "北京市"),
                    System.getProperty("amap.city", "北京市"),
                    System.getProperty("amap.district", "东城区"),
                    Double.parseDouble(System.getProperty("amap.latitude", "39.9288")),
                    Double.parseDouble(System.getProperty("amap.longitude", "116.4164")));
        } catch (NumberFormatException e) {
            return new AMapLocation(1, "bad amap.latitude/amap.longitude setting", null, null, null, 0, 0);
        }
    }
}

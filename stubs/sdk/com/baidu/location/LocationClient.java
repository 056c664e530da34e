// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): the device is not
// asked; after start() one position is delivered to the registered listeners on the main thread,
// taken from the system properties nx5syz.lat, nx5syz.lng and (when the option asks for the
// address) nx5syz.addr, nx5syz.province, nx5syz.city, nx5syz.district.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        final BDLocation loc = new BDLocation();
        loc.latitude = Double.parseDouble(System.getProperty("nx5syz.lat", "32.0603"));
        loc.longitude = Double.parseDouble(System.getProperty("nx5syz.lng", "118.7969"));
        if (option.needAddress) {
            loc.addrStr = System.getProperty("nx5syz.addr", "江苏省南京市玄武区北京东路");
            loc.province = System.getProperty("nx5syz.province", "江苏省");
            loc.city = System.getProperty("nx5syz.city", "南京市");
            loc.district = System.getProperty("nx5syz.district", "玄武区");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(loc);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}

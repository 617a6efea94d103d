// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), a device: it hands on to Android's
// LocationManager. start() reports, on the main thread, the newest last-known fix of the GPS (if the option opens
// it) and network providers, or else the next fix they give; the province and city come from Android's Geocoder.
// stop() drops what is pending. Without location permission or providers it reports nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** Waits for one new fix when there was no last-known one. */
    private final LocationListener nextFix = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            manager.removeUpdates(this);
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        Location best = null;
        for (String provider : providers()) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or no such provider on this device
            }
        }
        if (best != null) {
            final Location fix = best;
            main.post(new Runnable() {
                @Override
                public void run() {
                    report(fix);
                }
            });
            return;
        }
        for (String provider : providers()) {
            try {
                manager.requestLocationUpdates(provider, 0, 0, nextFix, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // as above
            }
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacksAndMessages(null);
        manager.removeUpdates(nextFix);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.openGps) providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    private void report(Location fix) {
        if (!started) return;
        String province = null, city = null;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                province = found.get(0).getAdminArea();
                city = found.get(0).getLocality();
            }
        } catch (IOException | IllegalArgumentException e) {
            // no geocoder on this device: the fix goes without its place names
        }
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), province, city);
        for (BDLocationListener listener : listeners) listener.onReceiveLocation(location);
    }
}

/*
 * Runs one app-wide location tracker on top of LocationManager. start registers this object for
 * GPS and network updates on the main looper and replays the newest last-known fix; each accepted
 * fix is stored, converted to a map point and pushed to the location listeners, and it may start a
 * background address lookup whose result goes to the address listeners. A network fix arriving
 * within 10 seconds of a GPS fix is dropped, so GPS keeps priority. start and stop are
 * synchronized and guarded by the started flag, and the volatile fields let other threads read the
 * latest fix, map point and address.
 */
package com.jalleto.android.core.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.jalleto.android.core.base.coord.geometry.Point;
import com.jalleto.android.core.base.util.LogUtils;
import com.jalleto.android.core.base.util.thread.ThreadRunUtils;
import com.jalleto.android.core.gps.api.GpsApiUtils;
import com.jalleto.android.core.gps.bean.AddressInfo;
import com.jalleto.android.core.gps.listener.OnAddressChangedListener;
import com.jalleto.android.core.gps.listener.OnLocationChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位：基于系统LocationManager（GPS与网络定位），位置经坐标转换得到地图坐标；
 * 移动超过一定距离后在后台解析地址。监听均在主线程回调。
 */
public final class GpsLocation implements LocationListener {

    private static final String TAG = "GpsLocation";
    /**
     * Updates are requested about once per second with no distance filter.
     */
    private static final long MIN_TIME = 1000;
    private static final float MIN_DISTANCE = 0;
    /**
     * 重新解析地址的最小移动距离（米）
     */
    private static final float ADDRESS_DISTANCE = 50;
    /**
     * 网络定位结果在此时间内不覆盖GPS定位结果
     */
    private static final long GPS_PRIORITY_MILLIS = 10000;

    /**
     * The instance keeps only the application context taken in the constructor, not the context
     * the caller passed in.
     */
    @SuppressLint("StaticFieldLeak")
    private static GpsLocation instance;

    private final Context context;
    private final LocationManager locationManager;
    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop is
     * iterating.
     */
    private final List<OnLocationChangedListener> locationListeners = new CopyOnWriteArrayList<>();
    private final List<OnAddressChangedListener> addressListeners = new CopyOnWriteArrayList<>();
    private final Options options = new Options();

    private ICoordinateTransform coordinateTransform;
    private volatile Location gpsPoint;
    private volatile Point mapPoint;
    private volatile AddressInfo address;
    /**
     * Location of the last successful address lookup; the next lookup waits until a fix moves
     * ADDRESS_DISTANCE away from it.
     */
    private Location addressLocation;
    private boolean addressLoading;
    private boolean started;

    private GpsLocation(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GpsLocation getInstance(Context context) {
        if (instance == null) {
            instance = new GpsLocation(context);
        }
        return instance;
    }

    /**
     * 开始定位
     *
     * @param transform 坐标转换，为null时地图坐标即经纬度
     */
    @SuppressLint("MissingPermission")
    public synchronized void start(ICoordinateTransform transform) {
        // The transform is replaced even when already started, so calling start again changes how
        // later fixes are converted without registering again.
        this.coordinateTransform = transform;
        if (started || locationManager == null) {
            return;
        }
        started = true;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                // Providers the device lacks are skipped, and a failure on one provider is logged
                // while the other is still tried.
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper());
                    Location last = locationManager.getLastKnownLocation(provider);
                    // A cached fix is replayed only when it is newer than the one already held, so
                    // the fresher of the two last-known fixes wins; it goes through
                    // onLocationChanged and the same GPS priority rule.
                    if (last != null && (gpsPoint == null || last.getTime() > gpsPoint.getTime())) {
                        onLocationChanged(last);
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                LogUtils.e(TAG, provider + ": " + e.getMessage());
            }
        }
    }

    public synchronized void stop() {
        if (started && locationManager != null) {
            locationManager.removeUpdates(this);
        }
        // started is reset whether or not updates were removed, so a later start can register
        // again.
        started = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        Location previous = gpsPoint;
        // For example, a GPS fix at 0 ms followed by a network fix at 4000 ms drops the network
        // fix, while one at 12000 ms is accepted; network after network and GPS after anything
        // always pass.
        if (previous != null && LocationManager.NETWORK_PROVIDER.equals(location.getProvider())
                && LocationManager.GPS_PROVIDER.equals(previous.getProvider())
                && location.getTime() - previous.getTime() < GPS_PRIORITY_MILLIS) {
            return;
        }
        Point point = null;
        // A failing transform is logged and leaves the map point null, but the fix is still stored
        // and delivered.
        try {
            point = coordinateTransform == null ? new Point(location.getLongitude(), location.getLatitude(), location.getAltitude())
                    : coordinateTransform.gpsPoint2MapPoint(location);
        } catch (Exception e) {
            LogUtils.e(TAG, "transform error", e);
        }
        gpsPoint = location;
        mapPoint = point;
        // True when this fix has a bearing and the previous fix had none or a different value; a
        // fix without a bearing gives false.
        boolean isNavChanged = location.hasBearing() && (previous == null || !previous.hasBearing() || previous.getBearing() != location.getBearing());
        for (OnLocationChangedListener listener : locationListeners) {
            listener.locationChanged(location, point, isNavChanged);
        }
        refreshAddress(location);
    }

    private void refreshAddress(final Location location) {
        // Only one lookup runs at a time: the first fix always starts one, and later fixes only
        // after moving at least 50 m from the last resolved location; fixes arriving during a
        // lookup are not queued.
        if (addressLoading || (addressLocation != null && addressLocation.distanceTo(location) < ADDRESS_DISTANCE)) {
            return;
        }
        addressLoading = true;
        ThreadRunUtils.doInThread(new ThreadRunUtils.DoInBackground<Void, Void, AddressInfo>() {
            @Override
            public AddressInfo doInBackground(Void... params) throws Exception {
                // With no custom resolver, or when it returns null, GpsApiUtils.geocodeToAddress
                // is used.
                ExtensionAddress extension = options.getExtensionAddress();
                AddressInfo info = extension == null ? null : extension.getAddress(location);
                return info != null ? info : GpsApiUtils.geocodeToAddress(location);
            }
        }, new ThreadRunUtils.OnResultOK<AddressInfo>() {
            @Override
            public void onResultOK(AddressInfo info) {
                addressLoading = false;
                // A null result clears the loading flag without moving addressLocation, so the
                // next fix retries at once.
                if (info == null) {
                    return;
                }
                addressLocation = location;
                address = info;
                for (OnAddressChangedListener listener : addressListeners) {
                    listener.addressChanged(info);
                }
            }
        }, new ThreadRunUtils.OnResultError() {
            @Override
            public void onResultError(Exception e) {
                // An error only clears the flag; the previous address is kept and the next fix
                // retries.
                addressLoading = false;
            }
        });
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

    public Location getGpsPoint() {
        return gpsPoint;
    }

    public Point getMapPoint() {
        return mapPoint;
    }

    public boolean hasGpsPoint() {
        return gpsPoint != null;
    }

    public AddressInfo getAddress() {
        return address;
    }

    public ICoordinateTransform getCoordinateTransform() {
        return coordinateTransform;
    }

    public Options getOptions() {
        return options;
    }

    public void addOnLocationChangedListener(OnLocationChangedListener listener) {
        // A listener that is already registered is not added again, so each is called once per
        // fix.
        if (!locationListeners.contains(listener)) {
            locationListeners.add(listener);
        }
    }

    public void removeOnLocationChangedListener(OnLocationChangedListener listener) {
        locationListeners.remove(listener);
    }

    public void addOnAddressChangedListener(OnAddressChangedListener listener) {
        if (!addressListeners.contains(listener)) {
            addressListeners.add(listener);
        }
    }

    public void removeOnAddressChangedListener(OnAddressChangedListener listener) {
        addressListeners.remove(listener);
    }

    /**
     * 定位选项
     */
    public static class Options {

        private ExtensionAddress extensionAddress;

        /**
         * 自定义地址解析，优先于第三方地图接口
         */
        public ExtensionAddress getExtensionAddress() {
            return extensionAddress;
        }

        public void setExtensionAddress(ExtensionAddress extensionAddress) {
            this.extensionAddress = extensionAddress;
        }
    }

    public interface ExtensionAddress {
        AddressInfo getAddress(Location location);
    }
}

/*
 * Robolectric tests, run with a paused main looper, for three services. The first checks the
 * monthly traffic count that a permanent service reports to its listeners. The second checks that
 * a GPS service keeps a process-wide fix holder updated. The third checks the upload timer held by
 * the common service after login. Before each test, setUp calls Shell.start() and then clears the
 * fix holder. The fix helper injects a location through the shadow location manager, and
 * storeTraffic seeds the stored traffic record. Each test then starts a service and asserts on
 * what listeners, the fix holder or the database report.
 */
package com.jalleto.android.frame.phone.shell;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.TrafficStats;
import android.os.Looper;
import android.os.Process;

import com.jalleto.android.core.base.util.AppUtils;
import com.jalleto.android.core.base.util.SPUtils;
import com.jalleto.android.core.gps.GpsLocation;
import com.jalleto.android.core.gps.ICoordinateTransform;
import com.jalleto.android.core.service.SubWorkTimer;
import com.jalleto.android.frame.phone.base.config.ModelConfig;
import com.jalleto.android.frame.phone.base.service.GpsLocationService;
import com.jalleto.android.frame.phone.base.service.PermanentService;
import com.jalleto.android.frame.phone.base.service.TrafficManagerKt;
import com.jalleto.android.frame.phone.base.service.TrafficMonitoringInfo;
import com.jalleto.android.frame.phone.base.utils.GsonUtils;
import com.jalleto.android.frame.phone.common.AppServiceProjectActivity;
import com.jalleto.android.frame.phone.common.dao.ICommonDao;
import com.jalleto.android.frame.phone.common.service.ProjectCommonService;
import com.jalleto.android.core.base.coord.geometry.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The shell's services: monthly traffic, GPS tracking, and the GPS upload timer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShellServicesTest {
    /**
     * The application that the helpers use to get system services, shared preferences and the
     * package name.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Shell.start();
        // Runs after Shell.start(), so every test gets a fix holder that has not yet been built
        // for any context.
        freshGps();
    }

    /** The fix holder lives for the process and listens on the manager of the context that made it: start from a fresh one. */
    private static void freshGps() throws Exception {
        // The static field is cleared by reflection; the null target in f.set is allowed because
        // the field is static, and the next GpsLocation.getInstance builds a new holder.
        Field f = GpsLocation.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Builds a GPS-provider fix stamped with the current time and hands it to the shadow location
     * manager. It returns the fix so a test can run it through the coordinate transform itself.
     */
    private Location fix(double lon, double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lon);
        l.setLatitude(lat);
        l.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        // With LooperMode PAUSED, callbacks posted to the main looper wait until idle() runs, so
        // without this call no listener would see the fix before the asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return l;
    }

    /**
     * The first two values are the uid's current byte counters, so the stored snapshot matches the
     * live counters and the month totals passed in are what the service reports (1000/500 in the
     * first test).
     */
    private void storeTraffic(long monthRx, long monthTx, Date at) {
        int uid = AppUtils.getUidByPackageName(app, app.getPackageName());
        SPUtils.setPrefString(app, TrafficManagerKt.SP_KEY_TRAFFIC_MONITORING, GsonUtils.Companion.toJson(
                new TrafficMonitoringInfo(TrafficStats.getUidRxBytes(uid), TrafficStats.getUidTxBytes(uid), monthRx, monthTx, at)));
    }

    /**
     * Usage access is set to MODE_IGNORED, so the service falls back to the count it keeps in
     * preferences. A record dated 40 days back lies in an earlier month, so the next time tick
     * resets the listener's values to 0/0.
     */
    @Test
    public void trafficListenerGetsThisMonthAndStartsAfreshInANewMonth() {
        // usage access not granted (the default on a phone): the service keeps its own monthly count
        Shadows.shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        storeTraffic(1000, 500, new Date());
        // startCommand(0, 1) passes no flags and start id 1.
        PermanentService service = Robolectric.buildService(PermanentService.class).create().startCommand(0, 1).get();
        List<String> heard = new ArrayList<>();
        // The listener is called at once when added, with the current month's values, which is why
        // heard already holds one entry.
        service.addTrafficChangedListener((rx, tx) -> heard.add(rx + "/" + tx));
        assertEquals(List.of("1000/500"), heard);
        // The 40L keeps the product in long: 40 × 24 × 3600 × 1000 = 3,456,000,000 ms, which is
        // more than Integer.MAX_VALUE (2,147,483,647).
        storeTraffic(1000, 500, new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000));
        // The broadcast only gets delivered to the service's receiver once the paused main looper
        // is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1000/500", "0/0"), heard);
    }

    /**
     * The expected map point comes from the same ICoordinateTransform in ModelConfig, so this
     * checks that the service applies the transform, within 0.01. After destroy, a second fix at
     * 117.30 must leave the stored longitude at 117.23.
     */
    @Test
    public void gpsServiceKeepsTheLatestFixInMapCoordinatesUntilStopped() throws Exception {
        ServiceController<GpsLocationService> service = Robolectric.buildService(GpsLocationService.class).create().startCommand(0, 1);
        Location l = fix(117.23, 31.82);
        GpsLocation gps = GpsLocation.getInstance(app);
        assertTrue(gps.hasGpsPoint());
        Point expected = ModelConfig.INSTANCE.getModelObject(ICoordinateTransform.class).gpsPoint2MapPoint(l);
        assertEquals(expected.getX(), gps.getMapPoint().getX(), 0.01);
        assertEquals(expected.getY(), gps.getMapPoint().getY(), 0.01);
        service.destroy();
        fix(117.30, 31.90);
        assertEquals(117.23, gps.getGpsPoint().getLongitude(), 1e-9);
    }

    /** The upload timer of the common service that the home binds after login, ticked here rather than every 10 s. */
    @Test
    public void gpsUploadTimerStoresFixesAndUploadsEverySixth() throws Exception {
        // Creates a user with a name, module and company, then logs in. The result is cast to
        // AppServiceProjectActivity to reach its common service.
        String user = Shell.newUser("巡线员", "巡检模块", "sub_company");
        ProjectCommonService common = ((AppServiceProjectActivity) Shell.login(user, "pw1234")).getCommonService();
        // gpsUploadTimer is private, so it is read by reflection.
        Field f = ProjectCommonService.class.getDeclaredField("gpsUploadTimer");
        f.setAccessible(true);
        SubWorkTimer timer = (SubWorkTimer) f.get(common);
        // Stopping the timer keeps it from ticking on its own, so only the manual doInBackground
        // calls below drive it.
        timer.stop();
        // the GPS service that the home starts
        ServiceController<GpsLocationService> gps = Robolectric.buildService(GpsLocationService.class).create().startCommand(0, 1);
        try {
            fix(117.23, 31.82);
            // Five ticks with one fix in place leave no row for the user in T_PATROL_MONITOR.
            for (int i = 1; i <= 5; i++) timer.doInBackground();
            assertEquals(0, Shell.query("SELECT * FROM T_PATROL_MONITOR WHERE USERNAME = ?", user).length());
            // The sixth tick brings six rows into T_PATROL_MONITOR, and afterwards queryGpsLimit
            // finds no fixes left for the user.
            timer.doInBackground();
            assertEquals(6, Shell.query("SELECT * FROM T_PATROL_MONITOR WHERE USERNAME = ?", user).length());
            assertEquals(0, ModelConfig.INSTANCE.getModelObject(ICommonDao.class).queryGpsLimit(user, 50).size());
        } finally {
            // Destroying the service in finally stops it from outliving the test when an assertion
            // fails.
            gps.destroy();
        }
    }
}

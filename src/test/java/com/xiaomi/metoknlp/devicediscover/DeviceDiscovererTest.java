/*
 * Runs the DeviceDiscoverer singleton under Robolectric against faked Wi-Fi and DHCP state, a
 * temporary ARP table file and a local RealIpServer, then reads the JSON reports it hands to the
 * Context given to init. setUp rewrites the singleton's state and reporter and tearDown releases
 * it, because one instance serves every test. One test follows a scan to a full report; the other
 * drives the handler by hand through states 0, 1 and 2.
 */
package com.xiaomi.metoknlp.devicediscover;

import static com.obleza.ww.android.GameTest.idle;
import static com.obleza.ww.android.GameTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.metoknlp.ReportCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.RealIpServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceDiscovererTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The library's caller: a Context that gets the report. */
    static class Caller extends ContextWrapper implements ReportCallback {
        /**
         * Copy-on-write, so waitFor can poll its size on the test thread while onReport adds to it
         * from whichever thread reports.
         */
        final List<String> reports = new CopyOnWriteArrayList<String>();

        Caller(Context base) {
            super(base);
        }

        @Override
        public void onReport(String report) {
            reports.add(report);
        }
    }

    /**
     * The same instance in every test; fields set here persist unless setUp overwrites them.
     */
    private final DeviceDiscoverer discoverer = DeviceDiscoverer.getInstance();
    private HttpServer realIpServer;
    private Caller caller;
    private WifiManager wifi;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the property is built from the port actually
        // bound.
        realIpServer = RealIpServer.start(0);
        System.setProperty("metoknlp.server", "http://127.0.0.1:" + realIpServer.getAddress().getPort());
        File arp = folder.newFile("arp");
        Files.write(arp.toPath(), ("IP address       HW type     Flags       HW address            Mask     Device\n"
                + "192.168.1.1      0x1         0x2         aa:aa:aa:aa:aa:01     *        wlan0\n"
                + "192.168.1.5      0x1         0x2         aa:aa:aa:aa:aa:05     *        wlan0\n"
                + "192.168.1.7      0x1         0x2         aa:aa:aa:aa:aa:07     *        wlan0\n"
                + "192.168.1.9      0x1         0x0         00:00:00:00:00:00     *        wlan0\n").getBytes());
        TaskScheduler.arpTable = arp.getPath();

        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:aa:aa:aa:aa:05");
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.5"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // The int holds the address low byte first: c0, a8, 01, 01 give 192.168.1.1.
        dhcp.gateway = 0x0101a8c0;
        shadowOf(wifi).setDhcpInfo(dhcp);
        caller = new Caller(app);
        discoverer.state = 0;
        discoverer.reporter = new ReportSender();
    }

    @After
    public void tearDown() {
        discoverer.release();
        realIpServer.stop(0);
        System.clearProperty("metoknlp.server");
    }

    @Test
    public void scanLeadsToOneReportOfDeviceNeighboursAndRealIp() throws Exception {
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("home", "aa:aa:aa:aa:aa:01", "[WPA2]", -40, 2412)));
        discoverer.init(caller);
        waitFor(() -> caller.reports.size() == 1);

        JSONObject report = new JSONObject(caller.reports.get(0));
        assertEquals(Build.MODEL, report.getString("model"));
        assertEquals("dev1", report.getString("deviceId"));
        assertEquals("aa:aa:aa:aa:aa:05", report.getString("mac"));
        assertEquals("192.168.1.5", report.getString("ip"));
        assertEquals("home", report.getJSONArray("scanResults").getJSONObject(0).getString("ssid"));
        assertEquals("192.168.1.1", report.getString("gateway"));
        assertEquals("aa:aa:aa:aa:aa:01", report.getString("gatewayInfo"));
        assertEquals(2, report.getJSONArray("devices").length());
        // RealIpServer answers with the caller's own address, and the request comes over loopback.
        assertEquals("127.0.0.1", report.getString("realIp"));
    }

    @Test
    public void disabledOrAloneStaysAndAFailedRealIpStillReports() throws Exception {
        discoverer.init(caller);
        // With no server property, message 1 leaves state at 0.
        System.clearProperty("metoknlp.server");
        discoverer.handler.sendEmptyMessage(1);
        idle();
        assertEquals(0, discoverer.state);

        System.setProperty("metoknlp.server", "http://127.0.0.1:" + realIpServer.getAddress().getPort());
        discoverer.state = 1;
        HashMap<String, String> alone = new HashMap<String, String>();
        alone.put("192.168.1.5", "aa:aa:aa:aa:aa:05");
        // A neighbour map holding only the device's own IP and MAC leaves state at 1.
        discoverer.handler.obtainMessage(0, alone).sendToTarget();
        idle();
        assertEquals(1, discoverer.state);

        // The real-IP request in state 2 now fails, yet a report still arrives, only without
        // realIp.
        realIpServer.stop(0);
        discoverer.state = 2;
        discoverer.nextStep();
        waitFor(() -> caller.reports.size() == 1);
        assertFalse(new JSONObject(caller.reports.get(0)).has("realIp"));
    }
}

/*
 * Runs one round of network device discovery as a state machine whose progress is kept in state (0
 * to 4) and moved on by nextStep. init connects a ScanController to a ScanListener.
 * DiscoverHandler, holding lock, handles messages that reset the round, deliver the scanned device
 * map and supply a real IP, and each of these pushes nextStep. The ReportSender gathers model,
 * version, ids, addresses, scan data, peer devices and the real IP, and at state 4 the built JSON
 * goes to the Context, which must implement ReportCallback.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.xiaomi.metoknlp.Config;
import com.xiaomi.metoknlp.ReportCallback;
import com.xiaomi.metoknlp.util.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceDiscoverer {
    private static String baseUrl;
    private static DeviceDiscoverer instance;
    private Context context;
    RealIpFetcher ipFetcher;
    private ScanListener listener;
    /**
     * DiscoverHandler holds this while it handles each message and changes state.
     */
    Object lock = new Object();
    Handler handler = new DiscoverHandler(this);
    private ScanController scanner;
    int state = 0;
    ReportSender reporter = new ReportSender();

    /**
     * Records the gateway entry and removes this device's own entry. It advances only if other
     * devices remain, so a map holding only the own key leaves state unchanged.
     */
    void handleDeviceList(HashMap<String, String> devices) {
        if (devices == null)
            return;
        String gatewayKey = DeviceIdUtil.getGatewayKey(this.context);
        if ((this.reporter != null) && (gatewayKey != null)) {
            this.reporter.setGatewayKey(gatewayKey);
            if (devices.containsKey(gatewayKey))
                this.reporter.setGatewayInfo(devices.get(gatewayKey));
        }
        String ownKey = DeviceIdUtil.getOwnKey(this.context);
        if ((ownKey != null) && (devices.containsKey(ownKey)))
            devices.remove(ownKey);
        if ((this.reporter != null) && (devices.size() > 0)) {
            this.reporter.setDeviceList(new ArrayList<String>(devices.values()));
            nextStep();
        }
    }

    private void scheduleReport() {
        TaskScheduler.schedule(this.context, this.handler, 0);
    }

    private void reportDeviceInfo() {
        String deviceId = DeviceIdUtil.getDeviceId(this.context);
        String secondaryAddress = DeviceIdUtil.getAddress(this.context, DeviceIdUtil.ADDRESS_IP);
        String primaryAddress = DeviceIdUtil.getAddress(this.context, DeviceIdUtil.ADDRESS_MAC);
        // The reporter is filled only when the id, IP and MAC are all known; listener must be set,
        // so init must have run and release must not have.
        if ((deviceId != null) && (secondaryAddress != null) && (primaryAddress != null) && (this.reporter != null))
            this.reporter
                    .setModel(Build.MODEL).setVersion(SystemInfo.getVersion()).setDeviceId(deviceId).setSecondaryAddress(secondaryAddress)
                    .setPrimaryAddress(primaryAddress).setScanResults(listener.getScanResults()).setScanTime(listener.getScanTime());
    }

    private void onStepComplete() {
        nextStep();
    }

    private void sendResult() {
        if (state == 4)
            if (reporter != null) {
                String result = reporter.build().toJson().toString();
                ((ReportCallback) context).onReport(result);
            }
    }

    private void fetchRealIp() {
        this.ipFetcher = new RealIpFetcher(this);
        // baseUrl is static and is read again from Config on every fetch.
        baseUrl = Config.getInstance().getServerUrl();
        this.ipFetcher.execute(baseUrl + "/api/v2/realip");
    }

    public static DeviceDiscoverer getInstance() {
        if (instance == null)
            instance = new DeviceDiscoverer();
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.listener = new ScanListener(this);
        this.scanner = new ScanController(context);
        this.scanner.register();
        this.scanner.setListener(this.listener);
    }

    public void release() {
        if (this.scanner != null) {
            this.scanner.unregister();
            this.scanner.quit();
            this.scanner = null;
        }
        this.listener = null;
    }

    // Moves discovery one step on; state 4 is the last one.
    void nextStep() {
        // While Config is disabled no step runs and state stays where it is.
        if (!Config.getInstance().isEnabled())
            return ;
        switch (this.state) {
            case 0:
                state = 1;
                reportDeviceInfo();
                if (reporter != null) {
                    scheduleReport();
                }
                break;
            // State 1 moves to 2 and, through onStepComplete, straight on to 3, so one call from
            // handleDeviceList both marks the list step and starts the real-IP fetch.
            case 1:
                state = 2;
                onStepComplete();
                break;
            case 2:
                state = 3;
                fetchRealIp();
                break;
            // Reaching 4 ends the round; further calls match no case until a reset message sets
            // state back to 0.
            case 3:
                state = 4;
                ipFetcher.cancel(true);
                ipFetcher = null;
                sendResult();
                break;
        }
    }

    public void stopScan() {
        if (scanner != null) {
            scanner.stopScan();
        }
    }
}

/*
 * Stores the results of a finished scan, together with the time it finished, under the
 * discoverer's lock. It then asks the discoverer's handler to run the discovery again, and the
 * getters hand back the stored values.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Keeps the last finished scan and starts the discovery over (DiscoverHandler message 1).
 */
class ScanListener {
    private final DeviceDiscoverer discoverer;
    private List<ScanResult> scanResults;
    private long scanTime;

    ScanListener(DeviceDiscoverer deviceDiscoverer) {
        discoverer = deviceDiscoverer;
    }

    void onScanFinished(List<ScanResult> results) {
        synchronized (discoverer.lock) {
            scanResults = results;
            scanTime = System.currentTimeMillis();
        }
        discoverer.handler.sendEmptyMessage(1);
    }

    List<ScanResult> getScanResults() {
        return scanResults;
    }

    long getScanTime() {
        return scanTime;
    }
}

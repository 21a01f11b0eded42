package com.xiaomi.metoknlp;

/**
 * Implemented by the Context handed to DeviceDiscoverer.init, which gets the JSON report.
 */
public interface ReportCallback {
    void onReport(String report);
}

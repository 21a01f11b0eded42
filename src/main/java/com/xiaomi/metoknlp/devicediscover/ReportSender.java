/*
 * Builds the discovery report as one JSON object. Every setter writes a named key into the same
 * shared object, and the chainable ones return this so calls can be strung together. build returns
 * the same builder, and toJson returns the object itself rather than a copy, so it reflects any
 * later setter calls.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.net.wifi.ScanResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Collects the discovery's findings; build().toJson() gives everything set so far.
 */
class ReportSender {
    private final JSONObject report = new JSONObject();

    /**
     * Every setter goes through here. Putting a key that is already present replaces its value, so
     * a second call to a setter keeps the last value. A JSONException is rethrown unchecked.
     */
    private ReportSender put(String key, Object value) {
        try {
            report.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    ReportSender setModel(String model) {
        return put("model", model);
    }

    ReportSender setVersion(String version) {
        return put("version", version);
    }

    ReportSender setDeviceId(String deviceId) {
        return put("deviceId", deviceId);
    }

    ReportSender setPrimaryAddress(String mac) {
        return put("mac", mac);
    }

    ReportSender setSecondaryAddress(String ip) {
        return put("ip", ip);
    }

    ReportSender setScanResults(List<ScanResult> scanResults) {
        JSONArray results = new JSONArray();
        // A null list still writes an empty scanResults array, so the key is present after this
        // call either way.
        if (scanResults != null) {
            for (ScanResult result : scanResults) {
                JSONObject ap = new JSONObject();
                try {
                    ap.put("bssid", result.BSSID).put("ssid", result.SSID).put("level", result.level);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
                results.put(ap);
            }
        }
        return put("scanResults", results);
    }

    ReportSender setScanTime(long scanTime) {
        return put("scanTime", scanTime);
    }

    void setGatewayKey(String gatewayKey) {
        put("gateway", gatewayKey);
    }

    void setGatewayInfo(String gatewayInfo) {
        put("gatewayInfo", gatewayInfo);
    }

    void setDeviceList(List<String> devices) {
        put("devices", new JSONArray(devices));
    }

    void setRealIp(String realIp) {
        put("realIp", realIp);
    }

    ReportSender build() {
        return this;
    }

    JSONObject toJson() {
        return report;
    }
}

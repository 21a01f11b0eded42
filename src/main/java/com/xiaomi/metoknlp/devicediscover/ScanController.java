package com.xiaomi.metoknlp.devicediscover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;

/**
 * Runs Wi-Fi scans. Its StateHandler works on a looper of its own: message 2 reports new scan
 * results, message 1 ends the scan (stopScan, or the time-out that register sets).
 */
class ScanController {
    private static final long SCAN_TIMEOUT_MS = 30000;
    private final Context context;
    private final WifiManager wifiManager;
    private final HandlerThread thread = new HandlerThread("ScanController");
    private final StateHandler handler;
    private ScanListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean updated = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true);
            handler.obtainMessage(2, updated).sendToTarget();
        }
    };

    ScanController(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        thread.start();
        handler = new StateHandler(this, thread.getLooper());
    }

    void register() {
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager.startScan();
        handler.sendEmptyMessageDelayed(1, SCAN_TIMEOUT_MS);
    }

    void unregister() {
        context.unregisterReceiver(receiver);
        handler.removeMessages(1);
    }

    void stopScan() {
        handler.sendEmptyMessage(1);
    }

    // Results that were not updated leave the scan running until it is stopped or times out.
    void updateScanState(boolean updated) {
        if (updated)
            finishScan(true);
    }

    void finishScan(boolean updated) {
        handler.removeMessages(1);
        if (listener != null)
            listener.onScanFinished(wifiManager.getScanResults());
    }

    void setListener(ScanListener listener) {
        this.listener = listener;
    }

    void quit() {
        thread.quitSafely();
    }
}

/*
 * Routes discovery messages to DeviceDiscoverer while holding its lock. what 1 restarts the round
 * from state 0 after cancelling any IP fetch, what 0 delivers the device map, and what 3 may carry
 * the real IP; any other value is ignored.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

class DiscoverHandler extends Handler {
    final DeviceDiscoverer discoverer;

    DiscoverHandler(DeviceDiscoverer deviceDiscoverer) {
        discoverer = deviceDiscoverer;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (discoverer.lock) {
            switch (msg.what) {
                default:
                    return;
                case 1:
                    discoverer.state = 0;
                    if (discoverer.ipFetcher != null)
                        discoverer.ipFetcher.cancel(true);
                    discoverer.nextStep();
                    return;
                // nextStep runs even when no IP arrives, so the round still finishes without one.
                case 3:
                    if (msg.obj != null) {
                        String realIp = (String) msg.obj;
                        if (discoverer.reporter != null)
                            discoverer.reporter.setRealIp(realIp);
                    }
                    discoverer.nextStep();
                    return;
                case 0:
                    HashMap results = (HashMap) msg.obj;
                    discoverer.handleDeviceList(results);
            }
        }
    }
}

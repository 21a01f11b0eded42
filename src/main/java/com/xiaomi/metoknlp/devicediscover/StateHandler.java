/*
 * Runs on the given Looper and turns scan messages into ScanController calls: what 1 ends the scan
 * with finishScan(false), and what 2 passes its Boolean payload to updateScanState.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class StateHandler extends Handler {
    final ScanController owner;

    public StateHandler(ScanController controller, Looper looper) {
        super(looper);
        this.owner = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.owner.finishScan(false);
                return;
            case 2:
                // A missing payload is treated as false.
                if (msg.obj != null) {
                    this.owner.updateScanState(((Boolean) msg.obj).booleanValue());
                    return;
                }
                this.owner.updateScanState(false);
                return;
        }
    }
}
